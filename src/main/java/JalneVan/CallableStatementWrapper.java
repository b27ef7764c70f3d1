/*
 * Implements JDBC's CallableStatement by forwarding each of its own methods, unchanged, to one
 * CallableStatement handed to the constructor, returning whatever that object returns and letting
 * its SQLExceptions pass straight through. The same object also goes to the
 * PreparedStatementWrapper constructor, which this class extends. Beyond that reference the
 * wrapper keeps no state, so the order JDBC asks of a callable statement still applies: register
 * out parameters, set inputs, execute, then read the out values, checking wasNull after each read
 * of a primitive.
 */
package JalneVan;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;
import java.sql.*;

/**
 * Plain wrapper of a CallableStatement: every call goes to the wrapped object, so callers only ever hold the wrapper.
 */
public class CallableStatementWrapper extends PreparedStatementWrapper implements CallableStatement
{
    /**
     * The same object given to the parent constructor, held here under its CallableStatement type
     * so the out-parameter getters, registerOutParameter and the setters by parameter name can be
     * called on it directly; being final, it binds a wrapper to one statement for its whole life.
     */
    private final CallableStatement wrapped;

    /**
     * Hands the statement to the parent first, as Java requires of a super call, then keeps it
     * here; nothing about the argument is checked in this class.
     */
    public CallableStatementWrapper(CallableStatement wrapped)
    {
        super(wrapped);
        this.wrapped = wrapped;
    }

