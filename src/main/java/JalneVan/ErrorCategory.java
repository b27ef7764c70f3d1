package JalneVan;

/**
 * The layer an error comes from: the data source (the service and the connector's handling of
 * it), statement execution, SQL analysis, or the driver core. It is the error source the JDBC side
 * reports.
 */
public enum ErrorCategory {
    /**
     * getErrorCodeFromSource matches these names ignoring case, so renaming one changes lookups.
     */
    DATA_SOURCE,
    STMT,
    SQL,
    CORE
}
