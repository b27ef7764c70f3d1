package JalneVan;

import java.util.Hashtable;

/**
 * Writes an item's values as XML elements, one per value: inside an RSS item, or bare for the
 * channel. "rss:name" is written as "name", a name whose prefix is not declared without it.
 */
public class XmlWriter
{
    /** One element a line. */
    public boolean indent = true;
    private final Hashtable namespaces;
    private final boolean channel;
    private final NamespaceContext item;

    public XmlWriter(Hashtable namespaces, boolean channel, NamespaceContext item)
    {
        this.namespaces = namespaces;
        this.channel = channel;
        this.item = item;
    }

    public String toXml()
    {
        StringBuilder xml = new StringBuilder(channel ? "" : "<item>" + (indent ? "\n" : ""));
        for (String name : item.getPropertyNames()) {
            if (name.startsWith("xmlns:")) continue;
            int colon = name.indexOf(':');
            String tag = colon == -1 || (namespaces.containsKey(name.substring(0, colon)) && !name.startsWith("rss:")) ? name : name.substring(colon + 1);
            String[] values = item.getPropertyValues(name);
            for (String v : values == null ? new String[0] : values) {
                xml.append('<').append(tag).append('>').append(StringEncoder.escapeXml(v)).append("</").append(tag).append('>');
                if (indent) xml.append('\n');
            }
        }
        return channel ? xml.toString() : xml.append("</item>\n").toString();
    }
}
