package JalneVan;

/**
 * Tag interface for a connection a data access opens itself.
 */
public interface ConnectionHandle {
}
