package JalneVan;

/**
 * Creates tables and tells key columns apart for the dialects.
 */
public final class TableHelper {
    private TableHelper() {
    }

    /** A key column of the options; without such options, a column the table marks as key. */
    public static boolean isKeyColumn(ColumnDef column, ExecutionOptions options) {
        // Non-empty keyColumns in the options override the column's own key flag entirely, so a
        // column the table marks as key is then ignored.
        return options != null && !options.keyColumns.isEmpty() ? options.keyColumns.contains(column.getName()) : column.isKey();
    }

    /**
     * CREATE [kind] TABLE t (columns [, PRIMARY KEY (keys)]) [ON COMMIT onCommit ROWS], e.g. kind
     * "GLOBAL TEMPORARY" and onCommit "PRESERVE".
     */
    public static void createTable(SqlConnection cn, TableName table, ColumnDef[] columns, String kind, String onCommit, ExecutionOptions options) throws Exception {
        StringBuilder cols = new StringBuilder();
        StringBuilder keys = new StringBuilder();
        for (ColumnDef c : columns) {
            cols.append(cols.length() > 0 ? ", " : "").append(cn.quoteIdentifier(c.getName())).append(' ').append(AlterColumnStatement.typeOf(c));
            if (isKeyColumn(c, options)) {
                keys.append(keys.length() > 0 ? ", " : "").append(cn.quoteIdentifier(c.getName()));
            }
        }
        // Example: kind "GLOBAL TEMPORARY", key column id and column name give CREATE GLOBAL
        // TEMPORARY TABLE t (id ..., name ..., PRIMARY KEY (id)) ON COMMIT PRESERVE ROWS.
        String sql = "CREATE " + (StringUtils.isNullOrEmpty(kind) ? "" : kind + " ") + "TABLE " + cn.quoteTable(table) + " (" + cols
            + (keys.length() > 0 ? ", PRIMARY KEY (" + keys + ")" : "") + ")" + (StringUtils.isNullOrEmpty(onCommit) ? "" : " ON COMMIT " + onCommit + " ROWS");
        try (ResultHandle h = cn.prepare(new QueryPlan(QueryBuilder.fromSql(sql), 1))) {
            // DDL returns no rows: the result is closed at once, and the handle is closed by the
            // try.
            cn.run(h, new QueryOptions(null), 0).close();
        }
    }
}
