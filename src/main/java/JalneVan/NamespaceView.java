package JalneVan;

/**
 * What a step sees of a namespace: a copy of its names taken when the step is called, read within
 * a scope (a namespace prefix) when one is set, and the namespace itself.
 */
public class NamespaceView extends NamespaceContext
{
    private final NamespaceContext namespace;
    private String scope;

    public NamespaceView(NamespaceContext namespace) throws QueryException
    {
        this.namespace = namespace;
        // The view's own names come from this copy; getNamespace returns the namespace it was
        // taken from.
        copyFrom(namespace);
    }

    public NamespaceContext getNamespace()
    {
        return namespace;
    }

    public void setScope(String scope)
    {
        this.scope = scope;
    }

    /** Within a scope, a name without a prefix is read as "scope:name". */
    @Override
    public String getProperty(String name) throws QueryException
    {
        // With scope "dc", "title" reads "dc:title"; a name that already has a prefix, such as
        // "x:title", is read as given.
        return scope == null || name.indexOf(':') != -1 ? super.getProperty(name) : super.getProperty(scope + ":" + name);
    }
}
