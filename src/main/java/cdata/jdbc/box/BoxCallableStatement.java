package cdata.jdbc.box;

import JalneVan.DriverConnection;
import JalneVan.ExceptionConverter;
import JalneVan.PreparedStatementBase;
import JalneVan.RowCursor;
import JalneVan.StoredProcedureSchema;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * A callable statement ({call name(?, ...)} or EXEC name @p = ?): inputs are bound by index as in a
 * prepared statement, the rows the procedure emits come back as a procedure result set, and the
 * parameter metadata comes from the procedure's definition. Box procedures return rows, not OUT
 * parameters.
 */
public class BoxCallableStatement extends PreparedStatementBase implements CallableStatement
{
    public BoxCallableStatement(String sql, DriverConnection conn, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException
    {
        super(sql, conn, resultSetType, resultSetConcurrency, resultSetHoldability, Statement.NO_GENERATED_KEYS);
    }

    @Override
    protected ResultSet createResultSet(RowCursor cursor) throws SQLException
    {
        return connection.getFactory().createSPResultSet(cursor, connection);
    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException
    {
        checkOpen();
        StoredProcedureSchema schema;
        try
        {
            schema = getTargetName() == null ? null : connection.getTables().getProcedure(getTargetName());
        }
        catch (Exception e)
        {
            throw ExceptionConverter.toSQLException(e);
        }
        if (schema == null) throw ExceptionConverter.error("There is no procedure '" + getTargetName() + "'.", "42000");
        return connection.getFactory().createCallableParameterMetaData(schema.forMarkers(parameters));
    }

    private SQLException outParameters()
    {
        return ExceptionConverter.unsupported("OUT parameters (procedure results are rows)");
    }

    private SQLException byName()
    {
        return ExceptionConverter.unsupported("Binding parameters by name (bind by index)");
    }

    public Array getArray(String parameterName) throws SQLException { throw outParameters(); }
    public Array getArray(int parameterIndex) throws SQLException { throw outParameters(); }
    public BigDecimal getBigDecimal(String parameterName) throws SQLException { throw outParameters(); }
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException { throw outParameters(); }
    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException { throw outParameters(); }
    public Blob getBlob(String parameterName) throws SQLException { throw outParameters(); }
    public Blob getBlob(int parameterIndex) throws SQLException { throw outParameters(); }
    public boolean getBoolean(String parameterName) throws SQLException { throw outParameters(); }
    public boolean getBoolean(int parameterIndex) throws SQLException { throw outParameters(); }
    public byte getByte(String parameterName) throws SQLException { throw outParameters(); }
    public byte getByte(int parameterIndex) throws SQLException { throw outParameters(); }
    public byte[] getBytes(String parameterName) throws SQLException { throw outParameters(); }
    public byte[] getBytes(int parameterIndex) throws SQLException { throw outParameters(); }
    public Reader getCharacterStream(String parameterName) throws SQLException { throw outParameters(); }
    public Reader getCharacterStream(int parameterIndex) throws SQLException { throw outParameters(); }
    public Clob getClob(String parameterName) throws SQLException { throw outParameters(); }
    public Clob getClob(int parameterIndex) throws SQLException { throw outParameters(); }
    public Date getDate(String parameterName, Calendar cal) throws SQLException { throw outParameters(); }
    public Date getDate(String parameterName) throws SQLException { throw outParameters(); }
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException { throw outParameters(); }
    public Date getDate(int parameterIndex) throws SQLException { throw outParameters(); }
    public double getDouble(String parameterName) throws SQLException { throw outParameters(); }
    public double getDouble(int parameterIndex) throws SQLException { throw outParameters(); }
    public float getFloat(String parameterName) throws SQLException { throw outParameters(); }
    public float getFloat(int parameterIndex) throws SQLException { throw outParameters(); }
    public int getInt(String parameterName) throws SQLException { throw outParameters(); }
    public int getInt(int parameterIndex) throws SQLException { throw outParameters(); }
    public long getLong(String parameterName) throws SQLException { throw outParameters(); }
    public long getLong(int parameterIndex) throws SQLException { throw outParameters(); }
    public Reader getNCharacterStream(String parameterName) throws SQLException { throw outParameters(); }
    public Reader getNCharacterStream(int parameterIndex) throws SQLException { throw outParameters(); }
    public NClob getNClob(String parameterName) throws SQLException { throw outParameters(); }
    public NClob getNClob(int parameterIndex) throws SQLException { throw outParameters(); }
    public String getNString(String parameterName) throws SQLException { throw outParameters(); }
    public String getNString(int parameterIndex) throws SQLException { throw outParameters(); }
    public <T> T getObject(String parameterName, Class<T> type) throws SQLException { throw outParameters(); }
    public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException { throw outParameters(); }
    public Object getObject(String parameterName) throws SQLException { throw outParameters(); }
    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { throw outParameters(); }
    public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException { throw outParameters(); }
    public Object getObject(int parameterIndex) throws SQLException { throw outParameters(); }
    public Ref getRef(String parameterName) throws SQLException { throw outParameters(); }
    public Ref getRef(int parameterIndex) throws SQLException { throw outParameters(); }
    public RowId getRowId(String parameterName) throws SQLException { throw outParameters(); }
    public RowId getRowId(int parameterIndex) throws SQLException { throw outParameters(); }
    public SQLXML getSQLXML(String parameterName) throws SQLException { throw outParameters(); }
    public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw outParameters(); }
    public short getShort(String parameterName) throws SQLException { throw outParameters(); }
    public short getShort(int parameterIndex) throws SQLException { throw outParameters(); }
    public String getString(String parameterName) throws SQLException { throw outParameters(); }
    public String getString(int parameterIndex) throws SQLException { throw outParameters(); }
    public Time getTime(String parameterName, Calendar cal) throws SQLException { throw outParameters(); }
    public Time getTime(String parameterName) throws SQLException { throw outParameters(); }
    public Time getTime(int parameterIndex, Calendar cal) throws SQLException { throw outParameters(); }
    public Time getTime(int parameterIndex) throws SQLException { throw outParameters(); }
    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException { throw outParameters(); }
    public Timestamp getTimestamp(String parameterName) throws SQLException { throw outParameters(); }
    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException { throw outParameters(); }
    public Timestamp getTimestamp(int parameterIndex) throws SQLException { throw outParameters(); }
    public URL getURL(String parameterName) throws SQLException { throw outParameters(); }
    public URL getURL(int parameterIndex) throws SQLException { throw outParameters(); }
    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { throw outParameters(); }
    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { throw outParameters(); }
    public void registerOutParameter(String parameterName, int sqlType) throws SQLException { throw outParameters(); }
    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException { throw outParameters(); }
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException { throw outParameters(); }
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException { throw outParameters(); }
    public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException { throw byName(); }
    public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { throw byName(); }
    public void setAsciiStream(String parameterName, InputStream x) throws SQLException { throw byName(); }
    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { throw byName(); }
    public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException { throw byName(); }
    public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { throw byName(); }
    public void setBinaryStream(String parameterName, InputStream x) throws SQLException { throw byName(); }
    public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException { throw byName(); }
    public void setBlob(String parameterName, InputStream inputStream) throws SQLException { throw byName(); }
    public void setBlob(String parameterName, Blob x) throws SQLException { throw byName(); }
    public void setBoolean(String parameterName, boolean x) throws SQLException { throw byName(); }
    public void setByte(String parameterName, byte x) throws SQLException { throw byName(); }
    public void setBytes(String parameterName, byte[] x) throws SQLException { throw byName(); }
    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException { throw byName(); }
    public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException { throw byName(); }
    public void setCharacterStream(String parameterName, Reader reader) throws SQLException { throw byName(); }
    public void setClob(String parameterName, Reader reader, long length) throws SQLException { throw byName(); }
    public void setClob(String parameterName, Reader reader) throws SQLException { throw byName(); }
    public void setClob(String parameterName, Clob x) throws SQLException { throw byName(); }
    public void setDate(String parameterName, Date x, Calendar cal) throws SQLException { throw byName(); }
    public void setDate(String parameterName, Date x) throws SQLException { throw byName(); }
    public void setDouble(String parameterName, double x) throws SQLException { throw byName(); }
    public void setFloat(String parameterName, float x) throws SQLException { throw byName(); }
    public void setInt(String parameterName, int x) throws SQLException { throw byName(); }
    public void setLong(String parameterName, long x) throws SQLException { throw byName(); }
    public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException { throw byName(); }
    public void setNCharacterStream(String parameterName, Reader value) throws SQLException { throw byName(); }
    public void setNClob(String parameterName, Reader reader, long length) throws SQLException { throw byName(); }
    public void setNClob(String parameterName, Reader reader) throws SQLException { throw byName(); }
    public void setNClob(String parameterName, NClob value) throws SQLException { throw byName(); }
    public void setNString(String parameterName, String value) throws SQLException { throw byName(); }
    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { throw byName(); }
    public void setNull(String parameterName, int sqlType) throws SQLException { throw byName(); }
    public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { throw byName(); }
    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { throw byName(); }
    public void setObject(String parameterName, Object x) throws SQLException { throw byName(); }
    public void setRowId(String parameterName, RowId x) throws SQLException { throw byName(); }
    public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException { throw byName(); }
    public void setShort(String parameterName, short x) throws SQLException { throw byName(); }
    public void setString(String parameterName, String x) throws SQLException { throw byName(); }
    public void setTime(String parameterName, Time x, Calendar cal) throws SQLException { throw byName(); }
    public void setTime(String parameterName, Time x) throws SQLException { throw byName(); }
    public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException { throw byName(); }
    public void setTimestamp(String parameterName, Timestamp x) throws SQLException { throw byName(); }
    public void setURL(String parameterName, URL val) throws SQLException { throw byName(); }
    public boolean wasNull() throws SQLException { throw outParameters(); }
}
