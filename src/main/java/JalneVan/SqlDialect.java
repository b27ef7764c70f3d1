package JalneVan;

/**
 * What the query and data-access code reads from the connection it builds for: its settings by
 * name. ConnectionContext is the dialect of a Box connection.
 */
public interface SqlDialect
{
    String getProperty(String propertyName) throws QueryException;
}
