package JalneVan;

import java.util.List;

/**
 * The elements of an array column seen as a column: the array column's name, the element type,
 * precision and scale, and the types the elements can be written as (TypeMapper targets).
 */
public class ArrayColumnMetadata extends ColumnDef {
    public final ColumnDef arrayColumn;
    public final List outputTargets;

    public ArrayColumnMetadata(ColumnDef arrayColumn, int elementType, int precision, int scale, List outputTargets) {
        // Name and table come from the array column; the type is the element's.
        super(arrayColumn.getName(), arrayColumn.getTableName(), elementType);
        // Stored as text under the keys getColumns() fills, so both kinds of column are read
        // alike.
        setAttribute("info:precision", String.valueOf(precision));
        setAttribute("info:scale", String.valueOf(scale));
        this.arrayColumn = arrayColumn;
        this.outputTargets = outputTargets;
    }
}
