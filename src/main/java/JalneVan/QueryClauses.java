package JalneVan;

/**
 * The ORDER BY terms, LIMIT and OFFSET that the planner pushed down to the service, as the table
 * handler applies them.
 */
public class QueryClauses {
    private final SelectItemList<SortSpec> sortSpecs = new SelectItemList<SortSpec>();
    private LimitValue limit;
    private LimitValue offset;

    public SelectItemList<SortSpec> getSortSpecs() {
        return sortSpecs;
    }

    public LimitValue getLimit() {
        return limit;
    }

    public void setLimit(LimitValue limit) {
        this.limit = limit;
    }

    public LimitValue getOffset() {
        return offset;
    }

    public void setOffset(LimitValue offset) {
        this.offset = offset;
    }

    /** The pushed LIMIT, -1 when none was pushed. */
    public int getLimitValue() throws QueryException {
        // -1 is also the fallback passed to asInt, so a pushed LIMIT without a whole-number value
        // looks the same as no LIMIT.
        return limit == null ? -1 : limit.getValue().asInt(-1);
    }

    /** The pushed OFFSET, -1 when none was pushed. */
    public int getOffsetValue() throws QueryException {
        return offset == null ? -1 : offset.getValue().asInt(-1);
    }
}
