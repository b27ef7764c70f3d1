package JalneVan;

/**
 * Tag interface for the response of an opened channel.
 */
public interface Response {
}
