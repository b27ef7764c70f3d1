package JalneVan;

/**
 * Writes the rows to the console: a "name: value" line per value, a blank line after each row.
 */
public class ConsoleWriter implements RowWriter
{
    @Override
    public void open(QueryContext context) throws QueryException
    {
        String title = context.getInfoItem().getProperty("rss:title");
        // The title is printed only when the info item has one, followed by a blank line.
        if (title != null) System.out.println(title + "\n");
    }

    @Override
    public void writeRow(QueryContext context, NamespaceContext row)
    {
        StringBuilder text = new StringBuilder();
        for (String name : row.getPropertyNames()) text.append(name).append(": ").append(RowWriter.value(row, name)).append('\n');
        // println adds a second line break after the row's last line, which leaves a blank line
        // between rows.
        System.out.println(text);
    }
}
