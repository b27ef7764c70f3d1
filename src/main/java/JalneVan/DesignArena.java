package JalneVan;

/**
 * The surface a visual query designer lays a source out on; the driver has no designer, so no
 * source carries one.
 */
public interface DesignArena {
}
