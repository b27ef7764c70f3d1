package JalneVan;

/**
 * Walks a WHERE for a planner: each comparison of a known column with constant values goes to
 * visitCondition, anything else (OR, NOT, column against column...) to visitOther. A condition
 * for which they return false is unhandled: the service cannot evaluate it.
 */
public abstract class CriteriaVisitor {
    protected final QueryDescriptor query;
    protected final ColumnSet columnSet;
    protected final SelectItemList<ClausePart> clauses = new SelectItemList<ClausePart>();
    /**
     * analyze fills this; getUnhandledItems returns it.
     */
    private final SelectItemList<UnhandledCriterion> unhandled = new SelectItemList<UnhandledCriterion>();

    protected CriteriaVisitor(QueryDescriptor query, ColumnSet columnSet) {
        this.query = query;
        this.columnSet = columnSet;
    }

    /** True when the service evaluates this comparison. isEdgeCandidate: it is ANDed at the top. */
    public abstract boolean visitCondition(ComparisonOperator operator, ValueHolder left, ValueHolder right,
        boolean isEdgeCandidate, Criterion condition) throws QueryException;

    protected abstract boolean visitOther(CriterionNode criterion, boolean filtered) throws QueryException;

    /** Walks crit (AND branches separately); true when every part was handled. */
    public boolean analyze(Criterion crit, CriterionNode parent, boolean isEdgeCandidate) throws QueryException {
        // A missing WHERE counts as fully handled.
        if (crit == null) return true;
        CriterionNode node = new CriterionNode(crit, parent);
        if (crit instanceof CompositeCriterion && ((CompositeCriterion) crit).getOperator() == LogicalOperator.And) {
            boolean left = analyze(((CompositeCriterion) crit).getLeft(), node, isEdgeCandidate);
            // The right side is analysed before && so that a failed left cannot skip it, and every
            // unhandled part is recorded.
            return analyze(((CompositeCriterion) crit).getRight(), node, isEdgeCandidate) && left;
        }
        boolean handled;
        ValueHolder[] sides = columnAndValue(crit);
        if (sides != null) {
            handled = visitCondition(((ComparisonCriterion) crit).getOperator(), sides[0], sides[1], isEdgeCandidate, crit);
        } else {
            // OR, NOT and non-constant comparisons reach visitOther as one node; their insides are
            // not walked here.
            handled = visitOther(node, isEdgeCandidate);
        }
        // For anything but AND, the whole criterion is recorded rather than its parts.
        if (!handled) unhandled.add(new UnhandledCriterion(crit));
        return handled;
    }

    /** The column and value sides of "column op constant", or null for any other criterion. */
    private ValueHolder[] columnAndValue(Criterion crit) throws QueryException {
        if (!(crit instanceof ComparisonCriterion)) return null;
        ComparisonCriterion cc = (ComparisonCriterion) crit;
        // The column must be on the left: 5 = col goes to visitOther.
        if (!(cc.getLeft() instanceof ColumnReference) || columnSet == null) return null;
        ColumnDef column = columnSet.getColumn(cc.getLeft().getName());
        // An unknown column name falls back to visitOther.
        if (column == null) return null;
        String value = null;
        for (Criterion operand : cc.getOperands()) {
            // One operand that is not a literal or parameter makes the whole criterion fall to
            // visitOther.
            if (!(operand instanceof LiteralExpression || operand instanceof ParameterExpression)) return null;
            // Only the first non-null operand value is kept, so IN and BETWEEN pass just one
            // value.
            if (value == null) value = operand.getValue().asString(null);
        }
        // The value side has no column; for IS [NOT] NULL its value is null.
        return new ValueHolder[] { new ValueHolder(column, column.getName()), new ValueHolder(null, value) };
    }

    /** The conditions no visit handled, in the order met. */
    public SelectItemList<UnhandledCriterion> getUnhandledItems() {
        return unhandled;
    }
}
