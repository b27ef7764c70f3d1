package JalneVan;

/**
 * Collects SQL text. A parsed statement is written as the SQL it was read from; names are quoted
 * with the options' quote string, its occurrences doubled.
 */
public class SqlWriter {
    private final SqlOptions options;
    private final StringBuilder sql = new StringBuilder();

    private SqlWriter(SqlOptions options) {
        this.options = options;
    }

    public static SqlWriter create() {
        return new SqlWriter(new SqlOptions());
    }

    public static SqlWriter withOptions(SqlOptions options) {
        return new SqlWriter(options);
    }

    public String quote(String name) {
        String q = options.identifierQuote;
        return q + name.replace(q, q + q) + q;
    }

    public SqlWriter append(String text) {
        sql.append(text);
        return this;
    }

    public SqlWriter append(AlterColumnStatement statement) {
        statement.writeTo(this);
        return this;
    }

    public String format(QueryRequest statement) {
        return append(String.valueOf(statement)).getSql();
    }

    public String getSql() {
        return sql.toString();
    }
}
