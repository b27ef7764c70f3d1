package JalneVan;

import java.util.LinkedHashSet;

/**
 * Writes an OpenAPI document (Swagger 2.0, or OpenAPI 3) describing the rows: one object schema
 * "Row" with a string property per name the rows have; the title is the info item's rss:title.
 */
public class OasWriter implements RowWriter
{
    private final boolean swagger;
    private final LinkedHashSet<String> names = new LinkedHashSet<String>();
    private String title;

    public OasWriter(boolean swagger)
    {
        this.swagger = swagger;
    }

    @Override
    public void open(QueryContext context) throws QueryException
    {
        title = context.getInfoItem().getProperty("rss:title");
    }

    @Override
    public void writeRow(QueryContext context, NamespaceContext row)
    {
        names.addAll(java.util.Arrays.asList(row.getPropertyNames()));
    }
}
