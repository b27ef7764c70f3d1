package JalneVan;

import java.sql.*;

/**
 * Plain wrapper of a ParameterMetaData: every call goes to the wrapped object, so callers only ever hold the wrapper.
 */
public class ParameterMetaDataWrapper implements ParameterMetaData
{
    private final ParameterMetaData w;

    public ParameterMetaDataWrapper(ParameterMetaData w)
    {
        this.w = w;
    }

    public String getParameterClassName(int a) throws SQLException { return w.getParameterClassName(a); }
    public int getParameterCount() throws SQLException { return w.getParameterCount(); }
    public int getParameterMode(int a) throws SQLException { return w.getParameterMode(a); }
    public int getParameterType(int a) throws SQLException { return w.getParameterType(a); }
    public String getParameterTypeName(int a) throws SQLException { return w.getParameterTypeName(a); }
    public int getPrecision(int a) throws SQLException { return w.getPrecision(a); }
    public int getScale(int a) throws SQLException { return w.getScale(a); }
    public int isNullable(int a) throws SQLException { return w.isNullable(a); }
    public boolean isSigned(int a) throws SQLException { return w.isSigned(a); }
    public boolean isWrapperFor(Class<?> a) throws SQLException { return w.isWrapperFor(a); }
    public <T> T unwrap(Class<T> a) throws SQLException { return w.unwrap(a); }
}
