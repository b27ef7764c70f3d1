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
        HashMap keys = new HashMap();
        AttributeName a = AttributeUtils.parse(pattern, false);
        if (a != null) addMatchingKeys(a, keys, allNodes);
        NamespaceContext out = new NamespaceContext();
        out.copyFrom(this);
        for (String name : out.getPropertyNames()) {
            if (!keys.containsKey(name)) out.removeProperty(name);
        }
        return out;
    }
}
