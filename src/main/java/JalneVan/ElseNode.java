package JalneVan;

/**
 * The node of an "else" element: runs its children when the condition it belongs to is false.
 */
public class ElseNode implements ScriptNode
{
    private ScriptElement element;

    @Override
    public void execute(QueryContext context) throws QueryException
    {
        // The children run with the same context this node was given.
        element.executeChildren(context);
    }
}
