package JalneVan;

/**
 * Writes each row's values as they are, one after the other: for responses a script builds itself
 * (raw bytes, WSDL, web queries).
 */
public class PassThroughWriter implements RowWriter
{
    @Override
    public void open(QueryContext context) throws QueryException
    {
        // A missing response stream fails at open, so writeRow can count on having one.
        if (context.getOutputStream() == null) throw new QueryException("output", "There is no response stream to pass the output through to.");
    }

    @Override
    public void writeRow(QueryContext context, NamespaceContext row) throws QueryException
    {
        StringBuilder text = new StringBuilder();
        for (String name : row.getPropertyNames()) {
            String[] values = row.getPropertyValues(name);
            // Values are joined with no separator; null arrays and null values add nothing, so a
            // row of only nulls writes an empty string.
            for (String v : values == null ? new String[0] : values) text.append(v == null ? "" : v);
        }
        RowWriter.write(context, text.toString());
    }
}
