package JalneVan;

/**
 * How a dialect's data is reached: the dialect, whether it is the last in its chain of delegates,
 * and whether its types are mapped to the standard JDBC types.
 */
class DataAccessInfo {
  protected final SqlDialect context;
  protected final boolean isLast;
  protected final boolean isMapped;

  /**
   * The fields are final, so an instance describes its dialect for as long as it lives.
   */
  public DataAccessInfo(SqlDialect context, boolean isLast, boolean isMapped) {
    this.context = context;
    this.isLast = isLast;
    this.isMapped = isMapped;
  }
}
