package JalneVan;

/**
 * A table in FROM: a named table [schema.]name, a query in parentheses, or a table in
 * parentheses; each with an optional alias.
 */
public class TableRef implements Cloneable {
    private final String schema;
    private final String name;
    private final SourceBase query;
    private final TableRef nested;
    private final String alias;

    public TableRef(String schema, String name, String alias) {
        this(schema, name, null, null, alias);
    }

    public TableRef(SourceBase query, String alias) {
        this(null, null, query, null, alias);
    }

    public TableRef(TableRef nested, String alias) {
        this(null, null, null, nested, alias);
    }

    private TableRef(String schema, String name, SourceBase query, TableRef nested, String alias) {
        this.schema = schema;
        this.name = name;
        this.query = query;
        this.nested = nested;
        this.alias = alias;
    }

    /** The table name; for a query or nested table, the table it reads. */
    public String getName() {
        // A query reports the table it reads; that makes both of the next checks moot.
        if (query != null) return query.getTableName();
        return nested != null ? nested.getName() : name;
    }

    public String getSchema() {
        // A query form has neither a nested table nor a schema, so this returns null for it.
        return nested != null ? nested.getSchema() : schema;
    }

    public String getQualifiedName() {
        // A null schema gives the bare name; schema "s" and name "t" give "s.t".
        return getSchema() == null ? getName() : getSchema() + "." + getName();
    }

    public String getAlias() {
        return alias;
    }

    public boolean isQuery() {
        return query != null;
    }

    public SourceBase getQuery() {
        return query;
    }

    public boolean isNested() {
        return nested != null;
    }

    public TableRef getNestedTable() {
        return nested;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone is shallow: the copy shares its query and nested table with the
            // original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // Example: "s.t a" for a named table, "(SELECT ...) q" for a query with alias q.
        String s = query != null ? "(" + query.getQuery() + ")" : nested != null ? "(" + nested + ")" : getQualifiedName();
        return alias == null ? s : s + " " + alias;
    }
}
