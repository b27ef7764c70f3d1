package JalneVan;

import java.sql.Types;

/**
 * Helpers for requests, columns and table definitions.
 */
public class ColumnUtils
{
    /** A request on the connection, its error paths those of ApiTableDefinitions. */
    public static HttpRequest createRequest(ConnectionContext connection)
    {
        return new HttpRequest(null, connection);
    }

    /** The connection settings a request made in the context is sent with (BaseURL). */
    public static ConnectionContext getHttpSettings(RequestContext context)
    {
        // Null when the context holds no "connection" object. Any other type there fails the cast.
        return (ConnectionContext) context.getObject("connection");
    }

    /** The JsonValueType a value of the java.sql.Types type is written as, else the default. */
    public static int toJsonType(int sqlType, int defaultType)
    {
        // BIT counts as boolean. Text, date and binary types get the default.
        switch (sqlType) {
            case Types.BIT:
            case Types.BOOLEAN:
                return JsonValueType.BOOLEAN;
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.NUMERIC:
            case Types.DECIMAL:
                return JsonValueType.NUMBER;
            default:
                return defaultType;
        }
    }

    /** The JsonValueType a value of the named type (bool, int, double...) is written as, else the default. */
    public static int toJsonType(String typeName, int defaultType)
    {
        // Null is treated as empty and gives the default. Lower-casing lets "INT" match. matches()
        // compares the whole name, so "integer2" does not.
        String t = typeName == null ? "" : typeName.toLowerCase();
        if (t.equals("bool") || t.equals("boolean") || t.equals("bit")) return JsonValueType.BOOLEAN;
        if (t.matches("tinyint|smallint|short|int|integer|long|bigint|float|real|double|decimal|numeric|number")) return JsonValueType.NUMBER;
        return defaultType;
    }

    /** The column of that name (or of that other:internalcolumnname); an error when the table has none. */
    public static ColumnDef findColumn(String name, ColumnSet columns) throws QueryException
    {
        ColumnDef c = columns.getColumn(name);
        // The internal names are only scanned when the name lookup fails; the first column whose
        // internal name matches wins.
        for (int i = 0; c == null && i < columns.size(); i++) {
            String internal = columns.getColumns()[i].getAttribute("other:internalcolumnname");
            if (internal != null && internal.equalsIgnoreCase(name)) c = columns.getColumns()[i];
        }
        if (c == null) throw new QueryException("rsb:column", "Column '" + name + "' does not exist.");
        return c;
    }

    /** The value an equality of the WHERE (alone or in an AND) gives the column, else null. */
    public static String getCriterionValue(Criterion where, String column) throws QueryException
    {
        // Only AND is descended, left side first. Under OR neither side has to hold, so that gives
        // null.
        if (where instanceof CompositeCriterion && ((CompositeCriterion) where).getOperator() == LogicalOperator.And) {
            String v = getCriterionValue(((CompositeCriterion) where).getLeft(), column);
            return v != null ? v : getCriterionValue(((CompositeCriterion) where).getRight(), column);
        }
        if (!(where instanceof ComparisonCriterion)) return null;
        Criterion single = ((ComparisonCriterion) where).getSingleOperand();
        if (!(single instanceof ComparisonCriterion)) return null;
        ComparisonCriterion c = (ComparisonCriterion) single;
        // The column must be on the left: "Name = 'x'" yields x, "'x' = Name" yields null.
        if (c.getOperator() != ComparisonOperator.EQUAL || !(c.getLeft() instanceof ColumnReference)
            || !c.getLeft().getName().equalsIgnoreCase(column) || c.getRight() == null) return null;
        try {
            // Evaluated without a row: a literal gives its value, and a column reference throws.
            return c.getRight().evaluate(null).asString(null);
        } catch (QueryException e) {
            return null; // compared with another column: no value without a row
        }
    }

