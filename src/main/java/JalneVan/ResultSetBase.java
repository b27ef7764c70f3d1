package JalneVan;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * A forward-only, read-only result set over a RowCursor. The getters ask the cursor for the value
 * converted to the java.sql.Types type they return; columns are numbered from 1 here and from 0
 * in the cursor.
 */
public class ResultSetBase implements ResultSet
{
    protected final RowCursor cursor;
    protected final DriverConnection connection;
    private final ColumnDef[] columns;
    private StatementBase statement;
    private QueryRequest request;
    private int maxRows;
    private int row;
    private boolean afterLast;
    private boolean closed;
    private boolean wasNull;
    private int fetchSize;
    private ResultSetMetaData metaData;

    public ResultSetBase(RowCursor cursor, DriverConnection jdbcConnection) throws SQLException
    {
        this.cursor = cursor;
        this.connection = jdbcConnection;
        try
        {
            this.columns = cursor.getColumns();
        }
        catch (Exception e)
        {
            throw ExceptionConverter.toSQLException(e);
        }
    }

    /** Ties the result set to the statement that ran it, its request and the statement's row limit (0 = none). */
    void attach(StatementBase statement, QueryRequest request, int maxRows)
    {
        this.statement = statement;
        this.request = request;
        this.maxRows = maxRows;
    }

    private void checkOpen() throws SQLException
    {
        if (closed) throw ExceptionConverter.error("The result set is closed.", "HY010");
    }

    private SQLException readOnly()
    {
        return ExceptionConverter.unsupported("Changing a read-only result set");
    }

    private SQLException forwardOnly()
    {
        return ExceptionConverter.error("The result set is forward-only.", "HY106");
    }

    @Override
    public boolean next() throws SQLException
    {
        checkOpen();
        if (afterLast) return false;
        try
        {
            if ((maxRows > 0 && row >= maxRows) || !cursor.next())
            {
                afterLast = true;
                return false;
            }
        }
        catch (Exception e)
        {
            throw ExceptionConverter.toSQLException(e);
        }
        row++;
        return true;
    }

    /** The value of a column of the current row as the cursor converts it to sqlType (null: the column's own type). */
    protected Object value(int columnIndex, Integer sqlType) throws SQLException
    {
        checkOpen();
        if (row == 0 || afterLast) throw ExceptionConverter.error("The cursor is not on a row.", "24000");
        ExceptionConverter.checkIndex("Column", columnIndex, columns.length);
        Object v;
        try
        {
            v = sqlType == null ? cursor.getValue(columnIndex - 1) : cursor.getValue(columnIndex - 1, sqlType);
        }
        catch (Exception e)
        {
            throw ExceptionConverter.toSQLException(e);
        }
        wasNull = v == null;
        return v;
    }

    /** A numeric column's value; SQL NULL reads as 0, as the primitive getters return it. */
    private Number number(int columnIndex, int sqlType) throws SQLException
    {
        Number n = (Number) value(columnIndex, sqlType);
        return n == null ? 0 : n;
    }

    @Override
    public boolean wasNull() throws SQLException
    {
        checkOpen();
        return wasNull;
    }

    @Override
    public String getString(int columnIndex) throws SQLException
    {
        Object v = value(columnIndex, Types.VARCHAR);
        return v == null ? null : v.toString();
    }

    @Override
    public boolean getBoolean(int columnIndex) throws SQLException
    {
        Object v = value(columnIndex, Types.BOOLEAN);
        return v != null && (Boolean) v;
    }

    @Override
    public byte getByte(int columnIndex) throws SQLException
    {
        return number(columnIndex, Types.TINYINT).byteValue();
    }

    @Override
    public short getShort(int columnIndex) throws SQLException
    {
        return number(columnIndex, Types.SMALLINT).shortValue();
    }

    @Override
    public int getInt(int columnIndex) throws SQLException
    {
        return number(columnIndex, Types.INTEGER).intValue();
    }

    @Override
    public long getLong(int columnIndex) throws SQLException
    {
        return number(columnIndex, Types.BIGINT).longValue();
    }

    @Override
    public float getFloat(int columnIndex) throws SQLException
    {
        return number(columnIndex, Types.REAL).floatValue();
    }

