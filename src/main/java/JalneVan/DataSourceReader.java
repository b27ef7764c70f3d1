package JalneVan;

/**
 * Reads the rows of a table that the connection keeps in memory: a Name#TEMP table filled by
 * INSERT (CreateMetadataTemplate's FieldsAggregate names one).
 */
public interface DataSourceReader
{
    /** The rows of the temp table; a name that is not a temp table of the connection is refused. */
    PropertyBag[] readTempTable(String table) throws ProviderException;
}
