package cdata.jdbc.box;

import JalneVan.ColumnDef;
import JalneVan.PreparedParameterMetaDataBase;
import JalneVan.StoredProcedureSchema;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.Collections;

/**
 * Describes the parameters of a callable statement: the procedure inputs its markers bind, typed
 * as the procedure's definition declares them. All are input parameters.
 */
public class BoxCallableParameterMetaData extends PreparedParameterMetaDataBase implements ParameterMetaData
{
    private final ColumnDef[] inputs;

    public BoxCallableParameterMetaData(StoredProcedureSchema spSchema)
    {
        // Each marker's column is its procedure input; there is no table.
        super(Collections.emptyList(), null);
        this.inputs = spSchema.getInputs();
    }

    @Override
    protected ColumnDef column(int param) throws SQLException
    {
        check(param);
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
        return column(param).isRequired() ? parameterNoNulls : parameterNullable;
    }
}
