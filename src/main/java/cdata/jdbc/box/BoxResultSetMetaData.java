/*
 * Result set metadata that adds nothing to its base class, passing the connection, column
 * definitions and query request straight to it.
 */
package cdata.jdbc.box;

import JalneVan.ResultSetMetaDataBase;
import JalneVan.ColumnDef;
import JalneVan.QueryRequest;
import JalneVan.DriverConnection;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class BoxResultSetMetaData extends ResultSetMetaDataBase implements ResultSetMetaData
{
    BoxResultSetMetaData(DriverConnection conn, ColumnDef[] cols, QueryRequest request) throws SQLException
    {
        super(conn, cols, request);
    }
}
