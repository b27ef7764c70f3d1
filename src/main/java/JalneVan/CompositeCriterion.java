/*
 * Evaluates AND, OR and NOT over child conditions in SQL three-valued logic, reading each child's
 * value as TRUE, FALSE or NULL through Criterion.truth.
 */
package JalneVan;

/**
 * left AND right, left OR right, or NOT right (left is null), in three-valued logic.
 */
public class CompositeCriterion extends Criterion {
    private final Criterion left;
    private final LogicalOperator operator;
    private final Criterion right;

    public CompositeCriterion(Criterion left, LogicalOperator operator, Criterion right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Criterion getLeft() {
        return left;
    }

    public LogicalOperator getOperator() {
        return operator;
    }

    public Criterion getRight() {
        return right;
    }

    @Override
    protected Criterion[] children() {
        return new Criterion[] { left, right };
    }

    @Override
    public Literal evaluate(RowData row) throws QueryException {
        // Right is evaluated first because NOT has only a right side; its left is null and is
        // never evaluated.
        Boolean b = truth(right.evaluate(row));
        if (operator == LogicalOperator.Not) return Literal.bool(b == null ? null : !b);
        Boolean a = truth(left.evaluate(row));
        if (operator == LogicalOperator.And) {
            // FALSE decides an AND whatever the other side is, so FALSE AND NULL gives FALSE,
            // while TRUE AND NULL gives NULL.
            if (Boolean.FALSE.equals(a) || Boolean.FALSE.equals(b)) return Literal.FALSE;
            return a == null || b == null ? Literal.NULL : Literal.TRUE;
        }
        // TRUE decides an OR, so TRUE OR NULL gives TRUE; FALSE OR NULL gives NULL, and only both
        // FALSE gives FALSE.
        if (Boolean.TRUE.equals(a) || Boolean.TRUE.equals(b)) return Literal.TRUE;
        return a == null || b == null ? Literal.NULL : Literal.FALSE;
    }

    @Override
    public String toString() {
        return operator == LogicalOperator.Not ? "NOT (" + right + ")"
            : "(" + left + " " + operator.name().toUpperCase() + " " + right + ")";
    }
}
