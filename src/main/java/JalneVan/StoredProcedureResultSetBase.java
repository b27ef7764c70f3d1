package JalneVan;

import java.sql.SQLException;

/**
 * The result set of a callable statement: the rows the procedure's action emitted. It reads them as
 * any result set does; its own type lets callers tell procedure output from query rows
 * (isWrapperFor(StoredProcedureResultSetBase.class)).
 */
public class StoredProcedureResultSetBase extends ResultSetBase
{
    public StoredProcedureResultSetBase(RowCursor cursor, DriverConnection jdbcConnection) throws SQLException
    {
        super(cursor, jdbcConnection);
    }
}
