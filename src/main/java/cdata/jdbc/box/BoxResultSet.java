/*
 * Result set for ordinary queries that adds nothing to its base class, handing the row cursor and
 * driver connection straight to it.
 */
package cdata.jdbc.box;

import JalneVan.ResultSetBase;
import JalneVan.RowCursor;
import JalneVan.DriverConnection;

import java.sql.ResultSet;
import java.sql.SQLException;

public class BoxResultSet extends ResultSetBase implements ResultSet
{
    BoxResultSet(RowCursor requestCursor, DriverConnection jdbcConnection) throws SQLException
    {
        super(requestCursor, jdbcConnection);
    }
}
