package JalneVan;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

/**
 * Names a JDBC driver class and connects through it.
 */
class DriverFactory
{
    private final String driverClass;

    DriverFactory()
    {
        this(null);
    }

    DriverFactory(String driverClass)
    {
        this.driverClass = driverClass;
    }

    /** Fails when the driver class is not on the class path. */
    public static DriverFactory forClass(String driverClass) throws ClassNotFoundException
    {
        Class.forName(driverClass);
        return new DriverFactory(driverClass);
    }

    /** The driver class name. */
    public String a()
    {
        return driverClass;
    }

    /** A new factory for the same driver. */
    public DriverFactory c()
    {
        return new DriverFactory(a());
    }

    public Connection connect(String url, Properties info) throws Exception
    {
        Driver driver = (Driver) Class.forName(a()).getDeclaredConstructor().newInstance();
        Connection connection = driver.connect(url, info);
        if (connection == null)
        {
            throw new QueryException("JDBC", "The driver " + a() + " does not accept the URL " + url + ".");
        }
        return connection;
    }
}
