package JalneVan;

import java.sql.JDBCType;

/**
 * ALTER TABLE that adds columns or changes their type: ALTER TABLE t ADD|ALTER COLUMN c TYPE(n[,s]).
 */
public class AlterColumnStatement {
    private final boolean add;
    private final ColumnSet columns;
    private TableName table;

    public AlterColumnStatement(boolean add, ColumnSet columns) {
        this.add = add;
        this.columns = columns;
    }

    public void setTable(TableName table) {
        this.table = table;
    }

    /** One statement per column, separated by ";". */
    void writeTo(SqlWriter w) {
        // sep is empty before the first statement, so nothing leads or trails: two columns give
        // "ALTER TABLE t ADD a INTEGER;ALTER TABLE t ADD b INTEGER". No columns write nothing.
        String sep = "";
        for (ColumnDef c : columns.getColumns()) {
            w.append(sep).append("ALTER TABLE ");
            String dot = "";
            // setTable() must have been called first. Null or empty parts are skipped.
            for (String part : new String[] {table.getCatalog(), table.getSchema(), table.getTable()}) {
                if (!StringUtils.isNullOrEmpty(part)) {
                    w.append(dot).append(w.quote(part));
                    dot = ".";
                }
            }
            w.append(add ? " ADD " : " ALTER COLUMN ").append(w.quote(c.getName())).append(" ").append(typeOf(c));
            sep = ";";
        }
    }

    /** The type name, with (precision[,scale]) when the column gives them. */
    static String typeOf(ColumnDef c) {
        // JDBCType.valueOf throws IllegalArgumentException for a code not in java.sql.Types.
        String type = JDBCType.valueOf(c.getDataType()).getName();
        // DECIMAL with precision 10, scale 2 gives DECIMAL(10,2); scale -1 gives DECIMAL(10);
        // precision -1 gives DECIMAL.
        if (c.getPrecision() < 0) return type;
        return type + "(" + c.getPrecision() + (c.getScale() >= 0 ? "," + c.getScale() : "") + ")";
    }
}
