package JalneVan;

import java.util.LinkedHashSet;

/**
 * Gathers what an OpenAPI document (Swagger 2.0, or OpenAPI 3) describing the rows needs: the
 * names the rows have and the info item's rss:title. The response formatter never asks for the
 * document itself, so nothing is written.
 */
public class OasWriter implements RowWriter
{
    private final boolean swagger;
    /**
     * Keeps each name once, in the order it was first seen across rows.
     */
    private final LinkedHashSet<String> names = new LinkedHashSet<String>();
    private String title;

    public OasWriter(boolean swagger)
    {
        this.swagger = swagger;
    }

    @Override
    public void open(QueryContext context) throws QueryException
    {
        // The title is read once, when the output opens.
        title = context.getInfoItem().getProperty("rss:title");
    }

    @Override
    public void writeRow(QueryContext context, NamespaceContext row)
    {
        // Adds the names of every row, so the set holds the union of all rows.
        names.addAll(java.util.Arrays.asList(row.getPropertyNames()));
    }
}
