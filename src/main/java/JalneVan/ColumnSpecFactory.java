/*
 * Converts a ColumnDef into its DDL ColumnSpec, turning precision and scale into text, e.g. 50
 * becomes "50", and leaving either null when the column gives -1.
 */
package JalneVan;

/**
 * Builds the DDL form of a column.
 */
public final class ColumnSpecFactory {
    private ColumnSpecFactory() {
    }

    public static ColumnSpec fromColumn(ColumnDef column) {
        ColumnSpec spec = new ColumnSpec();
        spec.name = column.getName();
        spec.dataType = column.getDataType();
        spec.length = column.getPrecision() < 0 ? null : String.valueOf(column.getPrecision());
        spec.scale = column.getScale() < 0 ? null : String.valueOf(column.getScale());
        return spec;
    }
}
