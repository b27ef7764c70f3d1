package JalneVan;

import java.util.regex.Pattern;

/**
 * left op right, left [NOT] IN (values), left [NOT] BETWEEN low AND high, left IS [NOT] NULL.
 * The result is TRUE, FALSE or NULL (unknown) as SQL's three-valued logic gives it.
 */
public class ComparisonCriterion extends Criterion {
    private final Criterion left;
    private final ComparisonOperator operator;
    /**
     * The right side: empty for IS [NOT] NULL, the two bounds for BETWEEN, the list for IN,
     * otherwise one value.
     */
    private final Criterion[] operands;

    public ComparisonCriterion(Criterion left, ComparisonOperator operator, Criterion... operands) {
        this.left = left;
        this.operator = operator;
        this.operands = operands;
    }

    public Criterion getLeft() {
        return left;
    }

    /** The first operand on the right, or null (IS NULL). */
    public Criterion getRight() {
        return operands.length > 0 ? operands[0] : null;
    }

    /** The IN list, the BETWEEN bounds, or the single right operand. */
    public Criterion[] getOperands() {
        return operands;
    }

    public ComparisonOperator getOperator() {
        return operator;
    }

    public String getOperatorSymbol() {
        return operator.getSymbol();
    }

    /** An IN with one value as the equality it amounts to; any other criterion unchanged. */
    public Criterion getSingleOperand() {
        // x IN (5) becomes x = 5; a longer list or another operator keeps this same object.
        return operator == ComparisonOperator.IN && operands.length == 1
            ? new ComparisonCriterion(left, ComparisonOperator.EQUAL, operands[0]) : this;
    }

    @Override
    protected Criterion[] children() {
        // left comes first, then the operands in order, so accept visits them as they are written.
        Criterion[] all = new Criterion[operands.length + 1];
        all[0] = left;
        System.arraycopy(operands, 0, all, 1, operands.length);
        return all;
    }

    @Override
    public Literal evaluate(RowData row) throws QueryException {
        Literal a = left.evaluate(row);
        // Only the IS checks turn a NULL left into TRUE or FALSE; every other case may give NULL.
        switch (operator) {
            case IS_NULL: return Literal.bool(a.isNull());
            case IS_NOT_NULL: return Literal.bool(!a.isNull());
            case IN: return Literal.bool(in(a, row));
            case NOT_IN: return Literal.bool(not(in(a, row)));
            case BETWEEN: return Literal.bool(between(a, row));
            case NOT_BETWEEN: return Literal.bool(not(between(a, row)));
            case LIKE: return Literal.bool(like(a, operands[0].evaluate(row)));
            case NOT_LIKE: return Literal.bool(not(like(a, operands[0].evaluate(row))));
            // Only =, <>, >, >=, < and <= fall through to here, each comparing left with one right
            // operand.
            default: return Literal.bool(compare(a, operands[0].evaluate(row)));
        }
    }

    private Boolean compare(Literal a, Literal b) throws QueryException {
        // A null from compare is taken as unknown, so the comparison gives NULL.
        Integer c = Literal.compare(a, b);
        if (c == null) return null;
        switch (operator) {
            case EQUAL: return c == 0;
            case NOT_EQUAL: return c != 0;
            case BIGGER: return c > 0;
            case BIGGER_EQUAL: return c >= 0;
            case SMALLER: return c < 0;
            // Only SMALLER_EQUAL reaches this branch.
            default: return c <= 0;
        }
    }

    /** TRUE when a value matches, else NULL when a NULL took part, else FALSE. */
    private Boolean in(Literal a, RowData row) throws QueryException {
        boolean unknown = false;
        for (Criterion o : operands) {
            Integer c = Literal.compare(a, o.evaluate(row));
            // A NULL does not stop the scan, because a later match still gives TRUE.
            if (c == null) unknown = true;
            else if (c == 0) return true;
        }
        return unknown ? null : false;
    }

    private Boolean between(Literal a, RowData row) throws QueryException {
        Integer lo = Literal.compare(a, operands[0].evaluate(row));
        Integer hi = Literal.compare(a, operands[1].evaluate(row));
        // Falling outside one known bound gives FALSE even when the other bound is NULL; e.g. 3
        // BETWEEN 5 AND NULL is FALSE.
        if ((lo != null && lo < 0) || (hi != null && hi > 0)) return false;
        return lo == null || hi == null ? null : true;
    }

    /** % matches any run of characters and _ one character, without regard to case. */
    private static Boolean like(Literal a, Literal pattern) {
        if (a.isNull() || pattern.isNull()) return null;
        StringBuilder re = new StringBuilder();
        for (char ch : pattern.asString("").toCharArray()) {
            if (ch == '%') re.append(".*");
            else if (ch == '_') re.append('.');
            else re.append(Pattern.quote(String.valueOf(ch)));
        }
        // matches() needs the whole text to match; DOTALL lets % and _ cover line breaks as well.
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(a.asString("")).matches();
    }

    private static Boolean not(Boolean b) {
        // NOT of unknown stays unknown.
        return b == null ? null : !b;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(left)).append(' ').append(operator.getSymbol());
        if (operator == ComparisonOperator.IN || operator == ComparisonOperator.NOT_IN) {
            sb.append(" (");
            for (int i = 0; i < operands.length; i++) sb.append(i > 0 ? ", " : "").append(operands[i]);
            return sb.append(')').toString();
        }
        // Two operands print in BETWEEN form, a AND b.
        if (operands.length == 2) return sb.append(' ').append(operands[0]).append(" AND ").append(operands[1]).toString();
        return operands.length == 0 ? sb.toString() : sb.append(' ').append(operands[0]).toString();
    }
}
