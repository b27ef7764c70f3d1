package JalneVan;

/**
 * Tag interface for the request a channel is opened with.
 */
public interface Request {
}
