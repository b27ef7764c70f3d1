/*
 * Forwards each ParameterMetaData method to the single object given at construction, returning its
 * result and letting its SQLException pass up unchanged; the wrapper holds no state beyond that
 * reference.
 */
package JalneVan;

import java.sql.*;

/**
 * Plain wrapper of a ParameterMetaData: every call goes to the wrapped object, so callers only ever hold the wrapper.
 */
public class ParameterMetaDataWrapper implements ParameterMetaData
{
    /**
     * Set once by the constructor and read by every method below; nothing replaces it later.
     */
    private final ParameterMetaData wrapped;

    public ParameterMetaDataWrapper(ParameterMetaData wrapped)
    {
        this.wrapped = wrapped;
    }

    /**
     * Parameter numbers are passed through unchanged, so they keep the JDBC 1-based numbering and
     * any range check is the wrapped object's.
     */
    public String getParameterClassName(int param) throws SQLException { return wrapped.getParameterClassName(param); }
    public int getParameterCount() throws SQLException { return wrapped.getParameterCount(); }
    public int getParameterMode(int param) throws SQLException { return wrapped.getParameterMode(param); }
    public int getParameterType(int param) throws SQLException { return wrapped.getParameterType(param); }
    public String getParameterTypeName(int param) throws SQLException { return wrapped.getParameterTypeName(param); }
    public int getPrecision(int param) throws SQLException { return wrapped.getPrecision(param); }
    public int getScale(int param) throws SQLException { return wrapped.getScale(param); }
    public int isNullable(int param) throws SQLException { return wrapped.isNullable(param); }
    public boolean isSigned(int param) throws SQLException { return wrapped.isSigned(param); }
    /**
     * isWrapperFor and unwrap are forwarded too, so they answer for the wrapped object's
     * interfaces rather than testing this wrapper's own class.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return wrapped.isWrapperFor(iface); }
    public <T> T unwrap(Class<T> iface) throws SQLException { return wrapped.unwrap(iface); }
}
