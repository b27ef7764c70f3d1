package JalneVan;

/**
 * A table's catalog, schema and name; empty parts are left out of the full name.
 */
public final class TableName {
    private final String catalog;
    private final String schema;
    private final String table;

    private TableName(String catalog, String schema, String table) {
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
    }

    /**
     * The builder only carries the three parts; it checks and normalises nothing.
     */
    public static Builder builder(String catalog, String schema, String table) {
        return new Builder(catalog, schema, table);
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getTable() {
        return table;
    }

    /** catalog.schema.table, without the parts that are empty. */
    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        // Null and empty parts are skipped, so no dot is doubled: catalog null, schema "dbo" and
        // table "T" give "dbo.T".
        for (String part : new String[] {catalog, schema, table}) {
            if (!StringUtils.isNullOrEmpty(part)) {
                sb.append(sb.length() > 0 ? "." : "").append(part);
            }
        }
        return sb.toString();
    }

    public static final class Builder {
        private final String catalog;
        private final String schema;
        private final String table;

        private Builder(String catalog, String schema, String table) {
            this.catalog = catalog;
            this.schema = schema;
            this.table = table;
        }

        public TableName build() {
            return new TableName(catalog, schema, table);
        }
    }
}
