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
        // Loading and initializing the class here makes a missing driver fail now rather than at
        // the first connect.
        Class.forName(driverClass);
        return new DriverFactory(driverClass);
    }

    /** The driver class name. */
    public String getDriverClass()
    {
        return driverClass;
    }

    /** A new factory for the same driver. */
    public DriverFactory copy()
    {
        return new DriverFactory(getDriverClass());
    }

    public Connection connect(String url, Properties info) throws Exception
    {
        // A new driver instance on each call, so the class needs an accessible no-argument
        // constructor.
        Driver driver = (Driver) Class.forName(getDriverClass()).getDeclaredConstructor().newInstance();
        Connection connection = driver.connect(url, info);
        // Driver.connect returns null when the URL is not meant for that driver, so null is turned
        // into an error.
        if (connection == null)
        {
            throw new QueryException("JDBC", "The driver " + getDriverClass() + " does not accept the URL " + url + ".");
        }
        return connection;
    }
}
