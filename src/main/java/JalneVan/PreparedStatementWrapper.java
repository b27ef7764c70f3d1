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
    private final PreparedStatement w;

    public PreparedStatementWrapper(PreparedStatement w)
    {
        super(w);
        this.w = w;
    }

    public void addBatch() throws SQLException { w.addBatch(); }
    public void clearParameters() throws SQLException { w.clearParameters(); }
    public boolean execute() throws SQLException { return w.execute(); }
    public ResultSet executeQuery() throws SQLException { return w.executeQuery(); }
    public int executeUpdate() throws SQLException { return w.executeUpdate(); }
    public ResultSetMetaData getMetaData() throws SQLException { return w.getMetaData(); }
    public ParameterMetaData getParameterMetaData() throws SQLException { return w.getParameterMetaData(); }
    public void setArray(int a, Array b) throws SQLException { w.setArray(a, b); }
    public void setAsciiStream(int a, InputStream b, int c) throws SQLException { w.setAsciiStream(a, b, c); }
    public void setAsciiStream(int a, InputStream b, long c) throws SQLException { w.setAsciiStream(a, b, c); }
    public void setAsciiStream(int a, InputStream b) throws SQLException { w.setAsciiStream(a, b); }
    public void setBigDecimal(int a, BigDecimal b) throws SQLException { w.setBigDecimal(a, b); }
    public void setBinaryStream(int a, InputStream b, int c) throws SQLException { w.setBinaryStream(a, b, c); }
    public void setBinaryStream(int a, InputStream b, long c) throws SQLException { w.setBinaryStream(a, b, c); }
    public void setBinaryStream(int a, InputStream b) throws SQLException { w.setBinaryStream(a, b); }
    public void setBlob(int a, InputStream b, long c) throws SQLException { w.setBlob(a, b, c); }
    public void setBlob(int a, InputStream b) throws SQLException { w.setBlob(a, b); }
    public void setBlob(int a, Blob b) throws SQLException { w.setBlob(a, b); }
    public void setBoolean(int a, boolean b) throws SQLException { w.setBoolean(a, b); }
    public void setByte(int a, byte b) throws SQLException { w.setByte(a, b); }
    public void setBytes(int a, byte[] b) throws SQLException { w.setBytes(a, b); }
    public void setCharacterStream(int a, Reader b, int c) throws SQLException { w.setCharacterStream(a, b, c); }
    public void setCharacterStream(int a, Reader b, long c) throws SQLException { w.setCharacterStream(a, b, c); }
    public void setCharacterStream(int a, Reader b) throws SQLException { w.setCharacterStream(a, b); }
    public void setClob(int a, Reader b, long c) throws SQLException { w.setClob(a, b, c); }
    public void setClob(int a, Reader b) throws SQLException { w.setClob(a, b); }
    public void setClob(int a, Clob b) throws SQLException { w.setClob(a, b); }
    public void setDate(int a, Date b, Calendar c) throws SQLException { w.setDate(a, b, c); }
    public void setDate(int a, Date b) throws SQLException { w.setDate(a, b); }
    public void setDouble(int a, double b) throws SQLException { w.setDouble(a, b); }
    public void setFloat(int a, float b) throws SQLException { w.setFloat(a, b); }
    public void setInt(int a, int b) throws SQLException { w.setInt(a, b); }
    public void setLong(int a, long b) throws SQLException { w.setLong(a, b); }
    public void setNCharacterStream(int a, Reader b, long c) throws SQLException { w.setNCharacterStream(a, b, c); }
    public void setNCharacterStream(int a, Reader b) throws SQLException { w.setNCharacterStream(a, b); }
    public void setNClob(int a, Reader b, long c) throws SQLException { w.setNClob(a, b, c); }
    public void setNClob(int a, Reader b) throws SQLException { w.setNClob(a, b); }
    public void setNClob(int a, NClob b) throws SQLException { w.setNClob(a, b); }
    public void setNString(int a, String b) throws SQLException { w.setNString(a, b); }
    public void setNull(int a, int b, String c) throws SQLException { w.setNull(a, b, c); }
    public void setNull(int a, int b) throws SQLException { w.setNull(a, b); }
    public void setObject(int a, Object b, int c, int d) throws SQLException { w.setObject(a, b, c, d); }
    public void setObject(int a, Object b, int c) throws SQLException { w.setObject(a, b, c); }
    public void setObject(int a, Object b) throws SQLException { w.setObject(a, b); }
    public void setRef(int a, Ref b) throws SQLException { w.setRef(a, b); }
    public void setRowId(int a, RowId b) throws SQLException { w.setRowId(a, b); }
    public void setSQLXML(int a, SQLXML b) throws SQLException { w.setSQLXML(a, b); }
    public void setShort(int a, short b) throws SQLException { w.setShort(a, b); }
    public void setString(int a, String b) throws SQLException { w.setString(a, b); }
    public void setTime(int a, Time b, Calendar c) throws SQLException { w.setTime(a, b, c); }
    public void setTime(int a, Time b) throws SQLException { w.setTime(a, b); }
    public void setTimestamp(int a, Timestamp b, Calendar c) throws SQLException { w.setTimestamp(a, b, c); }
    public void setTimestamp(int a, Timestamp b) throws SQLException { w.setTimestamp(a, b); }
    public void setURL(int a, URL b) throws SQLException { w.setURL(a, b); }
    public void setUnicodeStream(int a, InputStream b, int c) throws SQLException { w.setUnicodeStream(a, b, c); }
}
