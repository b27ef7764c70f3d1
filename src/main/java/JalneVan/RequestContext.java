package JalneVan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The context a table handler or a procedure action runs in: its connection and other named
 * objects, its inputs, the configuration copied into each request's settings, and the output row
 * it fills and emits. StepContext, the context of a script step, extends it.
 */
public class RequestContext
{
    protected final HashMap<String, Object> objects = new HashMap<String, Object>();
    protected PropertyBag input = new PropertyBag();
    protected PropertyBag configuration = new PropertyBag();
    protected PropertyBag output = new PropertyBag();
    protected final List<PropertyBag> rows = new ArrayList<PropertyBag>();

    /**
     * The inputs and the configuration start as the connection's settings, so that the bearer
     * token ("accesstoken") and AsUserId resolve until an input overrides them.
     */
    public RequestContext(ConnectionContext connection) throws QueryException
    {
        setObject("connection", connection);
        // With a null connection, input and configuration start empty, and the "connection" object
        // is stored as null.
        if (connection != null) {
            input.copyFrom(connection);
            input.setProperty("accesstoken", connection.getProperty("accesstoken"));
            // Filled from input after accesstoken is set, so configuration starts with the token
            // as well.
            configuration.copyFrom(input);
        }
    }

    public Object getObject(String name)
    {
        // Names are lower-cased both when stored and when looked up, so object names ignore case.
        // A null name throws NullPointerException.
        return objects.get(name.toLowerCase());
    }

    public void setObject(String name, Object value)
    {
        objects.put(name.toLowerCase(), value);
    }

    /** The inputs of the table query or procedure call. */
    public PropertyBag getInput()
    {
        return input;
    }

    public String getInput(String name) throws QueryException
    {
        return getInput().getProperty(name);
    }

    /** Settings every request made in this context starts from. */
    public PropertyBag getConfiguration()
    {
        return configuration;
    }

    /** A new, empty settings bag or row. */
    public PropertyBag createContext()
    {
        return new PropertyBag();
    }

    /** The row being filled; emitRow hands it on. */
    public PropertyBag getOutput()
    {
        return output;
    }

    public void setRow(PropertyBag row)
    {
        output = row;
    }

    public void beginRow()
    {
        // Replaces the row without emitting it, so values not yet emitted are dropped.
        output = new PropertyBag();
    }

    public void setValue(String name, String value) throws QueryException
    {
        getOutput().setProperty(name, value);
    }

    /**
     * Removes a column from the output row; "*" removes them all. The row is rebuilt without it,
     * so that later values get slots of their own.
     */
    public void resetColumns(String name) throws QueryException
    {
        PropertyBag kept = new PropertyBag();
        if (!"*".equals(name)) {
            for (String n : getOutput().getPropertyNames()) {
                // Compared ignoring case, so every column whose name matches regardless of case is
                // dropped.
                if (!n.equalsIgnoreCase(name)) kept.putObject(n, getOutput().getValue(n));
            }
        }
        setRow(kept);
    }

    /** Hands the output row on and starts a fresh one. */
    public void emitRow() throws QueryException
    {
        // The row is taken before beginRow replaces it. writeRow gets the filled row, and later
        // setValue calls go to the fresh one.
        PropertyBag row = getOutput();
        beginRow();
        writeRow(row);
    }

    /** Receives each emitted row; by default they are collected for getRows. */
    protected void writeRow(PropertyBag row) throws QueryException
    {
        // The list grows with every emitted row and is never cleared in this class.
        rows.add(row);
    }

    public List<PropertyBag> getRows()
    {
        // Returns the live list, so rows emitted after this call also show up in it.
        return rows;
    }

    /** Runs the request; each response row is emitted or handed to the handler's action. */
    public void send(BoxRequestHandler handler, OperationContext settings) throws QueryException
    {
        handler.run(this, settings, null);
    }

    /** Runs the request; each response row becomes the output row and goes to the listener. */
    public void send(BoxRequestHandler handler, OperationContext settings, RowListener listener) throws QueryException
    {
        handler.run(this, settings, listener);
    }

    /** Runs the request and returns its rows without emitting any. */
    public OperationContext[] fetch(BoxRequestHandler handler, OperationContext settings) throws QueryException
    {
        return handler.request(this, settings).toArray(new OperationContext[0]);
    }
}
