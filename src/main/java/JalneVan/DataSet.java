package JalneVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows read from a result, with their columns.
 */
public class DataSet {
    public final ColumnDef[] columns;
    /**
     * Starts empty. The reader appends one array per row, in the order of columns.
     */
    public final List<Object[]> rows = new ArrayList<>();

    public DataSet(ColumnDef[] columns) {
        // The array is stored as given, not copied.
        this.columns = columns;
    }
}
