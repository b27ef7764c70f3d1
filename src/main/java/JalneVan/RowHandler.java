/*
 * Callback given a query context and whether a row was added.
 */
package JalneVan;

interface RowHandler {
  public void handle(QueryContext queryContext, boolean isRowAdded) throws QueryException;
}
