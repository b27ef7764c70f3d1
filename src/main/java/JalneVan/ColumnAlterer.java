package JalneVan;

/**
 * Changes the type of a table's columns on a connection, e.g. to widen a text column that new
 * data no longer fits; ratio scales the new length.
 */
public abstract class ColumnAlterer implements InfoReader {
    protected final SqlConnection connection;
    protected final MetadataSource source;
    protected final int ratio;
    /** The category statements are logged under. */
    protected String logContext = "SQL";

    protected ColumnAlterer(SqlConnection connection, MetadataSource source, int ratio) {
        this.connection = connection;
        this.source = source;
        this.ratio = ratio;
    }

    /**
     * The ratio comes as an argument, so an implementation may be called with another value than
     * the field holds.
     */
    protected abstract void alterColumnType(TableName tableName, ColumnDef oldColumn, ColumnDef newColumn, int ratio) throws Exception;

    /** Logs a statement with its parameters (java.util.logging; level 1 error to 4 detail). */
    protected void logStatement(String context, int level, String sql, Object[] params) {
        // Without params only the statement is logged; otherwise the array follows after a space,
        // e.g. "UPDATE t [1, x]".
        AbstractDialect.log(context, level, "{0}{1}", new Object[] {sql, params == null ? "" : " " + java.util.Arrays.toString(params)});
    }
}
