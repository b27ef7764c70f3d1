package JalneVan;

/**
 * Collects the tables a statement reads, nested queries included.
 */
public class TableFinder implements SqlVisitor {
    private final SelectItemList<TableRef> tables;
    private final FinderOptions options;

    public TableFinder(SelectItemList<TableRef> tables, FinderOptions options) {
        this.tables = tables;
        this.options = options;
    }

    @Override
    public void visit(Object node) {
        if (!(node instanceof TableRef) || ((TableRef) node).isQuery()) return;
        TableRef t = (TableRef) node;
        if (options.skipDuplicates) {
            for (TableRef have : tables) {
                if (StringUtils.equalsIgnoreCase(have.getName(), t.getName())
                        && StringUtils.equalsIgnoreCase(have.getAlias(), t.getAlias())) return;
            }
        }
        tables.add(t);
    }
}
