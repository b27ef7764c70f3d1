package JalneVan;

/**
 * The planner of a SELECT on one table: asks the subclass (SearchQuery for the Box tables) what
 * the service can do - filter, sort, offset, limit - and leaves the rest to local evaluation.
 * This base pushes down a filter only when every comparison is on a column whose capability is
 * Ultimate, and nothing else.
 */
public class QueryProcessor {
    protected RequestContext session;
    private FilterMode filterMode = FilterMode.Full;
    private Criterion localFilter;
    private TableRef table;

    public QueryPlan execute(QueryRequest request) throws Exception {
        if (!(request instanceof SourceBase)) {
            throw new QueryException("SQL", "Only a SELECT can be planned.");
        }
        // Reset on every call. Otherwise a mode or local filter left over from planning an earlier
        // statement would leak into this plan.
        filterMode = FilterMode.Full;
        localFilter = null;
        SourceBase select = (SourceBase) request;
        table = new TableRef(null, select.getTableName(), null);
        QueryPlan plan = prepare(select);
        ConnectionContext connection = session == null ? null : (ConnectionContext) session.getObject("connection");
        QueryContext context = new QueryContext(select.getTableName(), connection, null);

        Criterion where = request.getWhereClause();
        // filterMode is read again after pushDownFilter because the subclass may change it during
        // that call. None skips the push-down. Partial keeps the whole WHERE local even if every
        // part was accepted.
        boolean pushed = where == null
            || (filterMode != FilterMode.None && pushDownFilter(where, context) && filterMode != FilterMode.Partial);
        // When the filter was pushed, only the conditions added through addLocalFilter stay local.
        // Otherwise the whole WHERE is evaluated locally.
        plan.setLocalFilter(where == null ? null : pushed ? localFilter : where);

        boolean sortPushed = true;
        // Each sort key is offered on its own. One refused key makes the sort local, although the
        // keys that were accepted stay in the clauses.
        for (SortSpec s : request.getOrderBy()) {
            if (pushDownSort(s, context)) plan.getClauses().getSortSpecs().add(s);
            else sortPushed = false;
        }
        plan.setSortLocal(!sortPushed);

        // Rows can be skipped or counted at the service only when they arrive as the result has them.
        boolean exact = plan.getLocalFilter() == null && sortPushed && !hasAggregate(request)
            && !(select instanceof SelectStatement && ((SelectStatement) select).isDistinct());
        LimitValue[] paging = request.getPaging();
        // LIMIT is pushed only when there is no OFFSET or the OFFSET was pushed too. For example,
        // LIMIT 10 OFFSET 20 with the offset applied locally needs 30 rows from the service, not
        // 10.
        if (exact && paging[1] != null && pushDownOffset(paging[1])) plan.getClauses().setOffset(paging[1]);
        if (exact && paging[0] != null && (paging[1] == null || plan.getClauses().getOffset() != null)
                && pushDownLimit(paging[0])) {
            plan.getClauses().setLimit(paging[0]);
        }
        return plan;
    }

    private static boolean hasAggregate(QueryRequest request) throws Exception {
        final boolean[] found = { false };
        for (SelectItem item : request.getSelectItems()) {
            // found is an array so that the lambda can set it. |= keeps it true once any visited
            // node is an aggregate.
            item.accept(node -> found[0] |= node instanceof FunctionCall && ((FunctionCall) node).isAggregate());
        }
        return found[0];
    }

    protected QueryPlan prepare(SourceBase table) {
        return new QueryPlan(table);
    }

    protected boolean pushDownSort(SortSpec sort, QueryContext context) {
        return false;
    }

    protected boolean pushDownLimit(Criterion crit) {
        return false;
    }

    protected boolean pushDownOffset(Criterion crit) {
        return false;
    }

    /** True when the service filters exactly: here, when every comparison's column is Ultimate. */
    protected boolean pushDownFilter(Criterion crit, QueryContext context) {
        try {
            // Only AND is split, and both sides must push down. OR and every other shape are
            // refused.
            if (crit instanceof CompositeCriterion && ((CompositeCriterion) crit).getOperator() == LogicalOperator.And) {
                CompositeCriterion c = (CompositeCriterion) crit;
                return pushDownFilter(c.getLeft(), context) && pushDownFilter(c.getRight(), context);
            }
            if (!(crit instanceof ComparisonCriterion) || !(((ComparisonCriterion) crit).getLeft() instanceof ColumnReference)) {
                return false;
            }
            ComparisonCriterion cc = (ComparisonCriterion) crit;
            Object support = getFilterCapability(cc, table, cc.getLeft().getName());
            return support instanceof FilterSupport && ((FilterSupport) support).getLevel() == FilterSupport.Level.Ultimate;
        } catch (ProviderException e) {
            return false;
        }
    }

    /** A FilterSupport for the column; by default the service cannot filter. */
    protected Object getFilterCapability(ComparisonCriterion crit, TableRef table, String columnName) throws ProviderException {
        return new FilterSupport(FilterSupport.Level.None, -1);
    }

    protected void setFilterMode(FilterMode mode) {
        filterMode = mode;
    }

    /** A condition the rows must still meet locally although the filter was pushed down. */
    protected void addLocalFilter(Criterion crit, ClauseType type) {
        // Conditions are joined with AND in the order they are added. Each execute starts again
        // from null.
        localFilter = localFilter == null ? crit : new CompositeCriterion(localFilter, LogicalOperator.And, crit);
    }
}
