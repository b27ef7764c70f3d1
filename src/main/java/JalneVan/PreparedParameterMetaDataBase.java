/*
 * Answers JDBC's 1-based parameter questions from a list of QueryParameter objects and an optional
 * ColumnSet of the target table. Every per-parameter method first validates the number through
 * check, then prefers the table column the parameter names. Type name, class, precision and
 * signedness all derive from getParameterType through ResultSetMetaDataBase helpers, so changing
 * that one method changes them all.
 */
package JalneVan;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

/**
 * Describes the markers of a prepared statement. A marker that stands for a column of the target
 * table takes that column's type; any other takes the type of the value bound to it, or VARCHAR
 * while nothing is bound.
 */
public class PreparedParameterMetaDataBase implements ParameterMetaData
{
    /**
     * Stored as given, not copied; list index param - 1 holds parameter param.
     */
    private final List<QueryParameter> parameters;
    private final ColumnSet tableSchema;

    public PreparedParameterMetaDataBase(List<QueryParameter> parameters, ColumnSet tableSchema)
    {
        this.parameters = parameters;
        this.tableSchema = tableSchema;
    }

    /** Throws unless param numbers one of the getParameterCount() parameters. */
    protected void check(int param) throws SQLException
    {
        ExceptionConverter.checkIndex("Parameter", param, getParameterCount());
    }

    private QueryParameter parameter(int param) throws SQLException
    {
        check(param);
        // JDBC numbers parameters from 1; check has already rejected out-of-range numbers before
        // this lookup.
        return parameters.get(param - 1);
    }

    /** The table column the marker stands for, or null. */
    protected ColumnDef column(int param) throws SQLException
    {
        String name = parameter(param).getColumn();
        // Null comes back for a parameter with no column, when there is no table schema, or when
        // getColumn itself returns null.
        return name == null || tableSchema == null ? null : tableSchema.getColumn(name);
    }

    @Override
    public int getParameterCount()
    {
        return parameters.size();
    }

    @Override
    public int getParameterType(int param) throws SQLException
    {
        ColumnDef col = column(param);
        if (col != null) return col.getDataType();
        QueryParameter p = parameter(param);
        // A bound value typed Types.NULL does not count, so it reports VARCHAR just like an
        // unbound parameter.
        return p.isBound() && p.getSqlType() != Types.NULL ? p.getSqlType() : Types.VARCHAR;
    }

    @Override
    public String getParameterTypeName(int param) throws SQLException
    {
        return ResultSetMetaDataBase.typeName(getParameterType(param));
    }

    @Override
    public String getParameterClassName(int param) throws SQLException
    {
        return ResultSetMetaDataBase.className(getParameterType(param));
    }

    @Override
    public int getPrecision(int param) throws SQLException
    {
        return ResultSetMetaDataBase.precision(getParameterType(param));
    }

    @Override
    public int getScale(int param) throws SQLException
    {
        ColumnDef col = column(param);
        // Only column parameters have a scale; a negative column scale is raised to 0.
        return col == null ? 0 : Math.max(0, col.getScale());
    }

    @Override
    public boolean isSigned(int param) throws SQLException
    {
        return ResultSetMetaDataBase.isNumeric(getParameterType(param));
    }

    @Override
    public int isNullable(int param) throws SQLException
    {
        ColumnDef col = column(param);
        if (col == null) return parameterNullableUnknown;
        // Key columns report no nulls and other columns nullable; parameters without a column
        // report unknown.
        return col.isKey() ? parameterNoNulls : parameterNullable;
    }

    @Override
    public int getParameterMode(int param) throws SQLException
    {
        // Each parameter is reported as input-only; check still runs so a bad number throws.
        check(param);
        return parameterModeIn;
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        return ExceptionConverter.unwrap(this, iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface)
    {
        // Answers from this object's own class, without going through ExceptionConverter as unwrap
        // does.
        return iface.isInstance(this);
    }
}
