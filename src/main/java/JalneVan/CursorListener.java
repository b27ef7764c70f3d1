package JalneVan;

/**
 * Hears a cursor being closed, for example a result set that releases its statement.
 */
public interface CursorListener {
    /**
     * Gets the cursor that was closed and may throw any Exception.
     */
    void cursorClosed(RowCursor cursor) throws Exception;
}
