package JalneVan;

/**
 * Narrows the columns of a metadata row set (into its originalRows).
 */
public interface MetadataFilter {
    void filter(QueryRowSet rowSet) throws Exception;
}
