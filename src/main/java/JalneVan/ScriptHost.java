package JalneVan;

import java.io.OutputStream;

/**
 * What runs event scripts: the data source they run against (null while there is none) and a
 * runner per event.
 */
abstract class ScriptHost
{
    /** The script that is queued with the failures of other event scripts; none when empty. */
    static String errorHandlerScript;

    abstract ConnectionContext getSource();

    /** A runner writing to output (may be null) with the given globals, rows going to next. */
    abstract Runner createRunner(OutputStream output, NamespaceContext globals, Operation next, String category, int options);

    interface Runner
    {
        void run(String script, NamespaceContext input, String mode, NamespaceContext output, NamespaceContext extra) throws Exception;
    }
}
