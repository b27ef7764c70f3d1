package JalneVan;

/**
 * The clause a criterion belongs to when it is split off a query.
 */
public enum ClauseType {
    /**
     * Where is the only clause a criterion can be split into.
     */
    Where
}
