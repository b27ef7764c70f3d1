package JalneVan;

/**
 * Tag interface for request handlers.
 */
public interface HandlerBase {
}
