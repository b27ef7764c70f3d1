package JalneVan;

import java.util.Hashtable;

/**
 * Data access whose settings (JDBC, JavaDriver, User, Password) come from a table of parameters;
 * a setting the table lacks comes from the parent dialect.
 */
public class PropertyDataAccess extends AbstractDialect
{
    private final Hashtable params;

    public PropertyDataAccess(Hashtable params, SqlDialect parent)
    {
        super(parent);
        this.params = params;
    }

    @Override
    public String getProperty(String name) throws QueryException
    {
        Object value = params.get(name);
        // A Hashtable holds no null values, so only a missing key falls back to the parent
        // dialect. An empty value is returned as it is.
        return value != null ? value.toString() : super.getProperty(name);
    }
}
