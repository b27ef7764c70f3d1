/*
 * Hands each ResultSetMetaData call, with its column index unchanged, to the object given at
 * construction, and returns that object's result or lets its SQLException pass through. It keeps
 * no state but the wrapped reference, so every answer is whatever the wrapped metadata reports at
 * the moment of the call.
 */
package JalneVan;

import java.sql.*;

/**
 * Plain wrapper of a ResultSetMetaData: every call goes to the wrapped object, so callers only ever hold the wrapper.
 */
public class ResultSetMetaDataWrapper implements ResultSetMetaData
{
    /**
     * The only state; it is never replaced, so one wrapper always speaks for the same metadata
     * object.
     */
    private final ResultSetMetaData wrapped;

    /**
     * The argument is stored without a check; with null, every later call throws
     * NullPointerException.
     */
    public ResultSetMetaDataWrapper(ResultSetMetaData wrapped)
    {
        this.wrapped = wrapped;
    }

    /**
     * The column index is passed through as given, so 1-based numbering and any bounds checking
     * are entirely the wrapped object's.
     */
    public String getCatalogName(int column) throws SQLException { return wrapped.getCatalogName(column); }
    public String getColumnClassName(int column) throws SQLException { return wrapped.getColumnClassName(column); }
    public int getColumnCount() throws SQLException { return wrapped.getColumnCount(); }
    public int getColumnDisplaySize(int column) throws SQLException { return wrapped.getColumnDisplaySize(column); }
    public String getColumnLabel(int column) throws SQLException { return wrapped.getColumnLabel(column); }
    public String getColumnName(int column) throws SQLException { return wrapped.getColumnName(column); }
    public int getColumnType(int column) throws SQLException { return wrapped.getColumnType(column); }
    public String getColumnTypeName(int column) throws SQLException { return wrapped.getColumnTypeName(column); }
    public int getPrecision(int column) throws SQLException { return wrapped.getPrecision(column); }
    public int getScale(int column) throws SQLException { return wrapped.getScale(column); }
    public String getSchemaName(int column) throws SQLException { return wrapped.getSchemaName(column); }
    public String getTableName(int column) throws SQLException { return wrapped.getTableName(column); }
    public boolean isAutoIncrement(int column) throws SQLException { return wrapped.isAutoIncrement(column); }
    public boolean isCaseSensitive(int column) throws SQLException { return wrapped.isCaseSensitive(column); }
    public boolean isCurrency(int column) throws SQLException { return wrapped.isCurrency(column); }
    public boolean isDefinitelyWritable(int column) throws SQLException { return wrapped.isDefinitelyWritable(column); }
    public int isNullable(int column) throws SQLException { return wrapped.isNullable(column); }
    public boolean isReadOnly(int column) throws SQLException { return wrapped.isReadOnly(column); }
    public boolean isSearchable(int column) throws SQLException { return wrapped.isSearchable(column); }
    public boolean isSigned(int column) throws SQLException { return wrapped.isSigned(column); }
    /**
     * Asks the wrapped object, so a type is reported only when the wrapped metadata wraps or is
     * that type; the wrapper's own class counts only if the wrapped object says so.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return wrapped.isWrapperFor(iface); }
    public boolean isWritable(int column) throws SQLException { return wrapped.isWritable(column); }
    /**
     * Unwrapping likewise goes to the wrapped object, so the result never comes from the wrapper
     * itself.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { return wrapped.unwrap(iface); }
}
