package JalneVan;

import java.util.ArrayList;

/**
 * Runs a query of the driver's own SQL from inside an action (TrashEmptier reads the trashed items
 * with it) and returns the rows as bags of column name to value text. The query runs on the tables
 * of the statement running on this thread, the EXEC that started the action on the connection.
 */
public class QueryExecutor
{
    public static PropertyBag[] execute(String sql, ConnectionContext connection) throws ProviderException
    {
        ArrayList<PropertyBag> rows = new ArrayList<PropertyBag>();
        try {
            QueryEngine engine = QueryEngine.create();
            // The option is set before execute so that it applies to this query.
            engine.getOptions().setInternal(true);
            RowCursor cursor = engine.execute(sql, null, null);
            try {
                ColumnDef[] columns = cursor.getColumns();
                while (cursor.next()) {
                    PropertyBag row = new PropertyBag();
                    for (int i = 0; i < columns.length; i++) {
                        Object value = cursor.getValue(i);
                        // Each value becomes its toString text. A null column value stays a null
                        // property, not the text "null".
                        row.setProperty(columns[i].getName(), value == null ? null : value.toString());
                    }
                    rows.add(row);
                }
            } finally {
                // Runs even when reading a row throws, so the cursor is always closed.
                cursor.close();
            }
        } catch (ProviderException e) {
            throw e;
        } catch (Exception e) {
            throw new QueryException("rsb:query", e.getMessage(), e);
        }
        // A query that returns no rows gives an empty array, never null.
        return rows.toArray(new PropertyBag[0]);
    }
}
