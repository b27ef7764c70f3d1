package cdata.jdbc.box;

import java.util.Map;

/**
 * Takes an OAuth token as a string map and returns the refreshed token map.
 */
public interface IOAuthTokenRefresh
{
    Map<String, String> refreshToken(Map<String, String> token) throws Exception;
}
