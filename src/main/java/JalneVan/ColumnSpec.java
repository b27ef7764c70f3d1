package JalneVan;

/**
 * A column as a DDL statement writes it: name, java.sql.Types code, and length and scale as text
 * (null when not given).
 */
public class ColumnSpec {
    public String name;
    public int dataType;
    public String length;
    public String scale;

    /** The column with its length as precision and its scale. */
    public ColumnDef toColumn() {
        // A null length or scale leaves the attribute unset, so getPrecision and getScale then
        // give -1.
        return new ColumnDef(name, null, dataType).setAttribute("info:precision", length).setAttribute("info:scale", scale);
    }
}
