package JalneVan;

import java.util.ArrayList;

/**
 * Runs a query of the driver's own SQL from inside an action (TrashEmptier reads the trashed items
 * with it) and returns the rows as bags of column name to value.
 */
public class QueryExecutor
{
    public static PropertyBag[] execute(String sql, ConnectionContext connection) throws ProviderException
    {
        ArrayList<PropertyBag> rows = new ArrayList<PropertyBag>();
        RowCursor cursor = null;
        try {
            cursor = QueryEngine.create().execute(sql, null, null);
            ColumnDef[] columns = cursor.getColumns();
            while (cursor.next()) {
                PropertyBag row = new PropertyBag();
                for (int i = 0; i < columns.length; i++) {
                    Object value = cursor.getValue(i);
                    row.setProperty(columns[i].getName(), value == null ? null : value.toString());
                }
                rows.add(row);
            }
            cursor.close();
        } catch (ProviderException e) {
            throw e;
        } catch (Exception e) {
            throw new QueryException("rsb:query", e.getMessage(), e);
        }
        return rows.toArray(new PropertyBag[0]);
    }
}
