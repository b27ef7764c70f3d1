package JalneVan;

/**
 * Adds no state; it only passes its arguments to DataAccessInfo.
 */
class FlaggedIterator extends DataAccessInfo {
  public FlaggedIterator(DataSourceContext context, boolean isLast, boolean isMapped) {
    super(context, isLast, isMapped);
  }
}
