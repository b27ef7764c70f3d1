package cdata.jdbc.box;

import JalneVan.ColumnDef;
import JalneVan.ExceptionConverter;
import JalneVan.ResultSetMetaDataBase;
import JalneVan.StoredProcedureSchema;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * Describes the parameters of a callable statement: the procedure inputs its markers bind, typed
 * as the procedure's definition declares them. All are input parameters.
 */
public class BoxCallableParameterMetaData implements ParameterMetaData
{
    private final ColumnDef[] inputs;

    public BoxCallableParameterMetaData(StoredProcedureSchema spSchema)
    {
        this.inputs = spSchema.getInputs();
    }

    private ColumnDef input(int param) throws SQLException
    {
        if (param < 1 || param > inputs.length)
        {
            throw ExceptionConverter.error("Parameter index " + param + " is out of range 1 to " + inputs.length + ".", "07009");
        }
        return inputs[param - 1];
    }

    @Override
    public int getParameterCount()
    {
        return inputs.length;
    }

    @Override
    public int isNullable(int param) throws SQLException
    {
        return input(param).isRequired() ? parameterNoNulls : parameterNullable;
    }

    @Override
    public boolean isSigned(int param) throws SQLException
    {
        return ResultSetMetaDataBase.isNumeric(getParameterType(param));
    }

    @Override
    public int getPrecision(int param) throws SQLException
    {
        return ResultSetMetaDataBase.precision(getParameterType(param));
    }

    @Override
    public int getScale(int param) throws SQLException
    {
        return Math.max(0, input(param).getScale());
    }

    @Override
    public int getParameterType(int param) throws SQLException
    {
        return input(param).getDataType();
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
    public int getParameterMode(int param) throws SQLException
    {
        input(param);
        return parameterModeIn;
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        if (iface.isInstance(this)) return iface.cast(this);
        throw ExceptionConverter.error("Not a wrapper for " + iface.getName(), "HY000");
    }

    @Override
    public boolean isWrapperFor(Class<?> iface)
    {
        return iface.isInstance(this);
    }
}
