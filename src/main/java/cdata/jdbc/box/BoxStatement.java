package cdata.jdbc.box;

import JalneVan.StatementBase;
import JalneVan.DriverConnection;

import java.sql.SQLException;
import java.sql.Statement;

public class BoxStatement extends StatementBase implements Statement {
    public BoxStatement(final DriverConnection conn, final int resultSetType, final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
        // The constant 2 is passed to the base class as given; its meaning is defined there.
        super(conn, 2, resultSetType, resultSetConcurrency, resultSetHoldability);
    }
    
    @Override
    public int getResultSetType() throws SQLException {
        // Always reports 1003, ResultSet.TYPE_FORWARD_ONLY, whatever resultSetType was requested
        // at construction.
        return 1003;
    }
}
