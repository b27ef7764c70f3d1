package JalneVan;

import java.util.LinkedHashSet;

/**
 * The namespace prefixes ("rsb:") a script accepts, in the order they were added.
 */
public class PrefixSet extends LinkedHashSet<String>
{
    public void addPrefix(String prefix)
    {
        // A duplicate prefix is ignored and keeps the position of its first add.
        add(prefix);
    }
}
