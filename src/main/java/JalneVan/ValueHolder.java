package JalneVan;

/**
 * One side of a comparison as the filter code reads it: the column (when the side is a column)
 * and the text of its name or value.
 */
public class ValueHolder {
    public ColumnDef column;
    private String value;

    public ValueHolder() {
    }

    public ValueHolder(ColumnDef column, String value) {
        this.column = column;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
