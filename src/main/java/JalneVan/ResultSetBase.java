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

    public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
    public boolean getBoolean(String columnLabel) throws SQLException { return getBoolean(findColumn(columnLabel)); }
    public byte getByte(String columnLabel) throws SQLException { return getByte(findColumn(columnLabel)); }
    public short getShort(String columnLabel) throws SQLException { return getShort(findColumn(columnLabel)); }
    public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
    public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }
    public float getFloat(String columnLabel) throws SQLException { return getFloat(findColumn(columnLabel)); }
    public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }
    @Deprecated
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { return getBigDecimal(findColumn(columnLabel), scale); }
    public byte[] getBytes(String columnLabel) throws SQLException { return getBytes(findColumn(columnLabel)); }
    public Date getDate(String columnLabel) throws SQLException { return getDate(findColumn(columnLabel)); }
    public Time getTime(String columnLabel) throws SQLException { return getTime(findColumn(columnLabel)); }
    public Timestamp getTimestamp(String columnLabel) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
    public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }
    public Blob getBlob(String columnLabel) throws SQLException { return getBlob(findColumn(columnLabel)); }
    public InputStream getBinaryStream(String columnLabel) throws SQLException { return getBinaryStream(findColumn(columnLabel)); }
    public Reader getCharacterStream(String columnLabel) throws SQLException { return getCharacterStream(findColumn(columnLabel)); }
    public String getNString(String columnLabel) throws SQLException { return getNString(findColumn(columnLabel)); }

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
    public boolean absolute(int row) throws SQLException { throw forwardOnly(); }
    public boolean relative(int rows) throws SQLException { throw forwardOnly(); }
    public boolean isLast() throws SQLException { throw ExceptionConverter.unsupported("isLast on a forward-only result set"); }

    public void cancelRowUpdates() throws SQLException { throw readOnly(); }
    public void deleteRow() throws SQLException { throw readOnly(); }
    public Array getArray(String columnLabel) throws SQLException { throw ExceptionConverter.unsupported("getArray"); }
    public Array getArray(int columnIndex) throws SQLException { throw ExceptionConverter.unsupported("getArray"); }
    public InputStream getAsciiStream(String columnLabel) throws SQLException { throw ExceptionConverter.unsupported("getAsciiStream"); }
    public InputStream getAsciiStream(int columnIndex) throws SQLException { throw ExceptionConverter.unsupported("getAsciiStream"); }
    public Clob getClob(String columnLabel) throws SQLException { throw ExceptionConverter.unsupported("getClob"); }
    public Clob getClob(int columnIndex) throws SQLException { throw ExceptionConverter.unsupported("getClob"); }
    public String getCursorName() throws SQLException { throw ExceptionConverter.unsupported("getCursorName"); }
    public Date getDate(String columnLabel, Calendar cal) throws SQLException { throw ExceptionConverter.unsupported("getDate"); }
    public Date getDate(int columnIndex, Calendar cal) throws SQLException { throw ExceptionConverter.unsupported("getDate"); }
    public Reader getNCharacterStream(String columnLabel) throws SQLException { throw ExceptionConverter.unsupported("getNCharacterStream"); }
    public Reader getNCharacterStream(int columnIndex) throws SQLException { throw ExceptionConverter.unsupported("getNCharacterStream"); }
    public NClob getNClob(String columnLabel) throws SQLException { throw ExceptionConverter.unsupported("getNClob"); }
    public NClob getNClob(int columnIndex) throws SQLException { throw ExceptionConverter.unsupported("getNClob"); }
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { throw ExceptionConverter.unsupported("getObject"); }
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { throw ExceptionConverter.unsupported("getObject"); }
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { throw ExceptionConverter.unsupported("getObject"); }
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { throw ExceptionConverter.unsupported("getObject"); }
    public Ref getRef(String columnLabel) throws SQLException { throw ExceptionConverter.unsupported("getRef"); }
    public Ref getRef(int columnIndex) throws SQLException { throw ExceptionConverter.unsupported("getRef"); }
    public RowId getRowId(String columnLabel) throws SQLException { throw ExceptionConverter.unsupported("getRowId"); }
    public RowId getRowId(int columnIndex) throws SQLException { throw ExceptionConverter.unsupported("getRowId"); }
    public SQLXML getSQLXML(String columnLabel) throws SQLException { throw ExceptionConverter.unsupported("getSQLXML"); }
    public SQLXML getSQLXML(int columnIndex) throws SQLException { throw ExceptionConverter.unsupported("getSQLXML"); }
    public Time getTime(String columnLabel, Calendar cal) throws SQLException { throw ExceptionConverter.unsupported("getTime"); }
    public Time getTime(int columnIndex, Calendar cal) throws SQLException { throw ExceptionConverter.unsupported("getTime"); }
    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { throw ExceptionConverter.unsupported("getTimestamp"); }
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { throw ExceptionConverter.unsupported("getTimestamp"); }
    public URL getURL(String columnLabel) throws SQLException { throw ExceptionConverter.unsupported("getURL"); }
    public URL getURL(int columnIndex) throws SQLException { throw ExceptionConverter.unsupported("getURL"); }
    public InputStream getUnicodeStream(String columnLabel) throws SQLException { throw ExceptionConverter.unsupported("getUnicodeStream"); }
    public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw ExceptionConverter.unsupported("getUnicodeStream"); }
    public void insertRow() throws SQLException { throw readOnly(); }
    public void moveToCurrentRow() throws SQLException { throw readOnly(); }
    public void moveToInsertRow() throws SQLException { throw readOnly(); }
    public void refreshRow() throws SQLException { throw readOnly(); }
    public void updateArray(String columnLabel, Array x) throws SQLException { throw readOnly(); }
    public void updateArray(int columnIndex, Array x) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw readOnly(); }
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw readOnly(); }
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw readOnly(); }
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException { throw readOnly(); }
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException { throw readOnly(); }
    public void updateBlob(String columnLabel, Blob x) throws SQLException { throw readOnly(); }
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException { throw readOnly(); }
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException { throw readOnly(); }
    public void updateBlob(int columnIndex, Blob x) throws SQLException { throw readOnly(); }
    public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw readOnly(); }
    public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw readOnly(); }
    public void updateByte(String columnLabel, byte x) throws SQLException { throw readOnly(); }
    public void updateByte(int columnIndex, byte x) throws SQLException { throw readOnly(); }
    public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw readOnly(); }
    public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw readOnly(); }
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException { throw readOnly(); }
    public void updateClob(String columnLabel, Reader reader) throws SQLException { throw readOnly(); }
    public void updateClob(String columnLabel, Clob x) throws SQLException { throw readOnly(); }
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException { throw readOnly(); }
    public void updateClob(int columnIndex, Reader reader) throws SQLException { throw readOnly(); }
    public void updateClob(int columnIndex, Clob x) throws SQLException { throw readOnly(); }
    public void updateDate(String columnLabel, Date x) throws SQLException { throw readOnly(); }
    public void updateDate(int columnIndex, Date x) throws SQLException { throw readOnly(); }
    public void updateDouble(String columnLabel, double x) throws SQLException { throw readOnly(); }
    public void updateDouble(int columnIndex, double x) throws SQLException { throw readOnly(); }
    public void updateFloat(String columnLabel, float x) throws SQLException { throw readOnly(); }
    public void updateFloat(int columnIndex, float x) throws SQLException { throw readOnly(); }
    public void updateInt(String columnLabel, int x) throws SQLException { throw readOnly(); }
    public void updateInt(int columnIndex, int x) throws SQLException { throw readOnly(); }
    public void updateLong(String columnLabel, long x) throws SQLException { throw readOnly(); }
    public void updateLong(int columnIndex, long x) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw readOnly(); }
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException { throw readOnly(); }
    public void updateNClob(String columnLabel, Reader reader) throws SQLException { throw readOnly(); }
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException { throw readOnly(); }
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException { throw readOnly(); }
    public void updateNClob(int columnIndex, Reader reader) throws SQLException { throw readOnly(); }
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException { throw readOnly(); }
    public void updateNString(String columnLabel, String nString) throws SQLException { throw readOnly(); }
    public void updateNString(int columnIndex, String nString) throws SQLException { throw readOnly(); }
    public void updateNull(String columnLabel) throws SQLException { throw readOnly(); }
    public void updateNull(int columnIndex) throws SQLException { throw readOnly(); }
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw readOnly(); }
    public void updateObject(String columnLabel, Object x) throws SQLException { throw readOnly(); }
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw readOnly(); }
    public void updateObject(int columnIndex, Object x) throws SQLException { throw readOnly(); }
    public void updateRef(String columnLabel, Ref x) throws SQLException { throw readOnly(); }
    public void updateRef(int columnIndex, Ref x) throws SQLException { throw readOnly(); }
    public void updateRow() throws SQLException { throw readOnly(); }
    public void updateRowId(String columnLabel, RowId x) throws SQLException { throw readOnly(); }
    public void updateRowId(int columnIndex, RowId x) throws SQLException { throw readOnly(); }
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException { throw readOnly(); }
    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException { throw readOnly(); }
    public void updateShort(String columnLabel, short x) throws SQLException { throw readOnly(); }
    public void updateShort(int columnIndex, short x) throws SQLException { throw readOnly(); }
    public void updateString(String columnLabel, String x) throws SQLException { throw readOnly(); }
    public void updateString(int columnIndex, String x) throws SQLException { throw readOnly(); }
    public void updateTime(String columnLabel, Time x) throws SQLException { throw readOnly(); }
    public void updateTime(int columnIndex, Time x) throws SQLException { throw readOnly(); }
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw readOnly(); }
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw readOnly(); }
}
