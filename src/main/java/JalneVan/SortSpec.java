package JalneVan;

/**
 * One ORDER BY term. NULLs sort first in ascending and last in descending order unless NULLS
 * FIRST or NULLS LAST says otherwise.
 */
public class SortSpec {
    private final Criterion expression;
    private final SortDirection direction;
    private final boolean nullsFirst;

    public SortSpec(Criterion expression, SortDirection direction, Boolean nullsFirst) {
        this.expression = expression;
        this.direction = direction;
        this.nullsFirst = nullsFirst != null ? nullsFirst : direction == SortDirection.Asc;
    }

    public Criterion getExpression() {
        return expression;
    }

    public String getColumnName() {
        return expression.getName();
    }

    public SortDirection getDirection() {
        return direction;
    }

    public boolean isNullsFirst() {
        return nullsFirst;
    }
}
