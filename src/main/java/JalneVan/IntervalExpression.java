/*
 * Holds an INTERVAL operand as an amount expression and its unit. Evaluating it yields only the
 * amount's value, so a date function reads the unit separately through getQualifier.
 */
package JalneVan;

/**
 * INTERVAL amount unit, the second argument of DATE_ADD and DATE_SUB; its value is the amount.
 */
public class IntervalExpression extends Criterion {
    private final Criterion amount;
    private final IntervalQualifier qualifier;

    public IntervalExpression(Criterion amount, IntervalQualifier qualifier) {
        this.amount = amount;
        this.qualifier = qualifier;
    }

    public Criterion getAmount() {
        return amount;
    }

    public IntervalQualifier getQualifier() {
        return qualifier;
    }

    @Override
    protected Criterion[] children() {
        // The qualifier is not a Criterion, so only the amount is a child, and tree walks never
        // visit the unit.
        return new Criterion[] { amount };
    }

    @Override
    public Literal evaluate(RowData row) throws QueryException {
        // For INTERVAL 3 DAY this returns the literal 3; DAY is not applied here.
        return amount.evaluate(row);
    }

    @Override
    public String toString() {
        return "INTERVAL " + amount + " " + qualifier.getUnit();
    }
}
