package JalneVan;

import java.util.Vector;

/**
 * An element of a parsed script: its tag, attributes and children, the script it belongs to, where
 * it stands in that script, and the node that runs it.
 */
public class ScriptElement implements ResourceUri
{
    public final Vector<ScriptAttribute> attributes = new Vector<ScriptAttribute>();
    /** The runtime node of this element (a ScriptNode), set once it is built. */
    public Object node;
    /** Script name and line, for error messages. */
    public String location;
    private String tag;
    private ScriptElement parent;
    private OperationStep script;
    private final Vector<ScriptElement> children = new Vector<ScriptElement>();

    public ScriptElement getParent()
    {
        return parent;
    }

    public Vector<ScriptElement> getChildren()
    {
        return children;
    }

    public void removeChild(ScriptElement child)
    {
        children.remove(child);
    }

    public OperationStep getScript()
    {
        return script;
    }

    /** Runs the element's node, if it has one. */
    public void execute(QueryContext context) throws QueryException
    {
        if (node instanceof ScriptNode) ((ScriptNode) node).execute(context);
    }

    /** Runs the nodes of the children in order. */
    public void executeChildren(QueryContext context) throws QueryException
    {
        for (ScriptElement child : new Vector<ScriptElement>(children)) child.execute(context);
    }

    @Override
    public String getScheme()
    {
        return SchemeMapper.schemeOf(tag);
    }

    @Override
    public String getPath()
    {
        int colon = tag.indexOf(':');
        return colon > 0 ? tag.substring(colon + 1) : tag;
    }
}
