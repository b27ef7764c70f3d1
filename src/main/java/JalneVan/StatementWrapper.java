package JalneVan;

import java.sql.*;

/**
 * Plain wrapper of a Statement: every call goes to the wrapped object, so callers only ever hold the wrapper.
 */
public class StatementWrapper implements Statement
{
    private final Statement w;

    public StatementWrapper(Statement w)
    {
        this.w = w;
    }

    public void addBatch(String a) throws SQLException { w.addBatch(a); }
    public void cancel() throws SQLException { w.cancel(); }
    public void clearBatch() throws SQLException { w.clearBatch(); }
    public void clearWarnings() throws SQLException { w.clearWarnings(); }
    public void close() throws SQLException { w.close(); }
    public void closeOnCompletion() throws SQLException { w.closeOnCompletion(); }
    public boolean execute(String a, int[] b) throws SQLException { return w.execute(a, b); }
    public boolean execute(String a, String[] b) throws SQLException { return w.execute(a, b); }
    public boolean execute(String a, int b) throws SQLException { return w.execute(a, b); }
    public boolean execute(String a) throws SQLException { return w.execute(a); }
    public int[] executeBatch() throws SQLException { return w.executeBatch(); }
    public ResultSet executeQuery(String a) throws SQLException { return w.executeQuery(a); }
    public int executeUpdate(String a, int[] b) throws SQLException { return w.executeUpdate(a, b); }
    public int executeUpdate(String a, String[] b) throws SQLException { return w.executeUpdate(a, b); }
    public int executeUpdate(String a, int b) throws SQLException { return w.executeUpdate(a, b); }
    public int executeUpdate(String a) throws SQLException { return w.executeUpdate(a); }
    public Connection getConnection() throws SQLException { return w.getConnection(); }
    public int getFetchDirection() throws SQLException { return w.getFetchDirection(); }
    public int getFetchSize() throws SQLException { return w.getFetchSize(); }
    public ResultSet getGeneratedKeys() throws SQLException { return w.getGeneratedKeys(); }
    public int getMaxFieldSize() throws SQLException { return w.getMaxFieldSize(); }
    public int getMaxRows() throws SQLException { return w.getMaxRows(); }
    public boolean getMoreResults() throws SQLException { return w.getMoreResults(); }
    public boolean getMoreResults(int a) throws SQLException { return w.getMoreResults(a); }
    public int getQueryTimeout() throws SQLException { return w.getQueryTimeout(); }
    public ResultSet getResultSet() throws SQLException { return w.getResultSet(); }
    public int getResultSetConcurrency() throws SQLException { return w.getResultSetConcurrency(); }
    public int getResultSetHoldability() throws SQLException { return w.getResultSetHoldability(); }
    public int getResultSetType() throws SQLException { return w.getResultSetType(); }
    public int getUpdateCount() throws SQLException { return w.getUpdateCount(); }
    public SQLWarning getWarnings() throws SQLException { return w.getWarnings(); }
    public boolean isCloseOnCompletion() throws SQLException { return w.isCloseOnCompletion(); }
    public boolean isClosed() throws SQLException { return w.isClosed(); }
    public boolean isPoolable() throws SQLException { return w.isPoolable(); }
    public boolean isWrapperFor(Class<?> a) throws SQLException { return w.isWrapperFor(a); }
    public void setCursorName(String a) throws SQLException { w.setCursorName(a); }
    public void setEscapeProcessing(boolean a) throws SQLException { w.setEscapeProcessing(a); }
    public void setFetchDirection(int a) throws SQLException { w.setFetchDirection(a); }
    public void setFetchSize(int a) throws SQLException { w.setFetchSize(a); }
    public void setMaxFieldSize(int a) throws SQLException { w.setMaxFieldSize(a); }
    public void setMaxRows(int a) throws SQLException { w.setMaxRows(a); }
    public void setPoolable(boolean a) throws SQLException { w.setPoolable(a); }
    public void setQueryTimeout(int a) throws SQLException { w.setQueryTimeout(a); }
    public <T> T unwrap(Class<T> a) throws SQLException { return w.unwrap(a); }
}
