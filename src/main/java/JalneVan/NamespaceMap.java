package JalneVan;

import java.util.Hashtable;

/**
 * Makes the xmlns declarations of an XML document's prefixes.
 */
public class NamespaceMap
{
    /** The declaration made by the last add: xmlns:prefix="uri". */
    public String declaration;

    public void add(String prefix, String uri)
    {
        declaration = "xmlns:" + prefix + "=\"" + StringEncoder.escapeXml(uri) + "\"";
    }

    /**
     * Declarations (each after a space) for the prefixes item's names use that are not in
     * declared yet; they are added to it. A prefix without an "xmlns:" value in the item gets an
     * anonymous URI.
     */
    public String declare(NamespaceContext item, Hashtable declared)
    {
        StringBuilder out = new StringBuilder();
        for (String name : item.getPropertyNames()) {
            int colon = name.indexOf(':');
            String prefix = colon > 0 ? name.substring(0, colon) : null;
            if (prefix == null || prefix.equals("xmlns") || prefix.equals("rss") || declared.containsKey(prefix)) continue;
            String uri = item.getNamespace(prefix);
            add(prefix, uri != null ? uri : "http://www.feedhub.example/ns?RsbOps/v2/anonymous/" + prefix + "/");
            declared.put(prefix, declaration);
            out.append(' ').append(declaration);
        }
        return out.toString();
    }
}
