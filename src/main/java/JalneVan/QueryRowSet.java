package JalneVan;

/**
 * rows is set at construction and narrowed by a metadata filter; originalRows is left null until
 * something outside sets it.
 */
public final class QueryRowSet {
    public final QueryBuilder query;
    public ColumnDef[] rows;
    public ColumnDef[] originalRows;
    /**
     * Creates a new QueryRowSet for the given QueryBuilder and rows.
     * @param query the query
     * @param rows the rows of the set
     */
    public QueryRowSet(QueryBuilder query, ColumnDef[] rows) {
        this.query = query;
        this.rows = rows;
    }
}
