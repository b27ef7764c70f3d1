package JalneVan;

/**
 * Writes the data service metadata (EDMX) of the rows: one entity type whose string properties are
 * the names of the first row.
 */
public class DsMetadataWriter implements RowWriter
{
    private boolean described;

    @Override
    public void open(QueryContext context) throws QueryException
    {
        RowWriter.write(context, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<edmx:Edmx Version=\"1.0\" xmlns:edmx=\"http://schemas.microsoft.com/ado/2007/06/edmx\">"
            + "<edmx:DataServices><Schema Namespace=\"Rows\" xmlns=\"http://schemas.microsoft.com/ado/2008/09/edm\">\n");
    }

    @Override
    public void writeRow(QueryContext context, NamespaceContext row) throws QueryException
    {
        // Only the first row shapes the entity type. Later rows add nothing, so names that appear
        // only in them are not described.
        if (described) return;
        described = true;
        StringBuilder xml = new StringBuilder("<EntityType Name=\"Row\">\n");
        for (String name : row.getPropertyNames()) {
            // A colon becomes an underscore, so a:b is described as a_b. Every property is typed
            // Edm.String.
            xml.append("<Property Name=\"").append(StringEncoder.escapeXml(name.replace(':', '_'))).append("\" Type=\"Edm.String\"/>\n");
        }
        RowWriter.write(context, xml.append("</EntityType>\n").toString());
    }
}
