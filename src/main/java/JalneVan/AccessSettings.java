package JalneVan;

/**
 * Limits of a read: the most rows to take, 0 for all.
 */
public class AccessSettings {
    /**
     * 0, the field's default, takes every row.
     */
    public int maxRows;
}
