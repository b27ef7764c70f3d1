/*
 * Reads the database product name and version and the driver name and version once, in the
 * constructor, into final strings; an SQLException from any getter aborts construction.
 */
package JalneVan;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * The database product and driver behind a connection.
 */
public class DatabaseInfo {
    public final String productName;
    public final String productVersion;
    public final String driverName;
    public final String driverVersion;

    public DatabaseInfo(DatabaseMetaData md) throws SQLException {
        productName = md.getDatabaseProductName();
        productVersion = md.getDatabaseProductVersion();
        driverName = md.getDriverName();
        driverVersion = md.getDriverVersion();
    }
}
