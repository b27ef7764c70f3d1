package JalneVan;

/**
 * Rows of a result read one at a time: the columns, the values of the current row, and for
 * statements that change data the number of rows they changed (-1 for row results).
 */
public interface RowCursor {
    boolean previous() throws Exception;

    /** Moves to the next row; false after the last. */
    boolean next() throws Exception;

    /** True when the row at that 0-based offset lies before the current row. */
    boolean isBefore(int rowOffset) throws Exception;

    void close() throws Exception;

    ColumnDef[] getColumns() throws Exception;

    /** The value of a 0-based column of the current row, in the Java class of the column's type. */
    Object getValue(int column) throws Exception;

    /** The value converted to the Java class of a java.sql.Types code. */
    Object getValue(int column, int sqlType) throws Exception;

    int getColumnCount();

    int getUpdateCount() throws Exception;

    void addListener(CursorListener listener);
}
