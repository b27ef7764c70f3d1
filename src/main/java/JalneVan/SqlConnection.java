package JalneVan;

/**
 * A connection that runs SQL on another database: quoting for its syntax, preparing and running
 * statements, and writing a query in its SQL.
 */
public interface SqlConnection {
    String quoteIdentifier(String name) throws Exception;

    String quoteTable(TableName table) throws Exception;

    ResultHandle prepare(QueryPlan plan) throws Exception;

    RowCursor run(ResultHandle handle, QueryOptions options, int maxRows) throws Exception;

    String formatStatement(QueryRequest request) throws Exception;
}
