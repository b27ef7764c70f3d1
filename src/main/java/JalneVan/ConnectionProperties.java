package JalneVan;

/**
 * What a dialect's data source supports; each dialect sets the flags that apply to it.
 */
public class ConnectionProperties {
    /**
     * Every flag starts false; a dialect sets only those it supports.
     */
    public boolean enableDialectActions;
    public boolean preferInClause;
    public boolean fileBased;
    public boolean supportsTransactions;
    public boolean supportsDriverMetadata;
    public boolean extendedDateTypes;
}
