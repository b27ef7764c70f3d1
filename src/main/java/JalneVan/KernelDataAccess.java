/*
 * Each metadata call fetches the connection's DatabaseMetaData again through md(), and
 * MetadataRow.readAll turns the returned result set into an array of rows, closing it afterwards.
 * Foreign keys come two ways: one row per key column, or one row per key, which firstColumns
 * filters out of the per-column rows. Statement handles are described, executed and released
 * through ResultHandle. Transaction calls go straight to the JDBC connection.
 */
package JalneVan;

import java.io.File;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * The metadata, statement and transaction calls of a data access, answered by the JDBC connection
 * of its delegate; the data lives in the file set by setFilePath.
 */
public class KernelDataAccess extends AbstractDialect
{
    /**
     * Null means there is no data file to check, so isAvailable then depends on the connection
     * alone.
     */
    private String filePath;

    public KernelDataAccess(SqlDialect parent)
    {
        super(parent);
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    /**
     * Not cached: every metadata call asks jdbc() for the metadata again.
     */
    private DatabaseMetaData md() throws SQLException
    {
        return jdbc().getMetaData();
    }

    public DatabaseInfo getDatabaseInfo() throws Exception
    {
        return new DatabaseInfo(md());
    }

    /** The data file exists (when one is set) and the connection is alive. */
    public boolean isAvailable() throws Exception
    {
        try {
            // An unset path skips the file check, and the && short-circuits, so a missing file
            // means the connection is never probed; isValid waits up to 5 seconds.
            return (filePath == null || new File(filePath).exists()) && jdbc().isValid(5);
        } catch (SQLException ex) {
            // A failed validity check reports unavailable instead of an error; exceptions of other
            // types still propagate.
            return false;
        }
    }

    public CatalogInfo[] getCatalogs() throws Exception
    {
        return MetadataRow.readAll(md().getCatalogs(), CatalogInfo::new, CatalogInfo[]::new);
    }

    public SchemaInfo[] getSchemas(String catalog) throws Exception
    {
        // The null schema pattern leaves the catalog's schemas unfiltered by name.
        return MetadataRow.readAll(md().getSchemas(catalog, null), SchemaInfo::new, SchemaInfo[]::new);
    }

    public TableInfo[] getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws Exception
    {
        return MetadataRow.readAll(md().getTables(catalog, schemaPattern, tableNamePattern, types), TableInfo::new, TableInfo[]::new);
    }

    /** The columns that identify a row, for the DatabaseMetaData.bestRow scope given. */
    public CommandColumnInfo[] getCommandColumns(String catalog, String schema, String table, int scope) throws Exception
    {
        // The final true also asks for columns that are nullable.
        return MetadataRow.readAll(md().getBestRowIdentifier(catalog, schema, table, scope, true), CommandColumnInfo::new, CommandColumnInfo[]::new);
    }

    public PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table) throws Exception
    {
        return MetadataRow.readAll(md().getPrimaryKeys(catalog, schema, table), PrimaryKeyInfo::new, PrimaryKeyInfo[]::new);
    }

    public IndexInfo[] getIndexes(String catalog, String schema, String table) throws Exception
    {
        // false returns every index, not only unique ones; true lets the driver give approximate
        // statistics.
        return MetadataRow.readAll(md().getIndexInfo(catalog, schema, table, false, true), IndexInfo::new, IndexInfo[]::new);
    }

    public KeyInfo[] getImportedKeys(String catalog, String schema, String table) throws Exception
    {
        // Reads every key column and keeps one row per key, so a two-column key yields a single
        // KeyInfo.
        return firstColumns(getImportedKeyColumns(catalog, schema, table));
    }

    public KeyColumnInfo[] getImportedKeyColumns(String catalog, String schema, String table) throws Exception
    {
        return MetadataRow.readAll(md().getImportedKeys(catalog, schema, table), KeyColumnInfo::new, KeyColumnInfo[]::new);
    }

    public KeyInfo[] getExportedKeys(String catalog, String schema, String table) throws Exception
    {
        return firstColumns(getExportedKeyColumns(catalog, schema, table));
    }

    public KeyColumnInfo[] getExportedKeyColumns(String catalog, String schema, String table) throws Exception
    {
        return MetadataRow.readAll(md().getExportedKeys(catalog, schema, table), KeyColumnInfo::new, KeyColumnInfo[]::new);
    }

    // One entry per key: the row of its first column (KEY_SEQ 1).
    private KeyInfo[] firstColumns(KeyColumnInfo[] columns)
    {
        java.util.ArrayList<KeyInfo> keys = new java.util.ArrayList<>();
        for (KeyColumnInfo c : columns) {
            // The Number cast accepts whatever numeric type the driver returns for KEY_SEQ; for
            // example, rows with KEY_SEQ 1, 2, 1 give two keys.
            if (((Number) c.get("KEY_SEQ")).intValue() == 1) keys.add(new KeyInfo(c));
        }
        return keys.toArray(new KeyInfo[0]);
    }

    public ResultDescription describe(ResultHandle handle) throws Exception
    {
        java.sql.ResultSetMetaData md = handle.getStatement().getMetaData();
        // A statement that gives no result metadata (getMetaData returned null) is described as
        // having zero columns.
        ColumnDef[] cols = new ColumnDef[md == null ? 0 : md.getColumnCount()];
        // JDBC numbers columns from 1, so entry i reads column i + 1.
        for (int i = 0; i < cols.length; i++) cols[i] = new ColumnDef(md.getColumnLabel(i + 1), md.getTableName(i + 1), md.getColumnType(i + 1));
        return new ResultDescription(cols);
    }

    public RowCursor execute(ResultHandle handle, FetchDirections direction, int rows) throws Exception
    {
        // The fetch direction is set on the statement before it runs, so it applies to this
        // execution.
        handle.getStatement().setFetchDirection(direction.code);
        return run(handle, null, rows);
    }

    public void release(ResultHandle handle) throws Exception
    {
        handle.close();
    }

    public void shutdown() throws Exception
    {
        close();
    }

    public void beginTransaction() throws Exception
    {
        // Turning auto-commit off is what opens the transaction; neither commitTransaction nor
        // rollbackTransaction turns it back on, so only setAutoCommit(true) does.
        jdbc().setAutoCommit(false);
    }

    public void commitTransaction() throws Exception
    {
        jdbc().commit();
    }

    public void rollbackTransaction() throws Exception
    {
        jdbc().rollback();
    }

    public void setAutoCommit(boolean autoCommit) throws Exception
    {
        jdbc().setAutoCommit(autoCommit);
    }

    /** A java.sql.Connection TRANSACTION_ isolation level. */
    public void setTransactionType(int isolation) throws Exception
    {
        jdbc().setTransactionIsolation(isolation);
    }
}
