package JalneVan;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A statement prepared on a JDBC connection.
 */
public class ResultHandle implements AutoCloseable {
    private final PreparedStatement statement;

    public ResultHandle(PreparedStatement statement) {
        this.statement = statement;
    }

    public PreparedStatement getStatement() {
        return statement;
    }

    @Override
    public void close() throws SQLException {
        statement.close();
    }
}
