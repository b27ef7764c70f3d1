/*
 * Hands every ResultSet call, with its arguments unchanged, to the result set given at
 * construction, and returns that result set's value or lets its SQLException pass through. The
 * wrapper keeps no cursor, row buffer or flags of its own, so cursor position, the current row,
 * the insert row, warnings and the closed state all live in the wrapped object and are read back
 * from it on each call. Any order of calls the wrapped result set requires, such as next before
 * reading a row or moveToInsertRow, the update calls, then insertRow, therefore applies through
 * the wrapper unchanged. Objects returned from it, such as its metadata, statement, streams and
 * LOBs, are the wrapped set's own and are not wrapped in turn.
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
 * Plain wrapper of a ResultSet: every call goes to the wrapped object, so callers only ever hold the wrapper.
 */
public class ResultSetWrapper implements ResultSet
{
    /**
     * The only state; it is final, so the wrapper never switches to another result set.
     */
    private final ResultSet wrapped;

    /**
     * No null check is made; a null argument makes every later call throw NullPointerException.
     */
    public ResultSetWrapper(ResultSet wrapped)
    {
        this.wrapped = wrapped;
    }

    /**
     * Cursor moves (absolute, relative, first, last, next, previous, beforeFirst, afterLast) all
     * move the wrapped cursor, so getRow and the isFirst/isLast family report the position they
     * left.
     */
    public boolean absolute(int row) throws SQLException { return wrapped.absolute(row); }
    public void afterLast() throws SQLException { wrapped.afterLast(); }
    public void beforeFirst() throws SQLException { wrapped.beforeFirst(); }
    public void cancelRowUpdates() throws SQLException { wrapped.cancelRowUpdates(); }
    public void clearWarnings() throws SQLException { wrapped.clearWarnings(); }
    /**
     * Closing the wrapper closes the wrapped result set, and isClosed then reports its state; the
     * wrapper has no closed flag of its own.
     */
    public void close() throws SQLException { wrapped.close(); }
    public void deleteRow() throws SQLException { wrapped.deleteRow(); }
    /**
     * Label-to-index resolution, including how letter case and duplicate labels are handled, is
     * entirely the wrapped set's.
     */
    public int findColumn(String columnLabel) throws SQLException { return wrapped.findColumn(columnLabel); }
    public boolean first() throws SQLException { return wrapped.first(); }
    /**
     * Each getter comes in a label and an index form, and both go to the matching form of the
     * wrapped set, so the wrapper never turns a label into an index itself.
     */
    public Array getArray(String columnLabel) throws SQLException { return wrapped.getArray(columnLabel); }
    public Array getArray(int columnIndex) throws SQLException { return wrapped.getArray(columnIndex); }
    public InputStream getAsciiStream(String columnLabel) throws SQLException { return wrapped.getAsciiStream(columnLabel); }
    public InputStream getAsciiStream(int columnIndex) throws SQLException { return wrapped.getAsciiStream(columnIndex); }
    /**
     * The older overloads that take a scale pass it through untouched; the wrapper neither rounds
     * nor sets the scale itself.
     */
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { return wrapped.getBigDecimal(columnLabel, scale); }
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return wrapped.getBigDecimal(columnLabel); }
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { return wrapped.getBigDecimal(columnIndex, scale); }
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException { return wrapped.getBigDecimal(columnIndex); }
    public InputStream getBinaryStream(String columnLabel) throws SQLException { return wrapped.getBinaryStream(columnLabel); }
    public InputStream getBinaryStream(int columnIndex) throws SQLException { return wrapped.getBinaryStream(columnIndex); }
    public Blob getBlob(String columnLabel) throws SQLException { return wrapped.getBlob(columnLabel); }
    public Blob getBlob(int columnIndex) throws SQLException { return wrapped.getBlob(columnIndex); }
    /**
     * Primitive getters return whatever default the wrapped set gives for SQL NULL; only wasNull,
     * asked after the read, tells a NULL from a real zero or false.
     */
    public boolean getBoolean(String columnLabel) throws SQLException { return wrapped.getBoolean(columnLabel); }
    public boolean getBoolean(int columnIndex) throws SQLException { return wrapped.getBoolean(columnIndex); }
    public byte getByte(String columnLabel) throws SQLException { return wrapped.getByte(columnLabel); }
    public byte getByte(int columnIndex) throws SQLException { return wrapped.getByte(columnIndex); }
    public byte[] getBytes(String columnLabel) throws SQLException { return wrapped.getBytes(columnLabel); }
    public byte[] getBytes(int columnIndex) throws SQLException { return wrapped.getBytes(columnIndex); }
    public Reader getCharacterStream(String columnLabel) throws SQLException { return wrapped.getCharacterStream(columnLabel); }
    public Reader getCharacterStream(int columnIndex) throws SQLException { return wrapped.getCharacterStream(columnIndex); }
    public Clob getClob(String columnLabel) throws SQLException { return wrapped.getClob(columnLabel); }
    public Clob getClob(int columnIndex) throws SQLException { return wrapped.getClob(columnIndex); }
    public int getConcurrency() throws SQLException { return wrapped.getConcurrency(); }
    public String getCursorName() throws SQLException { return wrapped.getCursorName(); }
    /**
     * The Calendar overloads pass the calendar through, so time zone handling is the wrapped
     * set's.
     */
    public Date getDate(String columnLabel, Calendar cal) throws SQLException { return wrapped.getDate(columnLabel, cal); }
    public Date getDate(String columnLabel) throws SQLException { return wrapped.getDate(columnLabel); }
    public Date getDate(int columnIndex, Calendar cal) throws SQLException { return wrapped.getDate(columnIndex, cal); }
    public Date getDate(int columnIndex) throws SQLException { return wrapped.getDate(columnIndex); }
    public double getDouble(String columnLabel) throws SQLException { return wrapped.getDouble(columnLabel); }
    public double getDouble(int columnIndex) throws SQLException { return wrapped.getDouble(columnIndex); }
    /**
     * Fetch direction and fetch size are read from the wrapped set, so they show what
     * setFetchDirection and setFetchSize passed it.
     */
    public int getFetchDirection() throws SQLException { return wrapped.getFetchDirection(); }
    public int getFetchSize() throws SQLException { return wrapped.getFetchSize(); }
    public float getFloat(String columnLabel) throws SQLException { return wrapped.getFloat(columnLabel); }
    public float getFloat(int columnIndex) throws SQLException { return wrapped.getFloat(columnIndex); }
    public int getHoldability() throws SQLException { return wrapped.getHoldability(); }
    public int getInt(String columnLabel) throws SQLException { return wrapped.getInt(columnLabel); }
    public int getInt(int columnIndex) throws SQLException { return wrapped.getInt(columnIndex); }
    public long getLong(String columnLabel) throws SQLException { return wrapped.getLong(columnLabel); }
    public long getLong(int columnIndex) throws SQLException { return wrapped.getLong(columnIndex); }
    /**
     * Returns the wrapped set's own metadata object as it is; the wrapper does not wrap it in a
     * ResultSetMetaDataWrapper.
     */
    public ResultSetMetaData getMetaData() throws SQLException { return wrapped.getMetaData(); }
    public Reader getNCharacterStream(String columnLabel) throws SQLException { return wrapped.getNCharacterStream(columnLabel); }
    public Reader getNCharacterStream(int columnIndex) throws SQLException { return wrapped.getNCharacterStream(columnIndex); }
    public NClob getNClob(String columnLabel) throws SQLException { return wrapped.getNClob(columnLabel); }
    public NClob getNClob(int columnIndex) throws SQLException { return wrapped.getNClob(columnIndex); }
    public String getNString(String columnLabel) throws SQLException { return wrapped.getNString(columnLabel); }
    public String getNString(int columnIndex) throws SQLException { return wrapped.getNString(columnIndex); }
    /**
     * The Class form and the type-map form each go to the same form of the wrapped set, so
     * conversion to the requested type and use of the map are done there.
     */
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return wrapped.getObject(columnLabel, type); }
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { return wrapped.getObject(columnLabel, map); }
    public Object getObject(String columnLabel) throws SQLException { return wrapped.getObject(columnLabel); }
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { return wrapped.getObject(columnIndex, type); }
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { return wrapped.getObject(columnIndex, map); }
    public Object getObject(int columnIndex) throws SQLException { return wrapped.getObject(columnIndex); }
    public Ref getRef(String columnLabel) throws SQLException { return wrapped.getRef(columnLabel); }
    public Ref getRef(int columnIndex) throws SQLException { return wrapped.getRef(columnIndex); }
    public int getRow() throws SQLException { return wrapped.getRow(); }
    public RowId getRowId(String columnLabel) throws SQLException { return wrapped.getRowId(columnLabel); }
    public RowId getRowId(int columnIndex) throws SQLException { return wrapped.getRowId(columnIndex); }
    public SQLXML getSQLXML(String columnLabel) throws SQLException { return wrapped.getSQLXML(columnLabel); }
    public SQLXML getSQLXML(int columnIndex) throws SQLException { return wrapped.getSQLXML(columnIndex); }
    public short getShort(String columnLabel) throws SQLException { return wrapped.getShort(columnLabel); }
    public short getShort(int columnIndex) throws SQLException { return wrapped.getShort(columnIndex); }
    /**
     * Returns whatever Statement the wrapped result set reports; the wrapper does not put one of
     * its own in its place.
     */
    public Statement getStatement() throws SQLException { return wrapped.getStatement(); }
    public String getString(String columnLabel) throws SQLException { return wrapped.getString(columnLabel); }
    public String getString(int columnIndex) throws SQLException { return wrapped.getString(columnIndex); }
    public Time getTime(String columnLabel, Calendar cal) throws SQLException { return wrapped.getTime(columnLabel, cal); }
    public Time getTime(String columnLabel) throws SQLException { return wrapped.getTime(columnLabel); }
    public Time getTime(int columnIndex, Calendar cal) throws SQLException { return wrapped.getTime(columnIndex, cal); }
    public Time getTime(int columnIndex) throws SQLException { return wrapped.getTime(columnIndex); }
    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { return wrapped.getTimestamp(columnLabel, cal); }
    public Timestamp getTimestamp(String columnLabel) throws SQLException { return wrapped.getTimestamp(columnLabel); }
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { return wrapped.getTimestamp(columnIndex, cal); }
    public Timestamp getTimestamp(int columnIndex) throws SQLException { return wrapped.getTimestamp(columnIndex); }
    public int getType() throws SQLException { return wrapped.getType(); }
    public URL getURL(String columnLabel) throws SQLException { return wrapped.getURL(columnLabel); }
    public URL getURL(int columnIndex) throws SQLException { return wrapped.getURL(columnIndex); }
    /**
     * Passed on as is, like every other call; the stream comes from the wrapped set.
     */
    public InputStream getUnicodeStream(String columnLabel) throws SQLException { return wrapped.getUnicodeStream(columnLabel); }
    public InputStream getUnicodeStream(int columnIndex) throws SQLException { return wrapped.getUnicodeStream(columnIndex); }
    /**
     * Warnings come from the wrapped set, and clearWarnings clears them there, so the two calls
     * act on the same chain.
     */
    public SQLWarning getWarnings() throws SQLException { return wrapped.getWarnings(); }
    public void insertRow() throws SQLException { wrapped.insertRow(); }
    public boolean isAfterLast() throws SQLException { return wrapped.isAfterLast(); }
    public boolean isBeforeFirst() throws SQLException { return wrapped.isBeforeFirst(); }
    public boolean isClosed() throws SQLException { return wrapped.isClosed(); }
    public boolean isFirst() throws SQLException { return wrapped.isFirst(); }
    public boolean isLast() throws SQLException { return wrapped.isLast(); }
    /**
     * Decided by the wrapped set alone, so asking about the wrapper's own class is true only if
     * the wrapped object claims it.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return wrapped.isWrapperFor(iface); }
    public boolean last() throws SQLException { return wrapped.last(); }
    /**
     * Insert-row work runs in the wrapped set: moveToInsertRow, then update calls, then insertRow,
     * then moveToCurrentRow to return to the row the cursor was on.
     */
    public void moveToCurrentRow() throws SQLException { wrapped.moveToCurrentRow(); }
    public void moveToInsertRow() throws SQLException { wrapped.moveToInsertRow(); }
    public boolean next() throws SQLException { return wrapped.next(); }
    public boolean previous() throws SQLException { return wrapped.previous(); }
    public void refreshRow() throws SQLException { wrapped.refreshRow(); }
    public boolean relative(int rows) throws SQLException { return wrapped.relative(rows); }
    /**
     * rowDeleted, rowInserted and rowUpdated describe the wrapped set's current row, since the
     * wrapper records no changes.
     */
    public boolean rowDeleted() throws SQLException { return wrapped.rowDeleted(); }
    public boolean rowInserted() throws SQLException { return wrapped.rowInserted(); }
    public boolean rowUpdated() throws SQLException { return wrapped.rowUpdated(); }
    /**
     * Both fetch settings are hints handed to the wrapped set unchanged; the wrapper does no
     * fetching of its own.
     */
    public void setFetchDirection(int direction) throws SQLException { wrapped.setFetchDirection(direction); }
    public void setFetchSize(int rows) throws SQLException { wrapped.setFetchSize(rows); }
    /**
     * Unwrapping is decided entirely by the wrapped set, so this wrapper is never what it returns.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { return wrapped.unwrap(iface); }
    public void updateArray(String columnLabel, Array x) throws SQLException { wrapped.updateArray(columnLabel, x); }
    public void updateArray(int columnIndex, Array x) throws SQLException { wrapped.updateArray(columnIndex, x); }
    /**
     * Length overloads keep their argument type: an int length goes to the wrapped int overload
     * and a long length to the long one, so the wrapped set chooses the variant it would have
     * chosen without the wrapper.
     */
    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { wrapped.updateAsciiStream(columnLabel, x, length); }
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { wrapped.updateAsciiStream(columnLabel, x, length); }
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { wrapped.updateAsciiStream(columnLabel, x); }
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { wrapped.updateAsciiStream(columnIndex, x, length); }
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { wrapped.updateAsciiStream(columnIndex, x, length); }
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { wrapped.updateAsciiStream(columnIndex, x); }
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { wrapped.updateBigDecimal(columnLabel, x); }
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { wrapped.updateBigDecimal(columnIndex, x); }
    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { wrapped.updateBinaryStream(columnLabel, x, length); }
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { wrapped.updateBinaryStream(columnLabel, x, length); }
    /**
     * The overloads without a length pass on the stream alone, so how far the stream is read is
     * decided by the wrapped set.
     */
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { wrapped.updateBinaryStream(columnLabel, x); }
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { wrapped.updateBinaryStream(columnIndex, x, length); }
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { wrapped.updateBinaryStream(columnIndex, x, length); }
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { wrapped.updateBinaryStream(columnIndex, x); }
    /**
     * LOB updates hand the caller's stream, reader or LOB object straight to the wrapped set,
     * which reads or keeps it; the wrapper neither buffers nor closes them.
     */
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException { wrapped.updateBlob(columnLabel, inputStream, length); }
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException { wrapped.updateBlob(columnLabel, inputStream); }
    public void updateBlob(String columnLabel, Blob x) throws SQLException { wrapped.updateBlob(columnLabel, x); }
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException { wrapped.updateBlob(columnIndex, inputStream, length); }
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException { wrapped.updateBlob(columnIndex, inputStream); }
    public void updateBlob(int columnIndex, Blob x) throws SQLException { wrapped.updateBlob(columnIndex, x); }
    public void updateBoolean(String columnLabel, boolean x) throws SQLException { wrapped.updateBoolean(columnLabel, x); }
    public void updateBoolean(int columnIndex, boolean x) throws SQLException { wrapped.updateBoolean(columnIndex, x); }
    public void updateByte(String columnLabel, byte x) throws SQLException { wrapped.updateByte(columnLabel, x); }
    public void updateByte(int columnIndex, byte x) throws SQLException { wrapped.updateByte(columnIndex, x); }
    public void updateBytes(String columnLabel, byte[] x) throws SQLException { wrapped.updateBytes(columnLabel, x); }
    public void updateBytes(int columnIndex, byte[] x) throws SQLException { wrapped.updateBytes(columnIndex, x); }
    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException { wrapped.updateCharacterStream(columnLabel, reader, length); }
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { wrapped.updateCharacterStream(columnLabel, reader, length); }
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException { wrapped.updateCharacterStream(columnLabel, reader); }
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { wrapped.updateCharacterStream(columnIndex, x, length); }
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { wrapped.updateCharacterStream(columnIndex, x, length); }
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { wrapped.updateCharacterStream(columnIndex, x); }
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException { wrapped.updateClob(columnLabel, reader, length); }
    public void updateClob(String columnLabel, Reader reader) throws SQLException { wrapped.updateClob(columnLabel, reader); }
    public void updateClob(String columnLabel, Clob x) throws SQLException { wrapped.updateClob(columnLabel, x); }
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException { wrapped.updateClob(columnIndex, reader, length); }
    public void updateClob(int columnIndex, Reader reader) throws SQLException { wrapped.updateClob(columnIndex, reader); }
    public void updateClob(int columnIndex, Clob x) throws SQLException { wrapped.updateClob(columnIndex, x); }
    public void updateDate(String columnLabel, Date x) throws SQLException { wrapped.updateDate(columnLabel, x); }
    public void updateDate(int columnIndex, Date x) throws SQLException { wrapped.updateDate(columnIndex, x); }
    public void updateDouble(String columnLabel, double x) throws SQLException { wrapped.updateDouble(columnLabel, x); }
    public void updateDouble(int columnIndex, double x) throws SQLException { wrapped.updateDouble(columnIndex, x); }
    public void updateFloat(String columnLabel, float x) throws SQLException { wrapped.updateFloat(columnLabel, x); }
    public void updateFloat(int columnIndex, float x) throws SQLException { wrapped.updateFloat(columnIndex, x); }
    public void updateInt(String columnLabel, int x) throws SQLException { wrapped.updateInt(columnLabel, x); }
    public void updateInt(int columnIndex, int x) throws SQLException { wrapped.updateInt(columnIndex, x); }
    public void updateLong(String columnLabel, long x) throws SQLException { wrapped.updateLong(columnLabel, x); }
    public void updateLong(int columnIndex, long x) throws SQLException { wrapped.updateLong(columnIndex, x); }
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { wrapped.updateNCharacterStream(columnLabel, reader, length); }
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException { wrapped.updateNCharacterStream(columnLabel, reader); }
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { wrapped.updateNCharacterStream(columnIndex, x, length); }
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { wrapped.updateNCharacterStream(columnIndex, x); }
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException { wrapped.updateNClob(columnLabel, reader, length); }
    public void updateNClob(String columnLabel, Reader reader) throws SQLException { wrapped.updateNClob(columnLabel, reader); }
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException { wrapped.updateNClob(columnLabel, nClob); }
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException { wrapped.updateNClob(columnIndex, reader, length); }
    public void updateNClob(int columnIndex, Reader reader) throws SQLException { wrapped.updateNClob(columnIndex, reader); }
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException { wrapped.updateNClob(columnIndex, nClob); }
    public void updateNString(String columnLabel, String nString) throws SQLException { wrapped.updateNString(columnLabel, nString); }
    public void updateNString(int columnIndex, String nString) throws SQLException { wrapped.updateNString(columnIndex, nString); }
    /**
     * Update calls change only the wrapped set's current or insert row; nothing is written until
     * updateRow or insertRow is called on it, and cancelRowUpdates drops changes there.
     */
    public void updateNull(String columnLabel) throws SQLException { wrapped.updateNull(columnLabel); }
    public void updateNull(int columnIndex) throws SQLException { wrapped.updateNull(columnIndex); }
    /**
     * The scaleOrLength argument reaches the wrapped set unchanged, so what it means for each
     * object type is decided there.
     */
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { wrapped.updateObject(columnLabel, x, scaleOrLength); }
    public void updateObject(String columnLabel, Object x) throws SQLException { wrapped.updateObject(columnLabel, x); }
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { wrapped.updateObject(columnIndex, x, scaleOrLength); }
    public void updateObject(int columnIndex, Object x) throws SQLException { wrapped.updateObject(columnIndex, x); }
    public void updateRef(String columnLabel, Ref x) throws SQLException { wrapped.updateRef(columnLabel, x); }
    public void updateRef(int columnIndex, Ref x) throws SQLException { wrapped.updateRef(columnIndex, x); }
    /**
     * Writes the pending column updates of the current row through the wrapped set; refreshRow and
     * cancelRowUpdates act on the same pending state.
     */
    public void updateRow() throws SQLException { wrapped.updateRow(); }
    public void updateRowId(String columnLabel, RowId x) throws SQLException { wrapped.updateRowId(columnLabel, x); }
    public void updateRowId(int columnIndex, RowId x) throws SQLException { wrapped.updateRowId(columnIndex, x); }
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException { wrapped.updateSQLXML(columnLabel, xmlObject); }
    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException { wrapped.updateSQLXML(columnIndex, xmlObject); }
    public void updateShort(String columnLabel, short x) throws SQLException { wrapped.updateShort(columnLabel, x); }
    public void updateShort(int columnIndex, short x) throws SQLException { wrapped.updateShort(columnIndex, x); }
    public void updateString(String columnLabel, String x) throws SQLException { wrapped.updateString(columnLabel, x); }
    public void updateString(int columnIndex, String x) throws SQLException { wrapped.updateString(columnIndex, x); }
    public void updateTime(String columnLabel, Time x) throws SQLException { wrapped.updateTime(columnLabel, x); }
    public void updateTime(int columnIndex, Time x) throws SQLException { wrapped.updateTime(columnIndex, x); }
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { wrapped.updateTimestamp(columnLabel, x); }
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { wrapped.updateTimestamp(columnIndex, x); }
    /**
     * Reports on the last column read, and since every getter goes to the same wrapped set, this
     * is the last value read through the wrapper or directly; it must be called after the getter
     * it refers to.
     */
    public boolean wasNull() throws SQLException { return wrapped.wasNull(); }
}
