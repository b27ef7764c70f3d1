package JalneVan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the procedures (EXEC, {call}): a procedure's definition names its action class, its inputs
 * and its output columns; the action runs through ScriptOperation with the bound inputs, and the
 * rows it emits come back as a cursor over the output columns.
 */
public class ProcedureRunner
{
    /** The resource folder of the procedure definitions, one Name.rsd per procedure. */
    public static final String PROCEDURES = "JalneVan/defs/procedures/";

    private static final ConcurrentHashMap<String, PropertyBag[]> definitions = new ConcurrentHashMap<String, PropertyBag[]>();
    /**
     * volatile makes a fully built array visible to other threads. Two first callers may both
     * build the list; they build the same list, and the last write wins.
     */
    private static volatile String[] names;

    /** The procedure names, from the definition files, in alphabetical order. */
    public static String[] getProcedureNames() throws QueryException
    {
        if (names == null) {
            ArrayList<String> list = new ArrayList<String>();
            for (String file : new ResourceReader(null, PROCEDURES).list()) {
                // The ".rsd" check is case-sensitive; substring drops those 4 characters, so
                // "GetFiles.rsd" gives "GetFiles".
                if (file.endsWith(".rsd")) list.add(file.substring(0, file.length() - 4));
            }
            // Sorted without regard to case, so the lookups below are case-insensitive too.
            Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
            names = list.toArray(new String[0]);
        }
        return names;
    }

    /** The definition of a procedure (the procedure element's bag first), or null when none. */
    private static PropertyBag[] getDefinition(String name) throws QueryException
    {
        // The cache key is the name as the file spells it, so "getfiles" and "GETFILES" share one
        // entry.
        for (String n : getProcedureNames()) {
            if (!n.equalsIgnoreCase(name)) continue;
            PropertyBag[] definition = definitions.get(n);
            // get and put are separate steps, so two threads may both read the file; both store
            // the same definition.
            if (definition == null) {
                ResourceReader reader = new ResourceReader(null, PROCEDURES);
                definition = reader.readDefinitions(reader.load(n + ".rsd"));
                definitions.put(n, definition);
            }
            return definition;
        }
        return null;
    }

    /** A procedure's name, description, inputs and output columns; null for an unknown name. */
    public static StoredProcedureSchema getSchema(String name) throws QueryException
    {
        PropertyBag[] definition = getDefinition(name);
        if (definition == null) return null;
        // The schema takes its name from info:name, which can differ from the file name.
        String procedure = definition[0].getProperty("info:name");
        return new StoredProcedureSchema(procedure, definition[0].getProperty("info:description"),
            columns(definition, "input", procedure), columns(definition, "data", procedure));
    }

    /** The input names in declaration order ({call name(?, ?)} binds them so); null when unknown. */
    public static List<String> getProcedureInputs(String name) throws QueryException
    {
        StoredProcedureSchema schema = getSchema(name);
        if (schema == null) return null;
        List<String> inputs = new ArrayList<String>();
        for (ColumnDef c : schema.getInputs()) inputs.add(c.getName());
        return inputs;
    }

    private static ColumnDef[] columns(PropertyBag[] definition, String type, String procedure) throws QueryException
    {
        ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();
        // Starts at 1 because bag 0 is the procedure element itself.
        for (int i = 1; i < definition.length; i++) {
            // A bag with no info:type never matches, since equalsIgnoreCase(null) is false.
            if (!type.equalsIgnoreCase(definition[i].getProperty("info:type"))) continue;
            ColumnDef c = new ColumnDef(definition[i].getProperty("info:name"), procedure,
                TypeNameResolver.getType(definition[i].getProperty("info:datatype")));
            // Every property is copied as an attribute, info:name and info:datatype included.
            for (String key : definition[i].getPropertyNames()) c.setAttribute(key, definition[i].getProperty(key));
            columns.add(c);
        }
        return columns.toArray(new ColumnDef[0]);
    }

    /** A new instance of the action class the procedure's definition names (other:action). */
    static BatchCapable createAction(String name) throws QueryException
    {
        PropertyBag[] definition = getDefinition(name);
        if (definition == null) throw new QueryException("rsb:procedure", "The procedure '" + name + "' does not exist.");
        String action = definition[0].getProperty("other:action");
        try {
            // A missing other:action, a class with no accessible no-argument constructor, or a
            // class that is not a BatchCapable all become the QueryException below.
            return (BatchCapable) Class.forName(action).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new QueryException("rsb:procedure", "The action '" + action + "' of the procedure '" + name + "' cannot be created: " + e);
        }
    }

    /**
     * Runs a procedure with its inputs by name (only the inputs its definition declares) on a
     * connection; the rows the action emits, with the values converted to the columns' types.
     */
    public static RowCursor execute(ConnectionContext connection, String name, Map<String, String> inputs) throws ProviderException
    {
        // createAction runs first and throws for an unknown name, so schema below is never null.
        BatchCapable action = createAction(name);
        StoredProcedureSchema schema = getSchema(name);
        Collector collector = new Collector(schema.getOutputs());
        QueryContext query = new QueryContext(schema.getName(), connection, collector);
        if (inputs != null) {
            for (Map.Entry<String, String> e : inputs.entrySet()) {
                // Names match without regard to case, and one undeclared input rejects the whole
                // call. The value is stored under the caller's spelling.
                if (!declares(schema, e.getKey())) {
                    throw new QueryException("rsb:procedure", "The procedure '" + schema.getName() + "' has no input '" + e.getKey() + "'.");
                }
                query.getInputNamespace().setProperty(e.getKey(), e.getValue());
            }
        }
        // An input left out is empty, so a connection setting of the same name (JDBC's password)
        // does not stand in for it. AsUserId alone falls back to the connection's.
        for (ColumnDef c : schema.getInputs()) {
            // Null and empty both count as left out.
            if (!StringUtils.isNullOrEmpty(query.getInputNamespace().getProperty(c.getName()))) continue;
            if (!c.getName().equalsIgnoreCase("AsUserId")) query.getInputNamespace().setProperty(c.getName(), "");
        }
        new ScriptOperation(action).handle(query, false);
        // Collector fills the cursor while handle runs, so the cursor is complete once handle
        // returns.
        return collector.cursor;
    }

    private static boolean declares(StoredProcedureSchema schema, String input)
    {
        for (ColumnDef c : schema.getInputs()) {
            if (c.getName().equalsIgnoreCase(input)) return true;
        }
        return false;
    }

    /** The last operation of a procedure run: each row it receives becomes a cursor row. */
    private static class Collector implements Operation
    {
        private final ColumnDef[] columns;
        private final ValueConverter converter = new ValueConverter();
        private final ArrayRowCursor cursor;

        Collector(ColumnDef[] columns)
        {
            this.columns = columns;
            // The cursor shares this converter with process.
            cursor = new ArrayRowCursor(columns, converter);
        }

        public void process(QueryContext context, NamespaceContext row) throws QueryException
        {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Values are read by output column name, in column order; row properties that no
                // output column declares are dropped.
                values[i] = converter.convert(row.getProperty(columns[i].getName()), columns[i].getDataType(), columns[i].getScale());
            }
            cursor.addRow(values);
        }
    }
}
