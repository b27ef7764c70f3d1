package JalneVan;

/**
 * Where the columns of a table are read from.
 */
public interface MetadataSource {
    /** The columns of the table, optionally only the one named; null parts match any. */
    ColumnDef[] getColumns(String catalog, String schema, String table, String column) throws Exception;
}
