package cdata.jdbc.box;

import JalneVan.StatementBase;
import JalneVan.DriverConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Statement that always passes NO_GENERATED_KEYS to its base class, along with the caller's result
 * set type, concurrency and holdability.
 */
public class BoxStatement extends StatementBase implements Statement {
    public BoxStatement(final DriverConnection conn, final int resultSetType, final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
        super(conn, Statement.NO_GENERATED_KEYS, resultSetType, resultSetConcurrency, resultSetHoldability);
    }
    
    /**
     * This reports forward-only whatever result set type the constructor received.
     */
    @Override
    public int getResultSetType() throws SQLException {
        return ResultSet.TYPE_FORWARD_ONLY;
    }
}
