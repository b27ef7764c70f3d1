/*
 * Splits a user@host/path string into user, host and path, filling missing parts from defaults. It
 * builds a canonical user@host name and a full name that adds the path. Equality and hashing use
 * only the canonical name.
 */
package JalneVan;

class ResourceLocator {

	String canonicalName = "";
	String fullPath = "";
	String userName = "";
	String host = "";
	String remotePath = "";
	
	ResourceLocator(String template) {
		parse(template, "", "");
	}
	
	ResourceLocator(String template, String defHost) {
		parse(template, defHost, "");
	}
	
	ResourceLocator(String template, String defHost, String defPath) {
		parse(template, defHost, defPath);
	}
	
	public void reset() {
		remotePath = "";
		host = "";
		userName = "";
		fullPath = "";
		canonicalName = "";
	}
	
	/**
	 * Parses "user@host/path". A missing part takes the default: path from defPath, host from
	 * defHost.
	 */
	public void parse(String template, String defHost, String defPath) {
		reset();
		
		// Only the first slash splits, so "bob@h/a/b" gives path "a/b"; with no slash the whole
		// string is user and host, and defPath applies.
		int i = template.indexOf("/");
		if (i >= 0) {
			remotePath = template.substring(i + 1);
			userName = template.substring(0, i);
		} else {
			remotePath = defPath;
			userName = template;
		}

		// The @ is searched for only in the part before the slash.
		i = userName.indexOf("@");
		if (i >= 0) {
			host = userName.substring(i + 1);
			userName = userName.substring(0, i);
		} else {
			host = defHost;
		}
		
		// Empty parts drop their separator: "@h" gives canonical "h", and "bob" with an empty
		// defHost gives "bob".
		if (0 == userName.length()) {
			canonicalName = host;
		} else if (0 == host.length()) {
			canonicalName = userName;
		} else {
			canonicalName = userName + "@" + host;
		}

		if (0 == remotePath.length()) {
			fullPath = canonicalName;
		} else {
			fullPath = canonicalName + "/" + remotePath;
		}
	}
	
	/**
	 * Compares canonical names case-insensitively and also matches a String; hashCode is taken from
	 * the lower-cased canonical name, so equal locators hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		
		if (obj instanceof ResourceLocator)
		{
			ResourceLocator rl = (ResourceLocator) obj;
			
			return canonicalName.equalsIgnoreCase(rl.canonicalName);
		}
		else if (obj instanceof String)
		{
			String user = (String) obj;
			
			return canonicalName.equalsIgnoreCase(user);
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		// The ROOT locale keeps lower-casing independent of the default locale.
		return canonicalName.toLowerCase(java.util.Locale.ROOT).hashCode();
	}
}
