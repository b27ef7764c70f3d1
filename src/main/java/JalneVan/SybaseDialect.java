package JalneVan;

/**
 * A dialect class for Sybase.
 */
public class SybaseDialect extends AbstractDialect
{
	/**
	 * Constructor.
	 */
	public SybaseDialect (SqlDialect dialect)
	{
		super (dialect);
	}

	/**
	 * Returns "Sybase"
	 */
	@Override
	public String getProductName ()
	{
		return "Sybase";
	}	


	/**
	 * Returns true if the given name refers to Sybase or its driver class.
	 */
	public static boolean isSybaseUrl (String url)
	{
		// The check is a case-insensitive substring test, so any URL containing "sybase" matches;
		// null or empty gives false.
		return ((! StringUtils.isNullOrEmpty (url)) &&
		  	    ((StringUtils.containsIgnoreCase (url, "sybase")) ||
		  	    StringUtils.containsIgnoreCase (url, "cdata.jdbc.sybase.SybaseDriver")));
	}

	/**
	 * Determine if the type name represents an unsigned datatype.
	 */
	protected boolean isUnsignedType (String type)
	{
		if (StringUtils.equalsIgnoreCase (type, "UNSIGNED BIGINT"))
		{
			return true;
		}
		else if (StringUtils.equalsIgnoreCase (type, "UNSIGNED INT") ||
				 StringUtils.equalsIgnoreCase (type, "UNSIGNED INTEGER") ||
				 StringUtils.equalsIgnoreCase (type, "TINYINT"))
		{
			return true;
		}
		return false;
	}
	
}
