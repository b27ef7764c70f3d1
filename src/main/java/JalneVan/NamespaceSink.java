package JalneVan;

/**
 * Takes the rows of a script's response instead of an output format.
 */
public interface NamespaceSink
{
    /**
     * Called once for each row of the response, in place of formatted output.
     */
    void accept(NamespaceItem item) throws QueryException;
}
