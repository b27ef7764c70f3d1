package JalneVan;

/**
 * Comparison predicates with their SQL spelling.
 */
public enum ComparisonOperator {
    EQUAL("="), NOT_EQUAL("<>"), BIGGER(">"), BIGGER_EQUAL(">="), SMALLER("<"), SMALLER_EQUAL("<="),
    LIKE("LIKE"), NOT_LIKE("NOT LIKE"), IN("IN"), NOT_IN("NOT IN"), IS_NULL("IS NULL"), IS_NOT_NULL("IS NOT NULL"),
    BETWEEN("BETWEEN"), NOT_BETWEEN("NOT BETWEEN");

    private final String symbol;

    ComparisonOperator(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    /** The operator for a symbol such as "=", "!=" or ">=", or null when it is none. */
    public static ComparisonOperator fromSymbol(String s) {
        // Both != and <> map to NOT_EQUAL, and == is taken as EQUAL.
        if ("!=".equals(s) || "<>".equals(s)) return NOT_EQUAL;
        if ("==".equals(s)) return EQUAL;
        for (ComparisonOperator op : values()) {
            // Only the six constants up to SMALLER_EQUAL may match, so "LIKE" or "IN" gives null;
            // reordering the constants changes this.
            if (op.symbol.equals(s) && op.ordinal() <= SMALLER_EQUAL.ordinal()) return op;
        }
        return null;
    }
}
