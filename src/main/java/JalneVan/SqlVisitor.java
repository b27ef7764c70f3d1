package JalneVan;

/**
 * Walks a statement: accept() hands the visitor each statement, table reference, select item and
 * criterion in turn, and the catalog a statement targets (a String).
 */
public interface SqlVisitor {
    void visit(Object node) throws Exception;
}
