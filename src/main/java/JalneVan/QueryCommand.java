package JalneVan;

import java.util.Vector;

/**
 * A command of a script: the statement it runs (named in the run's statements), the input row it
 * binds and the rows it outputs. A new command is the context's current command.
 */
public abstract class QueryCommand implements Operation, RowHandler
{
    protected final ScriptElement statement;
    protected final NamespaceContext input = new NamespaceContext();
    protected Vector<NamespaceContext> rows;

    /** expression: the inputs, "name=value&..." with URL-encoded values. */
    public QueryCommand(QueryContext context, String expression, String name) throws ProviderException
    {
        this(context, name);
        // The name prefix lets parseName read "name?a=1&b=2" as a query string and fill input with
        // a and b.
        AttributeUtils.parseName(name + "?" + expression, input);
    }

    public QueryCommand(QueryContext context, String name) throws ProviderException
    {
        statement = context.settings.statements.get(name);
        if (statement == null) throw new QueryException("command", "No statement is named '" + name + "'.");
        // The command becomes current only after the lookup succeeds, so a missing name leaves the
        // context's command unchanged.
        context.setCommand(this);
    }

    /** The value of an input ("@info"), or null. */
    public String findParameter(String name) throws QueryException
    {
        return input.getProperty(name);
    }
}
