package JalneVan;

/**
 * A possibly qualified object name: [[catalog.]schema.]name.
 */
public final class ObjectIdentifier {
    private final String catalog;
    private final String schema;
    private final String name;

    private ObjectIdentifier(String catalog, String schema, String name) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public static ObjectIdentifier of(String catalog, String schema, String name) {
        return new ObjectIdentifier(catalog, schema, name);
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }
}
