package JalneVan;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of one connection (the connection properties, by case-insensitive name, over their
 * defaults) and the objects the connection keeps for the requests made on it. The bearer token is
 * OAuthAccessToken, read as well under the name "accesstoken".
 */
public class ConnectionContext extends PropertyBag implements SqlDialect
{
    public static final String DEFAULT_BASE_URL = "https://api.box.com/2.0/";
    /**
     * These are put before the given properties, so a given property of the same name replaces its
     * default.
     */
    private static final String[][] DEFAULTS = {
        { "BaseURL", DEFAULT_BASE_URL }, { "DirectoryRetrievalDepth", "5" },
        { "SupportEnhancedSQL", "true" }, { "ExposeCollectionViews", "false" } };

    private final HashMap<String, Object> objects = new HashMap<String, Object>();

    /** Takes the connection properties (a java.util.Properties or any map of names to values). */
    public ConnectionContext(Map<?, ?> properties)
    {
        for (String[] d : DEFAULTS) putObject(d[0], d[1]);
        if (properties != null) {
            for (Map.Entry<?, ?> e : properties.entrySet()) {
                // Keys and values are stored as their text; a null value stays null.
                putObject(e.getKey().toString(), e.getValue() == null ? null : e.getValue().toString());
            }
        }
    }

    @Override
    public String getProperty(String propertyName) throws QueryException
    {
        // Both names reach the one setting, OAuthAccessToken.
        if ("accesstoken".equalsIgnoreCase(propertyName)) propertyName = "OAuthAccessToken";
        return super.getProperty(propertyName);
    }

    public String getCatalog()
    {
        return "Box";
    }

    public String getSchema()
    {
        return "Box";
    }

    /** An object kept for the connection (caches, the driver connection), by case-insensitive name. */
    public Object getObject(String name)
    {
        // Names are lower-cased on set and get, so "Cache" and "cache" are one entry.
        return objects.get(name.toLowerCase());
    }

    public void setObject(String name, Object value)
    {
        objects.put(name.toLowerCase(), value);
    }

    /** The reader of the temp tables the connection keeps: its table catalog, set when it opens. */
    public DataSourceReader getDataSourceReader()
    {
        // Null until the connection sets it. Another kind of object under this name fails with
        // ClassCastException.
        return (DataSourceReader) getObject("datasourcereader");
    }

    /**
     * Fails when the running code may not do what the operation needs; "diskio" is writing local
     * files, which an installed security manager may forbid.
     */
    @SuppressWarnings("removal")
    public void requirePermission(String permission, String operation) throws QueryException
    {
        SecurityManager sm = System.getSecurityManager();
        // With no security manager, every operation is allowed.
        if (sm == null) return;
        try {
            // Write access to <<ALL FILES>> is checked, so a policy that allows writing only some
            // paths still fails here.
            if ("diskio".equalsIgnoreCase(permission)) sm.checkPermission(new java.io.FilePermission("<<ALL FILES>>", "write"));
            else sm.checkPermission(new RuntimePermission(permission));
        } catch (SecurityException e) {
            // The SecurityException becomes a QueryException that names the operation and the
            // permission.
            throw new QueryException("permission", "The operation " + operation + " needs the permission '" + permission + "': " + e.getMessage());
        }
    }
}
