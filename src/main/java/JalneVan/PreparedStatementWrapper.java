/*
 * Forwards each PreparedStatement call declared here to one wrapped statement, unchanged, and
 * returns the wrapped statement's results as they come back. The constructor hands the same object
 * to the superclass, so the two levels of the wrapper act on a single driver statement. The class
 * keeps no state of its own besides that reference, so the order of calls that works is the order
 * the wrapped statement accepts.
 */
package JalneVan;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Calendar;
import java.sql.*;

/**
 * Plain wrapper of a PreparedStatement: every call goes to the wrapped object, so callers only ever hold the wrapper.
 */
public class PreparedStatementWrapper extends StatementWrapper implements PreparedStatement
{
    /**
     * Typed as PreparedStatement so that the parameter setters and the execute calls without SQL
     * can reach it. The superclass receives the same object, so both fields point at one
     * statement.
     */
    private final PreparedStatement wrapped;

    /**
     * Nothing is checked here. With a null argument, each method below throws NullPointerException
     * when it is called.
     */
    public PreparedStatementWrapper(PreparedStatement wrapped)
    {
        // The superclass must be called first, as the language requires, so the field can only be
        // assigned after it.
        super(wrapped);
        this.wrapped = wrapped;
    }

    /**
     * No SQL argument is taken, because the SQL was fixed when the statement was prepared. The
     * parameters set so far become one entry of the wrapped statement's batch.
     */
    public void addBatch() throws SQLException { wrapped.addBatch(); }
    public void clearParameters() throws SQLException { wrapped.clearParameters(); }
    /**
     * Returns true when the first result is a ResultSet, as JDBC defines it; the result itself is
     * then read through the inherited methods.
     */
    public boolean execute() throws SQLException { return wrapped.execute(); }
    /**
     * The ResultSet is the wrapped statement's own object, passed back without a wrapper around
     * it.
     */
    public ResultSet executeQuery() throws SQLException { return wrapped.executeQuery(); }
    /**
     * The count comes straight from the wrapped statement; JDBC gives 0 for statements that return
     * nothing.
     */
    public int executeUpdate() throws SQLException { return wrapped.executeUpdate(); }
    public ResultSetMetaData getMetaData() throws SQLException { return wrapped.getMetaData(); }
    public ParameterMetaData getParameterMetaData() throws SQLException { return wrapped.getParameterMetaData(); }
    /**
     * Parameter indexes start at 1, as in all JDBC setters. An index out of range is left for the
     * wrapped statement to reject.
     */
    public void setArray(int parameterIndex, Array x) throws SQLException { wrapped.setArray(parameterIndex, x); }
    /**
     * The int, long and no-length overloads each go to the matching overload, so the wrapped
     * statement's handling of each length type is kept. No length is checked here.
     */
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException { wrapped.setAsciiStream(parameterIndex, x, length); }
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { wrapped.setAsciiStream(parameterIndex, x, length); }
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException { wrapped.setAsciiStream(parameterIndex, x); }
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException { wrapped.setBigDecimal(parameterIndex, x); }
    /**
     * As with the ASCII streams, each length form goes to its own overload.
     */
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException { wrapped.setBinaryStream(parameterIndex, x, length); }
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { wrapped.setBinaryStream(parameterIndex, x, length); }
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException { wrapped.setBinaryStream(parameterIndex, x); }
    /**
     * The InputStream and Blob forms of setBlob stay separate overloads, so the wrapped statement
     * chooses how each is sent.
     */
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException { wrapped.setBlob(parameterIndex, inputStream, length); }
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException { wrapped.setBlob(parameterIndex, inputStream); }
    public void setBlob(int parameterIndex, Blob x) throws SQLException { wrapped.setBlob(parameterIndex, x); }
    public void setBoolean(int parameterIndex, boolean x) throws SQLException { wrapped.setBoolean(parameterIndex, x); }
    public void setByte(int parameterIndex, byte x) throws SQLException { wrapped.setByte(parameterIndex, x); }
    public void setBytes(int parameterIndex, byte[] x) throws SQLException { wrapped.setBytes(parameterIndex, x); }
    /**
     * Reader overloads keep their length type (int, long or none) when forwarded.
     */
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException { wrapped.setCharacterStream(parameterIndex, reader, length); }
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { wrapped.setCharacterStream(parameterIndex, reader, length); }
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException { wrapped.setCharacterStream(parameterIndex, reader); }
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException { wrapped.setClob(parameterIndex, reader, length); }
    public void setClob(int parameterIndex, Reader reader) throws SQLException { wrapped.setClob(parameterIndex, reader); }
    public void setClob(int parameterIndex, Clob x) throws SQLException { wrapped.setClob(parameterIndex, x); }
    /**
     * The Calendar supplies the time zone the driver uses to build the value. The overload without
     * it uses the driver's default.
     */
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException { wrapped.setDate(parameterIndex, x, cal); }
    public void setDate(int parameterIndex, Date x) throws SQLException { wrapped.setDate(parameterIndex, x); }
    public void setDouble(int parameterIndex, double x) throws SQLException { wrapped.setDouble(parameterIndex, x); }
    public void setFloat(int parameterIndex, float x) throws SQLException { wrapped.setFloat(parameterIndex, x); }
    public void setInt(int parameterIndex, int x) throws SQLException { wrapped.setInt(parameterIndex, x); }
    public void setLong(int parameterIndex, long x) throws SQLException { wrapped.setLong(parameterIndex, x); }
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException { wrapped.setNCharacterStream(parameterIndex, value, length); }
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException { wrapped.setNCharacterStream(parameterIndex, value); }
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException { wrapped.setNClob(parameterIndex, reader, length); }
    public void setNClob(int parameterIndex, Reader reader) throws SQLException { wrapped.setNClob(parameterIndex, reader); }
    public void setNClob(int parameterIndex, NClob value) throws SQLException { wrapped.setNClob(parameterIndex, value); }
    public void setNString(int parameterIndex, String value) throws SQLException { wrapped.setNString(parameterIndex, value); }
    /**
     * typeName is for user-defined and REF types. Plain SQL types use the two-argument form below.
     */
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException { wrapped.setNull(parameterIndex, sqlType, typeName); }
    public void setNull(int parameterIndex, int sqlType) throws SQLException { wrapped.setNull(parameterIndex, sqlType); }
    /**
     * targetSqlType takes a java.sql.Types constant. scaleOrLength is a scale for decimal types
     * and a length for stream or reader values.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException { wrapped.setObject(parameterIndex, x, targetSqlType, scaleOrLength); }
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException { wrapped.setObject(parameterIndex, x, targetSqlType); }
    /**
     * Without a target type, the wrapped statement maps the Java class of x to an SQL type itself.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException { wrapped.setObject(parameterIndex, x); }
    public void setRef(int parameterIndex, Ref x) throws SQLException { wrapped.setRef(parameterIndex, x); }
    public void setRowId(int parameterIndex, RowId x) throws SQLException { wrapped.setRowId(parameterIndex, x); }
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { wrapped.setSQLXML(parameterIndex, xmlObject); }
    public void setShort(int parameterIndex, short x) throws SQLException { wrapped.setShort(parameterIndex, x); }
    public void setString(int parameterIndex, String x) throws SQLException { wrapped.setString(parameterIndex, x); }
    /**
     * The time and timestamp overloads follow the date ones: with a Calendar for an explicit time
     * zone, without one for the default.
     */
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException { wrapped.setTime(parameterIndex, x, cal); }
    public void setTime(int parameterIndex, Time x) throws SQLException { wrapped.setTime(parameterIndex, x); }
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException { wrapped.setTimestamp(parameterIndex, x, cal); }
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException { wrapped.setTimestamp(parameterIndex, x); }
    public void setURL(int parameterIndex, URL x) throws SQLException { wrapped.setURL(parameterIndex, x); }
    /**
     * setUnicodeStream is deprecated in the JDBC interface. It is still forwarded like the rest,
     * so the wrapped statement decides whether to support it.
     */
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException { wrapped.setUnicodeStream(parameterIndex, x, length); }
}
