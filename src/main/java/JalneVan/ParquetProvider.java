package JalneVan;

/**
 * Provider for Parquet connections; these are always reported as file based.
 */
public class ParquetProvider extends ProviderBase
{
	public ParquetProvider (SqlDialect statement)
	{
		super (statement);
	}

	/**
	 * Matches URLs that name parquet or the Parquet JDBC driver class.
	 */
	public static boolean isParquetUrl (String url)
	{
		return !StringUtils.isNullOrEmpty (url) &&
			(StringUtils.matchesName (url, "parquet") ||
			 StringUtils.matchesName (url, "cdata.jdbc.parquet.ParquetDriver"));
	}

	@Override
	public ConnectionProperties getConnectionInfo ()
	{
		ConnectionProperties result = super.getConnectionInfo ();
		result.fileBased = true;
		return result;
	}
}
