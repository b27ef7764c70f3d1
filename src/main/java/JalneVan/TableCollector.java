/*
 * Gathers the tables a query refers to. As a visitor it reacts only to comparison criteria whose
 * two sides are both select items; it passes each side to ColumnTableCollector along with both
 * lists. The other visit methods do nothing. The static collectTables walks a subquery, or wraps a
 * nested table in a SELECT * statement, and runs a TableFinder and a ColumnTableCollector over the
 * result. Failures are rewrapped as SQL ConnectorExceptions.
 */
package JalneVan;

final class TableCollector implements QueryVisitor {
    /**
     * The lists are held by reference, so collected entries appear in the caller's lists.
     */
    private final SelectItemList<TableRef> tables;
    private final SelectItemList<TableRef> baseTables;

    public TableCollector(SelectItemList<TableRef> tables, SelectItemList<TableRef> inBaseTableList) {
        this.tables = tables;
        this.baseTables = inBaseTableList;
    }

    /**
     * for table
     * @param table
     */
    @Override
    public void visitTable(TableRef table) throws ProviderException {
    }

    /**
     * for other statement
     * @param queryDescriptor
     */
    @Override
    public void visitStatement(QueryDescriptor queryDescriptor) throws ProviderException {
    }

    /**
     * for other SelectItem
     * @param selectItem
     */
    @Override
    public void visitSelectItem(SelectItem selectItem) throws ProviderException {
    }

    /**
     * for other criterion
     * @param otherCriterion
     */
    @Override
    public void visitCriterion(Criterion otherCriterion) throws ProviderException {
        if (otherCriterion instanceof ComparisonCriterion) {
            ComparisonCriterion cc = (ComparisonCriterion) otherCriterion;

            // Only column-to-column comparisons contribute: if either side is not a SelectItem,
            // nothing is collected.
            if (!(cc.getLeft() instanceof SelectItem))
                return;
            if (!(cc.getRight() instanceof SelectItem))
                return;

            SelectItem leftSelect = (SelectItem) cc.getLeft();
            SelectItem rightSelect = (SelectItem) cc.getRight();

            ColumnTableCollector.collect(leftSelect, tables, baseTables);
            ColumnTableCollector.collect(rightSelect, tables, baseTables);
        }
    }

    /**
     * for wildcard star SelectItem
     * @param wildcard
     */
    @Override
    public void visitWildcard(WildcardValue wildcard) throws ProviderException {
    }

    /**
     * Collects all tables contained within provided table and adds them to the collection.
     * @param table
     */
    public static void collectTables(TableRef table, SelectItemList<TableRef> tables)
            throws ProviderException {
        // A plain table reference, neither a query nor nested, adds nothing.
        if (table.isQuery()) {
            SourceBase sb = table.getQuery();
            try {
                collectTablesFrom(sb, tables);
            } catch (Exception e) {
                // Any exception becomes a ConnectorException in the SQL category carrying the
                // original message, and the original is passed to wrap as well.
                throw ConnectorErrors.wrap(e, new ConnectorException(ErrorCategory.SQL, StringUtils.errorMessage(e)));
            }
        } else if (table.isNested()) {
            TableRef nested = table.getNestedTable();
            try {
                // A nested table is treated as SELECT * over itself so it gets the same traversal
                // as a subquery. The remaining constructor arguments are empty lists, false or
                // null.
                SelectItemList cols = new SelectItemList();
                cols.add(new WildcardValue());
                SourceBase sb = new SelectStatement(cols, null, null,
                        new SelectItemList<SortSpec>(),
                        new SelectItemList<Criterion>(),
                        false, nested, new SelectItemList<JoinClause>(),
                        false, null, null, false, null);
                collectTablesFrom(sb, tables);
            } catch (Exception e) {
                throw ConnectorErrors.wrap(e, new ConnectorException(ErrorCategory.SQL, StringUtils.errorMessage(e)));
            }
        }
    }

    private static void collectTablesFrom(SourceBase source, SelectItemList<TableRef> tables)
            throws Exception {
        SelectItemList<TableRef> include;
        // Adds to the caller's list, or to a new one when none is given.
        if (tables != null)
            include = tables;
        else
            include = new SelectItemList<TableRef>();

        // TableFinder runs first, then ColumnTableCollector, and both add to the same list.
        source.accept(new TableFinder(include, new FinderOptions()));
        source.accept(new ColumnTableCollector(include));
    }
}
