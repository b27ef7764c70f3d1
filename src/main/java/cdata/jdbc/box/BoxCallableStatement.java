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

    public Array getArray(String a) throws SQLException { throw outParameters(); }
    public Array getArray(int a) throws SQLException { throw outParameters(); }
    public BigDecimal getBigDecimal(String a) throws SQLException { throw outParameters(); }
    public BigDecimal getBigDecimal(int a, int b) throws SQLException { throw outParameters(); }
    public BigDecimal getBigDecimal(int a) throws SQLException { throw outParameters(); }
    public Blob getBlob(String a) throws SQLException { throw outParameters(); }
    public Blob getBlob(int a) throws SQLException { throw outParameters(); }
    public boolean getBoolean(String a) throws SQLException { throw outParameters(); }
    public boolean getBoolean(int a) throws SQLException { throw outParameters(); }
    public byte getByte(String a) throws SQLException { throw outParameters(); }
    public byte getByte(int a) throws SQLException { throw outParameters(); }
    public byte[] getBytes(String a) throws SQLException { throw outParameters(); }
    public byte[] getBytes(int a) throws SQLException { throw outParameters(); }
    public Reader getCharacterStream(String a) throws SQLException { throw outParameters(); }
    public Reader getCharacterStream(int a) throws SQLException { throw outParameters(); }
    public Clob getClob(String a) throws SQLException { throw outParameters(); }
    public Clob getClob(int a) throws SQLException { throw outParameters(); }
    public Date getDate(String a, Calendar b) throws SQLException { throw outParameters(); }
    public Date getDate(String a) throws SQLException { throw outParameters(); }
    public Date getDate(int a, Calendar b) throws SQLException { throw outParameters(); }
    public Date getDate(int a) throws SQLException { throw outParameters(); }
    public double getDouble(String a) throws SQLException { throw outParameters(); }
    public double getDouble(int a) throws SQLException { throw outParameters(); }
    public float getFloat(String a) throws SQLException { throw outParameters(); }
    public float getFloat(int a) throws SQLException { throw outParameters(); }
    public int getInt(String a) throws SQLException { throw outParameters(); }
    public int getInt(int a) throws SQLException { throw outParameters(); }
    public long getLong(String a) throws SQLException { throw outParameters(); }
    public long getLong(int a) throws SQLException { throw outParameters(); }
    public Reader getNCharacterStream(String a) throws SQLException { throw outParameters(); }
    public Reader getNCharacterStream(int a) throws SQLException { throw outParameters(); }
    public NClob getNClob(String a) throws SQLException { throw outParameters(); }
    public NClob getNClob(int a) throws SQLException { throw outParameters(); }
    public String getNString(String a) throws SQLException { throw outParameters(); }
    public String getNString(int a) throws SQLException { throw outParameters(); }
    public <T> T getObject(String a, Class<T> b) throws SQLException { throw outParameters(); }
    public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { throw outParameters(); }
    public Object getObject(String a) throws SQLException { throw outParameters(); }
    public <T> T getObject(int a, Class<T> b) throws SQLException { throw outParameters(); }
    public Object getObject(int a, Map<String, Class<?>> b) throws SQLException { throw outParameters(); }
    public Object getObject(int a) throws SQLException { throw outParameters(); }
    public Ref getRef(String a) throws SQLException { throw outParameters(); }
    public Ref getRef(int a) throws SQLException { throw outParameters(); }
    public RowId getRowId(String a) throws SQLException { throw outParameters(); }
    public RowId getRowId(int a) throws SQLException { throw outParameters(); }
    public SQLXML getSQLXML(String a) throws SQLException { throw outParameters(); }
    public SQLXML getSQLXML(int a) throws SQLException { throw outParameters(); }
    public short getShort(String a) throws SQLException { throw outParameters(); }
    public short getShort(int a) throws SQLException { throw outParameters(); }
    public String getString(String a) throws SQLException { throw outParameters(); }
    public String getString(int a) throws SQLException { throw outParameters(); }
    public Time getTime(String a, Calendar b) throws SQLException { throw outParameters(); }
    public Time getTime(String a) throws SQLException { throw outParameters(); }
    public Time getTime(int a, Calendar b) throws SQLException { throw outParameters(); }
    public Time getTime(int a) throws SQLException { throw outParameters(); }
    public Timestamp getTimestamp(String a, Calendar b) throws SQLException { throw outParameters(); }
    public Timestamp getTimestamp(String a) throws SQLException { throw outParameters(); }
    public Timestamp getTimestamp(int a, Calendar b) throws SQLException { throw outParameters(); }
    public Timestamp getTimestamp(int a) throws SQLException { throw outParameters(); }
    public URL getURL(String a) throws SQLException { throw outParameters(); }
    public URL getURL(int a) throws SQLException { throw outParameters(); }
    public void registerOutParameter(String a, int b, String c) throws SQLException { throw outParameters(); }
    public void registerOutParameter(String a, int b, int c) throws SQLException { throw outParameters(); }
    public void registerOutParameter(String a, int b) throws SQLException { throw outParameters(); }
    public void registerOutParameter(int a, int b, String c) throws SQLException { throw outParameters(); }
    public void registerOutParameter(int a, int b, int c) throws SQLException { throw outParameters(); }
    public void registerOutParameter(int a, int b) throws SQLException { throw outParameters(); }
    public void setAsciiStream(String a, InputStream b, int c) throws SQLException { throw byName(); }
    public void setAsciiStream(String a, InputStream b, long c) throws SQLException { throw byName(); }
    public void setAsciiStream(String a, InputStream b) throws SQLException { throw byName(); }
    public void setBigDecimal(String a, BigDecimal b) throws SQLException { throw byName(); }
    public void setBinaryStream(String a, InputStream b, int c) throws SQLException { throw byName(); }
    public void setBinaryStream(String a, InputStream b, long c) throws SQLException { throw byName(); }
    public void setBinaryStream(String a, InputStream b) throws SQLException { throw byName(); }
    public void setBlob(String a, InputStream b, long c) throws SQLException { throw byName(); }
    public void setBlob(String a, InputStream b) throws SQLException { throw byName(); }
    public void setBlob(String a, Blob b) throws SQLException { throw byName(); }
    public void setBoolean(String a, boolean b) throws SQLException { throw byName(); }
    public void setByte(String a, byte b) throws SQLException { throw byName(); }
    public void setBytes(String a, byte[] b) throws SQLException { throw byName(); }
    public void setCharacterStream(String a, Reader b, int c) throws SQLException { throw byName(); }
    public void setCharacterStream(String a, Reader b, long c) throws SQLException { throw byName(); }
    public void setCharacterStream(String a, Reader b) throws SQLException { throw byName(); }
    public void setClob(String a, Reader b, long c) throws SQLException { throw byName(); }
    public void setClob(String a, Reader b) throws SQLException { throw byName(); }
    public void setClob(String a, Clob b) throws SQLException { throw byName(); }
    public void setDate(String a, Date b, Calendar c) throws SQLException { throw byName(); }
    public void setDate(String a, Date b) throws SQLException { throw byName(); }
    public void setDouble(String a, double b) throws SQLException { throw byName(); }
    public void setFloat(String a, float b) throws SQLException { throw byName(); }
    public void setInt(String a, int b) throws SQLException { throw byName(); }
    public void setLong(String a, long b) throws SQLException { throw byName(); }
    public void setNCharacterStream(String a, Reader b, long c) throws SQLException { throw byName(); }
    public void setNCharacterStream(String a, Reader b) throws SQLException { throw byName(); }
    public void setNClob(String a, Reader b, long c) throws SQLException { throw byName(); }
    public void setNClob(String a, Reader b) throws SQLException { throw byName(); }
    public void setNClob(String a, NClob b) throws SQLException { throw byName(); }
    public void setNString(String a, String b) throws SQLException { throw byName(); }
    public void setNull(String a, int b, String c) throws SQLException { throw byName(); }
    public void setNull(String a, int b) throws SQLException { throw byName(); }
    public void setObject(String a, Object b, int c, int d) throws SQLException { throw byName(); }
    public void setObject(String a, Object b, int c) throws SQLException { throw byName(); }
    public void setObject(String a, Object b) throws SQLException { throw byName(); }
    public void setRowId(String a, RowId b) throws SQLException { throw byName(); }
    public void setSQLXML(String a, SQLXML b) throws SQLException { throw byName(); }
    public void setShort(String a, short b) throws SQLException { throw byName(); }
    public void setString(String a, String b) throws SQLException { throw byName(); }
    public void setTime(String a, Time b, Calendar c) throws SQLException { throw byName(); }
    public void setTime(String a, Time b) throws SQLException { throw byName(); }
    public void setTimestamp(String a, Timestamp b, Calendar c) throws SQLException { throw byName(); }
    public void setTimestamp(String a, Timestamp b) throws SQLException { throw byName(); }
    public void setURL(String a, URL b) throws SQLException { throw byName(); }
    public boolean wasNull() throws SQLException { throw outParameters(); }
}
