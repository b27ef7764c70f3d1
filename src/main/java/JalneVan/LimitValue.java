package JalneVan;

/**
 * The row count of LIMIT (or TOP) or OFFSET: a number or a parameter.
 */
public class LimitValue extends Criterion {
    private final Criterion count;

    public LimitValue(Criterion count) {
        this.count = count;
    }

    @Override
    protected Criterion[] children() {
        return new Criterion[] { count };
    }

    @Override
    public Literal evaluate(RowData row) throws QueryException {
        Literal v = count.evaluate(row);
        // NULL, text such as 'x' and negatives such as -1 are refused; 2.5 passes this check.
        if (v.asNumber() == null || v.asInt(-1) < 0) {
            throw new QueryException("SQL", Messages.format("LIMIT and OFFSET take a number of rows, not {0}.", v));
        }
        return v;
    }

    @Override
    public String toString() {
        return count.toString();
    }
}
