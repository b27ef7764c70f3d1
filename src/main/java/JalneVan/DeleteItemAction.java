package JalneVan;

/**
 * DELETE of the row the WHERE names by its key: sends DELETE to the table's delete URL.
 */
public class DeleteItemAction extends QueryHandler implements BatchCapable
{
    public String getTagName()
    {
        return null;
    }

    public void execute(RequestContext context) throws QueryException
    {
        // Runs before the settings and session below are used.
        init(context);
        connectionSettings.setProperty("url", statement.build());
        // AsUserId is written only when the statement names a user. Otherwise the setting is not
        // touched.
        if (!StringUtils.isNullOrEmpty(statement.getAsUserId())) {
            connectionSettings.setProperty("AsUserId", statement.getAsUserId());
        }
        // The request type is set last, just before sending.
        connectionSettings.setProperty("requesttype", "DELETE");
        session.send(new BoxRequestHandler(), connectionSettings);
    }
}
