package JalneVan;

/**
 * A parsed statement as the table handlers read it: its kind, table, items, WHERE, ordering and
 * paging. Every statement class (QueryDescriptor) is one.
 */
public interface QueryRequest {
    StatementType getStatementType();

    /** The table the statement reads or writes (the procedure of EXEC). */
    String getTableName();

    void setTableName(String table);

    /** The select list; for INSERT and UPDATE the column = value items. */
    SelectItemList<SelectItem> getSelectItems();

    /** The statement's own column list (INSERT columns, UPDATE SET items). */
    SelectItemList getColumns();

    void setColumns(SelectItemList<SelectItem> columns);

    Criterion getWhereClause();

    void setWhereClause(Criterion where);

    /** A query the statement reads its rows from, or null. */
    SourceBase getSource();

    void setSource(SourceBase source);

    /**
     * QueryProcessor iterates this without a null check, so no ORDER BY must be an empty list.
     */
    SelectItemList<SortSpec> getOrderBy();

    void setOrderBy(SelectItemList<SortSpec> orderBy);

    /** { LIMIT, OFFSET }, each null when not given. */
    LimitValue[] getPaging();

    /**
     * Index 0 is LIMIT and index 1 is OFFSET. QueryProcessor reads both slots, so the array needs
     * a length of at least 2.
     */
    void setPaging(LimitValue[] paging);
}
