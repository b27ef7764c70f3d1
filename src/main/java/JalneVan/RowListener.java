package JalneVan;

/**
 * Receives each row a request produces (BoxRequestHandler); the row is also the context's output
 * row while the listener runs.
 */
public interface RowListener
{
    void onRow(OperationContext row) throws QueryException;
}
