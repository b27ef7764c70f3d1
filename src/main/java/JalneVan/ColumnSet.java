package JalneVan;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The columns of one table in definition order, found by name without regard to case.
 */
public class ColumnSet {
    private final ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();
    /**
     * Maps each lower-cased name to its position in columns.
     */
    private final HashMap<String, Integer> index = new HashMap<String, Integer>();

    public ColumnSet() {
    }

    public ColumnSet(ColumnDef[] cols) {
        for (ColumnDef c : cols) add(c);
    }

    /** The DDL column specs of a statement, each marked as key and as required (NOT NULL) or not. */
    public ColumnSet(java.util.List<ColumnSpec> specs, boolean key, boolean required) {
        // Every spec gets the same key and required values.
        for (ColumnSpec s : specs) add(s.toColumn().setAttribute("info:iskey", String.valueOf(key)).setAttribute("info:required", String.valueOf(required)));
    }

    /** Adds a column; a later column of the same name hides the earlier one from getColumn. */
    public void add(ColumnDef column) {
        // The position is recorded before the add, so it is the new column's index. A duplicate
        // name stays in getColumns, but the index points to the later column.
        index.put(column.getName().toLowerCase(), columns.size());
        columns.add(column);
    }

    public ColumnDef[] getColumns() {
        // Returns a new array on each call; changing it does not change the set.
        return columns.toArray(new ColumnDef[0]);
    }

    /** The column of that name, or null. */
    public ColumnDef getColumn(String name) {
        int i = indexOf(name);
        return i < 0 ? null : columns.get(i);
    }

    /** Position of the column of that name, -1 when there is none. */
    public int indexOf(String name) {
        // A null name gives -1 rather than an exception.
        Integer i = name == null ? null : index.get(name.toLowerCase());
        return i == null ? -1 : i;
    }

    /** The java.sql.Types code of the named column; VARCHAR for a column the set lacks. */
    public int getColumnType(String name) {
        ColumnDef c = getColumn(name);
        return c == null ? java.sql.Types.VARCHAR : c.getDataType();
    }

    public int size() {
        return columns.size();
    }
}
