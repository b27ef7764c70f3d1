package JalneVan;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * Turns any failure into the SQLException the driver reports: a DriverSQLException over the core
 * ServiceException. SQLExceptions pass unchanged; null gives null.
 */
public final class ExceptionConverter
{
    private ExceptionConverter()
    {
    }

    public static SQLException toSQLException(Throwable e)
    {
        if (e == null) return null;
        // Checked first, so a DriverSQLException or any other JDBC error passes through unwrapped.
        if (e instanceof SQLException) return (SQLException) e;
        if (e instanceof ServiceException) return new DriverSQLException((ServiceException) e);
        if (e instanceof ConnectorException) return new DriverSQLException(ConnectorErrors.create((ConnectorException) e));
        // A provider error whose code names its source (the engine's "SQL") is reported from that source.
        String code = e instanceof ProviderException ? ((ProviderException) e).getCode() : null;
        // A null code, or one naming no category, matches nothing here and falls through to the
        // generic wrap.
        for (ErrorCategory c : ErrorCategory.values())
        {
            // The original exception stays as the cause; the code is always 0.
            if (c.name().equalsIgnoreCase(code)) return new DriverSQLException(new ServiceException(e.getMessage(), new ErrorInfo(c, 0), e));
        }
        return new DriverSQLException(ErrorFactory.wrap(e));
    }

    /** An error a JDBC object raises itself (closed object, bad index, missing value), with its SQLState. */
    public static SQLException error(String message, String sqlState)
    {
        return new DriverSQLException(new ServiceException(message, new ErrorInfo(ErrorCategory.SQL, 0), null), sqlState);
    }

    /** Throws the error for an index (of a column, parameter...) outside 1 to count. */
    public static void checkIndex(String what, int index, int count) throws SQLException
    {
        if (index < 1 || index > count)
        {
            // 07009 is the SQLSTATE for an invalid descriptor index. A count of 0 rejects every
            // index.
            throw error(what + " index " + index + " is out of range 1 to " + count + ".", "07009");
        }
    }

    /** Wrapper.unwrap of a JDBC object that wraps nothing: the object itself, when it is an iface. */
    public static <T> T unwrap(Object self, Class<T> iface) throws SQLException
    {
        if (iface.isInstance(self)) return iface.cast(self);
        throw error("Not a wrapper for " + iface.getName(), "HY000");
    }

    /** What JDBC objects throw for the parts of JDBC this driver leaves out. */
    public static SQLFeatureNotSupportedException unsupported(String feature)
    {
        // 0A000 is the SQLSTATE class for a feature not supported.
        return new SQLFeatureNotSupportedException(feature + " is not supported.", "0A000");
    }
}
