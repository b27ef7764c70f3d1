package JalneVan;

/**
 * A table a statement writes to.
 */
public class TargetReference extends TableRef {
    /**
     * Always a named table; the query and nested forms are not offered here.
     */
    public TargetReference(String schema, String name, String alias) {
        super(schema, name, alias);
    }
}
