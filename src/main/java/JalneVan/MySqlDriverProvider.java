package JalneVan;

/**
 * This class provides information about the MySQL JDBC Driver
 */
class MySqlDriverProvider extends DriverFactory
{
    
	@Override
    public String a()
    {
        return "cdata.jdbc.mysql.MySQLDriver";
    }
    
	@Override
    public DriverFactory c()
    {
        return new MySqlDriverProvider();
    }
    
}
