package JalneVan;

/**
 * Writes the rows as CSV (TSV when the format is "tsv"): a header line of the first row's names,
 * then a line per row; a field holding the separator, a quote or a line break is quoted.
 */
public class CsvWriter implements RowWriter
{
    private String separator = ",";
    /**
     * The header is written only once, with the first row, from that row's names.
     */
    private boolean first = true;

    @Override
    public void open(QueryContext context)
    {
        // Any format other than "tsv" is written with commas.
        separator = "tsv".equals(context.settings.format) ? "\t" : ",";
    }

    @Override
    public void writeRow(QueryContext context, NamespaceContext row) throws QueryException
    {
        StringBuilder line = new StringBuilder();
        if (first) {
            for (String name : row.getPropertyNames()) line.append(line.length() == 0 ? "" : separator).append(field(name));
            // Lines end in CRLF, for the header and for every row.
            line.append("\r\n");
            first = false;
        }
        String sep = "";
        for (String name : row.getPropertyNames()) {
            line.append(sep).append(field(RowWriter.value(row, name)));
            sep = separator;
        }
        RowWriter.write(context, line.append("\r\n").toString());
    }

    private String field(String v)
    {
        boolean quote = v.contains(separator) || v.contains("\"") || v.contains("\n") || v.contains("\r");
        // Quotes are doubled inside a quoted field: a"b becomes "a""b".
        return quote ? "\"" + v.replace("\"", "\"\"") + "\"" : v;
    }
}
