package JalneVan;

/**
 * Applies the connection to the settings a table handler sends its requests with.
 */
public class BoxConnectionSetup
{
    /** The bearer token comes from the connection's OAuthAccessToken unless the settings carry one. */
    public static void applyConnection(RequestContext session, OperationContext settings) throws QueryException
    {
        // A token already in the settings wins. Without a connection in the session, the settings
        // stay as they are.
        ConnectionContext connection = (ConnectionContext) session.getObject("connection");
        // An empty accesstoken counts as unset, the same as a missing one.
        if (connection != null && StringUtils.isNullOrEmpty(settings.getProperty("accesstoken"))) {
            settings.setProperty("accesstoken", connection.getProperty("accesstoken"));
        }
    }
}
