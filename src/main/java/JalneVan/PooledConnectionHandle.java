package JalneVan;

import cdata.jdbc.box.BoxPooledConnection;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The logical connection a pooled connection hands out. Closing it leaves the physical connection
 * open and tells the pool's listeners (event 1); a call that fails on the physical connection tells
 * them of the error (event 2) before the exception reaches the caller.
 */
public class PooledConnectionHandle implements Connection
{
    private interface SqlCall<T>
    {
        T apply(Connection physical) throws SQLException;
    }

    private final Connection physical;
    private final BoxPooledConnection pool;
    private boolean closed;

    public PooledConnectionHandle(Connection physical, BoxPooledConnection pool)
    {
        this.physical = physical;
        this.pool = pool;
    }

    private <T> T call(SqlCall<T> op) throws SQLException
    {
        if (closed) throw ExceptionConverter.error("The connection is closed.", "08003");
        try
        {
            if (physical == null) throw ExceptionConverter.error("Invalid physical connection.", "08003");
            return op.apply(physical);
        }
        catch (SQLException e)
        {
            pool.fireConnectionEvent(2, e);
            throw e;
        }
    }

    public void close() throws SQLException
    {
        if (closed) return;
        closed = true;
        pool.fireConnectionEvent(1, null);
    }

    public boolean isClosed() throws SQLException
    {
        return closed || physical == null || physical.isClosed();
    }

    public void setClientInfo(String a, String b) throws SQLClientInfoException
    {
        if (closed || physical == null) throw new SQLClientInfoException("The connection is closed.", null);
        physical.setClientInfo(a, b);
    }

    public void setClientInfo(Properties a) throws SQLClientInfoException
    {
        if (closed || physical == null) throw new SQLClientInfoException("The connection is closed.", null);
        physical.setClientInfo(a);
    }

    public void abort(Executor a) throws SQLException { call(p -> { p.abort(a); return null; }); }
    public void clearWarnings() throws SQLException { call(p -> { p.clearWarnings(); return null; }); }
    public void commit() throws SQLException { call(p -> { p.commit(); return null; }); }
    public Array createArrayOf(String a, Object[] b) throws SQLException { return call(p -> p.createArrayOf(a, b)); }
    public Blob createBlob() throws SQLException { return call(p -> p.createBlob()); }
    public Clob createClob() throws SQLException { return call(p -> p.createClob()); }
    public NClob createNClob() throws SQLException { return call(p -> p.createNClob()); }
    public SQLXML createSQLXML() throws SQLException { return call(p -> p.createSQLXML()); }
    public Statement createStatement() throws SQLException { return call(p -> p.createStatement()); }
    public Statement createStatement(int a, int b, int c) throws SQLException { return call(p -> p.createStatement(a, b, c)); }
    public Statement createStatement(int a, int b) throws SQLException { return call(p -> p.createStatement(a, b)); }
    public Struct createStruct(String a, Object[] b) throws SQLException { return call(p -> p.createStruct(a, b)); }
    public boolean getAutoCommit() throws SQLException { return call(p -> p.getAutoCommit()); }
    public String getCatalog() throws SQLException { return call(p -> p.getCatalog()); }
    public Properties getClientInfo() throws SQLException { return call(p -> p.getClientInfo()); }
    public String getClientInfo(String a) throws SQLException { return call(p -> p.getClientInfo(a)); }
    public int getHoldability() throws SQLException { return call(p -> p.getHoldability()); }
    public DatabaseMetaData getMetaData() throws SQLException { return call(p -> p.getMetaData()); }
    public int getNetworkTimeout() throws SQLException { return call(p -> p.getNetworkTimeout()); }
    public String getSchema() throws SQLException { return call(p -> p.getSchema()); }
    public int getTransactionIsolation() throws SQLException { return call(p -> p.getTransactionIsolation()); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { return call(p -> p.getTypeMap()); }
    public SQLWarning getWarnings() throws SQLException { return call(p -> p.getWarnings()); }
    public boolean isReadOnly() throws SQLException { return call(p -> p.isReadOnly()); }
    public boolean isValid(int a) throws SQLException { return call(p -> p.isValid(a)); }
    public boolean isWrapperFor(Class<?> a) throws SQLException { return call(p -> p.isWrapperFor(a)); }
    public String nativeSQL(String a) throws SQLException { return call(p -> p.nativeSQL(a)); }
    public CallableStatement prepareCall(String a, int b, int c, int d) throws SQLException { return call(p -> p.prepareCall(a, b, c, d)); }
    public CallableStatement prepareCall(String a, int b, int c) throws SQLException { return call(p -> p.prepareCall(a, b, c)); }
    public CallableStatement prepareCall(String a) throws SQLException { return call(p -> p.prepareCall(a)); }
    public PreparedStatement prepareStatement(String a, int[] b) throws SQLException { return call(p -> p.prepareStatement(a, b)); }
    public PreparedStatement prepareStatement(String a, String[] b) throws SQLException { return call(p -> p.prepareStatement(a, b)); }
    public PreparedStatement prepareStatement(String a, int b, int c, int d) throws SQLException { return call(p -> p.prepareStatement(a, b, c, d)); }
    public PreparedStatement prepareStatement(String a, int b, int c) throws SQLException { return call(p -> p.prepareStatement(a, b, c)); }
    public PreparedStatement prepareStatement(String a, int b) throws SQLException { return call(p -> p.prepareStatement(a, b)); }
    public PreparedStatement prepareStatement(String a) throws SQLException { return call(p -> p.prepareStatement(a)); }
    public void releaseSavepoint(Savepoint a) throws SQLException { call(p -> { p.releaseSavepoint(a); return null; }); }
    public void rollback() throws SQLException { call(p -> { p.rollback(); return null; }); }
    public void rollback(Savepoint a) throws SQLException { call(p -> { p.rollback(a); return null; }); }
    public void setAutoCommit(boolean a) throws SQLException { call(p -> { p.setAutoCommit(a); return null; }); }
    public void setCatalog(String a) throws SQLException { call(p -> { p.setCatalog(a); return null; }); }
    public void setHoldability(int a) throws SQLException { call(p -> { p.setHoldability(a); return null; }); }
    public void setNetworkTimeout(Executor a, int b) throws SQLException { call(p -> { p.setNetworkTimeout(a, b); return null; }); }
    public void setReadOnly(boolean a) throws SQLException { call(p -> { p.setReadOnly(a); return null; }); }
    public Savepoint setSavepoint() throws SQLException { return call(p -> p.setSavepoint()); }
    public Savepoint setSavepoint(String a) throws SQLException { return call(p -> p.setSavepoint(a)); }
    public void setSchema(String a) throws SQLException { call(p -> { p.setSchema(a); return null; }); }
    public void setTransactionIsolation(int a) throws SQLException { call(p -> { p.setTransactionIsolation(a); return null; }); }
    public void setTypeMap(Map<String, Class<?>> a) throws SQLException { call(p -> { p.setTypeMap(a); return null; }); }
    public <T> T unwrap(Class<T> a) throws SQLException { return call(p -> p.unwrap(a)); }
}
