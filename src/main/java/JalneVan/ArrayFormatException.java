package JalneVan;

/**
 * An array value or statement that cannot be handled; its code names the layer it comes from.
 */
public class ArrayFormatException extends QueryException {

    public ArrayFormatException(ErrorCategory category, String message) {
        // The code is the category constant's name.
        super(category.name(), message);
    }

    /** The message is the pattern with {0}, {1}... filled in. */
    public static ArrayFormatException create(ErrorCategory category, String pattern, Object... args) {
        // Example: ("Bad item {0}", 3) gives "Bad item 3".
        return new ArrayFormatException(category, StringUtils.format(pattern, args));
    }
}
