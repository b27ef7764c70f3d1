package JalneVan;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The property bag of the core: settings, rows and parameters. Names keep the order in which they
 * were first set and are case-insensitive. "name#" appends a value, "name#n" addresses the n-th
 * value (from 1), and a plain name replaces all values.
 */
public class PropertyBag extends IndexedAttributeSet implements OperationContext
{
    private boolean flag;
    /** Each name as it was first given, by its lower-case key (Box's metadata field keys keep their case). */
    private final HashMap<String, String> spellings = new HashMap<String, String>();

    public PropertyBag()
    {
        super(false);
    }

    public String getProperty(String propertyName) throws QueryException
    {
        AttributeName a = AttributeUtils.parse(propertyName, true);
        if (a == null) return null;
        // A bare "name#" reads the number of values as text, "0" when the name has none.
        if (a.indexed && a.index == -1) {
            Vector values = getValueList(a.qualifiedName);
            return String.valueOf(values == null ? 0 : values.size());
        }
        // The index in a name counts from 1 and the store from 0: "x#2" reads slot value 1. A
        // plain name reads the first value.
        return getPropertyAt(a.qualifiedName, a.indexed ? a.index - 1 : 0);
    }

    public void setProperty(String propertyName, String propertyValue) throws QueryException
    {
        AttributeName a = AttributeUtils.parse(propertyName, true);
        if (a == null) throw new QueryException("rsb:item", "Invalid attribute name: '" + propertyName + "'.");
        // Only the first spelling is kept, so setting "NAME" after "Name" leaves getSpelling at
        // "Name".
        spellings.putIfAbsent(a.qualifiedName.toLowerCase(), a.qualifiedName);
        if (!a.indexed) putObject(propertyName, propertyValue);
        else if (a.index == -1) putValue(a.qualifiedName, propertyValue);
        else putIndexedValue(a.qualifiedName, propertyValue, a.index - 1);
    }

    public int getPropertyInt(String propertyName) throws QueryException
    {
        String v = getProperty(propertyName);
        // Unset and empty both read as 0. Surrounding spaces are trimmed, and other non-numeric
        // text throws NumberFormatException.
        return v == null || v.length() == 0 ? 0 : Integer.parseInt(v.trim());
    }

    public String getPropertyAt(String propertyName, int index) throws QueryException
    {
        Object v = getIndexedValue(propertyName, index);
        return v == null ? null : v.toString();
    }

    public void setPropertyAt(String propertyName, String propertyValue, int index) throws QueryException
    {
        putIndexedValue(propertyName, propertyValue, index);
    }

    public String[] getPropertyNames()
    {
        HashMap index = getAttributeIndex();
        String[] names = new String[index.size()];
        Map.Entry[] entries = (Map.Entry[]) index.entrySet().toArray(new Map.Entry[0]);
        // Sorting by slot number returns the names in the order they were first set, not in hash
        // order.
        java.util.Arrays.sort(entries, (x, y) -> Integer.compare((Integer) x.getValue(), (Integer) y.getValue()));
        for (int i = 0; i < entries.length; i++) names[i] = (String) entries[i].getKey();
        return names;
    }

    public String[] getPropertyValues(String propertyName)
    {
        Vector values = getValueList(propertyName);
        if (values == null) return null;
        String[] out = new String[values.size()];
        for (int i = 0; i < out.length; i++) out[i] = values.get(i) == null ? null : values.get(i).toString();
        return out;
    }

    public void removeProperty(String propertyName) throws QueryException
    {
        int index = getIndex(propertyName);
        if (index == -1) return;
        // The slots after the removed one move down, so the next new name gets a free slot.
        getAttributeIndex().values().remove(index);
        // A slot past the end of the value list has no value to remove.
        if (index < getValues().size()) getValues().remove(index);
        for (Object e : getAttributeIndex().entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            if ((Integer) entry.getValue() > index) entry.setValue((Integer) entry.getValue() - 1);
        }
    }

    public void copyFrom(OperationContext other) throws QueryException
    {
        for (String name : other.getPropertyNames()) {
            String[] values = other.getPropertyValues(name);
            // An unset name copies as null, a single value as itself, and several values as a
            // Vector.
            if (values == null || values.length <= 1) putObject(name, values == null ? null : values[0]);
            else putObject(name, new Vector(java.util.Arrays.asList(values)));
        }
    }

    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }

    public boolean isFlagSet()
    {
        return flag;
    }

    /** The name to slot index map; the slots are the entries of getList(). */
    public HashMap getMap()
    {
        return getAttributeIndex();
    }

    public void setMap(HashMap map)
    {
        setAttributeIndex(map);
    }

    public Vector getList()
    {
        return getValues();
    }

    public void setList(Vector vector)
    {
        setValues(vector);
    }

    public void addProperty(String key, String val) throws QueryException
    {
        // putValue appends, so repeated adds under one name pile up values instead of replacing
        // them.
        spellings.putIfAbsent(key.toLowerCase(), key);
        putValue(key, val);
    }

    public void setPropertyList(String key, Vector propertyList)
    {
        putObject(key, propertyList);
    }

    /** The name as it was first set or added here; the name itself when it never was. */
    public String getSpelling(String name)
    {
        return spellings.getOrDefault(name.toLowerCase(), name);
    }

    public String getPropertyByIndex(int index) throws QueryException
    {
        Object v = getValueAt(index);
        // A multi-valued slot reads as its first value, and an empty one as null.
        if (v instanceof Vector) v = ((Vector) v).isEmpty() ? null : ((Vector) v).get(0);
        return v == null ? null : v.toString();
    }
}
