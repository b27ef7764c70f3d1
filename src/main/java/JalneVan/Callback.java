package JalneVan;

/**
 * Tag interface for callbacks handed to a channel.
 */
public interface Callback {
}
