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
        // Only named and parenthesised tables are collected; a nested table reports its inner
        // table's name through getName.
        if (!(node instanceof TableRef) || ((TableRef) node).isQuery()) return;
        TableRef table = (TableRef) node;
        if (options.skipDuplicates) {
            for (TableRef have : tables) {
                // A duplicate has the same name and the same alias, ignoring case; the same table
                // under another alias is added again.
                if (StringUtils.equalsIgnoreCase(have.getName(), table.getName())
                        && StringUtils.equalsIgnoreCase(have.getAlias(), table.getAlias())) return;
            }
        }
        tables.add(table);
    }
}
