package JalneVan;

/**
 * A link in a script's chain of operations: process receives each row (namespace) the previous
 * operation produced.
 */
public interface Operation
{
    /**
     * Called once for each row the previous operation produced.
     */
    void process(QueryContext context, NamespaceContext namespace) throws QueryException;
}
