/*
 * Declares seventeen void methods under the names a to e. Most share a name and differ in their
 * parameter lists. Implementations receive strings, numbers and arrays and return nothing.
 */
package JalneVan;

public interface ResultWriter {

	public void a(String sServer, int nSessionNumber, boolean[] booleans); 

	public void a(String sDatabase, int nViewID, String sSchema, int[] leftInts, String[] modifiedStrings, String[] itemStrings, String[] attrStrings);

	public void a(String sDatabase, int nViewID, String sColor);

	public void a(String sDatabase, String sColor);
	
	public void a(String sServer, String sUserDN, byte[] context);

	/**
	 * b takes the same (String, String) parameters as a, c and d, so only the method name selects
	 * the call.
	 */
	public void b(String sDatabase, String sColor);

	public void a(String sDatabase, String sColor, String sVersion, byte[] context, boolean[] sessionKey);

	/**
	 * Same parameter list as the five-argument a above it; only the name differs.
	 */
	public void b(String sDatabase, String sColor, String sVersion, byte[] context, boolean[] sessionKey);

	public void a(String sDatabase, String sColor, String sVersion, byte[] context);

	public void c(String sDatabase, String sColor);

	public void d(String sDatabase, String sColor);

	public void a(String sTable, String xMLStream, boolean[] booleans); 

	public void e(String sServer, String sSubViewName);

	public void a(String sServer, int nUserNumber, String cqTotalViewname, String sViewName); 

	public void a(String sView, String sFullViewName, String sVersion, String sIDColumnName, String sType, boolean[] pathNameBooleans, boolean[] booleans, String[] sessionKey, String sFlags); 

	public void a(String sTable, int nefc, String primaryFile, int[] dataTypeInts, boolean[] booleans); 

	public void a(String sTable, String xMLStream, int nSessionKey);
}
