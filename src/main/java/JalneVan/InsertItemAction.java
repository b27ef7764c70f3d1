package JalneVan;

import java.util.ArrayList;

/**
 * INSERT of one row: POSTs the JSON body QueryHandler builds to the table's insert URL; the object
 * Box creates is emitted as the row.
 */
public class InsertItemAction extends QueryHandler implements BatchCapable
{
    public String getTagName()
    {
        return null;
    }

    public void execute(RequestContext context) throws QueryException
    {
        init(context);
        connectionSettings.setProperty("url", statement.build());
        // AsUserId is set only when the statement names a user; otherwise the property is left
        // untouched.
        if (!StringUtils.isNullOrEmpty(statement.getAsUserId())) {
            connectionSettings.setProperty("AsUserId", statement.getAsUserId());
        }
        connectionSettings.setProperty("postdata", buildJsonBody(new ArrayList<String>()));
        connectionSettings.setProperty("requesttype", "POST");
        // The response document at /json is a single object, so it yields one row.
        connectionSettings.setProperty("repeatElementXpath", "/json");
        session.send(new BoxRequestHandler(), connectionSettings);
    }
}
