package JalneVan;

/**
 * Narrows the columns of a metadata row set (its rows).
 */
public interface MetadataFilter {
    /**
     * Works on the row set in place; nothing is returned.
     */
    void filter(QueryRowSet rowSet) throws Exception;
}
