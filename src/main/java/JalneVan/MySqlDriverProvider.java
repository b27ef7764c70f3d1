package JalneVan;

/**
 * This class provides information about the MySQL JDBC Driver
 */
class MySqlDriverProvider extends DriverFactory
{
    
	@Override
    public String getDriverClass()
    {
        return "cdata.jdbc.mysql.MySQLDriver";
    }
    
	@Override
    public DriverFactory copy()
    {
        return new MySqlDriverProvider();
    }
    
}
