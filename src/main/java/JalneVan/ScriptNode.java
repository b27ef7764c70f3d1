package JalneVan;

/**
 * The runtime node of a script element: what runs when the script reaches the element.
 */
public interface ScriptNode
{
    void execute(QueryContext context) throws QueryException;
}
