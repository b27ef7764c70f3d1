package JalneVan;

import java.util.LinkedHashSet;
import org.json.JSONObject;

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

    @Override
    public void close(QueryContext context) throws QueryException
    {
        JSONObject properties = new JSONObject();
        for (String name : names) properties.put(name, new JSONObject().put("type", "string"));
        JSONObject schemas = new JSONObject().put("Row", new JSONObject().put("type", "object").put("properties", properties));
        JSONObject doc = new JSONObject().put(swagger ? "swagger" : "openapi", swagger ? "2.0" : "3.0.0")
            .put("info", new JSONObject().put("title", title == null ? "Rows" : title).put("version", "1.0"))
            .put("paths", new JSONObject());
        if (swagger) doc.put("definitions", schemas);
        else doc.put("components", new JSONObject().put("schemas", schemas));
        RowWriter.write(context, doc.toString());
    }
}
