package JalneVan;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A JDBC connection with the name of the data source it reaches.
 */
class DataConnection {
    private Connection connection;
    private String sourceName;

    public Connection getConnection() {
        return connection;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isAutoCommit() throws SQLException {
        // The setting is read from the driver on each call, so a change made on the connection
        // shows at once.
        return connection.getAutoCommit();
    }
}
