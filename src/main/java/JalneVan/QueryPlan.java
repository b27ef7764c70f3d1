package JalneVan;

/**
 * What a planner decided for one SELECT: the clauses pushed down to the service, and what the
 * engine must still do locally (the filter, the sort; an OFFSET that was not pushed).
 */
public class QueryPlan {
    private final SourceBase source;
    /**
     * Starts empty. The planner adds only the clauses the service accepted.
     */
    private final QueryClauses clauses = new QueryClauses();
    private Criterion localFilter;
    private boolean sortLocal;
    private QueryBuilder query;
    /**
     * Set only by the pass-through constructor. Every other plan has kind 0.
     */
    private int kind;

    public QueryPlan(SourceBase source) {
        this.source = source;
    }

    /**
     * A plan of kind 1, pass-through: the statement is sent whole to a database that runs SQL
     * itself, as getText gives it.
     */
    public QueryPlan(QueryBuilder query, int kind) {
        // A pass-through plan has no source, so getSource returns null.
        this(null);
        this.query = query;
        this.kind = kind;
    }

    /** The SQL text of a pass-through plan's statement; null for other plans. */
    public String getText() {
        // Null when there is no statement or the kind is anything but 1.
        return query == null || kind != 1 ? null : query.getRequest().toString();
    }

    public SourceBase getSource() {
        return source;
    }

    public QueryClauses getClauses() {
        return clauses;
    }

    /** The condition rows must still meet locally, or null. */
    public Criterion getLocalFilter() {
        return localFilter;
    }

    public void setLocalFilter(Criterion localFilter) {
        this.localFilter = localFilter;
    }

    public boolean isSortLocal() {
        return sortLocal;
    }

    public void setSortLocal(boolean sortLocal) {
        this.sortLocal = sortLocal;
    }
}
