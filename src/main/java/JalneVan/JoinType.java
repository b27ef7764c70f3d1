package JalneVan;

/**
 * Kinds of table source in a join tree.
 */
public enum JoinType
{
    NestedJoin,
    NestedQuery,
    SimpleTable,
    JoinPart,
    CrossApply,
    Pivot,
    /**
     * A table valued function.
     */
    TVF
}