    /**
     * Every getter comes as a by-name and a by-index pair; JDBC numbers parameters from 1, so the
     * first ? of the call is index 1, and the parameter read must have been registered as an out
     * parameter before the statement ran.
     */
    public Array getArray(String parameterName) throws SQLException { return wrapped.getArray(parameterName); }
    public Array getArray(int parameterIndex) throws SQLException { return wrapped.getArray(parameterIndex); }
    public BigDecimal getBigDecimal(String parameterName) throws SQLException { return wrapped.getBigDecimal(parameterName); }
    /**
     * The scale form asks for a result with that many digits after the decimal point.
     */
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException { return wrapped.getBigDecimal(parameterIndex, scale); }
    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException { return wrapped.getBigDecimal(parameterIndex); }
    public Blob getBlob(String parameterName) throws SQLException { return wrapped.getBlob(parameterName); }
    public Blob getBlob(int parameterIndex) throws SQLException { return wrapped.getBlob(parameterIndex); }
    /**
     * Primitive getters such as this one return false, 0 or 0.0 for an SQL NULL, so only a wasNull
     * call made right after tells a NULL apart from a real false or zero.
     */
    public boolean getBoolean(String parameterName) throws SQLException { return wrapped.getBoolean(parameterName); }
    public boolean getBoolean(int parameterIndex) throws SQLException { return wrapped.getBoolean(parameterIndex); }
    public byte getByte(String parameterName) throws SQLException { return wrapped.getByte(parameterName); }
    public byte getByte(int parameterIndex) throws SQLException { return wrapped.getByte(parameterIndex); }
    public byte[] getBytes(String parameterName) throws SQLException { return wrapped.getBytes(parameterName); }
    public byte[] getBytes(int parameterIndex) throws SQLException { return wrapped.getBytes(parameterIndex); }
    public Reader getCharacterStream(String parameterName) throws SQLException { return wrapped.getCharacterStream(parameterName); }
    public Reader getCharacterStream(int parameterIndex) throws SQLException { return wrapped.getCharacterStream(parameterIndex); }
    public Clob getClob(String parameterName) throws SQLException { return wrapped.getClob(parameterName); }
    public Clob getClob(int parameterIndex) throws SQLException { return wrapped.getClob(parameterIndex); }
    /**
     * The Calendar forms use the calendar's time zone to build the date, time or timestamp when
     * the database does not store a zone with it; the forms without one use the JVM's default
     * zone.
     */
    public Date getDate(String parameterName, Calendar cal) throws SQLException { return wrapped.getDate(parameterName, cal); }
    public Date getDate(String parameterName) throws SQLException { return wrapped.getDate(parameterName); }
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException { return wrapped.getDate(parameterIndex, cal); }
    public Date getDate(int parameterIndex) throws SQLException { return wrapped.getDate(parameterIndex); }
    public double getDouble(String parameterName) throws SQLException { return wrapped.getDouble(parameterName); }
    public double getDouble(int parameterIndex) throws SQLException { return wrapped.getDouble(parameterIndex); }
    public float getFloat(String parameterName) throws SQLException { return wrapped.getFloat(parameterName); }
    public float getFloat(int parameterIndex) throws SQLException { return wrapped.getFloat(parameterIndex); }
    public int getInt(String parameterName) throws SQLException { return wrapped.getInt(parameterName); }
    public int getInt(int parameterIndex) throws SQLException { return wrapped.getInt(parameterIndex); }
    public long getLong(String parameterName) throws SQLException { return wrapped.getLong(parameterName); }
    public long getLong(int parameterIndex) throws SQLException { return wrapped.getLong(parameterIndex); }
    /**
     * The N forms read national character set values such as NCHAR, NVARCHAR, LONGNVARCHAR and
     * NCLOB.
     */
    public Reader getNCharacterStream(String parameterName) throws SQLException { return wrapped.getNCharacterStream(parameterName); }
    public Reader getNCharacterStream(int parameterIndex) throws SQLException { return wrapped.getNCharacterStream(parameterIndex); }
    public NClob getNClob(String parameterName) throws SQLException { return wrapped.getNClob(parameterName); }
    public NClob getNClob(int parameterIndex) throws SQLException { return wrapped.getNClob(parameterIndex); }
    public String getNString(String parameterName) throws SQLException { return wrapped.getNString(parameterName); }
    public String getNString(int parameterIndex) throws SQLException { return wrapped.getNString(parameterIndex); }
    /**
     * The Class form converts the value to the given Java type, and the Map form looks up the Java
     * class for a user-defined SQL type by its type name; the plain form uses the driver's default
     * mapping.
     */
    public <T> T getObject(String parameterName, Class<T> type) throws SQLException { return wrapped.getObject(parameterName, type); }
    public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException { return wrapped.getObject(parameterName, map); }
    public Object getObject(String parameterName) throws SQLException { return wrapped.getObject(parameterName); }
    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { return wrapped.getObject(parameterIndex, type); }
    public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException { return wrapped.getObject(parameterIndex, map); }
    public Object getObject(int parameterIndex) throws SQLException { return wrapped.getObject(parameterIndex); }
    public Ref getRef(String parameterName) throws SQLException { return wrapped.getRef(parameterName); }
    public Ref getRef(int parameterIndex) throws SQLException { return wrapped.getRef(parameterIndex); }
    public RowId getRowId(String parameterName) throws SQLException { return wrapped.getRowId(parameterName); }
    public RowId getRowId(int parameterIndex) throws SQLException { return wrapped.getRowId(parameterIndex); }
    public SQLXML getSQLXML(String parameterName) throws SQLException { return wrapped.getSQLXML(parameterName); }
    public SQLXML getSQLXML(int parameterIndex) throws SQLException { return wrapped.getSQLXML(parameterIndex); }
    public short getShort(String parameterName) throws SQLException { return wrapped.getShort(parameterName); }
    public short getShort(int parameterIndex) throws SQLException { return wrapped.getShort(parameterIndex); }
    public String getString(String parameterName) throws SQLException { return wrapped.getString(parameterName); }
    public String getString(int parameterIndex) throws SQLException { return wrapped.getString(parameterIndex); }
    public Time getTime(String parameterName, Calendar cal) throws SQLException { return wrapped.getTime(parameterName, cal); }
    public Time getTime(String parameterName) throws SQLException { return wrapped.getTime(parameterName); }
    public Time getTime(int parameterIndex, Calendar cal) throws SQLException { return wrapped.getTime(parameterIndex, cal); }
    public Time getTime(int parameterIndex) throws SQLException { return wrapped.getTime(parameterIndex); }
    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException { return wrapped.getTimestamp(parameterName, cal); }
    public Timestamp getTimestamp(String parameterName) throws SQLException { return wrapped.getTimestamp(parameterName); }
    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException { return wrapped.getTimestamp(parameterIndex, cal); }
    public Timestamp getTimestamp(int parameterIndex) throws SQLException { return wrapped.getTimestamp(parameterIndex); }
    public URL getURL(String parameterName) throws SQLException { return wrapped.getURL(parameterName); }
    public URL getURL(int parameterIndex) throws SQLException { return wrapped.getURL(parameterIndex); }
    /**
     * Out parameters must be registered before the statement runs; sqlType is a java.sql.Types
     * code, typeName names a user-defined or REF type, and scale gives the digits after the
     * decimal point for NUMERIC or DECIMAL.
     */
    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { wrapped.registerOutParameter(parameterName, sqlType, typeName); }
    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { wrapped.registerOutParameter(parameterName, sqlType, scale); }
    public void registerOutParameter(String parameterName, int sqlType) throws SQLException { wrapped.registerOutParameter(parameterName, sqlType); }
    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException { wrapped.registerOutParameter(parameterIndex, sqlType, typeName); }
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException { wrapped.registerOutParameter(parameterIndex, sqlType, scale); }
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException { wrapped.registerOutParameter(parameterIndex, sqlType); }
    /**
     * Stream setters read until the end of the stream or until length units; the int, long and
     * no-length forms differ only in how the length is given, and the driver may read the stream
     * when the statement executes, so it must still be open then.
     */
    public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException { wrapped.setAsciiStream(parameterName, x, length); }
    public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { wrapped.setAsciiStream(parameterName, x, length); }
    public void setAsciiStream(String parameterName, InputStream x) throws SQLException { wrapped.setAsciiStream(parameterName, x); }
    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { wrapped.setBigDecimal(parameterName, x); }
    public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException { wrapped.setBinaryStream(parameterName, x, length); }
    public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { wrapped.setBinaryStream(parameterName, x, length); }
    public void setBinaryStream(String parameterName, InputStream x) throws SQLException { wrapped.setBinaryStream(parameterName, x); }
    /**
     * The LOB setters take either a LOB object or a stream or reader holding its content, with or
     * without a length.
     */
    public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException { wrapped.setBlob(parameterName, inputStream, length); }
    public void setBlob(String parameterName, InputStream inputStream) throws SQLException { wrapped.setBlob(parameterName, inputStream); }
    public void setBlob(String parameterName, Blob x) throws SQLException { wrapped.setBlob(parameterName, x); }
    public void setBoolean(String parameterName, boolean x) throws SQLException { wrapped.setBoolean(parameterName, x); }
    public void setByte(String parameterName, byte x) throws SQLException { wrapped.setByte(parameterName, x); }
    public void setBytes(String parameterName, byte[] x) throws SQLException { wrapped.setBytes(parameterName, x); }
    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException { wrapped.setCharacterStream(parameterName, reader, length); }
    public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException { wrapped.setCharacterStream(parameterName, reader, length); }
    public void setCharacterStream(String parameterName, Reader reader) throws SQLException { wrapped.setCharacterStream(parameterName, reader); }
    public void setClob(String parameterName, Reader reader, long length) throws SQLException { wrapped.setClob(parameterName, reader, length); }
    public void setClob(String parameterName, Reader reader) throws SQLException { wrapped.setClob(parameterName, reader); }
    public void setClob(String parameterName, Clob x) throws SQLException { wrapped.setClob(parameterName, x); }
    /**
     * The calendar's time zone is used to turn the value into what is sent to the database.
     */
    public void setDate(String parameterName, Date x, Calendar cal) throws SQLException { wrapped.setDate(parameterName, x, cal); }
    public void setDate(String parameterName, Date x) throws SQLException { wrapped.setDate(parameterName, x); }
    public void setDouble(String parameterName, double x) throws SQLException { wrapped.setDouble(parameterName, x); }
    public void setFloat(String parameterName, float x) throws SQLException { wrapped.setFloat(parameterName, x); }
    public void setInt(String parameterName, int x) throws SQLException { wrapped.setInt(parameterName, x); }
    public void setLong(String parameterName, long x) throws SQLException { wrapped.setLong(parameterName, x); }
    public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException { wrapped.setNCharacterStream(parameterName, value, length); }
    public void setNCharacterStream(String parameterName, Reader value) throws SQLException { wrapped.setNCharacterStream(parameterName, value); }
    public void setNClob(String parameterName, Reader reader, long length) throws SQLException { wrapped.setNClob(parameterName, reader, length); }
    public void setNClob(String parameterName, Reader reader) throws SQLException { wrapped.setNClob(parameterName, reader); }
    public void setNClob(String parameterName, NClob value) throws SQLException { wrapped.setNClob(parameterName, value); }
    public void setNString(String parameterName, String value) throws SQLException { wrapped.setNString(parameterName, value); }
    /**
     * The typeName form is for user-defined and REF types, where the driver needs the type's name
     * as well as its code.
     */
    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { wrapped.setNull(parameterName, sqlType, typeName); }
    public void setNull(String parameterName, int sqlType) throws SQLException { wrapped.setNull(parameterName, sqlType); }
    /**
     * targetSqlType asks the driver to convert the object to that SQL type before sending it;
     * scale counts digits after the decimal point for DECIMAL and NUMERIC, and for a stream or
     * reader value it gives its length.
     */
    public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { wrapped.setObject(parameterName, x, targetSqlType, scale); }
    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { wrapped.setObject(parameterName, x, targetSqlType); }
    public void setObject(String parameterName, Object x) throws SQLException { wrapped.setObject(parameterName, x); }
    public void setRowId(String parameterName, RowId x) throws SQLException { wrapped.setRowId(parameterName, x); }
    public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException { wrapped.setSQLXML(parameterName, xmlObject); }
    public void setShort(String parameterName, short x) throws SQLException { wrapped.setShort(parameterName, x); }
    public void setString(String parameterName, String x) throws SQLException { wrapped.setString(parameterName, x); }
    public void setTime(String parameterName, Time x, Calendar cal) throws SQLException { wrapped.setTime(parameterName, x, cal); }
    public void setTime(String parameterName, Time x) throws SQLException { wrapped.setTime(parameterName, x); }
    public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException { wrapped.setTimestamp(parameterName, x, cal); }
    public void setTimestamp(String parameterName, Timestamp x) throws SQLException { wrapped.setTimestamp(parameterName, x); }
    public void setURL(String parameterName, URL val) throws SQLException { wrapped.setURL(parameterName, val); }
    /**
     * Refers to the most recent getter call on this statement, so it must follow that call before
     * another getter is made.
     */
    public boolean wasNull() throws SQLException { return wrapped.wasNull(); }
}
