package JalneVan;

/**
 * SELECT [DISTINCT] items [FROM table] [WHERE ...] [ORDER BY ...] [LIMIT n] [OFFSET m].
 */
public class SelectStatement extends SourceBase {
    private SelectItemList<SelectItem> items;
    private boolean distinct;
    private TableRef from;
    private SelectItemList<JoinClause> joins;
    private Criterion joinCriteria;
    private SelectItemList<RowData> rows = new SelectItemList<RowData>();

    /**
     * The criteria and the record criteria are ANDed into the WHERE. Joins (the join list, the
     * outer flag and the join criteria) are kept for visitors; the engine refuses to run them.
     * isLast marks the last query of a set operation and is not kept.
     */
    public SelectStatement(SelectItemList items, LimitValue limit, LimitValue offset, SelectItemList<SortSpec> orderBy,
            SelectItemList<Criterion> criteria, boolean distinct, TableRef from, SelectItemList<JoinClause> joins,
            boolean isOuter, Criterion joinCriteria, Criterion recordCriteria, boolean isLast, StatementFactory factory) {
        super(factory);
        statementType = StatementType.SELECT;
        this.items = items;
        this.limit = limit;
        this.offset = offset;
        this.orderBy = orderBy;
        for (Criterion c : criteria) addWhere(c);
        if (recordCriteria != null) addWhere(recordCriteria);
        this.distinct = distinct;
        this.from = from;
        this.joins = joins;
        this.joinCriteria = joinCriteria;
    }

    /** An empty SELECT, filled by copyFrom. */
    protected SelectStatement(StatementFactory factory) {
        super(factory);
        statementType = StatementType.SELECT;
        items = new SelectItemList<SelectItem>();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void copyFrom(QueryDescriptor other) {
        super.copyFrom(other);
        SelectStatement from = (SelectStatement) other;
        items = (SelectItemList<SelectItem>) from.items.clone();
        distinct = from.distinct;
        this.from = from.from;
        joins = from.joins;
        joinCriteria = from.joinCriteria;
        rows = from.rows;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public TableRef getFrom() {
        return from;
    }

    /** True when the statement joins tables, which the engine does not run. */
    public boolean hasJoins() {
        return (joins != null && !joins.isEmpty()) || joinCriteria != null;
    }

    @Override
    public String getTableName() {
        return from == null ? null : from.getName();
    }

    /** Reads from the table instead. */
    @Override
    public void setTableName(String table) {
        from = new TableRef(null, table, from == null ? null : from.getAlias());
    }

    @Override
    public SelectItemList<SelectItem> getSelectItems() {
        return items;
    }

    @Override
    public void setColumns(SelectItemList<SelectItem> cols) {
        items = cols;
    }

    /** The LIMIT row count, -1 when there is none. */
    public Integer getLimit() throws QueryException {
        return limit == null ? -1 : limit.getValue().asInt(-1);
    }

    /** A query in FROM, or null. */
    @Override
    public SourceBase getSource() {
        return from != null && from.isQuery() ? from.getQuery() : null;
    }

    /** Reads from the query instead of the table. */
    @Override
    public void setSource(SourceBase source) {
        from = source == null ? null : new TableRef(source, from == null ? null : from.getAlias());
    }

    @Override
    public void setRows(SelectItemList<RowData> rs) {
        rows = rs;
    }

    @Override
    public SelectItemList<RowData> getRows() {
        return rows;
    }

    @Override
    public void accept(SqlVisitor visitor) throws Exception {
        visitor.visit(this);
        for (SelectItem item : items) item.accept(visitor);
        if (from != null) {
            visitor.visit(from);
            if (from.isQuery()) from.getQuery().accept(visitor);
        }
        if (where != null) where.accept(visitor);
        for (SortSpec s : orderBy) s.getExpression().accept(visitor);
        for (LimitValue v : getPaging()) {
            if (v != null) v.accept(visitor);
        }
    }

    @Override
    public Object clone() {
        SelectStatement copy = new SelectStatement(statementContext);
        copy.copyFrom(this);
        return copy;
    }
}
