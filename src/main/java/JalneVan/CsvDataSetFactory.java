/*
 * Copies rows from a cursor into a new DataSet holding only the chosen columns, turning each value
 * to text and logging the count read.
 */
package JalneVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a result as CSV holds it: every value as text (null stays null), only the bound columns,
 * up to the settings' row limit.
 */
public class CsvDataSetFactory implements DataSetFactory {
    private final AbstractDialect owner;

    public CsvDataSetFactory(AbstractDialect owner) {
        this.owner = owner;
    }

    @Override
    public DataSet create(RowCursor rows, BindingSet bindings, AccessSettings settings) throws Exception {
        ColumnDef[] all = rows.getColumns();
        List<Integer> take = new ArrayList<>();
        for (int i = 0; i < all.length; i++) {
            // Every column is kept when there are no bindings or no bound names; otherwise a name
            // match ignoring case keeps it, so bound "id" keeps "ID".
            if (bindings == null || bindings.columns.isEmpty() || bindings.columns.stream().anyMatch(all[i].getName()::equalsIgnoreCase)) take.add(i);
        }
        ColumnDef[] cols = new ColumnDef[take.size()];
        for (int i = 0; i < cols.length; i++) cols[i] = all[take.get(i)];
        DataSet set = new DataSet(cols);
        // A limit of zero or less, or no settings, means no row limit.
        int max = settings == null ? 0 : settings.maxRows;
        // The size check comes before next(), so the cursor is not moved past the last row taken.
        while ((max <= 0 || set.rows.size() < max) && rows.next()) {
            Object[] row = new Object[cols.length];
            for (int i = 0; i < row.length; i++) {
                // take maps output positions to cursor columns: with A, B, C and only C bound,
                // position 0 reads cursor column 2.
                Object v = rows.getValue(take.get(i));
                row[i] = v == null ? null : v.toString();
            }
            set.rows.add(row);
        }
        AbstractDialect.log(owner.getProductName(), 4, "Read {0} rows.", new Object[] {set.rows.size()});
        return set;
    }
}
