package JalneVan;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Local files opened for writing on behalf of a request. Modes as in FileMode: 2 creates or
 * overwrites, 6 appends.
 */
public class FileStreams
{
    public static OutputStream openOutput(RequestContext context, String path, int mode) throws QueryException
    {
        ConnectionContext connection = (ConnectionContext) context.getObject("connection");
        // The write permission is checked only when the request carries a connection.
        if (connection != null) connection.requirePermission("diskio", "writing " + path);
        try {
            // Only mode 6 appends; every other mode creates or truncates the file.
            return new FileOutputStream(path, mode == 6);
        } catch (IOException e) {
            throw new QueryException("file", "Cannot open '" + path + "' for writing: " + e.getMessage(), e);
        }
    }
}
