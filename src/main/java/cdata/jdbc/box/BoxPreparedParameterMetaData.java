/*
 * Parameter metadata for prepared statements, with all behaviour inherited from the base class,
 * which takes the query parameters and the table's column set.
 */
package cdata.jdbc.box;

import JalneVan.QueryParameter;
import JalneVan.PreparedParameterMetaDataBase;
import JalneVan.ColumnSet;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

public class BoxPreparedParameterMetaData extends PreparedParameterMetaDataBase implements ParameterMetaData
{
    public BoxPreparedParameterMetaData(List<QueryParameter> parameters, ColumnSet tableSchema) throws SQLException
    {
        super(parameters, tableSchema);
    }
}
