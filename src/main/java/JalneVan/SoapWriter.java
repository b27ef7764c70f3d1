package JalneVan;

import java.util.Hashtable;

/**
 * Writes the rows in a SOAP envelope: a row element per row in the body, a child per value.
 */
public class SoapWriter implements RowWriter
{
    @Override
    public void open(QueryContext context) throws QueryException
    {
        RowWriter.write(context, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><rows>\n");
    }

    @Override
    public void writeRow(QueryContext context, NamespaceContext row) throws QueryException
    {
        RowWriter.write(context, "<row>\n" + new XmlWriter(new Hashtable(), true, row).toXml() + "</row>\n");
    }
}
