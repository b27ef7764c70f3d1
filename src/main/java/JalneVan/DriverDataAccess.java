/*
 * Reports a product name and a DriverFactory that are both fixed at construction, so every driver
 * load yields that one factory whatever connection settings arrive.
 */
package JalneVan;

import java.util.HashMap;

/**
 * Data access through a given JDBC driver, under the product name given.
 */
public class DriverDataAccess extends AbstractDialect
{
    private final String productName;
    private final DriverFactory factory;

    public DriverDataAccess(SqlDialect dialect, String productName, DriverFactory factory)
    {
        super(dialect);
        this.productName = productName;
        this.factory = factory;
    }

    @Override
    public String getProductName()
    {
        return productName;
    }

    @Override
    protected DriverFactory loadDriver(String jdbc, String javaDriver, HashMap<String, String> customOptions)
    {
        return factory;
    }
}
