package JalneVan;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * An updategram: sync elements, each holding before and after elements whose children are rows
 * (element name = table, attributes = columns); the n-th before row pairs with the n-th after row.
 */
class UpdategramDocument
{
    private final SyncBlock[] syncBlocks;

    UpdategramDocument(String xml) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed: without it getLocalName returns null and the "*"
        // namespace lookup finds nothing.
        factory.setNamespaceAware(true);
        // A document with a DOCTYPE declaration is rejected outright instead of being parsed.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // Sync elements are found at any depth and in any namespace, in document order.
        NodeList syncs = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getElementsByTagNameNS("*", "sync");
        syncBlocks = new SyncBlock[syncs.getLength()];
        for (int i = 0; i < syncs.getLength(); i++) {
            syncBlocks[i] = new SyncBlock(rows((Element) syncs.item(i), "before"), rows((Element) syncs.item(i), "after"));
        }
    }

    SyncBlock[] getSyncBlocks()
    {
        return syncBlocks;
    }

    private static List<Element> rows(Element sync, String part)
    {
        List<Element> rows = new ArrayList<Element>();
        for (Node n = sync.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && part.equals(n.getLocalName())) {
                // Several before or after elements in one sync are joined into one list. Only
                // element children count, so text and comments between rows are skipped.
                for (Node r = n.getFirstChild(); r != null; r = r.getNextSibling()) if (r instanceof Element) rows.add((Element) r);
            }
        }
        return rows;
    }

    /** The row's attributes outside any namespace (updg:id and the like are not columns). */
    static Map<String, String> columns(Element row)
    {
        // A missing row gives null, not an empty map; UpdategramStatement reads null as "this side
        // is absent".
        if (row == null) return null;
        Map<String, String> columns = new LinkedHashMap<String, String>();
        NamedNodeMap attributes = row.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            // updg:id and other namespaced attributes are left out, as are their values.
            if (attribute.getNamespaceURI() == null) columns.put(attribute.getLocalName(), attribute.getNodeValue());
        }
        return columns;
    }
}
