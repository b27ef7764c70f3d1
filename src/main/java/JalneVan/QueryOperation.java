package JalneVan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An operation that runs one statement on a connection: prepare, then execute, which by default
 * runs the statement with the named parameters and passes its cursor through process.
 */
abstract class QueryOperation
{
    protected ConnectionContext connection;
    protected QueryBuilder query;
    /**
     * Insertion order is kept, so parameters reach bind in the order they were added.
     */
    protected final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

    protected abstract void prepare() throws Exception;

    protected abstract RowCursor process(RowCursor cursor) throws Exception;

    public RowCursor execute() throws Exception
    {
        // Parameters are bound again on every execute, so the values in the map at this call are
        // the ones sent.
        query.bind(null, parameters);
        return process(QueryEngine.create().execute(query));
    }
}