    /**
     * The path of a request: of the ";"-separated alternatives, the one with the most {placeholders}
     * that all have a condition (the first on a tie), filled with the conditions' values; when none
     * can be filled, the first one as it is. With removeUsed the conditions that went into the path
     * are taken off the list, so that they are not sent again as query parameters.
     */
    public static String buildUrl(java.util.ArrayList<QueryCondition> conditions, String[] alternatives, boolean removeUsed, SqlDialect dialect) throws QueryException
    {
        String best = null;
        java.util.List<QueryCondition> bestUsed = null;
        for (String alt : alternatives) {
            // Empty alternatives are skipped, so "a;;b" behaves like "a;b".
            if (alt.length() == 0) continue;
            // The first non-empty alternative is the fallback when none can be filled.
            if (best == null) best = alt;
            java.util.List<QueryCondition> used = new java.util.ArrayList<QueryCondition>();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{([^}]*)\\}").matcher(alt);
            boolean complete = true;
            // Stops at the first placeholder that has no condition with a value.
            while (m.find() && complete) {
                QueryCondition found = null;
                for (QueryCondition c : conditions) {
                    // When several conditions share the name, the last one with a value is used.
                    if (c.name.equalsIgnoreCase(m.group(1)) && c.value != null) found = c;
                }
                if (found == null) complete = false;
                else used.add(found);
            }
            // The strict > keeps the first alternative on a tie. An alternative with no
            // placeholders is complete with 0 used. Example: "/items;/items/{id}" with id=5 gives
            // "/items/5"; with no id condition it gives "/items".
            if (complete && (bestUsed == null || used.size() > bestUsed.size())) {
                best = alt;
                bestUsed = used;
            }
        }
        // Every alternative was empty.
        if (best == null) return "";
        // No alternative could be filled, so the fallback is returned unfilled.
        if (bestUsed == null) return best;
        for (QueryCondition c : bestUsed) {
            // The replacement ignores case. The name is quoted so regex characters in it match
            // literally. quoteReplacement keeps "$" or "\" in the encoded value literal.
            best = best.replaceAll("(?i)\\{" + java.util.regex.Pattern.quote(c.name) + "\\}", java.util.regex.Matcher.quoteReplacement(StringUtils.urlEncode(c.value)));
            // When a placeholder repeats, the condition is listed twice; the second replace and
            // remove then change nothing.
            if (removeUsed) conditions.remove(c);
        }
        return best;
    }

    /** A value as the JSON body of a request writes it: booleans as the words true/false, dates in ISO form. */
    public static String formatValue(String value, String typeName, String booleanFormat) throws QueryException
    {
        if (value == null) return null;
        int type = TypeNameResolver.getType(typeName);
        if (type == Types.BOOLEAN && "word".equalsIgnoreCase(booleanFormat)) {
            // Only in "word" format; any value that does not parse as a boolean becomes false.
            return String.valueOf(StringUtils.parseBoolean(value, false));
        }
        if (type == Types.TIMESTAMP || type == Types.DATE) {
            return DateValue.parse(value).format(type == Types.DATE ? "yyyy-MM-dd" : "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        return value;
    }

    /**
     * For a column with the attribute (a JSON path below the element, e.g. "tags"), asks the request
     * to keep the JSON text at that path, below mapRoot, as the column's value.
     */
    public static void addAggregateMappings(ColumnDef column, OperationContext settings, String attribute, String pathsKey, String namesKey, String mapRoot) throws QueryException
    {
        String path = column.getAttribute(attribute);
        // Without the attribute no mapping is asked for.
        if (path == null || path.length() == 0) return;
        // mapRoot "/root" and path "tags" give "/root/tags".
        settings.setProperty(pathsKey, mapRoot + "/" + path);
        settings.setProperty(namesKey, column.getName());
    }

    /**
     * Lets a row's value under a column's attribute name (other:internalname: the JSON field) be read
     * under the column's name too. The map is the row's name to slot map, its names lower case.
     */
    public static void mapColumnNames(java.util.HashMap map, ColumnSet columns, String attribute)
    {
        for (ColumnDef c : columns.getColumns()) {
            String from = c.getAttribute(attribute);
            if (from == null || from.length() == 0) continue;
            Object slot = map.get(from.toLowerCase());
            // An entry under the column's own name is kept. The alias only adds the column name,
            // pointing to the same slot.
            if (slot != null && !map.containsKey(c.getName().toLowerCase())) map.put(c.getName().toLowerCase(), slot);
        }
    }

    /** The cache the context's connection keeps between statements. */
    public static SessionCache getSessionCache(RequestContext context)
    {
        ConnectionContext connection = (ConnectionContext) context.getObject("connection");
        // Without a connection a fresh cache is returned each time, so nothing set in it persists.
        if (connection == null) return new SessionCache();
        // Locking the connection keeps two threads from each making and storing their own cache.
        synchronized (connection) {
            SessionCache cache = (SessionCache) connection.getObject("SessionCache");
            if (cache == null) {
                cache = new SessionCache();
                connection.setObject("SessionCache", cache);
            }
            return cache;
        }
    }

    public static Object getCacheValue(SessionCache cache, String name)
    {
        return cache.get(name);
    }

    public static void setCacheValue(SessionCache cache, String name, Object value)
    {
        // Setting null removes the entry.
        if (value == null) cache.remove(name);
        else cache.put(name, value);
    }

    /** The store the context's query keeps from page to page (the context's "StateStore" object, made when missing). */
    public static StateStore getStateStore(RequestContext context)
    {
        StateStore store = (StateStore) context.getObject("StateStore");
        if (store == null) {
            store = new StateStore();
            context.setObject("StateStore", store);
        }
        return store;
    }

    public static Object getState(StateStore store, String name)
    {
        return store.get(name);
    }

    public static void setState(StateStore store, String name, Object value)
    {
        store.put(name, value);
    }

    /** False when the context asks about one table ("TableName") that cannot be a collection view. */
    public static boolean shouldProcess(RequestContext context) throws QueryException
    {
        String table = context.getInput("TableName");
        // The prefix test ignores case and spans the 11 characters of "Collection_". A missing or
        // empty table name gives true.
        return table == null || table.length() == 0 || table.regionMatches(true, 0, "Collection_", 0, 11);
    }

    /**
     * Reads "column op constant" into its column (name holds the column and its name, or the
     * nameAttribute's value when the column has one) and its first value; false for any other
     * comparison, a column the table lacks, or IS [NOT] NULL.
     */
    public static boolean resolveComparison(ComparisonCriterion comparison, ValueHolder name, ValueHolder value, ColumnSet columns, ComparisonOperator op, String nameAttribute) throws QueryException
    {
        // The null tests have no operand to read a value from.
        if (op == ComparisonOperator.IS_NULL || op == ComparisonOperator.IS_NOT_NULL) return false;
        if (!(comparison.getLeft() instanceof ColumnReference) || comparison.getOperands().length == 0) return false;
        ColumnDef column = columns.getColumn(comparison.getLeft().getName());
        if (column == null) return false;
        for (Criterion operand : comparison.getOperands()) {
            // A column or other expression as an operand rejects the comparison.
            if (!(operand instanceof LiteralExpression || operand instanceof ParameterExpression)) return false;
        }
        // name and value are written only on success; on false they are left as they were.
        name.column = column;
        name.setValue(StringUtils.defaultIfEmpty(column.getAttribute(nameAttribute), column.getName()));
        // Only the first operand is read, so an IN list gives its first value.
        value.setValue(comparison.getOperands()[0].getValue().asString(null));
        return true;
    }

    /** A column as a schema row: IsUpdateable is other:isupdateable when the definition gives it, else not read-only. */
    public static PropertyBag getColumnInfo(String name, ColumnSet columns) throws QueryException
    {
        ColumnDef c = findColumn(name, columns);
        PropertyBag info = new PropertyBag();
        info.setProperty("ColumnName", c.getName());
        String updateable = c.getAttribute("other:isupdateable");
        // A read-only column without other:isupdateable gives "false".
        info.setProperty("IsUpdateable", updateable != null ? updateable : String.valueOf(!c.isReadOnly()));
        return info;
    }

    /** The column files BoxMetadataTable reads, which are no tables. */
    private static final String[] INTERNAL_DEFINITIONS = { "FilesInternal.rsd", "CollectionInternal.rsd" };
    /** Schema-row names of BoxMetadataTable and the definition keys they stand for. */
    private static final String[][] SCHEMA_KEYS = { { "iskey", "info:iskey" }, { "isreadonly", "info:isreadonly" },
        { "isrequired", "info:required" }, { "ispseudocolumn", "info:ispseudocolumn" }, { "description", "info:description" },
        { "references", "info:references" }, { "isupdateable", "other:isupdateable" } };
    /**
     * Filled once and shared by every connection; later connections see the list the first one
     * read.
     */
    private static String[] definitionNames;

    public static ColumnSet loadColumns(RequestContext context, String table) throws QueryException
    {
        return loadColumns(getHttpSettings(context), table);
    }

    /**
     * The columns of a table or Collection_ view, null when there is none; kept per connection.
     * Every key of a column's definition is one of its attributes; inputs are pseudo-columns. Files
     * and the views take their columns from BoxMetadataTable, with the custom fields when
     * __IncludeCustomFields (else IncludeCustomFields) is on.
     */
    public static ColumnSet loadColumns(SqlDialect dialect, String table) throws QueryException
    {
        // The dialect must be a ConnectionContext or the cast fails.
        ConnectionContext connection = (ConnectionContext) dialect;
        Settings settings = tableSettings(connection, table);
        if (settings == null) return null;
        String name = settings.getTableName();
        boolean described = name.equalsIgnoreCase("Files") || StringUtils.parseBoolean(settings.getProperty("other:isCollectionView"), false);
        boolean custom = described && StringUtils.parseBoolean(connection.getProperty("__IncludeCustomFields"),
            StringUtils.parseBoolean(connection.getProperty("IncludeCustomFields"), false));
        // The ":custom" suffix keeps the sets with and without custom fields apart, e.g.
        // "defs:columns:files:custom".
        String cacheKey = "defs:columns:" + name.toLowerCase() + (custom ? ":custom" : "");
        ColumnSet columns = (ColumnSet) connection.getObject(cacheKey);
        // The cached set itself is returned, so a caller that changes it changes it for every
        // later statement on the connection.
        if (columns != null) return columns;
        columns = new ColumnSet();
        if (described) {
            RequestContext context = new RequestContext(connection);
            context.getConfiguration().setProperty("TableName", name);
            new BoxMetadataTable().execute(context);
            for (PropertyBag row : context.getRows()) {
                ColumnDef column = new ColumnDef(row.getProperty("ColumnName"), name, TypeNameResolver.getType(row.getProperty("DataTypeName")));
                for (String key : row.getPropertyNames()) {
                    // other: keys are copied as they are named. The schema names are mapped to
                    // definition keys through SCHEMA_KEYS.
                    if (key.startsWith("other:")) column.setAttribute(key, row.getProperty(key));
                    for (String[] k : SCHEMA_KEYS) {
                        if (k[0].equals(key)) column.setAttribute(k[1], row.getProperty(key));
                    }
                }
                columns.add(column);
            }
        } else {
            for (PropertyBag definition : readDefinition(connection, name)) {
                String type = definition.getProperty("info:type");
                // Only data and input entries become columns.
                if (!"data".equals(type) && !"input".equals(type)) continue;
                ColumnDef column = new ColumnDef(definition.getProperty("info:name"), name, TypeNameResolver.getType(definition.getProperty("info:datatype")));
                for (String key : definition.getPropertyNames()) column.setAttribute(key, definition.getProperty(key));
                // Set after the copy, so an input is always a pseudo-column whatever its
                // definition says.
                if (type.equals("input")) column.setAttribute("info:ispseudocolumn", "true");
                columns.add(column);
            }
        }
        // An empty set is cached too.
        connection.setObject(cacheKey, columns);
        return columns;
    }

    /**
     * The table-level keys of a table or Collection_ view (null when there is none), named as its
     * definition names it. With apply, its request settings (the keys without a prefix, such as
     * subxpath or BoxItemType) also go into the context's configuration.
     */
    public static Settings loadTableSettings(RequestContext context, String table, boolean apply) throws QueryException
    {
        Settings settings = tableSettings(getHttpSettings(context), table);
        if (settings != null && apply) {
            for (String key : settings.getPropertyNames()) {
                // Prefixed keys such as info: and other: stay out of the configuration.
                if (key.indexOf(':') < 0) context.getConfiguration().setProperty(key, settings.getProperty(key));
            }
        }
        return settings;
    }

    /** The tables of the definitions, then the Collection_ views when ExposeCollectionViews is on. */
    public static java.util.List<String> tableNames(SqlDialect dialect) throws QueryException
    {
        java.util.List<String> names = new java.util.ArrayList<String>();
        // Drops the 4-character ".rsd": "Files.rsd" gives "Files".
        for (String file : definitionFiles((ConnectionContext) dialect)) names.add(file.substring(0, file.length() - 4));
        for (PropertyBag view : collectionViews((ConnectionContext) dialect)) names.add(view.getProperty("TableName"));
        return names;
    }

    private static Settings tableSettings(ConnectionContext connection, String table) throws QueryException
    {
        // A null table has no settings.
        if (table == null) return null;
        String cacheKey = "defs:settings:" + table.toLowerCase();
        Settings settings = (Settings) connection.getObject(cacheKey);
        if (settings != null) return settings;
        for (String file : definitionFiles(connection)) {
            if (file.equalsIgnoreCase(table + ".rsd")) {
                // The table-level keys are those of the definition's first entry.
                PropertyBag root = readDefinition(connection, file.substring(0, file.length() - 4))[0];
                settings = new Settings(file.substring(0, file.length() - 4));
                for (String key : root.getPropertyNames()) {
                    // info:type is left out, since it marks the entry's kind, not a setting.
                    if (!key.equals("info:type")) settings.setProperty(key, root.getProperty(key));
                }
            }
        }
        // A definition file takes precedence. Only names starting with "Collection_" are looked up
        // among the views.
        if (settings == null && table.regionMatches(true, 0, "Collection_", 0, 11)) {
            for (PropertyBag view : collectionViews(connection)) {
                // When several views share the name, the last one wins.
                if (!table.equalsIgnoreCase(view.getProperty("TableName"))) continue;
                settings = new Settings(view.getProperty("TableName"));
                settings.setProperty("info:description", view.getProperty("Description"));
                for (String key : view.getPropertyNames()) {
                    if (key.startsWith("other:")) settings.setProperty(key, view.getProperty(key));
                }
            }
        }
        // Only found settings are cached, so a name with no table is looked up again on each call.
        if (settings != null) connection.setObject(cacheKey, settings);
        return settings;
    }

    /** The definition files of the tables (Files.rsd ...), the same for every connection. */
    private static synchronized String[] definitionFiles(ConnectionContext connection) throws QueryException
    {
        if (definitionNames == null) {
            java.util.List<String> files = new java.util.ArrayList<String>();
            for (String file : new ResourceReader(connection, null).list()) {
                // The internal column files are left out, since they are no tables.
                if (file.endsWith(".rsd") && StringUtils.indexOf(INTERNAL_DEFINITIONS, file) < 0) files.add(file);
            }
            // Sorted, so tables come in name order.
            java.util.Collections.sort(files);
            definitionNames = files.toArray(new String[0]);
        }
        return definitionNames;
    }

    private static PropertyBag[] readDefinition(ConnectionContext connection, String name) throws QueryException
    {
        ResourceReader reader = new ResourceReader(connection, null);
        // The name gets ".rsd" appended, so callers pass it without the extension.
        return reader.readDefinitions(reader.load(name + ".rsd"));
    }

    /** BoxCollectionsView's rows (one per view: TableName, Description, other:...), kept per connection. */
    @SuppressWarnings("unchecked")
    private static java.util.List<PropertyBag> collectionViews(ConnectionContext connection) throws QueryException
    {
        // Fetched by a BoxCollectionsView request on first use, then reused for the connection.
        java.util.List<PropertyBag> views = (java.util.List<PropertyBag>) connection.getObject("defs:views");
        if (views == null) {
            RequestContext context = new RequestContext(connection);
            new BoxCollectionsView().execute(context);
            views = context.getRows();
            connection.setObject("defs:views", views);
        }
        return views;
    }
}
