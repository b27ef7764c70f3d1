package JalneVan;

import java.util.HashMap;

/**
 * The bag of a script's variables and of the row an operation fills: a PropertyBag whose names may
 * carry a namespace prefix ("ns:name").
 */
public class NamespaceContext extends PropertyBag
{
    /**
     * A copy holding the names that match pattern ("*" = every name without a prefix, "ns:*" = every
     * name in ns, "-name" matches nothing).
     */
    public NamespaceContext select(String pattern, boolean allNodes) throws QueryException
    {
        // Used as a set of the matching names; only the keys matter.
        HashMap keys = new HashMap();
        AttributeName attribute = AttributeUtils.parse(pattern, false);
        // A pattern that does not parse leaves keys empty, so the copy ends with no names.
        if (attribute != null) addMatchingKeys(attribute, keys, allNodes);
        NamespaceContext out = new NamespaceContext();
        // The copy takes every name, then loses those not matched; this bag is not changed.
        out.copyFrom(this);
        for (String name : out.getPropertyNames()) {
            if (!keys.containsKey(name)) out.removeProperty(name);
        }
        return out;
    }

    /** A copy of source's names and values, with its flag when withFlag is set. */
    public static NamespaceContext copy(OperationContext source, boolean withFlag) throws QueryException
    {
        NamespaceContext out = new NamespaceContext();
        out.copyFrom(source);
        // The flag is copied only on request; otherwise the copy keeps its default.
        if (withFlag) out.setFlag(source.isFlagSet());
        return out;
    }

    /** Removes the names that match pattern (as in select). */
    public void removeAttributes(String pattern) throws QueryException
    {
        // The names come from a separate copy, so this bag can be changed while they are walked.
        for (String name : select(pattern, true).getPropertyNames()) removeProperty(name);
    }

    /** The URI a prefix stands for: the value of "xmlns:prefix", or null. */
    public String getNamespace(String prefix)
    {
        Object uri = getValue("xmlns:" + prefix);
        return uri == null ? null : uri.toString();
    }

    /** Every prefix declared by an "xmlns:prefix" name, with its URI. */
    public HashMap getNamespaces()
    {
        HashMap namespaces = new HashMap();
        for (String name : getPropertyNames()) {
            // substring(6) drops "xmlns:", so "xmlns:dc" gives the prefix "dc".
            if (name.startsWith("xmlns:")) namespaces.put(name.substring(6), getNamespace(name.substring(6)));
        }
        return namespaces;
    }
}
