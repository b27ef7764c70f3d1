package JalneVan;

import java.util.List;
import java.util.Map;

/**
 * What the engine asks of the tables and procedures of one connection. The engine knows no table:
 * the Box layer implements this and hands it to new QueryEngine(...).
 */
public interface TableProvider {
    /** Columns of a table or view; null when there is no such table. */
    ColumnSet getColumns(String table) throws Exception;

    /** The planner for a SELECT on the table, or null to evaluate everything locally. */
    QueryProcessor createPlanner(String table) throws Exception;

    /**
     * Fetches one page of rows of query.getRequest() (a SELECT on one table), appending each as
     * String[] in the order of getColumns(table) (null is SQL NULL). pageToken is null for the first
     * page, else what the previous call returned. Returns the next page token, or null after the last.
     */
    String fetch(QueryBuilder query, String pageToken, List<String[]> rows) throws Exception;

    /** Runs one INSERT (one row), UPDATE or DELETE and returns the number of rows it changed. */
    int executeUpdate(QueryBuilder query) throws Exception;

    /** Runs a procedure with its inputs by name and returns the rows it produced. */
    RowCursor executeProcedure(String name, Map<String, String> inputs) throws Exception;

    /** The input names of a procedure in declaration order; null when there is no such procedure. */
    List<String> getProcedureInputs(String name) throws Exception;
}
