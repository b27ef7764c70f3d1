package JalneVan;

/**
 * A parameter marker: "?" (named "?" and numbered by position) or "@name". Its value is bound
 * before the statement runs.
 */
public class ParameterExpression extends Criterion {
    private final String marker;
    private final int position;
    private Literal value;

    public ParameterExpression(String marker, int position) {
        this.marker = marker;
        // position is 0-based; marker is the text as written.
        this.position = position;
    }

    /** "?" or "@name". */
    public String getMarker() {
        return marker;
    }

    /** 0-based position among the statement's markers. */
    public int getPosition() {
        return position;
    }

    public void bind(Literal v) {
        // Binding null leaves the marker unbound.
        value = v;
    }

    public boolean isBound() {
        return value != null;
    }

    @Override
    public Literal evaluate(RowData row) throws QueryException {
        // An unbound marker fails only when it is evaluated, not when the statement is built.
        if (value == null) {
            throw new QueryException("Parameter", Messages.format("No value was given for parameter {0} (position {1}).",
                marker, position + 1));
        }
        return value;
    }

    @Override
    public String toString() {
        return marker;
    }
}
