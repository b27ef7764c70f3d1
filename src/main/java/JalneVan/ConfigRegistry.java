/*
 * Static helpers for the API layer: table definitions are looked up by lower-cased name, requests
 * are built with bearer authentication and the shared error paths, and URL query parameters are
 * set or replaced.
 */
package JalneVan;

import java.util.Hashtable;

public class ConfigRegistry {
	
	public static Hashtable<String, String> getTable(String table) {
		// Keys are matched in lower case, so the caller's casing does not matter; a null name
		// throws on toLowerCase.
		return ApiTableDefinitions.tables.get(table.toLowerCase());
	}
	
	public static Hashtable<String, String> getCollectionTable() {
        return ApiTableDefinitions.tables.get(("Collection_"));
	}
	
    public static HttpRequest buildRequest(RequestContext rtc) throws ProviderException{
        ConnectionContext connCtx = (ConnectionContext)rtc.getObject("connection");
        HttpRequest req = ColumnUtils.createRequest(connCtx);

        // OAuth access token, sent as a bearer token
        String oauthToken = connCtx.getProperty("oauthaccesstoken");
        req.setAuthorization("Bearer " + oauthToken);

        req.setAccept("*/*"); // Request output
        // Default error handling paths
        Hashtable errorHandlerDefinition = new Hashtable<>();
        errorHandlerDefinition.put("errormessagepath", ApiTableDefinitions.errorPaths);
        errorHandlerDefinition.put("errorcodepath", ApiTableDefinitions.statusPaths);
        req.setErrorPaths(errorHandlerDefinition);

        return req;
    }
    
    // Add or replace a URL query parameter.
    public static String appendParam(String url, String param, String value){
        // For example, url "a?x=1&y=2" with param y and value 3 gives "a?x=1&y=3", while "a" gives
        // "a?y=3"; the value is appended as given, without encoding.
        if (!url.contains("?"))
            return (url + "?" + param + "=" + value);
        // May have parameters
        String[] split = StringUtils.split(url, "?");
        StringBuilder sb = new StringBuilder(split[0]).append("?");
        boolean hasParam = false;
        for (String p : StringUtils.split(split[1], "&")) {
            if (StringUtils.split(p, "=")[0].equals(param)) {
                sb.append(param).append("=").append(value);
                hasParam = true;
            } else {
                sb.append(p);
            }
            sb.append("&");
        }
        // if param not present, append it
        if (!hasParam)
            sb.append(param).append("=").append(value).append("&");
        // Remove trailing &, if present
        if (sb.charAt(sb.length()-1) == '&'){
            return sb.substring(0, sb.length()-1);
        }
        return sb.toString();
    }

}
