/*
 * Adapts a CSV source to the AbstractDialect contract by forwarding most metadata, query and
 * transaction calls to a KernelDataAccess built in the constructor. The constructor gives that
 * kernel a PropertyDataAccess delegate made from the connection parameters and, when present, the
 * csv_filePath entry. Queries run prepare, describe, execute and release on the kernel, and
 * createDataSet wraps the resulting cursors through a CsvDataSetFactory made on first use. The
 * capabilities list the schema- and data-changing commands as restricted.
 */
package JalneVan;

import java.util.HashMap;
import java.util.Hashtable;

public class CsvDataAccess extends AbstractDialect
{
    /**
     * Every forwarding method depends on this kernel; it is assigned only in the constructor.
     */
    private KernelDataAccess m_dab;
    /**
     * Created on the first createDataSet call and reused afterwards.
     */
    private DataSetFactory m_dataSetFactory;

    /*******************************
     * Parameter details:
     *
     * csv_filePath - Path to CSV file.
     *******************************/

    public static boolean isCsvClassName(String value)
    {
        // True only for a non-empty value containing CSVRealDbDataAccess in any letter case, such
        // as a qualified class name ending in it.
        return !StringUtils.isNullOrEmpty(value) && StringUtils.containsIgnoreCase(value, "CSVRealDbDataAccess");
    }

    public CsvDataAccess( SqlDialect dialect, Hashtable params )
    {
        super(dialect);

        // The kernel is configured by the delegate and file path set next rather than through its
        // constructor argument.
        m_dab = new KernelDataAccess(null);

        // Delegate built from the given parameters
        m_dab.setDelegate( new PropertyDataAccess( params, null ) );

        // Without csv_filePath the kernel keeps the path it starts with; the value is cast to
        // String, so a non-string entry throws ClassCastException.
        if( params.containsKey( "csv_filePath" ) ) {
            m_dab.setFilePath( (String)params.get( "csv_filePath" ) );
        }

    }

    public Hashtable getProperties()
    {
        return null;
    }

    public Capabilities getCapabilities()
    {
        Capabilities dap = new Capabilities();
        // Lists CREATE, DROP, ALTER, INSERT and BULKINSERT as restricted commands; every other
        // capability field keeps its Capabilities default.
        dap.restrictedCommands = new String[] { "CREATE", "DROP", "ALTER", "INSERT", "BULKINSERT" };
        return dap;
    }

    public DatabaseInfo getDatabaseInfo() throws Exception
    {
        return m_dab.getDatabaseInfo();
    }

    public boolean isAvailable() throws Exception
    {
        return m_dab.isAvailable();
    }

    public CatalogInfo[] getCatalogs() throws Exception
    {
        return m_dab.getCatalogs();
    }

    public SchemaInfo[] getSchemas(String catalog ) throws Exception
    {
        return m_dab.getSchemas(catalog);
    }

    public TableInfo[] getTables(String catalog, String schemaPattern, String tableNamePattern, String types[]) throws Exception
    {
        return m_dab.getTables(catalog, schemaPattern, tableNamePattern, types);
    }

    public ColumnDef[] getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern ) throws Exception
    {
        return m_dab.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
    }

    public CommandColumnInfo[] getCommandColumns(String catalog, String schema, String table, int sendingCommandColumns) throws Exception
    {
        return m_dab.getCommandColumns( catalog, schema, table, sendingCommandColumns );
    }

    public PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table) throws Exception
    {
        return m_dab.getPrimaryKeys( catalog, schema, table );
    }

    public IndexInfo[] getIndexes(String catalog, String schema, String table) throws Exception
    {
        return m_dab.getIndexes( catalog, schema, table );
    }

    public KeyInfo[] getImportedKeys(String catalog, String schemaPattern, String tableNamePattern ) throws Exception
    {
        return m_dab.getImportedKeys(catalog,schemaPattern,tableNamePattern);
    }

    public KeyColumnInfo[] getImportedKeyColumns(String catalog, String schemaPattern, String tableNamePattern ) throws Exception
    {
        return m_dab.getImportedKeyColumns(catalog,schemaPattern,tableNamePattern);
    }

    public KeyInfo[] getExportedKeys(String catalog, String schemaPattern, String tableNamePattern ) throws Exception
    {
        return m_dab.getExportedKeys(catalog,schemaPattern,tableNamePattern);
    }

    public KeyColumnInfo[] getExportedKeyColumns(String catalog, String schemaPattern, String tableNamePattern ) throws Exception
    {
        return m_dab.getExportedKeyColumns( catalog, schemaPattern, tableNamePattern );
    }

    /**
     * prepare returns the handle that describe, execute and release then take in turn; the kernel
     * answers all four, and execute passes directions and the row count through unchanged.
     */
    public ResultHandle prepare( QueryPlan tplan ) throws Exception
    {
        return m_dab.prepare(tplan);
    }

    public ResultDescription describe( ResultHandle ipts) throws Exception
    {
        return m_dab.describe( ipts );
    }

    public RowCursor execute(ResultHandle ipts, FetchDirections directions, int rows) throws Exception
    {
        return m_dab.execute( ipts, directions, rows );
    }

    public void shutdown() throws Exception
    {
        m_dab.shutdown();
    }

    public String getProductName()
    {
        return "CSV";
    }

    protected String buildOptions(HashMap<String, String> m) throws Exception
    {
        return null;
    }

    protected ConnectionHandle openConnection(String token, String token2, HashMap<String, String> m) throws Exception
    {
        return null;
    }

    protected DataAccessInfo getDataAccessInfo()
    {
        return null;
    }

    /**
     * Transaction calls, including setAutoCommit and setTransactionType, are handled by the kernel
     * alone; this class keeps no transaction state.
     */
    public void beginTransaction() throws Exception
    {
        m_dab.beginTransaction();
    }

    public void commitTransaction() throws Exception
    {
        m_dab.commitTransaction();
    }

    public void rollbackTransaction() throws Exception
    {
        m_dab.rollbackTransaction();
    }

    public void setAutoCommit(boolean autoCommit) throws Exception
    {
        m_dab.setAutoCommit(autoCommit);
    }

    /**
     * open, close and flush forward to the kernel, so the kernel's lifecycle follows this
     * object's.
     */
    @Override
    public void open() throws Exception
    {
        m_dab.open();
    }

    @Override
    public void close() throws Exception
    {
        m_dab.close();
    }

    @Override
    public void flush() throws Exception
    {
        m_dab.flush();
    }

    public void release(ResultHandle ipts) throws Exception
    {
        m_dab.release( ipts );
    }

    public void setTransactionType(int transactionType) throws Exception
    {
        m_dab.setTransactionType( transactionType );
    }

    public DataSet createDataSet(
                  RowCursor rows,
                  BindingSet bindings,
                  AccessSettings settings) throws Exception
    {
        // The factory is built on first use with this instance as its owner and then reused for
        // every later data set.
        if( m_dataSetFactory==null ) m_dataSetFactory = new CsvDataSetFactory(this);
        return m_dataSetFactory.create( rows, bindings, settings);
    }

    public Object fetchData(Object ds, int id, int nrows) throws Exception
    {
        return null;
    }

}
