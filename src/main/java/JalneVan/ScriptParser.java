package JalneVan;

/**
 * Evaluates a statement as a script: its SQL text with each "[name]" replaced by that variable of
 * the context. A statement without text stands for its source, evaluated by the resolver.
 */
class ScriptParser
{
    private final ValueResolver resolver;
    private NamespaceContext context = new NamespaceContext();
    private QueryDescriptor query;

    private ScriptParser(ValueResolver resolver)
    {
        this.resolver = resolver;
    }

    public static ScriptParser create(ValueResolver resolver)
    {
        return new ScriptParser(resolver);
    }

    public void setContext(NamespaceContext context)
    {
        this.context = context;
    }

    public void setQuery(QueryDescriptor query)
    {
        this.query = query;
    }

    public String getResult() throws Exception
    {
        String text = query.getQuery();
        if (text == null && query.getSource() != null) text = resolver.evaluate(query.getSource());
        ScriptItem variables = new ScriptItem(context);
        return ScriptValue.resolve(text == null ? query.toString() : text, null, variables::getValue);
    }
}
