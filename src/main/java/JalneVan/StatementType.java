package JalneVan;

/**
 * The kind of a parsed statement.
 */
public enum StatementType {
    SELECT, INSERT, UPDATE, DELETE, EXEC, SET, UNKNOWN
}
