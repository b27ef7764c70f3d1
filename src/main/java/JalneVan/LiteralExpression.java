package JalneVan;

/**
 * A constant: a string, number, boolean or NULL written in the SQL.
 */
public class LiteralExpression extends Criterion {
    private final Literal literal;

    public LiteralExpression(Literal literal) {
        this.literal = literal;
    }

    /**
     * The row is ignored; a constant gives the same literal for every row.
     */
    @Override
    public Literal evaluate(RowData row) {
        return literal;
    }

    @Override
    public String toString() {
        return literal.toString();
    }
}
