/*
 * Both children are evaluated against the row before anything else, then combined in this order:
 * NULL on either side, concatenation as text, and otherwise arithmetic, which requires both sides
 * to convert to BigDecimal and raises a QueryException when one does not.
 */
package JalneVan;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Arithmetic (+ - * / %) on numbers and || on text; NULL on either side gives NULL.
 */
public class BinaryExpression extends Criterion {
    private final Operator operator;
    private final Criterion left;
    private final Criterion right;

    public BinaryExpression(Operator operator, Criterion left, Criterion right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    @Override
    protected Criterion[] children() {
        return new Criterion[] { left, right };
    }

    @Override
    public Literal evaluate(RowData row) throws QueryException {
        Literal a = left.evaluate(row), b = right.evaluate(row);
        if (a.isNull() || b.isNull()) return Literal.NULL;
        if (operator == Operator.CONCAT) return new Literal(ColumnType.STRING, a.asString("") + b.asString(""));
        BigDecimal x = a.asNumber(), y = b.asNumber();
        if (x == null || y == null) {
            throw new QueryException("SQL", Messages.format("The operands of {0} must be numbers: {1}.", operator, this));
        }
        // Checked before the switch, so a zero divisor on / or % raises a QueryException instead
        // of BigDecimal's ArithmeticException.
        if ((operator == Operator.DIVIDE || operator == Operator.MODULUS) && y.signum() == 0) {
            throw new QueryException("SQL", Messages.format("Division by zero: {0}.", this));
        }
        switch (operator) {
            case PLUS: return new Literal(ColumnType.NUMBER, x.add(y));
            case MINUS: return new Literal(ColumnType.NUMBER, x.subtract(y));
            case MULTIPLY: return new Literal(ColumnType.NUMBER, x.multiply(y));
            // DECIMAL128 caps the result at 34 significant digits, so a non-terminating quotient
            // rounds instead of throwing: 1/3 gives 0.333… with 34 threes, and 10/4 gives 2.5 once
            // trailing zeros are stripped.
            case DIVIDE: return new Literal(ColumnType.NUMBER, x.divide(y, MathContext.DECIMAL128).stripTrailingZeros());
            case MODULUS: return new Literal(ColumnType.NUMBER, x.remainder(y));
            // Any other operator is a bitwise AND of the integer parts: 6.9 and 3 give 6 & 3 = 2.
            default: return new Literal(ColumnType.NUMBER, new BigDecimal(x.toBigInteger().and(y.toBigInteger())));
        }
    }

    @Override
    public String toString() {
        String[] symbols = { "||", "+", "-", "*", "/", "%", "&" };
        return "(" + left + " " + symbols[operator.ordinal()] + " " + right + ")";
    }
}
