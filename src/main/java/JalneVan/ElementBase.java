package JalneVan;

/**
 * Base of named elements.
 */
public abstract class ElementBase {
}
