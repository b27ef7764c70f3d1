package JalneVan;

import java.io.InputStream;

/**
 * A stream bound as a task's input, with its size in bytes (-1 when unknown).
 */
interface InputSource {
   InputStream getInputStream();

   /**
    * Callers must handle -1, meaning the length is not known in advance.
    */
   long getSize();
}
