/*
 * Writes a throwable at WARNING to the "JalneVan" java.util.logging logger, with its message and
 * stack trace.
 */
package JalneVan;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs errors nothing else reports.
 */
class ErrorLog
{
    private static final Logger LOG = Logger.getLogger("JalneVan");

    static void log(Throwable t)
    {
        LOG.log(Level.WARNING, StringUtils.errorMessage(t), t);
    }
}
