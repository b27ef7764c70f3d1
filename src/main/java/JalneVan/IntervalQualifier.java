package JalneVan;

/**
 * The unit part of an INTERVAL literal.
 */
public class IntervalQualifier {
    private final IntervalUnit unit;

    public IntervalQualifier(IntervalUnit unit) {
        this.unit = unit;
    }

    /**
     * The unit that IntervalExpression prints after the amount.
     */
    public IntervalUnit getUnit() {
        return unit;
    }
}
