/*
 * Dialect for Parquet connections: it recognizes URLs that mention parquet, ignoring case, and
 * marks the connection properties it creates as file based.
 */
package JalneVan;

public class ParquetProvider extends AbstractDialect
{
	public ParquetProvider (SqlDialect dialect)
	{
		super (dialect);
	}

	public static boolean isParquetUrl (String url)
	{
		return !StringUtils.isNullOrEmpty (url) &&
			(StringUtils.containsIgnoreCase (url, "parquet") ||
			 StringUtils.containsIgnoreCase (url, "cdata.jdbc.parquet.ParquetDriver"));
	}

	@Override
	public ConnectionProperties createProperties ()
	{
		ConnectionProperties result = super.createProperties ();
		result.fileBased = true;
		return result;
	}
}
