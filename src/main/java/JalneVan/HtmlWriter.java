/*
 * Writes the rows as one HTML table: open emits the opening tags, and each row adds a <tr> of
 * XML-escaped values. The first row also adds a header row of its property names. Each row's cells
 * follow that row's own property names.
 */
package JalneVan;

/**
 * Writes the rows as an HTML table, its header the names of the first row.
 */
public class HtmlWriter implements RowWriter
{
    /**
     * Cleared after the first row, so the header is written only once.
     */
    private boolean first = true;

    @Override
    public void open(QueryContext context) throws QueryException
    {
        RowWriter.write(context, "<html><body><table>\n");
    }

    @Override
    public void writeRow(QueryContext context, NamespaceContext row) throws QueryException
    {
        StringBuilder html = new StringBuilder();
        if (first) {
            html.append("<tr>");
            for (String name : row.getPropertyNames()) html.append("<th>").append(StringEncoder.escapeXml(name)).append("</th>");
            html.append("</tr>\n");
            first = false;
        }
        html.append("<tr>");
        for (String name : row.getPropertyNames()) html.append("<td>").append(StringEncoder.escapeXml(RowWriter.value(row, name))).append("</td>");
        RowWriter.write(context, html.append("</tr>\n").toString());
    }
}
