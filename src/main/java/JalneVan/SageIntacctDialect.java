/*
 * Dialect that turns on preferInClause on top of the base properties and reports its own product
 * name.
 */
package JalneVan;

public class SageIntacctDialect extends AbstractDialect {
  public SageIntacctDialect(SqlDialect dialect) {
    super(dialect);
  }

  /**
   * A match on either substring anywhere in the URL is enough; null or empty URLs never match.
   */
  public static boolean isSageIntacctUrl(String url) {
    if (StringUtils.isNullOrEmpty(url)) {
      return false;
    }

    return (StringUtils.contains(url, "sageintacct")
    || StringUtils.contains(url, "cdata.jdbc.sageintacct.SageIntacctDriver"));
  }

  @Override
  public ConnectionProperties createProperties() {
    ConnectionProperties settings = super.createProperties();

    settings.preferInClause = true;
    return settings;
  }

  @Override
  public String getProductName() {
    return "SageIntacct";
  }
}
