package JalneVan;

/**
 * Checks a query's SQL text before it is used as the source of another statement.
 */
public final class QueryValidator {
    private QueryValidator() {
    }

    /** True when the text is a well-formed SELECT that reads a table. */
    public static boolean isValid(String sql) {
        if (sql == null) return false;
        try {
            QueryDescriptor q = new StatementFactory().create(new SqlParser(sql));
            // Any statement kind other than SELECT, or a SELECT with no table, is rejected. A
            // parse error gives false instead of throwing.
            return q instanceof SelectStatement && q.getTableName() != null;
        } catch (Exception e) {
            return false;
        }
    }
}
