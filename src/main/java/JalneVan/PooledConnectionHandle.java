/*
 * Every method except close, isClosed and the two setClientInfo methods goes through call(), which
 * refuses once this handle is closed and reports any SQLException to the pool before rethrowing
 * it. close only marks the handle and notifies; it never closes the physical connection. isClosed
 * also reflects the physical connection's own state. The setClientInfo methods check directly,
 * because call() declares SQLException while they may only throw SQLClientInfoException, so their
 * failures send no event.
 */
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
    /**
     * Lets each forwarding method pass a lambda to call(); void methods return null so one generic
     * helper serves both kinds.
     */
    private interface SqlCall<T>
    {
        T apply(Connection physical) throws SQLException;
    }

    /**
     * Never closed by this class; a null value is treated as an invalid connection rather than
     * dereferenced.
     */
    private final Connection physical;
    /**
     * Receives both events: each failure path in call() and the first close() notify it.
     */
    private final BoxPooledConnection pool;
    /**
     * Once true it stays true; a handle cannot be reopened.
     */
    private boolean closed;

    public PooledConnectionHandle(Connection physical, BoxPooledConnection pool)
    {
        this.physical = physical;
        this.pool = pool;
    }

    private <T> T call(SqlCall<T> op) throws SQLException
    {
        // The closed check comes before the try, so a call on a closed handle throws 08003 without
        // firing an error event; the null-connection error is thrown inside the try, so it does
        // fire event 2.
        if (closed) throw ExceptionConverter.error("The connection is closed.", "08003");
        try
        {
            if (physical == null) throw ExceptionConverter.error("Invalid physical connection.", "08003");
            return op.apply(physical);
        }
        catch (SQLException e)
        {
            // Each SQLException from the physical call, and the invalid-connection error, is
            // reported with event 2 and then rethrown unchanged; unchecked exceptions pass without
            // an event.
            pool.fireConnectionEvent(2, e);
            throw e;
        }
    }

    public void close() throws SQLException
    {
        // Repeated close calls return early, so listeners hear event 1 only once per handle.
        if (closed) return;
        // The flag is set before notifying, so a listener that calls back into this handle finds
        // it closed.
        closed = true;
        pool.fireConnectionEvent(1, null);
    }

    public boolean isClosed() throws SQLException
    {
        // Unlike the forwarded methods, this does not throw on a closed handle; it answers true
        // when the handle was closed, no physical connection exists, or the physical one reports
        // closed.
        return closed || physical == null || physical.isClosed();
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException
    {
        // A failure from the physical setClientInfo propagates without firing an event, since this
        // path bypasses call().
        if (closed || physical == null) throw new SQLClientInfoException("The connection is closed.", null);
        physical.setClientInfo(name, value);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException
    {
        if (closed || physical == null) throw new SQLClientInfoException("The connection is closed.", null);
        physical.setClientInfo(properties);
    }

    /**
     * abort goes to the physical connection itself, not just to this handle.
     */
    public void abort(Executor executor) throws SQLException { call(p -> { p.abort(executor); return null; }); }
    public void clearWarnings() throws SQLException { call(p -> { p.clearWarnings(); return null; }); }
    /**
     * Transaction calls act on the physical connection directly; close fires only event 1 and does
     * not commit or roll back.
     */
    public void commit() throws SQLException { call(p -> { p.commit(); return null; }); }
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException { return call(p -> p.createArrayOf(typeName, elements)); }
    public Blob createBlob() throws SQLException { return call(p -> p.createBlob()); }
    public Clob createClob() throws SQLException { return call(p -> p.createClob()); }
    public NClob createNClob() throws SQLException { return call(p -> p.createNClob()); }
    public SQLXML createSQLXML() throws SQLException { return call(p -> p.createSQLXML()); }
    /**
     * Statements are returned as the physical connection makes them, not wrapped by this handle.
     */
    public Statement createStatement() throws SQLException { return call(p -> p.createStatement()); }
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { return call(p -> p.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability)); }
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { return call(p -> p.createStatement(resultSetType, resultSetConcurrency)); }
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException { return call(p -> p.createStruct(typeName, attributes)); }
    public boolean getAutoCommit() throws SQLException { return call(p -> p.getAutoCommit()); }
    public String getCatalog() throws SQLException { return call(p -> p.getCatalog()); }
    public Properties getClientInfo() throws SQLException { return call(p -> p.getClientInfo()); }
    public String getClientInfo(String name) throws SQLException { return call(p -> p.getClientInfo(name)); }
    public int getHoldability() throws SQLException { return call(p -> p.getHoldability()); }
    public DatabaseMetaData getMetaData() throws SQLException { return call(p -> p.getMetaData()); }
    public int getNetworkTimeout() throws SQLException { return call(p -> p.getNetworkTimeout()); }
    public String getSchema() throws SQLException { return call(p -> p.getSchema()); }
    public int getTransactionIsolation() throws SQLException { return call(p -> p.getTransactionIsolation()); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { return call(p -> p.getTypeMap()); }
    public SQLWarning getWarnings() throws SQLException { return call(p -> p.getWarnings()); }
    public boolean isReadOnly() throws SQLException { return call(p -> p.isReadOnly()); }
    public boolean isValid(int timeout) throws SQLException { return call(p -> p.isValid(timeout)); }
    /**
     * isWrapperFor and unwrap are forwarded, so they answer for the physical connection rather
     * than this handle.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return call(p -> p.isWrapperFor(iface)); }
    public String nativeSQL(String sql) throws SQLException { return call(p -> p.nativeSQL(sql)); }
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { return call(p -> p.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability)); }
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { return call(p -> p.prepareCall(sql, resultSetType, resultSetConcurrency)); }
    public CallableStatement prepareCall(String sql) throws SQLException { return call(p -> p.prepareCall(sql)); }
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { return call(p -> p.prepareStatement(sql, columnIndexes)); }
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { return call(p -> p.prepareStatement(sql, columnNames)); }
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { return call(p -> p.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability)); }
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { return call(p -> p.prepareStatement(sql, resultSetType, resultSetConcurrency)); }
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { return call(p -> p.prepareStatement(sql, autoGeneratedKeys)); }
    public PreparedStatement prepareStatement(String sql) throws SQLException { return call(p -> p.prepareStatement(sql)); }
    public void releaseSavepoint(Savepoint savepoint) throws SQLException { call(p -> { p.releaseSavepoint(savepoint); return null; }); }
    public void rollback() throws SQLException { call(p -> { p.rollback(); return null; }); }
    public void rollback(Savepoint savepoint) throws SQLException { call(p -> { p.rollback(savepoint); return null; }); }
    public void setAutoCommit(boolean autoCommit) throws SQLException { call(p -> { p.setAutoCommit(autoCommit); return null; }); }
    public void setCatalog(String catalog) throws SQLException { call(p -> { p.setCatalog(catalog); return null; }); }
    public void setHoldability(int holdability) throws SQLException { call(p -> { p.setHoldability(holdability); return null; }); }
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { call(p -> { p.setNetworkTimeout(executor, milliseconds); return null; }); }
    public void setReadOnly(boolean readOnly) throws SQLException { call(p -> { p.setReadOnly(readOnly); return null; }); }
    public Savepoint setSavepoint() throws SQLException { return call(p -> p.setSavepoint()); }
    public Savepoint setSavepoint(String name) throws SQLException { return call(p -> p.setSavepoint(name)); }
    public void setSchema(String schema) throws SQLException { call(p -> { p.setSchema(schema); return null; }); }
    public void setTransactionIsolation(int level) throws SQLException { call(p -> { p.setTransactionIsolation(level); return null; }); }
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException { call(p -> { p.setTypeMap(map); return null; }); }
    public <T> T unwrap(Class<T> iface) throws SQLException { return call(p -> p.unwrap(iface)); }
}
