package JalneVan;

import java.util.Vector;

/**
 * A named row a script reads attributes from ("_input", ...): how many values an attribute has and
 * its first value.
 */
public class ScriptItem
{
    private final NamespaceContext row;

    public ScriptItem(NamespaceContext row)
    {
        this.row = row;
    }

    public int countValues(String name)
    {
        Vector values = row.getValueList(name);
        return values == null ? 0 : values.size();
    }

    public String getValue(String name)
    {
        Vector values = row.getValueList(name);
        return values == null || values.isEmpty() || values.get(0) == null ? null : values.get(0).toString();
    }
}
