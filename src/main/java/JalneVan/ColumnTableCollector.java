package JalneVan;

/**
 * Collects the tables that qualified columns ("t.Name") refer to, by alias or name.
 */
public class ColumnTableCollector implements SqlVisitor {
    private final SelectItemList<TableRef> tables;

    /** The list is both searched and added to. */
    public ColumnTableCollector(SelectItemList<TableRef> tables) {
        this.tables = tables;
    }

    @Override
    public void visit(Object node) {
        if (node instanceof SelectItem) collect((SelectItem) node, tables, tables);
    }

    /** Adds the base table the item's qualifier names to tables, once. */
    public static void collect(SelectItem item, SelectItemList<TableRef> tables, SelectItemList<TableRef> baseTables) {
        if (!(item instanceof ColumnReference) || ((ColumnReference) item).getTable() == null) return;
        String qualifier = ((ColumnReference) item).getTable();
        for (TableRef base : baseTables) {
            // A match on the alias is tried first. The bare table name only matches a table that
            // has no alias. The first matching table wins.
            if (StringUtils.equalsIgnoreCase(qualifier, base.getAlias())
                    || (base.getAlias() == null && StringUtils.equalsIgnoreCase(qualifier, base.getName()))) {
                // The contains check keeps a table from being listed twice.
                if (!tables.contains(base)) tables.add(base);
                return;
            }
        }
    }
}
