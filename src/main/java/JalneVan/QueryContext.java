package JalneVan;

import java.util.Stack;

/**
 * The state of one script run: its global variables, the input row bound to the call, the
 * output row the steps fill, the path of what is running, and the operation that receives each
 * emitted row.
 */
public class QueryContext
{
    /** How the run goes: mode "info" describes the operations instead of running them. */
    public static class RunSettings
    {
        public String mode;
    }

    public final RunSettings settings = new RunSettings();
    public final Stack pathStack = new Stack();
    private final ConnectionContext connection;
    private final NamespaceContext globals = new NamespaceContext();
    private final NamespaceContext input = new NamespaceContext();
    private final NamespaceContext output = new NamespaceContext();
    private final Operation nextOperation;

    public QueryContext(String path, ConnectionContext connection, Operation nextOperation)
    {
        pathStack.push(path);
        this.connection = connection;
        this.nextOperation = nextOperation;
    }

    public NamespaceContext getGlobals()
    {
        return globals;
    }

    public NamespaceContext getInputNamespace()
    {
        return input;
    }

    public NamespaceContext getOutputNamespace()
    {
        return output;
    }

    /** The namespace the running script writes: at the top level, the output row itself. */
    public NamespaceContext getCurrentNamespace()
    {
        return output;
    }

    public Operation getNextOperation()
    {
        return nextOperation;
    }

    public ConnectionContext getConnection()
    {
        return connection;
    }

    /** The step a script names: the action of the procedure definition of that name. */
    public BatchCapable loadStep(String name) throws QueryException
    {
        return ProcedureRunner.createAction(name);
    }
}
