package JalneVan;

/**
 * Turns array elements from text into values of the element type, and values into what a JSON
 * array holds.
 */
public interface ValueReader {
    Object read(String text) throws Exception;

    Object write(Object value) throws Exception;
}
