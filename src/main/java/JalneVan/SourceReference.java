package JalneVan;

/**
 * A table a statement reads from.
 */
public class SourceReference extends TableRef {
    public SourceReference(String schema, String name, String alias) {
        super(schema, name, alias);
    }
}
