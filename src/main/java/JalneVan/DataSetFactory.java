package JalneVan;

/**
 * Reads a result into a data set.
 */
public interface DataSetFactory {
    /**
     * Any failure while reading the result is passed to the caller as thrown.
     */
    DataSet create(RowCursor rows, BindingSet bindings, AccessSettings settings) throws Exception;
}
