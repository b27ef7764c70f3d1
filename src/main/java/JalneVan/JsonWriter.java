package JalneVan;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes the rows as a JSON array of objects (a name with several values gives an array); padded,
 * the array is the argument of the callback the info item names ("callback" by default): JSONP.
 */
public class JsonWriter implements RowWriter
{
    private final boolean padded;
    /**
     * No comma goes before the first row.
     */
    private boolean first = true;

    public JsonWriter(boolean padded)
    {
        this.padded = padded;
    }

    @Override
    public void open(QueryContext context) throws QueryException
    {
        // The callback name is read only when padded.
        String callback = padded ? context.getInfoItem().getProperty("callback") : null;
        // Padded with no callback property this opens "callback(["; unpadded it opens "[".
        RowWriter.write(context, (padded ? (callback == null ? "callback" : callback) + "(" : "") + "[");
    }

    @Override
    public void writeRow(QueryContext context, NamespaceContext row) throws QueryException
    {
        JSONObject object = new JSONObject();
        for (String name : row.getPropertyNames()) {
            String[] values = row.getPropertyValues(name);
            // A missing value list or a single null becomes JSON null; one value is written as
            // text, several as an array, and an empty list as [].
            if (values == null || values.length == 1 && values[0] == null) object.put(name, JSONObject.NULL);
            else object.put(name, values.length == 1 ? values[0] : new JSONArray(values));
        }
        RowWriter.write(context, (first ? "" : ",") + object);
        first = false;
    }
}
