package JalneVan;

/**
 * Reads the custom-field values a Box file has now: one row named by the Files columns (lower case)
 * of the fields of every template attached to the file, each with its value or null when unset.
 */
public class MetadataReader
{
    public static OperationContext[] read(String fileId, ConnectionContext connection) throws QueryException
    {
        // A null or empty id gives no rows, and no request is made.
        if (StringUtils.isNullOrEmpty(fileId)) return new OperationContext[0];
        RequestContext ctx = new RequestContext(connection);
        PropertyBag settings = ctx.createContext();
        StringUtils.copyProperties(ctx.getConfiguration(), settings, false);
        StringUtils.setErrorPaths(settings, ApiTableDefinitions.errorPaths, ApiTableDefinitions.statusPaths);
        // The id becomes a path segment, so it is URL-encoded.
        settings.setProperty("url", "https://api.box.com/2.0/files/" + StringUtils.urlEncode(fileId) + "/metadata");
        // Each entry of the JSON array is one template instance attached to the file.
        settings.setProperty("repeatElementXpath", "/json/entries");
        settings.setProperty("requesttype", "GET");
        ColumnSet files = ColumnUtils.loadColumns(connection, "Files");
        PropertyBag row = new PropertyBag();
        for (OperationContext instance : ctx.fetch(new BoxRequestHandler(), settings)) {
            for (ColumnDef c : files.getColumns()) {
                // A column takes this instance's value only if it is dynamic and its template
                // scope and key match, ignoring case.
                if (c.isDynamic() && StringUtils.equalsIgnoreCase(c.getTemplateScope(), instance.getProperty("$scope"))
                        && StringUtils.equalsIgnoreCase(c.getTemplateKey(), instance.getProperty("$template"))) {
                    row.setProperty(c.getName().toLowerCase(), instance.getProperty(c.getInternalName()));
                }
            }
        }
        // There is always exactly one row; it is empty when no instance matched.
        return new OperationContext[] { row };
    }
}
