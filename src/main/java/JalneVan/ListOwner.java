package JalneVan;

/**
 * Owns a ListWrapper and hears each change made through it.
 */
public interface ListOwner {
    /**
     * Called after each set, add or remove, once the change has been applied.
     */
    void listChanged(ListWrapper list);
}
