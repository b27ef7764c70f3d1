package JalneVan;

/**
 * The RequestContext of a script step. Its inputs are the view of the step's variables (over the
 * connection's settings); each row it emits is written into the script's output namespace and
 * handed to the operation that called the step.
 */
public class StepContext extends RequestContext
{
    private final QueryContext query;
    private final NamespaceView outputNamespace;
    private final Operation operation;

    public StepContext(QueryContext query, NamespaceView inputs, NamespaceView inputNamespace,
                       NamespaceView outputNamespace, Operation operation) throws QueryException
    {
        super(query.getConnection());
        for (String name : input.getPropertyNames()) {
            if (inputs.getProperty(name) == null) inputs.setProperty(name, input.getProperty(name));
        }
        input = inputs;
        this.query = query;
        this.outputNamespace = outputNamespace;
        this.operation = operation;
    }

    /** The row's columns stand in the output namespace while the operation takes it, then go. */
    @Override
    protected void writeRow(PropertyBag row) throws QueryException
    {
        NamespaceContext out = outputNamespace.getNamespace();
        out.copyFrom(row);
        try {
            operation.process(query, out);
        } finally {
            for (String name : row.getPropertyNames()) out.removeProperty(name);
        }
    }
}
