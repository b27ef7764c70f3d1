package JalneVan;

import java.util.Hashtable;

/**
 * Writes the rows as an Atom feed (the OData form): an entry per row whose content holds its
 * values as properties; the feed's title is the info item's rss:title.
 */
public class AtomWriter implements RowWriter
{
    @Override
    public void open(QueryContext context) throws QueryException
    {
        String title = context.getInfoItem().getProperty("rss:title");
        // open() writes the feed header once; each row then adds one entry through writeRow().
        RowWriter.write(context, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed xmlns=\"http://www.w3.org/2005/Atom\""
            + " xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">\n<title>" + StringEncoder.escapeXml(title) + "</title>\n");
    }

    @Override
    public void writeRow(QueryContext context, NamespaceContext row) throws QueryException
    {
        // Properties are written in the dataservices namespace, with the m: prefix declared on the
        // feed element. Each row gets a fresh XmlWriter and table, so nothing carries between
        // rows.
        RowWriter.write(context, "<entry><content type=\"application/xml\"><m:properties xmlns=\"http://schemas.microsoft.com/ado/2007/08/dataservices\">\n"
            + new XmlWriter(new Hashtable(), true, row).toXml() + "</m:properties></content></entry>\n");
    }
}
