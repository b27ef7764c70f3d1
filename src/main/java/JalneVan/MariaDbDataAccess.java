/*
 * Adapts the generic driver-based dialect to MariaDB. The constructor loads a driver factory by
 * class name and wraps it in a DriverDataAccess. That object is registered as the delegate and
 * kept for getDataAccessInfo. createProperties turns on transactions and driver metadata.
 * isMariaDbUrl lets callers recognise a URL as belonging to this class.
 */
package JalneVan;

import java.util.HashMap;

/**
 * MariaDB data access.
 */
public class MariaDbDataAccess extends AbstractDialect
{

    
    
    private static final String MARIADB_JDBC_CLASS = "cdata.jdbc.mariadb.MariaDBDriver";
    
    private DriverDataAccess dataAccess;
    
    public MariaDbDataAccess(SqlDialect dialect)
    {
        super(dialect);

        if (dataAccess == null)
        {
            DriverFactory factory;
            try
            {
                factory = DriverFactory.forClass(MARIADB_JDBC_CLASS);
            }
            catch (Exception ex)
            {
                // Turning a load failure into an unchecked exception makes construction fail
                // outright, so no instance exists without a delegate.
                throw new RuntimeException(
                    "[MariaDB] Creating CDATAMariaDBDataAccess is failed.", ex);
            }
            
            dataAccess = new DriverDataAccess(dialect, 
                                              "MariaDB", 
                                              factory);
            setDelegate(dataAccess);
        }        
    }

    @Override
    public ConnectionProperties createProperties()
    {
        // The result is kept in the inherited properties field as well as returned.
        properties = super.createProperties();
        properties.supportsTransactions = true;
        properties.supportsDriverMetadata = true;
        return properties;
    }
    
    @Override
    public String getProductName()
    {
        return "MariaDB";
    }

    @Override
    protected DriverFactory loadDriver(String server, String user, HashMap<String, String> params) throws Exception
    {
        // The driver is chosen only by the fixed class name, and server, user and params are not
        // consulted.
        return DriverFactory.forClass(MARIADB_JDBC_CLASS);
    }

    @Override
    protected DataAccessInfo getDataAccessInfo()
    {
        // This depends on the constructor having set dataAccess.
        return dataAccess.getDataAccessInfo();
    }

    protected String invokeUnsupported(HashMap<String, String> params) throws Exception
    {
        throw new QueryException("MariaDB", "The CDatMariaDB could not invoked this method.");
    }
    
    public static boolean isMariaDbUrl(String url)
    {
        return !(StringUtils.isNullOrEmpty(url) || 
                (!StringUtils.contains(url, "mariadb") &&
                 !StringUtils.contains(url, MARIADB_JDBC_CLASS)));    
    }

}
