/*
 * Routes each visited node to the typed method for its class, so implementers handle only typed
 * calls; a node of none of the five types is ignored.
 */
package JalneVan;

/**
 * A statement visitor with one method per kind of node.
 */
public interface QueryVisitor extends SqlVisitor {
    void visitTable(TableRef table) throws ProviderException;

    void visitStatement(QueryDescriptor statement) throws ProviderException;

    void visitSelectItem(SelectItem item) throws ProviderException;

    void visitCriterion(Criterion criterion) throws ProviderException;

    void visitWildcard(WildcardValue wildcard) throws ProviderException;

    @Override
    default void visit(Object node) throws Exception {
        // The tests run in this order and the first match wins, so a node that is more than one of
        // these types goes to the earlier method.
        if (node instanceof TableRef) visitTable((TableRef) node);
        else if (node instanceof QueryDescriptor) visitStatement((QueryDescriptor) node);
        else if (node instanceof WildcardValue) visitWildcard((WildcardValue) node);
        else if (node instanceof Criterion) visitCriterion((Criterion) node);
        else if (node instanceof SelectItem) visitSelectItem((SelectItem) node);
    }
}
