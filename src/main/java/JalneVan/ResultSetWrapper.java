package JalneVan;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;
import java.sql.*;

/**
 * Plain wrapper of a ResultSet: every call goes to the wrapped object, so callers only ever hold the wrapper.
 */
public class ResultSetWrapper implements ResultSet
{
    private final ResultSet w;

    public ResultSetWrapper(ResultSet w)
    {
        this.w = w;
    }

    public boolean absolute(int a) throws SQLException { return w.absolute(a); }
    public void afterLast() throws SQLException { w.afterLast(); }
    public void beforeFirst() throws SQLException { w.beforeFirst(); }
    public void cancelRowUpdates() throws SQLException { w.cancelRowUpdates(); }
    public void clearWarnings() throws SQLException { w.clearWarnings(); }
    public void close() throws SQLException { w.close(); }
    public void deleteRow() throws SQLException { w.deleteRow(); }
    public int findColumn(String a) throws SQLException { return w.findColumn(a); }
    public boolean first() throws SQLException { return w.first(); }
    public Array getArray(String a) throws SQLException { return w.getArray(a); }
    public Array getArray(int a) throws SQLException { return w.getArray(a); }
    public InputStream getAsciiStream(String a) throws SQLException { return w.getAsciiStream(a); }
    public InputStream getAsciiStream(int a) throws SQLException { return w.getAsciiStream(a); }
    public BigDecimal getBigDecimal(String a, int b) throws SQLException { return w.getBigDecimal(a, b); }
    public BigDecimal getBigDecimal(String a) throws SQLException { return w.getBigDecimal(a); }
    public BigDecimal getBigDecimal(int a, int b) throws SQLException { return w.getBigDecimal(a, b); }
    public BigDecimal getBigDecimal(int a) throws SQLException { return w.getBigDecimal(a); }
    public InputStream getBinaryStream(String a) throws SQLException { return w.getBinaryStream(a); }
    public InputStream getBinaryStream(int a) throws SQLException { return w.getBinaryStream(a); }
    public Blob getBlob(String a) throws SQLException { return w.getBlob(a); }
    public Blob getBlob(int a) throws SQLException { return w.getBlob(a); }
    public boolean getBoolean(String a) throws SQLException { return w.getBoolean(a); }
    public boolean getBoolean(int a) throws SQLException { return w.getBoolean(a); }
    public byte getByte(String a) throws SQLException { return w.getByte(a); }
    public byte getByte(int a) throws SQLException { return w.getByte(a); }
    public byte[] getBytes(String a) throws SQLException { return w.getBytes(a); }
    public byte[] getBytes(int a) throws SQLException { return w.getBytes(a); }
    public Reader getCharacterStream(String a) throws SQLException { return w.getCharacterStream(a); }
    public Reader getCharacterStream(int a) throws SQLException { return w.getCharacterStream(a); }
    public Clob getClob(String a) throws SQLException { return w.getClob(a); }
    public Clob getClob(int a) throws SQLException { return w.getClob(a); }
    public int getConcurrency() throws SQLException { return w.getConcurrency(); }
    public String getCursorName() throws SQLException { return w.getCursorName(); }
    public Date getDate(String a, Calendar b) throws SQLException { return w.getDate(a, b); }
    public Date getDate(String a) throws SQLException { return w.getDate(a); }
    public Date getDate(int a, Calendar b) throws SQLException { return w.getDate(a, b); }
    public Date getDate(int a) throws SQLException { return w.getDate(a); }
    public double getDouble(String a) throws SQLException { return w.getDouble(a); }
    public double getDouble(int a) throws SQLException { return w.getDouble(a); }
    public int getFetchDirection() throws SQLException { return w.getFetchDirection(); }
    public int getFetchSize() throws SQLException { return w.getFetchSize(); }
    public float getFloat(String a) throws SQLException { return w.getFloat(a); }
    public float getFloat(int a) throws SQLException { return w.getFloat(a); }
    public int getHoldability() throws SQLException { return w.getHoldability(); }
    public int getInt(String a) throws SQLException { return w.getInt(a); }
    public int getInt(int a) throws SQLException { return w.getInt(a); }
    public long getLong(String a) throws SQLException { return w.getLong(a); }
    public long getLong(int a) throws SQLException { return w.getLong(a); }
    public ResultSetMetaData getMetaData() throws SQLException { return w.getMetaData(); }
    public Reader getNCharacterStream(String a) throws SQLException { return w.getNCharacterStream(a); }
    public Reader getNCharacterStream(int a) throws SQLException { return w.getNCharacterStream(a); }
    public NClob getNClob(String a) throws SQLException { return w.getNClob(a); }
    public NClob getNClob(int a) throws SQLException { return w.getNClob(a); }
    public String getNString(String a) throws SQLException { return w.getNString(a); }
    public String getNString(int a) throws SQLException { return w.getNString(a); }
    public <T> T getObject(String a, Class<T> b) throws SQLException { return w.getObject(a, b); }
    public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { return w.getObject(a, b); }
    public Object getObject(String a) throws SQLException { return w.getObject(a); }
    public <T> T getObject(int a, Class<T> b) throws SQLException { return w.getObject(a, b); }
    public Object getObject(int a, Map<String, Class<?>> b) throws SQLException { return w.getObject(a, b); }
    public Object getObject(int a) throws SQLException { return w.getObject(a); }
    public Ref getRef(String a) throws SQLException { return w.getRef(a); }
    public Ref getRef(int a) throws SQLException { return w.getRef(a); }
    public int getRow() throws SQLException { return w.getRow(); }
    public RowId getRowId(String a) throws SQLException { return w.getRowId(a); }
    public RowId getRowId(int a) throws SQLException { return w.getRowId(a); }
    public SQLXML getSQLXML(String a) throws SQLException { return w.getSQLXML(a); }
    public SQLXML getSQLXML(int a) throws SQLException { return w.getSQLXML(a); }
    public short getShort(String a) throws SQLException { return w.getShort(a); }
    public short getShort(int a) throws SQLException { return w.getShort(a); }
    public Statement getStatement() throws SQLException { return w.getStatement(); }
    public String getString(String a) throws SQLException { return w.getString(a); }
    public String getString(int a) throws SQLException { return w.getString(a); }
    public Time getTime(String a, Calendar b) throws SQLException { return w.getTime(a, b); }
    public Time getTime(String a) throws SQLException { return w.getTime(a); }
    public Time getTime(int a, Calendar b) throws SQLException { return w.getTime(a, b); }
    public Time getTime(int a) throws SQLException { return w.getTime(a); }
    public Timestamp getTimestamp(String a, Calendar b) throws SQLException { return w.getTimestamp(a, b); }
    public Timestamp getTimestamp(String a) throws SQLException { return w.getTimestamp(a); }
    public Timestamp getTimestamp(int a, Calendar b) throws SQLException { return w.getTimestamp(a, b); }
    public Timestamp getTimestamp(int a) throws SQLException { return w.getTimestamp(a); }
    public int getType() throws SQLException { return w.getType(); }
    public URL getURL(String a) throws SQLException { return w.getURL(a); }
    public URL getURL(int a) throws SQLException { return w.getURL(a); }
    public InputStream getUnicodeStream(String a) throws SQLException { return w.getUnicodeStream(a); }
    public InputStream getUnicodeStream(int a) throws SQLException { return w.getUnicodeStream(a); }
    public SQLWarning getWarnings() throws SQLException { return w.getWarnings(); }
    public void insertRow() throws SQLException { w.insertRow(); }
    public boolean isAfterLast() throws SQLException { return w.isAfterLast(); }
    public boolean isBeforeFirst() throws SQLException { return w.isBeforeFirst(); }
    public boolean isClosed() throws SQLException { return w.isClosed(); }
    public boolean isFirst() throws SQLException { return w.isFirst(); }
    public boolean isLast() throws SQLException { return w.isLast(); }
    public boolean isWrapperFor(Class<?> a) throws SQLException { return w.isWrapperFor(a); }
    public boolean last() throws SQLException { return w.last(); }
    public void moveToCurrentRow() throws SQLException { w.moveToCurrentRow(); }
    public void moveToInsertRow() throws SQLException { w.moveToInsertRow(); }
    public boolean next() throws SQLException { return w.next(); }
    public boolean previous() throws SQLException { return w.previous(); }
    public void refreshRow() throws SQLException { w.refreshRow(); }
    public boolean relative(int a) throws SQLException { return w.relative(a); }
    public boolean rowDeleted() throws SQLException { return w.rowDeleted(); }
    public boolean rowInserted() throws SQLException { return w.rowInserted(); }
    public boolean rowUpdated() throws SQLException { return w.rowUpdated(); }
    public void setFetchDirection(int a) throws SQLException { w.setFetchDirection(a); }
    public void setFetchSize(int a) throws SQLException { w.setFetchSize(a); }
    public <T> T unwrap(Class<T> a) throws SQLException { return w.unwrap(a); }
    public void updateArray(String a, Array b) throws SQLException { w.updateArray(a, b); }
    public void updateArray(int a, Array b) throws SQLException { w.updateArray(a, b); }
    public void updateAsciiStream(String a, InputStream b, int c) throws SQLException { w.updateAsciiStream(a, b, c); }
    public void updateAsciiStream(String a, InputStream b, long c) throws SQLException { w.updateAsciiStream(a, b, c); }
    public void updateAsciiStream(String a, InputStream b) throws SQLException { w.updateAsciiStream(a, b); }
    public void updateAsciiStream(int a, InputStream b, int c) throws SQLException { w.updateAsciiStream(a, b, c); }
    public void updateAsciiStream(int a, InputStream b, long c) throws SQLException { w.updateAsciiStream(a, b, c); }
    public void updateAsciiStream(int a, InputStream b) throws SQLException { w.updateAsciiStream(a, b); }
    public void updateBigDecimal(String a, BigDecimal b) throws SQLException { w.updateBigDecimal(a, b); }
    public void updateBigDecimal(int a, BigDecimal b) throws SQLException { w.updateBigDecimal(a, b); }
    public void updateBinaryStream(String a, InputStream b, int c) throws SQLException { w.updateBinaryStream(a, b, c); }
    public void updateBinaryStream(String a, InputStream b, long c) throws SQLException { w.updateBinaryStream(a, b, c); }
    public void updateBinaryStream(String a, InputStream b) throws SQLException { w.updateBinaryStream(a, b); }
    public void updateBinaryStream(int a, InputStream b, int c) throws SQLException { w.updateBinaryStream(a, b, c); }
    public void updateBinaryStream(int a, InputStream b, long c) throws SQLException { w.updateBinaryStream(a, b, c); }
    public void updateBinaryStream(int a, InputStream b) throws SQLException { w.updateBinaryStream(a, b); }
    public void updateBlob(String a, InputStream b, long c) throws SQLException { w.updateBlob(a, b, c); }
    public void updateBlob(String a, InputStream b) throws SQLException { w.updateBlob(a, b); }
    public void updateBlob(String a, Blob b) throws SQLException { w.updateBlob(a, b); }
    public void updateBlob(int a, InputStream b, long c) throws SQLException { w.updateBlob(a, b, c); }
    public void updateBlob(int a, InputStream b) throws SQLException { w.updateBlob(a, b); }
    public void updateBlob(int a, Blob b) throws SQLException { w.updateBlob(a, b); }
    public void updateBoolean(String a, boolean b) throws SQLException { w.updateBoolean(a, b); }
    public void updateBoolean(int a, boolean b) throws SQLException { w.updateBoolean(a, b); }
    public void updateByte(String a, byte b) throws SQLException { w.updateByte(a, b); }
    public void updateByte(int a, byte b) throws SQLException { w.updateByte(a, b); }
    public void updateBytes(String a, byte[] b) throws SQLException { w.updateBytes(a, b); }
    public void updateBytes(int a, byte[] b) throws SQLException { w.updateBytes(a, b); }
    public void updateCharacterStream(String a, Reader b, int c) throws SQLException { w.updateCharacterStream(a, b, c); }
    public void updateCharacterStream(String a, Reader b, long c) throws SQLException { w.updateCharacterStream(a, b, c); }
    public void updateCharacterStream(String a, Reader b) throws SQLException { w.updateCharacterStream(a, b); }
    public void updateCharacterStream(int a, Reader b, int c) throws SQLException { w.updateCharacterStream(a, b, c); }
    public void updateCharacterStream(int a, Reader b, long c) throws SQLException { w.updateCharacterStream(a, b, c); }
    public void updateCharacterStream(int a, Reader b) throws SQLException { w.updateCharacterStream(a, b); }
    public void updateClob(String a, Reader b, long c) throws SQLException { w.updateClob(a, b, c); }
    public void updateClob(String a, Reader b) throws SQLException { w.updateClob(a, b); }
    public void updateClob(String a, Clob b) throws SQLException { w.updateClob(a, b); }
    public void updateClob(int a, Reader b, long c) throws SQLException { w.updateClob(a, b, c); }
    public void updateClob(int a, Reader b) throws SQLException { w.updateClob(a, b); }
    public void updateClob(int a, Clob b) throws SQLException { w.updateClob(a, b); }
    public void updateDate(String a, Date b) throws SQLException { w.updateDate(a, b); }
    public void updateDate(int a, Date b) throws SQLException { w.updateDate(a, b); }
    public void updateDouble(String a, double b) throws SQLException { w.updateDouble(a, b); }
    public void updateDouble(int a, double b) throws SQLException { w.updateDouble(a, b); }
    public void updateFloat(String a, float b) throws SQLException { w.updateFloat(a, b); }
    public void updateFloat(int a, float b) throws SQLException { w.updateFloat(a, b); }
    public void updateInt(String a, int b) throws SQLException { w.updateInt(a, b); }
    public void updateInt(int a, int b) throws SQLException { w.updateInt(a, b); }
    public void updateLong(String a, long b) throws SQLException { w.updateLong(a, b); }
    public void updateLong(int a, long b) throws SQLException { w.updateLong(a, b); }
    public void updateNCharacterStream(String a, Reader b, long c) throws SQLException { w.updateNCharacterStream(a, b, c); }
    public void updateNCharacterStream(String a, Reader b) throws SQLException { w.updateNCharacterStream(a, b); }
    public void updateNCharacterStream(int a, Reader b, long c) throws SQLException { w.updateNCharacterStream(a, b, c); }
    public void updateNCharacterStream(int a, Reader b) throws SQLException { w.updateNCharacterStream(a, b); }
    public void updateNClob(String a, Reader b, long c) throws SQLException { w.updateNClob(a, b, c); }
    public void updateNClob(String a, Reader b) throws SQLException { w.updateNClob(a, b); }
    public void updateNClob(String a, NClob b) throws SQLException { w.updateNClob(a, b); }
    public void updateNClob(int a, Reader b, long c) throws SQLException { w.updateNClob(a, b, c); }
    public void updateNClob(int a, Reader b) throws SQLException { w.updateNClob(a, b); }
    public void updateNClob(int a, NClob b) throws SQLException { w.updateNClob(a, b); }
    public void updateNString(String a, String b) throws SQLException { w.updateNString(a, b); }
    public void updateNString(int a, String b) throws SQLException { w.updateNString(a, b); }
    public void updateNull(String a) throws SQLException { w.updateNull(a); }
    public void updateNull(int a) throws SQLException { w.updateNull(a); }
    public void updateObject(String a, Object b, int c) throws SQLException { w.updateObject(a, b, c); }
    public void updateObject(String a, Object b) throws SQLException { w.updateObject(a, b); }
    public void updateObject(int a, Object b, int c) throws SQLException { w.updateObject(a, b, c); }
    public void updateObject(int a, Object b) throws SQLException { w.updateObject(a, b); }
    public void updateRef(String a, Ref b) throws SQLException { w.updateRef(a, b); }
    public void updateRef(int a, Ref b) throws SQLException { w.updateRef(a, b); }
    public void updateRow() throws SQLException { w.updateRow(); }
    public void updateRowId(String a, RowId b) throws SQLException { w.updateRowId(a, b); }
    public void updateRowId(int a, RowId b) throws SQLException { w.updateRowId(a, b); }
    public void updateSQLXML(String a, SQLXML b) throws SQLException { w.updateSQLXML(a, b); }
    public void updateSQLXML(int a, SQLXML b) throws SQLException { w.updateSQLXML(a, b); }
    public void updateShort(String a, short b) throws SQLException { w.updateShort(a, b); }
    public void updateShort(int a, short b) throws SQLException { w.updateShort(a, b); }
    public void updateString(String a, String b) throws SQLException { w.updateString(a, b); }
    public void updateString(int a, String b) throws SQLException { w.updateString(a, b); }
    public void updateTime(String a, Time b) throws SQLException { w.updateTime(a, b); }
    public void updateTime(int a, Time b) throws SQLException { w.updateTime(a, b); }
    public void updateTimestamp(String a, Timestamp b) throws SQLException { w.updateTimestamp(a, b); }
    public void updateTimestamp(int a, Timestamp b) throws SQLException { w.updateTimestamp(a, b); }
    public boolean wasNull() throws SQLException { return w.wasNull(); }
}
