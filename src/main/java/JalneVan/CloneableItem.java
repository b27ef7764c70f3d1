package JalneVan;

/**
 * A part that can be copied.
 */
public interface CloneableItem {
    /**
     * Returns Object, so callers cast the copy back to the part's own type.
     */
    Object clone();
}
