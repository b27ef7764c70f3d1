package JalneVan;

/**
 * Tag interface for storage writers.
 */
public interface StorageApi {
}
