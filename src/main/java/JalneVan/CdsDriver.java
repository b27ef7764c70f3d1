package JalneVan;

/**
 * Driver for the CDS subprotocol; it turns on extended date types after base initialization.
 */
public class CdsDriver extends ProviderDriver {
  public CdsDriver(SqlDialect dialect) {
    super(dialect);
  }

  @Override
  public String getSubprotocol()  {
    return "CDS";
  }

  @Override
  protected void initialize(boolean register) throws Exception 
  {  
    super.initialize(register);
    configureCds();
  }

  /**
   * True for a non-empty url matching CDS or the driver class name, ignoring case.
   */
  public static boolean isCdsUrl(String url) {
    if (!StringUtils.isNullOrEmpty(url) && (StringUtils.matchesIgnoreCase(url, "CDS") || StringUtils.matchesIgnoreCase(url, "cdata.jdbc.cds.CDSDriver"))) {
      return true;
    }
    return false;
  }

  private void configureCds() {
    dialectSettings = newDialectSettings();
    dialectSettings.extendedDateTypes = true ;
  }
}
