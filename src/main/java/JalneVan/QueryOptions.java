package JalneVan;

/** 
 *  Query descriptor that also carries a source and a target reference.
 */
public class QueryOptions extends SelectStatement
{
    private SourceReference sourceTable;
    private TargetReference targetTable;

    
    /**
     *  Create an empty QueryOptions object
     */
    public QueryOptions(StatementFactory factory)
    {
        super(factory);
    }

    /**
     * Create a new QueryOptions object
     */
    public QueryOptions(SourceReference sourceTable,
                        TargetReference targetTable,
                        SelectItemList<SelectItem> selectItems,
                        LimitValue topValue,
                        LimitValue skipValue, 
                        SelectItemList<SortSpec> orderBy,
                        SelectItemList<Criterion> criteria,
                        boolean isDistinct,
                        SelectItemList<SourceReference> sourceTables,
                        SelectItemList<TargetReference> targetTables,
                        boolean isOuter,
                        Criterion joinCriteria,
                        Criterion recordCriteria,
                        boolean isLast,
                        StatementFactory factory)
    {
        super(selectItems,
              topValue,
              skipValue,
              orderBy,
              criteria,
              isDistinct,
              sourceTable,
              new SelectItemList<JoinClause>(),
              isOuter,
              joinCriteria,
              recordCriteria,
              isLast,
              factory);
        this.sourceTable = sourceTable;
        this.targetTable = targetTable;
    }
   
    /**
     * Retrieve the targetTable from this query descriptor
     */
    public TargetReference getTargetTable() 
    {
        return this.targetTable;
    }
    
    
    /**
     * Retrieve the sourceTable from this query descriptor
     */
    public SourceReference getSourceTable()
    {
        return this.sourceTable;
    }
    
    
    /**
     * Returns a deep copy of this query descriptor.
     */
    @Override
    public Object clone()
    {
        // The clone starts empty and copyFrom fills it, so the parent's fields and both references
        // are copied through one path.
        QueryOptions clone = new QueryOptions(null);
        clone.copyFrom(this);
        return clone;
    }

    
    /**
     * Populates this query descriptor from a given query descriptor.
     */
    @Override
    protected void copyFrom(QueryDescriptor query)
    {

        super.copyFrom(query);
        
        // The cast assumes the source is a QueryOptions; any other descriptor throws
        // ClassCastException.
        QueryOptions options = (QueryOptions)query;
        // The references are cloned, not shared, so editing the copy leaves the source unchanged;
        // null stays null.
        this.sourceTable = (options.sourceTable == null)? null : (SourceReference)options.sourceTable.clone();
        this.targetTable = (options.targetTable == null)? null : (TargetReference)options.targetTable.clone();        
    }
}
