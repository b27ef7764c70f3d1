/*
 * Result set for stored procedure results, adding nothing to its base class and passing the row
 * cursor and driver connection to it.
 */
package cdata.jdbc.box;

import JalneVan.StoredProcedureResultSetBase;
import JalneVan.RowCursor;
import JalneVan.DriverConnection;

import java.sql.ResultSet;
import java.sql.SQLException;

public class BoxSPResultSet extends StoredProcedureResultSetBase implements ResultSet
{
    BoxSPResultSet(RowCursor requestCursor, DriverConnection jdbcConnection) throws SQLException
    {
        super(requestCursor, jdbcConnection);
    }
}
