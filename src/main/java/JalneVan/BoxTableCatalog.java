package JalneVan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The Box tables, views and procedures of one connection: columns and settings from the
 * definitions, SELECT rows from ItemListQuery, INSERT / UPDATE / DELETE through the QueryHandler
 * subclasses, procedures through ProcedureRunner.
 */
public class BoxTableCatalog implements TableCatalog, DataSourceReader
{
    private ConnectionContext connection;
    /** The folder queue of each SELECT still being paged, until its last page. */
    private final Map<QueryBuilder, StateStore> walks = Collections.synchronizedMap(new WeakHashMap<QueryBuilder, StateStore>());
    /** The Name#TEMP tables of the connection (CreateMetadataTemplate's FieldsAggregate reads one): INSERT adds rows. */
    private final Map<String, ColumnSet> tempColumns = new HashMap<String, ColumnSet>();
    /**
     * Keyed by lower-case table name, like tempColumns. Both entries are created together in
     * tempTable.
     */
    private final Map<String, List<PropertyBag>> tempRows = new HashMap<String, List<PropertyBag>>();

    public void open(ConnectionContext connection)
    {
        this.connection = connection;
        connection.setObject("datasourcereader", this);
    }

    public ColumnSet getColumns(String table) throws Exception
    {
        if (isTemp(table)) return tempTable(table);
        return ColumnUtils.loadColumns(connection, table);
    }

    public QueryProcessor createPlanner(String table) throws Exception
    {
        // Temp tables get no planner because their rows come from memory in fetch.
        if (isTemp(table)) return null;
        SearchQuery planner = new SearchQuery();
        planner.session = context(table);
        return planner;
    }

    /**
     * Runs ItemListQuery for one page. It is handed the statement with every column of the table
     * selected, so that the request asks Box for the fields the local filter, sort and projection read.
     */
    public String fetch(QueryBuilder query, String pageToken, List<String[]> rows) throws Exception
    {
        String table = query.getRequest().getTableName();
        ColumnDef[] columns = getColumns(table).getColumns();
        if (isTemp(table)) {
            // A temp table returns all its rows as one page. getColumns above has already created
            // its row list.
            for (PropertyBag row : tempRows.get(table.toLowerCase())) rows.add(values(row, columns));
            return null;
        }
        // The statement is cloned so the caller's statement keeps its own column list.
        QueryDescriptor all = (QueryDescriptor) ((QueryDescriptor) query.getRequest()).clone();
        SelectItemList<SelectItem> items = new SelectItemList<SelectItem>();
        for (ColumnDef c : columns) items.add(new ColumnReference(c.getName()));
        all.setColumns(items);
        QueryBuilder request = new QueryBuilder(all, query.getParameters());
        request.setClauses(query.getClauses());

        RequestContext ctx = context(table);
        ctx.setObject("query", request);
        PageProvider pages = new PageProvider();
        ctx.setObject("PageProvider", pages);
        // A first page (no token) or an unknown query starts a new walk. Later pages resume the
        // saved queue.
        StateStore walk = pageToken == null || walks.get(query) == null ? new StateStore() : walks.get(query);
        ctx.setObject("StateStore", walk);
        // rows@next carries the page token to ItemListQuery.
        if (pageToken != null) ctx.getInput().setProperty("rows@next", pageToken);
        new ItemListQuery().execute(ctx);

        for (PropertyBag row : ctx.getRows()) rows.add(values(row, columns));
        String next = pages.takeNextPage();
        // A finished walk is dropped at its last page so the map only holds SELECTs still paging.
        if (next == null) walks.remove(query);
        else walks.put(query, walk);
        return next;
    }

    /**
     * INSERT (one row), UPDATE or DELETE; the count of rows the handler reports changed. An UPDATE
     * or DELETE whose WHERE is more than key = value changes the rows that whole WHERE selects, one
     * by one (by key when the WHERE does not give it).
     */
    public int executeUpdate(QueryBuilder query) throws Exception
    {
        StatementType type = query.getStatementType();
        QueryRequest statement = query.getRequest();
        if (isTemp(statement.getTableName())) {
            // Temp rows live only in memory, so UPDATE and DELETE are refused.
            if (type != StatementType.INSERT) throw new QueryException("SQL", "A temp table takes INSERT and SELECT only.");
            PropertyBag row = new PropertyBag();
            for (SelectItem item : statement.getSelectItems()) row.setProperty(item.getName(), item.getExpression().getValue().asString(null));
            tempRows.get(statement.getTableName().toLowerCase()).add(row);
            return 1;
        }
        ColumnDef key = null;
        for (ColumnDef c : getColumns(statement.getTableName()).getColumns()) {
            // The first key column is the one used.
            if (key == null && c.isKey()) key = c;
        }
        String keyValue = key == null ? null : ColumnUtils.getCriterionValue(statement.getWhereClause(), key.getName());
        // Row by row is used when the WHERE lacks key = value or is not a single comparison.
        // Without a key column, the handler gets the statement as it is.
        if (type != StatementType.INSERT && key != null && (keyValue == null || !(statement.getWhereClause() instanceof ComparisonCriterion))) {
            QueryRequest select = QueryBuilder.parse("SELECT [" + key.getName() + "] FROM [" + statement.getTableName() + "]").getRequest();
            select.setWhereClause(statement.getWhereClause());
            RowCursor rows = new QueryEngine(this).execute(new QueryBuilder(select));
            int count = 0;
            while (rows.next()) {
                QueryDescriptor one = (QueryDescriptor) ((QueryDescriptor) statement).clone();
                // Each selected row gets its own WHERE [key] = value.
                if (keyValue == null) one.setWhereClause(new ComparisonCriterion(new ColumnReference(key.getName()), ComparisonOperator.EQUAL,
                    new LiteralExpression(Literal.of(rows.getValue(0)))));
                // The result is the sum of the counts the handlers report.
                count += runHandler(new QueryBuilder(one, query.getParameters()));
            }
            return count;
        }
        return runHandler(query);
    }

