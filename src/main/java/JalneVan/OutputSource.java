package JalneVan;

import java.io.OutputStream;

/**
 * A stream bound as a task's output, with the number of bytes expected (-1 when unknown).
 */
interface OutputSource {
   OutputStream getOutputStream();

   /**
    * The number of bytes expected, or -1 when it is unknown.
    */
   long getSize();
}
