package JalneVan;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds a JSON document from values put at paths: "/json" is the document, "/json/a/b" a member of
 * a member, "name[i]" the i-th element of an array (so "/json[0]/op" makes the document an array),
 * for example "/json/fields[0]/options[1]/key". Missing objects and arrays are created on the way.
 */
public class JsonBuilder
{
    private Object root;

    /**
     * Writes the value at the path with the given JsonValueType. For OBJECT the path names the
     * parent and the value the member that receives an empty object.
     */
    public void add(String path, String value, int type) throws QueryException
    {
        // add("/json/fields", "meta", OBJECT) puts an empty object at /json/fields/meta.
        if (type == JsonValueType.OBJECT) {
            path = path + "/" + value;
        }
        // "/json/a" splits to "", "json", "a", so a leading slash is required and segments[1]
        // names the document.
        String[] segments = path.split("/");
        if (segments.length < 2 || !segments[1].startsWith("json")) {
            throw new QueryException("json", "Invalid JSON path: '" + path + "'.");
        }
        Object v = toValue(value, type, path);
        // A bare "/json" replaces the whole document, dropping anything added before.
        if (segments.length == 2 && segments[1].equals("json")) {
            root = v;
            return;
        }
        Object container = root;
        // The first segment names the document itself; "json[0]" makes it an array.
        for (int i = 1; i < segments.length; i++) {
            String seg = segments[i];
            int bracket = seg.indexOf('[');
            String name = bracket == -1 ? seg : seg.substring(0, bracket);
            // "fields[2]" gives the name "fields" and the index 2.
            int index = bracket == -1 ? -1 : Integer.parseInt(seg.substring(bracket + 1, seg.indexOf(']', bracket)));
            boolean last = i == segments.length - 1;
            if (i == 1) {
                // The first path added fixes whether the document is an object or an array.
                if (root == null) root = index == -1 ? new JSONObject() : new JSONArray();
                container = root;
                if (index != -1) {
                    // Putting at index 2 of an empty array fills positions 0 and 1 with null.
                    if (last) {
                        ((JSONArray) root).put(index, v);
                        return;
                    }
                    container = child((JSONArray) root, index);
                }
                continue;
            }
            // Reached when the document is an array but the path names it without an index, e.g.
            // /json/x after /json[0]/op.
            if (!(container instanceof JSONObject)) {
                throw new QueryException("json", "Invalid JSON path: '" + path + "'.");
            }
            JSONObject obj = (JSONObject) container;
            if (index == -1) {
                if (last) {
                    obj.put(name, v);
                    return;
                }
                Object next = obj.opt(name);
                // A scalar or array already at an intermediate name is replaced by an empty
                // object, and its value is lost.
                if (!(next instanceof JSONObject)) {
                    next = new JSONObject();
                    obj.put(name, next);
                }
                container = next;
            } else {
                // A member that is missing or not an array is replaced by a new empty array.
                JSONArray arr = obj.optJSONArray(name);
                if (arr == null) {
                    arr = new JSONArray();
                    obj.put(name, arr);
                }
                if (last) {
                    arr.put(index, v);
                    return;
                }
                container = child(arr, index);
            }
        }
    }

    /** The object at the index, created when missing. */
    private static Object child(JSONArray arr, int index)
    {
        Object c = arr.opt(index);
        // A scalar already at the index is replaced by an empty object.
        if (!(c instanceof JSONObject)) {
            c = new JSONObject();
            arr.put(index, c);
        }
        return c;
    }

    private static Object toValue(String value, int type, String path) throws QueryException
    {
        // With OBJECT the value was used as the member name, so the content is always empty.
        if (type == JsonValueType.OBJECT) return new JSONObject();
        // For every other type a null value is written as JSON null.
        if (value == null) return JSONObject.NULL;
        try {
            switch (type) {
                case JsonValueType.NUMBER:
                    // BigDecimal keeps the text exactly: "1.50" stays 1.50 rather than becoming a
                    // double.
                    return new BigDecimal(value.trim());
                case JsonValueType.BOOLEAN:
                    if (value.trim().equalsIgnoreCase("true")) return Boolean.TRUE;
                    if (value.trim().equalsIgnoreCase("false")) return Boolean.FALSE;
                    // Rethrown as NumberFormatException so a bad boolean reports the same error as
                    // a bad number.
                    throw new NumberFormatException();
                case JsonValueType.RAW:
                    // Only the first JSON value in the text is read.
                    return new JSONTokener(value).nextValue();
                default:
                    return value;
            }
        } catch (NumberFormatException | JSONException e) {
            throw new QueryException("json", "The value '" + value + "' at " + path + " is not valid for its JSON type.");
        }
    }

    /** The document, or "" when nothing was added. */
    @Override
    public String toString()
    {
        // An empty builder gives "" rather than "{}".
        return root == null ? "" : root.toString();
    }
}
