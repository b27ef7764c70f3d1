package JalneVan;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The text of an error with its stack trace, for error messages and logs.
 */
public class StackTraceFormatter
{
    public static String format(Throwable t)
    {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
