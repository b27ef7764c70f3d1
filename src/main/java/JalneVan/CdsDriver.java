/*
 * Dialect that reports the product name CDS. Its initialization runs the base setup first, then
 * replaces the properties object with a new one that has extended date types turned on.
 */
package JalneVan;

public class CdsDriver extends AbstractDialect {
  public CdsDriver(SqlDialect dialect) {
    super(dialect);
  }

  @Override
  public String getProductName()  {
    return "CDS";
  }

  @Override
  protected void initialize(boolean register) throws Exception 
  {  
    super.initialize(register);
    configureCds();
  }

  /**
   * Returns true for any non-empty URL that contains "CDS" in any letter case; a null or empty URL
   * gives false.
   */
  public static boolean isCdsUrl(String url) {
    if (!StringUtils.isNullOrEmpty(url) && (StringUtils.containsIgnoreCase(url, "CDS") || StringUtils.containsIgnoreCase(url, "cdata.jdbc.cds.CDSDriver"))) {
      return true;
    }
    return false;
  }

  private void configureCds() {
    properties = createProperties();
    properties.extendedDateTypes = true ;
  }
}
