package JalneVan;

/**
 * A criterion a filter visitor emitted, with the clause it belongs to.
 */
public class ClausePart {
    private final Criterion criterion;
    private final ClauseType type;

    /**
     * Neither argument is checked for null; both are stored as given.
     */
    public ClausePart(Criterion criterion, ClauseType type) {
        this.criterion = criterion;
        this.type = type;
    }
}
