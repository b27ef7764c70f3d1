/*
 * Copies one DatabaseMetaData result row into an ordered map keyed by upper-cased column label, so
 * lookups ignore case. readAll walks a whole result set with a row constructor, and subclasses
 * reuse a row's values through the copy constructor.
 */
package JalneVan;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.function.IntFunction;

/**
 * One row of a DatabaseMetaData result, its values by column label (TABLE_NAME, COLUMN_NAME...).
 */
public class MetadataRow {
    /**
     * LinkedHashMap keeps the result's column order; a repeated label keeps its first position and
     * the last value.
     */
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public MetadataRow(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            // getObject gives each cell as the driver's Java type; columns count from 1.
            values.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
        }
    }

    protected MetadataRow(MetadataRow row) {
        values.putAll(row.values);
    }

    public Object get(String column) {
        return values.get(column.toUpperCase());
    }

    interface RowReader<T> {
        T read(ResultSet rs) throws SQLException;
    }

    /** Every row of the result, read and then closed. */
    static <T> T[] readAll(ResultSet rs, RowReader<T> reader, IntFunction<T[]> array) throws SQLException {
        ArrayList<T> rows = new ArrayList<>();
        // try-with-resources closes the result set even when reading a row throws.
        try (ResultSet r = rs) {
            while (r.next()) rows.add(reader.read(r));
        }
        // toArray replaces the zero-length array with one of the row count and the right element
        // type.
        return rows.toArray(array.apply(0));
    }
}
