package JalneVan;

/**
 * A criterion met while walking a WHERE, with the node above it (null at the top).
 */
public class CriterionNode {
    private final Criterion criterion;
    private final CriterionNode parent;

    public CriterionNode(Criterion criterion, CriterionNode parent) {
        this.criterion = criterion;
        // parent is null for the top criterion, and following the parents leads up to it.
        this.parent = parent;
    }

    public Criterion getCriterion() {
        return criterion;
    }
}
