package JalneVan;

/**
 * What a value such as the wildcard of a select list belongs to.
 */
public interface ValueParent {
}
