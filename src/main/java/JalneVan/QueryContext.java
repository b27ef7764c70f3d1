package JalneVan;

import java.io.OutputStream;
import java.util.HashMap;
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
        /** The output format the response formatter writes ("rss", "json", ...). */
        public String format;
        /** Rows are copied for the formatter and the originals emptied. */
        public boolean cloneRows;
        /** Output XML is written one element a line. */
        public boolean pretty = true;
        public final Stack<OperationStep> scriptStack = new Stack<OperationStep>();
        /** The sections of the operations a script describes, by operation name. */
        public final HashMap<String, RenderedSection> sections = new HashMap<String, RenderedSection>();
        /** The statements commands run, by name. */
        public final HashMap<String, ScriptElement> statements = new HashMap<String, ScriptElement>();
    }

    public final RunSettings settings = new RunSettings();
    public final Stack pathStack = new Stack();
    private final ConnectionContext connection;
    private final NamespaceContext globals = new NamespaceContext();
    private final NamespaceContext input = new NamespaceContext();
    private final NamespaceContext output = new NamespaceContext();
    private Operation nextOperation;
    private final Stack<Operation> writers = new Stack<Operation>();
    private final NamespaceContext info = new NamespaceContext();
    /** Options of the remote feeds a script calls, by StringUtils.normalizeName of the feed URL. */
    public final HashMap<String, FeedOptions> requestOptions = new HashMap<String, FeedOptions>();
    private final Stack<ScriptNode> running = new Stack<ScriptNode>();
    private String location;
    private QueryException lastError;
    private OutputStream outputStream;
    private QueryCommand command;

    public QueryContext(String path, ConnectionContext connection, Operation nextOperation)
    {
        // The path is the bottom of pathStack.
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

    /** The feed's own item (title, description, namespaces) that output formats write first. */
    public NamespaceContext getInfoItem()
    {
        return info;
    }

    /** "_input" is the input row, "_output" the output row; other names are not items. */
    public ScriptItem getItem(String name)
    {
        // Names are compared ignoring case. Each call wraps the same namespace in a new
        // ScriptItem.
        if ("_input".equalsIgnoreCase(name)) return new ScriptItem(input);
        if ("_output".equalsIgnoreCase(name)) return new ScriptItem(output);
        return null;
    }

    /** The item a script's bare attribute names read: the input row. */
    public ScriptItem getDefaultItem()
    {
        return new ScriptItem(input);
    }

    /** Until restoreWriter, emitted rows go to writer. */
    public void setWriter(Operation writer)
    {
        // The previous receiver is pushed, so nested setWriter and restoreWriter pairs unwind in
        // order. A restoreWriter without a matching setWriter throws EmptyStackException.
        writers.push(nextOperation);
        nextOperation = writer;
    }

    public void restoreWriter()
    {
        nextOperation = writers.pop();
    }

    public QueryCommand getCommand()
    {
        return command;
    }

    public void setCommand(QueryCommand command)
    {
        this.command = command;
    }

    public OutputStream getOutputStream()
    {
        return outputStream;
    }

    public void setOutputStream(OutputStream outputStream)
    {
        this.outputStream = outputStream;
    }

    /** A custom output format: the RowWriter class of that name. */
    public RowWriter findFormatter(String className) throws Exception
    {
        Class<?> c = Class.forName(className);
        // The class needs a no-argument constructor. A class that is not a RowWriter gives null,
        // and an unknown name throws ClassNotFoundException.
        return RowWriter.class.isAssignableFrom(c) ? (RowWriter) c.getDeclaredConstructor().newInstance() : null;
    }

    /** Where the script is (an element's location), for error messages. */
    public void setLocation(String location)
    {
        this.location = location;
    }

    public void enter(ScriptNode node)
    {
        running.push(node);
    }

    public void leave(ScriptNode node)
    {
        // remove, not pop: the given node is taken out even when it is not on top of the stack.
        running.remove(node);
    }

    /**
     * Records an error once, where it was raised (the nodes report it on its way out): "_error",
     * "_errorlocation" and "_errorpath" (the running nodes) in the globals.
     */
    public void onError(ScriptNode node, QueryException e)
    {
        // The check is on identity. The same exception passing out through each enclosing node is
        // recorded once, at the innermost node. A new exception object overwrites the earlier
        // record.
        if (e == lastError) return;
        lastError = e;
        StringBuilder path = new StringBuilder();
        // The path runs from the outermost node to the innermost. Nodes of classes A, then B, give
        // "A/B".
        for (ScriptNode n : running) path.append(path.length() == 0 ? "" : "/").append(n.getClass().getSimpleName());
        globals.putObject("_error", e.getMessage());
        // This is the location last given to setLocation, and null if it was never set.
        globals.putObject("_errorlocation", location);
        globals.putObject("_errorpath", path.toString());
    }

    /** The step a script names: the action of the procedure definition of that name. */
    public BatchCapable loadStep(String name) throws QueryException
    {
        return ProcedureRunner.createAction(name);
    }
}
