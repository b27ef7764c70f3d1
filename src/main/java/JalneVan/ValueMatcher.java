package JalneVan;

/**
 * Tells whether a text matches a value.
 */
public interface ValueMatcher {
    boolean matches(String value);

    boolean isNegated();
}
