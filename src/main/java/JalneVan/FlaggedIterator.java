/*
 * Subclass that only forwards its dialect and two flags to DataAccessInfo.
 */
package JalneVan;

class FlaggedIterator extends DataAccessInfo {
  public FlaggedIterator(SqlDialect context, boolean isLast, boolean isMapped) {
    super(context, isLast, isMapped);
  }
}
