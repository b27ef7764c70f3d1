package JalneVan;

/**
 * Base of every parsed statement: the target table, the items, the WHERE, the source, ordering
 * and paging, and the SQL text it was read from.
 */
public abstract class QueryDescriptor implements QueryRequest, Cloneable {
    protected StatementFactory statementContext;
    protected String targetTable;
    protected String targetCatalog;
    protected SelectItemList<SelectItem> columns = new SelectItemList<SelectItem>();
    protected Criterion where;
    protected SourceBase source;
    protected SelectItemList<SortSpec> orderBy = new SelectItemList<SortSpec>();
    protected LimitValue limit;
    protected LimitValue offset;
    /** Set by the constructor of each kind, or by the factory for INSERT and SET. */
    protected StatementType statementType = StatementType.UNKNOWN;
    private String sql;

    protected QueryDescriptor(StatementFactory factory) {
        this.statementContext = factory;
    }

    /** Reads the [[catalog.]schema.]name the statement acts on into targetTable and targetCatalog. */
    protected void parseTarget(SqlParser parser, String what) throws Exception {
        TableName name = ParseRules.parseTableName(parser, statementContext);
        // A null table means the input ended before any name was read.
        if (name.getTable() == null) throw parser.error("Expected " + what + " but statement ended prematurely.");
        targetTable = name.getTable();
        targetCatalog = name.getCatalog();
    }

    /** Hands the visitor this statement and then its parts. */
    public abstract void accept(SqlVisitor visitor) throws Exception;

    @Override
    public abstract Object clone();

    /** Copies the base fields; lists are copied, their items shared. */
    @SuppressWarnings("unchecked")
    protected void copyFrom(QueryDescriptor from) {
        // The criterion, source and paging values are shared with from. Replacing one through a
        // setter leaves the other statement alone, but changing a shared object shows in both.
        statementContext = from.statementContext;
        targetTable = from.targetTable;
        targetCatalog = from.targetCatalog;
        columns = (SelectItemList<SelectItem>) from.columns.clone();
        where = from.where;
        source = from.source;
        orderBy = (SelectItemList<SortSpec>) from.orderBy.clone();
        limit = from.limit;
        offset = from.offset;
        sql = from.sql;
        statementType = from.statementType;
    }

    @Override
    public StatementType getStatementType() {
        return statementType;
    }

    @Override
    public String getTableName() {
        return targetTable;
    }

    @Override
    public void setTableName(String table) {
        targetTable = table;
    }

    @Override
    public SelectItemList getColumns() {
        return columns;
    }

    @Override
    public void setColumns(SelectItemList<SelectItem> cols) {
        columns = cols;
    }

    @Override
    @SuppressWarnings("unchecked")
    public SelectItemList<SelectItem> getSelectItems() {
        return getColumns();
    }

    @Override
    public Criterion getWhereClause() {
        return where;
    }

    @Override
    public void setWhereClause(Criterion crit) {
        where = crit;
    }

    /** ANDs a condition onto the WHERE. */
    public void addWhere(Criterion crit) {
        where = where == null ? crit : new CompositeCriterion(where, LogicalOperator.And, crit);
    }

    @Override
    public SourceBase getSource() {
        return source;
    }

    @Override
    public void setSource(SourceBase source) {
        this.source = source;
    }

    @Override
    public SelectItemList<SortSpec> getOrderBy() {
        return orderBy;
    }

    @Override
    public void setOrderBy(SelectItemList<SortSpec> orderBy) {
        this.orderBy = orderBy;
    }

    @Override
    public LimitValue[] getPaging() {
        // A new array is built each call, so writing into it does not change the statement. Either
        // entry may be null when that clause is absent.
        return new LimitValue[] { limit, offset };
    }

    @Override
    public void setPaging(LimitValue[] paging) {
        // Entry 0 is the LIMIT and entry 1 the OFFSET. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        limit = paging[0];
        offset = paging[1];
    }

    /** The SQL text the statement was parsed from. */
    public String getQuery() {
        return sql;
    }

    public void setQuery(String sql) {
        this.sql = sql;
    }

    @Override
    public String toString() {
        // Without SQL text the kind and table are shown: type SELECT on table "Users" gives
        // "SELECT Users".
        return sql != null ? sql : getStatementType() + " " + targetTable;
    }
}
