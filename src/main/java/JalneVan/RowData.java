package JalneVan;

import java.util.IdentityHashMap;

/**
 * One row of a table as text (null is SQL NULL), read through its columns so that each value is
 * typed by its column's type; aggregate results of a group are kept beside it.
 */
public class RowData {
    private final ColumnSet columns;
    private final String[] values;
    private IdentityHashMap<Criterion, Literal> aggregates;

    public RowData(ColumnSet columns, String[] values) {
        this.columns = columns;
        this.values = values;
    }

    public String getString(int column) {
        return column < values.length ? values[column] : null;
    }

    /** The typed value of the named column; a name the table lacks is an error. */
    public Literal get(String column) throws QueryException {
        int i = columns.indexOf(column);
        if (i < 0) {
            throw new QueryException("SQL", Messages.format("Column not found: {0}.", column));
        }
        return Literal.typed(getString(i), columns.getColumns()[i].getDataType());
    }

    public void setAggregate(Criterion function, Literal value) {
        if (aggregates == null) aggregates = new IdentityHashMap<Criterion, Literal>();
        aggregates.put(function, value);
    }

    /** The aggregate value computed for this function call, or null when there is none. */
    public Literal getAggregate(Criterion function) {
        return aggregates == null ? null : aggregates.get(function);
    }
}
