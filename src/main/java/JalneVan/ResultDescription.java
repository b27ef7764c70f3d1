package JalneVan;

/**
 * The columns a prepared statement returns.
 */
public class ResultDescription {
    public final ColumnDef[] columns;

    public ResultDescription(ColumnDef[] columns) {
        this.columns = columns;
    }
}