    @Override
    public double getDouble(int columnIndex) throws SQLException
    {
        return number(columnIndex, Types.DOUBLE).doubleValue();
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException
    {
        return (BigDecimal) value(columnIndex, Types.DECIMAL);
    }

    @Override
    @Deprecated
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
    {
        BigDecimal d = getBigDecimal(columnIndex);
        return d == null ? null : d.setScale(scale, java.math.RoundingMode.HALF_UP);
    }

    @Override
    public byte[] getBytes(int columnIndex) throws SQLException
    {
        return (byte[]) value(columnIndex, Types.VARBINARY);
    }

    @Override
    public Date getDate(int columnIndex) throws SQLException
    {
        return (Date) value(columnIndex, Types.DATE);
    }

    @Override
    public Time getTime(int columnIndex) throws SQLException
    {
        return (Time) value(columnIndex, Types.TIME);
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException
    {
        Object v = value(columnIndex, Types.TIMESTAMP);
        return v == null || v instanceof Timestamp ? (Timestamp) v : new Timestamp(((java.util.Date) v).getTime());
    }

    @Override
    public Object getObject(int columnIndex) throws SQLException
    {
        return value(columnIndex, null);
    }

    @Override
    public Blob getBlob(int columnIndex) throws SQLException
    {
        byte[] b = getBytes(columnIndex);
        return b == null ? null : new ByteArrayBlob(b);
    }

    @Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException
    {
        byte[] b = getBytes(columnIndex);
        return b == null ? null : new ByteArrayInputStream(b);
    }

    @Override
    public Reader getCharacterStream(int columnIndex) throws SQLException
    {
        String s = getString(columnIndex);
        return s == null ? null : new StringReader(s);
    }

    @Override
    public String getNString(int columnIndex) throws SQLException
    {
        return getString(columnIndex);
    }

    @Override
    public int findColumn(String columnLabel) throws SQLException
    {
        checkOpen();
        for (int i = 0; i < columns.length; i++)
        {
            if (columns[i].getName().equalsIgnoreCase(columnLabel)) return i + 1;
        }
        throw ExceptionConverter.error("There is no column '" + columnLabel + "'.", "42S22");
    }

    public String getString(String a) throws SQLException { return getString(findColumn(a)); }
    public boolean getBoolean(String a) throws SQLException { return getBoolean(findColumn(a)); }
    public byte getByte(String a) throws SQLException { return getByte(findColumn(a)); }
    public short getShort(String a) throws SQLException { return getShort(findColumn(a)); }
    public int getInt(String a) throws SQLException { return getInt(findColumn(a)); }
    public long getLong(String a) throws SQLException { return getLong(findColumn(a)); }
    public float getFloat(String a) throws SQLException { return getFloat(findColumn(a)); }
    public double getDouble(String a) throws SQLException { return getDouble(findColumn(a)); }
    public BigDecimal getBigDecimal(String a) throws SQLException { return getBigDecimal(findColumn(a)); }
    @Deprecated
    public BigDecimal getBigDecimal(String a, int b) throws SQLException { return getBigDecimal(findColumn(a), b); }
    public byte[] getBytes(String a) throws SQLException { return getBytes(findColumn(a)); }
    public Date getDate(String a) throws SQLException { return getDate(findColumn(a)); }
    public Time getTime(String a) throws SQLException { return getTime(findColumn(a)); }
    public Timestamp getTimestamp(String a) throws SQLException { return getTimestamp(findColumn(a)); }
    public Object getObject(String a) throws SQLException { return getObject(findColumn(a)); }
    public Blob getBlob(String a) throws SQLException { return getBlob(findColumn(a)); }
    public InputStream getBinaryStream(String a) throws SQLException { return getBinaryStream(findColumn(a)); }
    public Reader getCharacterStream(String a) throws SQLException { return getCharacterStream(findColumn(a)); }
    public String getNString(String a) throws SQLException { return getNString(findColumn(a)); }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException
    {
        checkOpen();
        if (metaData == null) metaData = connection.getFactory().createResultSetMetaData(connection, columns, request);
        return metaData;
    }

    @Override
    public Statement getStatement() throws SQLException
    {
        checkOpen();
        return statement;
    }

    @Override
    public void close() throws SQLException
    {
        if (closed) return;
        closed = true;
        try
        {
            cursor.close();
        }
        catch (Exception e)
        {
            throw ExceptionConverter.toSQLException(e);
        }
        finally
        {
            if (statement != null) statement.resultClosed(this);
        }
    }

    @Override
    public boolean isClosed()
    {
        return closed;
    }

    @Override
    public int getRow() throws SQLException
    {
        checkOpen();
        return afterLast ? 0 : row;
    }

    @Override
    public boolean isBeforeFirst() throws SQLException
    {
        checkOpen();
        return row == 0 && !afterLast;
    }

    @Override
    public boolean isAfterLast() throws SQLException
    {
        checkOpen();
        return afterLast && row > 0;
    }

    @Override
    public boolean isFirst() throws SQLException
    {
        checkOpen();
        return row == 1 && !afterLast;
    }

    @Override
    public int getType() throws SQLException
    {
        checkOpen();
        return TYPE_FORWARD_ONLY;
    }

    @Override
    public int getConcurrency() throws SQLException
    {
        checkOpen();
        return CONCUR_READ_ONLY;
    }

    @Override
    public int getHoldability() throws SQLException
    {
        checkOpen();
        return statement == null ? HOLD_CURSORS_OVER_COMMIT : statement.getResultSetHoldability();
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException
    {
        checkOpen();
        if (direction != FETCH_FORWARD) throw forwardOnly();
    }

    @Override
    public int getFetchDirection() throws SQLException
    {
        checkOpen();
        return FETCH_FORWARD;
    }

    /** A hint: rows come a Box page at a time. */
    @Override
    public void setFetchSize(int rows) throws SQLException
    {
        checkOpen();
        if (rows < 0) throw ExceptionConverter.error("The fetch size must not be negative.", "HY000");
        fetchSize = rows;
    }

    @Override
    public int getFetchSize() throws SQLException
    {
        checkOpen();
        return fetchSize;
    }

    /** Read-only rows are never updated, inserted or deleted. */
    @Override
    public boolean rowUpdated() throws SQLException
    {
        checkOpen();
        return false;
    }

    @Override
    public boolean rowInserted() throws SQLException
    {
        checkOpen();
        return false;
    }

    @Override
    public boolean rowDeleted() throws SQLException
    {
        checkOpen();
        return false;
    }

    @Override
    public SQLWarning getWarnings() throws SQLException
    {
        checkOpen();
        return null;
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        checkOpen();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        return ExceptionConverter.unwrap(this, iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface)
    {
        return iface.isInstance(this);
    }

    public boolean previous() throws SQLException { throw forwardOnly(); }
    public boolean first() throws SQLException { throw forwardOnly(); }
    public boolean last() throws SQLException { throw forwardOnly(); }
    public void beforeFirst() throws SQLException { throw forwardOnly(); }
    public void afterLast() throws SQLException { throw forwardOnly(); }
    public boolean absolute(int a) throws SQLException { throw forwardOnly(); }
    public boolean relative(int a) throws SQLException { throw forwardOnly(); }
    public boolean isLast() throws SQLException { throw ExceptionConverter.unsupported("isLast on a forward-only result set"); }

    public void cancelRowUpdates() throws SQLException { throw readOnly(); }
    public void deleteRow() throws SQLException { throw readOnly(); }
    public Array getArray(String a) throws SQLException { throw ExceptionConverter.unsupported("getArray"); }
    public Array getArray(int a) throws SQLException { throw ExceptionConverter.unsupported("getArray"); }
    public InputStream getAsciiStream(String a) throws SQLException { throw ExceptionConverter.unsupported("getAsciiStream"); }
    public InputStream getAsciiStream(int a) throws SQLException { throw ExceptionConverter.unsupported("getAsciiStream"); }
    public Clob getClob(String a) throws SQLException { throw ExceptionConverter.unsupported("getClob"); }
    public Clob getClob(int a) throws SQLException { throw ExceptionConverter.unsupported("getClob"); }
    public String getCursorName() throws SQLException { throw ExceptionConverter.unsupported("getCursorName"); }
    public Date getDate(String a, Calendar b) throws SQLException { throw ExceptionConverter.unsupported("getDate"); }
    public Date getDate(int a, Calendar b) throws SQLException { throw ExceptionConverter.unsupported("getDate"); }
    public Reader getNCharacterStream(String a) throws SQLException { throw ExceptionConverter.unsupported("getNCharacterStream"); }
    public Reader getNCharacterStream(int a) throws SQLException { throw ExceptionConverter.unsupported("getNCharacterStream"); }
    public NClob getNClob(String a) throws SQLException { throw ExceptionConverter.unsupported("getNClob"); }
    public NClob getNClob(int a) throws SQLException { throw ExceptionConverter.unsupported("getNClob"); }
    public <T> T getObject(String a, Class<T> b) throws SQLException { throw ExceptionConverter.unsupported("getObject"); }
    public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { throw ExceptionConverter.unsupported("getObject"); }
    public <T> T getObject(int a, Class<T> b) throws SQLException { throw ExceptionConverter.unsupported("getObject"); }
    public Object getObject(int a, Map<String, Class<?>> b) throws SQLException { throw ExceptionConverter.unsupported("getObject"); }
    public Ref getRef(String a) throws SQLException { throw ExceptionConverter.unsupported("getRef"); }
    public Ref getRef(int a) throws SQLException { throw ExceptionConverter.unsupported("getRef"); }
    public RowId getRowId(String a) throws SQLException { throw ExceptionConverter.unsupported("getRowId"); }
    public RowId getRowId(int a) throws SQLException { throw ExceptionConverter.unsupported("getRowId"); }
    public SQLXML getSQLXML(String a) throws SQLException { throw ExceptionConverter.unsupported("getSQLXML"); }
    public SQLXML getSQLXML(int a) throws SQLException { throw ExceptionConverter.unsupported("getSQLXML"); }
    public Time getTime(String a, Calendar b) throws SQLException { throw ExceptionConverter.unsupported("getTime"); }
    public Time getTime(int a, Calendar b) throws SQLException { throw ExceptionConverter.unsupported("getTime"); }
    public Timestamp getTimestamp(String a, Calendar b) throws SQLException { throw ExceptionConverter.unsupported("getTimestamp"); }
    public Timestamp getTimestamp(int a, Calendar b) throws SQLException { throw ExceptionConverter.unsupported("getTimestamp"); }
    public URL getURL(String a) throws SQLException { throw ExceptionConverter.unsupported("getURL"); }
    public URL getURL(int a) throws SQLException { throw ExceptionConverter.unsupported("getURL"); }
    public InputStream getUnicodeStream(String a) throws SQLException { throw ExceptionConverter.unsupported("getUnicodeStream"); }
    public InputStream getUnicodeStream(int a) throws SQLException { throw ExceptionConverter.unsupported("getUnicodeStream"); }
    public void insertRow() throws SQLException { throw readOnly(); }
    public void moveToCurrentRow() throws SQLException { throw readOnly(); }
    public void moveToInsertRow() throws SQLException { throw readOnly(); }
    public void refreshRow() throws SQLException { throw readOnly(); }
    public void updateArray(String a, Array b) throws SQLException { throw readOnly(); }
    public void updateArray(int a, Array b) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(String a, InputStream b, int c) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(String a, InputStream b, long c) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(String a, InputStream b) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(int a, InputStream b, int c) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(int a, InputStream b, long c) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(int a, InputStream b) throws SQLException { throw readOnly(); }
    public void updateBigDecimal(String a, BigDecimal b) throws SQLException { throw readOnly(); }
    public void updateBigDecimal(int a, BigDecimal b) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(String a, InputStream b, int c) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(String a, InputStream b, long c) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(String a, InputStream b) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(int a, InputStream b, int c) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(int a, InputStream b, long c) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(int a, InputStream b) throws SQLException { throw readOnly(); }
    public void updateBlob(String a, InputStream b, long c) throws SQLException { throw readOnly(); }
    public void updateBlob(String a, InputStream b) throws SQLException { throw readOnly(); }
    public void updateBlob(String a, Blob b) throws SQLException { throw readOnly(); }
    public void updateBlob(int a, InputStream b, long c) throws SQLException { throw readOnly(); }
    public void updateBlob(int a, InputStream b) throws SQLException { throw readOnly(); }
    public void updateBlob(int a, Blob b) throws SQLException { throw readOnly(); }
    public void updateBoolean(String a, boolean b) throws SQLException { throw readOnly(); }
    public void updateBoolean(int a, boolean b) throws SQLException { throw readOnly(); }
    public void updateByte(String a, byte b) throws SQLException { throw readOnly(); }
    public void updateByte(int a, byte b) throws SQLException { throw readOnly(); }
    public void updateBytes(String a, byte[] b) throws SQLException { throw readOnly(); }
    public void updateBytes(int a, byte[] b) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(String a, Reader b, int c) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(String a, Reader b, long c) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(String a, Reader b) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(int a, Reader b, int c) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(int a, Reader b, long c) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(int a, Reader b) throws SQLException { throw readOnly(); }
    public void updateClob(String a, Reader b, long c) throws SQLException { throw readOnly(); }
    public void updateClob(String a, Reader b) throws SQLException { throw readOnly(); }
    public void updateClob(String a, Clob b) throws SQLException { throw readOnly(); }
    public void updateClob(int a, Reader b, long c) throws SQLException { throw readOnly(); }
    public void updateClob(int a, Reader b) throws SQLException { throw readOnly(); }
    public void updateClob(int a, Clob b) throws SQLException { throw readOnly(); }
    public void updateDate(String a, Date b) throws SQLException { throw readOnly(); }
    public void updateDate(int a, Date b) throws SQLException { throw readOnly(); }
    public void updateDouble(String a, double b) throws SQLException { throw readOnly(); }
    public void updateDouble(int a, double b) throws SQLException { throw readOnly(); }
    public void updateFloat(String a, float b) throws SQLException { throw readOnly(); }
    public void updateFloat(int a, float b) throws SQLException { throw readOnly(); }
    public void updateInt(String a, int b) throws SQLException { throw readOnly(); }
    public void updateInt(int a, int b) throws SQLException { throw readOnly(); }
    public void updateLong(String a, long b) throws SQLException { throw readOnly(); }
    public void updateLong(int a, long b) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(String a, Reader b, long c) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(String a, Reader b) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(int a, Reader b, long c) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(int a, Reader b) throws SQLException { throw readOnly(); }
    public void updateNClob(String a, Reader b, long c) throws SQLException { throw readOnly(); }
    public void updateNClob(String a, Reader b) throws SQLException { throw readOnly(); }
    public void updateNClob(String a, NClob b) throws SQLException { throw readOnly(); }
    public void updateNClob(int a, Reader b, long c) throws SQLException { throw readOnly(); }
    public void updateNClob(int a, Reader b) throws SQLException { throw readOnly(); }
    public void updateNClob(int a, NClob b) throws SQLException { throw readOnly(); }
    public void updateNString(String a, String b) throws SQLException { throw readOnly(); }
    public void updateNString(int a, String b) throws SQLException { throw readOnly(); }
    public void updateNull(String a) throws SQLException { throw readOnly(); }
    public void updateNull(int a) throws SQLException { throw readOnly(); }
    public void updateObject(String a, Object b, int c) throws SQLException { throw readOnly(); }
    public void updateObject(String a, Object b) throws SQLException { throw readOnly(); }
    public void updateObject(int a, Object b, int c) throws SQLException { throw readOnly(); }
    public void updateObject(int a, Object b) throws SQLException { throw readOnly(); }
    public void updateRef(String a, Ref b) throws SQLException { throw readOnly(); }
    public void updateRef(int a, Ref b) throws SQLException { throw readOnly(); }
    public void updateRow() throws SQLException { throw readOnly(); }
    public void updateRowId(String a, RowId b) throws SQLException { throw readOnly(); }
    public void updateRowId(int a, RowId b) throws SQLException { throw readOnly(); }
    public void updateSQLXML(String a, SQLXML b) throws SQLException { throw readOnly(); }
    public void updateSQLXML(int a, SQLXML b) throws SQLException { throw readOnly(); }
    public void updateShort(String a, short b) throws SQLException { throw readOnly(); }
    public void updateShort(int a, short b) throws SQLException { throw readOnly(); }
    public void updateString(String a, String b) throws SQLException { throw readOnly(); }
    public void updateString(int a, String b) throws SQLException { throw readOnly(); }
    public void updateTime(String a, Time b) throws SQLException { throw readOnly(); }
    public void updateTime(int a, Time b) throws SQLException { throw readOnly(); }
    public void updateTimestamp(String a, Timestamp b) throws SQLException { throw readOnly(); }
    public void updateTimestamp(int a, Timestamp b) throws SQLException { throw readOnly(); }
}
