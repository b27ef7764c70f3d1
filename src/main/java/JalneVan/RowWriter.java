package JalneVan;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the rows of a script's response in one output format to the context's output stream.
 */
public interface RowWriter
{
    /** Starts the output; the feed's own item is context.getInfoItem(). */
    void open(QueryContext context) throws QueryException;

    void writeRow(QueryContext context, NamespaceContext row) throws QueryException;

    /** Writes text (UTF-8) to the context's output stream, if it has one. */
    static void write(QueryContext context, String text) throws QueryException
    {
        OutputStream out = context.getOutputStream();
        if (out == null) return;
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            throw new QueryException("output", "Unable to write the response: " + e.getMessage(), e);
        }
    }

    /** The values of a name, joined by ", " ("" when it has none). */
    static String value(NamespaceContext row, String name)
    {
        String[] values = row.getPropertyValues(name);
        if (values == null) return "";
        StringBuilder out = new StringBuilder();
        for (String v : values) out.append(out.length() == 0 ? "" : ", ").append(v == null ? "" : v);
        return out.toString();
    }
}
