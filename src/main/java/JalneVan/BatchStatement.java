package JalneVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Statements on one table run as a batch: each added statement runs at once with its parameters,
 * and its update count (0 when it failed) and error are kept in the order added.
 */
class BatchStatement
{
    private final String table;
    private final List<Integer> counts = new ArrayList<Integer>();
    private final List<Exception> errors = new ArrayList<Exception>();

    BatchStatement(String table)
    {
        this.table = table;
    }

    /** label names the entry in its error (the table when null). */
    void addBatch(String label, QueryBuilder statement, Map<String, Object> parameters)
    {
        try {
            // Parameters are bound anew for each entry before it runs.
            statement.bind(null, parameters);
            RowCursor cursor = QueryEngine.create().execute(statement);
            int count = cursor.getUpdateCount();
            cursor.close();
            // A negative count, meaning none known, is kept as 0.
            counts.add(Math.max(count, 0));
            // null keeps errors aligned with counts by index.
            errors.add(null);
        } catch (Exception e) {
            counts.add(0);
            // The error is kept, not thrown, so later entries still run; the failed entry counts
            // 0.
            errors.add(new QueryException("batch", (label == null ? table : label) + ": " + StringUtils.errorMessage(e), e));
        }
    }

    int[] getUpdateCounts()
    {
        int[] out = new int[counts.size()];
        for (int i = 0; i < out.length; i++) out[i] = counts.get(i);
        return out;
    }

    /**
     * index follows the order of addBatch() calls.
     */
    Exception getError(int index)
    {
        return errors.get(index);
    }
}
