package JalneVan;

/**
 * A column, optionally qualified by its table ("t.Name"). In INSERT and UPDATE it also carries
 * the value assigned to the column, which is then its expression.
 */
public class ColumnReference extends Criterion {
    private final String table;
    private final String name;
    private final Criterion value;
    /**
     * Null until the statement is bound to its table; set later through setColumn.
     */
    private ColumnDef column;

    public ColumnReference(String name) {
        this(null, name, null);
    }

    /** The column with the value assigned to it. */
    public ColumnReference(String name, Criterion value) {
        this(null, name, value);
    }

    public ColumnReference(String table, String name, Criterion value) {
        this.table = table;
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The table qualifier, or null. */
    public String getTable() {
        return table;
    }

    /** The table's definition of this column, once the statement has been bound to its table. */
    public ColumnDef getColumn() {
        return column;
    }

    public void setColumn(ColumnDef column) {
        this.column = column;
    }

    @Override
    public Criterion getExpression() {
        // In an assignment the value stands in for the column; a plain reference is its own
        // expression.
        return value != null ? value : this;
    }

    @Override
    protected Criterion[] children() {
        // Always one element, which is null for a plain reference, so code walking the children
        // must allow null.
        return new Criterion[] { value };
    }

    @Override
    public Literal evaluate(RowData row) throws QueryException {
        // An assigned value is evaluated first, so it needs no row.
        if (value != null) return value.evaluate(row);
        if (row == null) {
            throw new QueryException("SQL", Messages.format("The column {0} cannot be used where no row is read.", name));
        }
        // Looked up by the bare name; the table qualifier plays no part.
        return row.get(name);
    }

    @Override
    public String toString() {
        return table == null ? name : table + "." + name;
    }
}
