package JalneVan;

/**
 * Tag interface for listeners bound to a channel or connection.
 */
public interface Listener {
}