    /** Sends the INSERT, UPDATE or DELETE through its handler; the count of rows it reports changed. */
    private int runHandler(QueryBuilder query) throws Exception
    {
        StatementType type = query.getStatementType();
        // Anything that is not INSERT or UPDATE goes to the delete handler.
        BatchCapable handler = type == StatementType.INSERT ? new InsertItemAction()
            : type == StatementType.UPDATE ? new CustomFieldUpdateAction() : new DeleteItemAction();
        RequestContext ctx = context(query.getRequest().getTableName());
        ctx.setObject("query", query);
        handler.execute(ctx);
        // The count starts at 1. Each row's @affectedrows, read with the current count as default,
        // replaces it, so the last row decides.
        int count = 1;
        for (PropertyBag row : ctx.getRows()) {
            count = StringUtils.parseInt(row.getProperty("@affectedrows"), count);
        }
        return count;
    }

    public PropertyBag[] readTempTable(String table) throws ProviderException
    {
        // A #TEMP name never used on this connection also fails here.
        List<PropertyBag> rows = isTemp(table) ? tempRows.get(table.toLowerCase()) : null;
        if (rows == null) throw new QueryException("SQL", Messages.format("{0} is not a temp table of this connection: fill one with INSERT INTO Name#TEMP (...) VALUES (...).", table));
        return rows.toArray(new PropertyBag[0]);
    }

    public RowCursor executeProcedure(String name, Map<String, String> inputs) throws Exception
    {
        return ProcedureRunner.execute(connection, name, inputs);
    }

    public List<String> getProcedureInputs(String name) throws Exception
    {
        return ProcedureRunner.getProcedureInputs(name);
    }

    public List<String[]> listTables() throws Exception
    {
        List<String[]> tables = new ArrayList<String[]>();
        for (String name : ColumnUtils.tableNames(connection)) {
            Settings settings = ColumnUtils.loadTableSettings(context(name), name, false);
            // Missing settings, or an unset isCollectionView, give TABLE.
            boolean view = settings != null && StringUtils.parseBoolean(settings.getProperty("other:isCollectionView"), false);
            tables.add(new String[] { name, view ? "VIEW" : "TABLE", settings == null ? null : settings.getProperty("info:description") });
        }
        return tables;
    }

    public List<String[]> listProcedures() throws Exception
    {
        List<String[]> procedures = new ArrayList<String[]>();
        for (String name : ProcedureRunner.getProcedureNames()) {
            procedures.add(new String[] { name, ProcedureRunner.getSchema(name).getDescription() });
        }
        return procedures;
    }

    public StoredProcedureSchema getProcedure(String name) throws Exception
    {
        return ProcedureRunner.getSchema(name);
    }

    private static boolean isTemp(String table)
    {
        // The check ignores case, and the temp maps use lower-case keys, so "x#temp" and "X#TEMP"
        // are one table.
        return table != null && table.toUpperCase().endsWith("#TEMP");
    }

    /** A temp table's columns (all text), made on first use; it takes every column an INSERT names. */
    private synchronized ColumnSet tempTable(final String table)
    {
        ColumnSet columns = tempColumns.get(table.toLowerCase());
        if (columns == null) {
            // Any column name looked up is added as a VARCHAR, which is how an INSERT can name any
            // column.
            tempColumns.put(table.toLowerCase(), columns = new ColumnSet() {
                public ColumnDef getColumn(String name) {
                    if (indexOf(name) < 0) add(new ColumnDef(name, table, java.sql.Types.VARCHAR));
                    return super.getColumn(name);
                }
            });
            // Created alongside the columns, so fetch and INSERT find a row list once getColumns
            // has run.
            tempRows.put(table.toLowerCase(), new ArrayList<PropertyBag>());
        }
        return columns;
    }

    private static String[] values(PropertyBag row, ColumnDef[] columns) throws QueryException
    {
        String[] values = new String[columns.length];
        // Values follow the column order, and a property the row lacks gives null.
        for (int i = 0; i < columns.length; i++) values[i] = row.getProperty(columns[i].getName());
        return values;
    }

    /** A context on the connection whose configuration holds the table's request settings. */
    private RequestContext context(String table) throws Exception
    {
        RequestContext ctx = new RequestContext(connection);
        ColumnUtils.loadTableSettings(ctx, table, true);
        return ctx;
    }
}
