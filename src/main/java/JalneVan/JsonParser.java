package JalneVan;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads JSON responses. Paths look like "/json/entries" or "/json/context_info/errors/*&#47;message":
 * "/json" is the document, "*" any member, and an array on the way stands for each of its elements.
 * A row holds an element's values with nested names joined by '_' (parent_child); the values in an
 * array become several values of one name. parse() hands each row to the action set as handler.
 */
public class JsonParser
{
    private final RequestContext context;
    private ConnectorAction handler;

    public JsonParser(RequestContext context)
    {
        this.context = context;
    }

    public void setHandler(ConnectorAction handler)
    {
        this.handler = handler;
    }

    public void parse(String json) throws QueryException
    {
        // "/json" selects the document, or each element when the document is an array.
        parse(json, "/json");
    }

    /** One row per element at the path, each made the context's output row and given to the handler. */
    public void parse(String json, String path) throws QueryException
    {
        List<PropertyBag> rows = new ArrayList<PropertyBag>();
        // All rows are built before any is dispatched, so a parse error stops the handler from
        // seeing any row.
        for (Object element : select(read(json), path)) {
            PropertyBag row = new PropertyBag();
            flatten("", element, row);
            rows.add(row);
        }
        BoxRequestHandler.dispatch(context, rows, null, handler);
    }

    /** The document, or null when the text is empty. */
    static Object read(String text)
    {
        // A blank body gives no rows rather than a parse error.
        if (text == null || text.trim().length() == 0) return null;
        return new JSONTokener(text).nextValue();
    }

    /** The values at the path; arrays on the way are walked into. */
    static List<Object> select(Object root, String path)
    {
        List<Object> current = new ArrayList<Object>();
        if (root != null) current.add(root);
        String[] segments = path.split("/");
        // Starts at 2: segments[0] is the empty text before the first slash and segments[1] is
        // "json", the document.
        for (int i = 2; i < segments.length; i++) {
            // Empty segments from doubled or trailing slashes are skipped.
            if (segments[i].length() == 0) continue;
            List<Object> next = new ArrayList<Object>();
            // Arrays are expanded before each step, so "/json/entries/name" reads name from every
            // entry.
            for (Object value : elements(current)) {
                // Scalars have no members, so they drop out of the walk.
                if (!(value instanceof JSONObject)) continue;
                JSONObject obj = (JSONObject) value;
                if (segments[i].equals("*")) {
                    for (String key : obj.keySet()) next.add(obj.get(key));
                } else if (obj.has(segments[i])) {
                    next.add(obj.get(segments[i]));
                }
            }
            current = next;
        }
        // A final array is expanded too, so "/json/entries" yields one value per entry.
        return elements(current);
    }

    /** The values with each array replaced by its elements. */
    private static List<Object> elements(List<Object> values)
    {
        List<Object> out = new ArrayList<Object>();
        for (Object v : values) {
            if (v instanceof JSONArray) {
                for (Object e : (JSONArray) v) out.add(e);
            } else {
                out.add(v);
            }
        }
        return out;
    }

    /** The first non-empty scalar found at any of the paths. */
    static String first(Object root, String[] paths)
    {
        for (String path : paths) {
            for (Object v : select(root, path)) {
                String s = text(v);
                // Objects are skipped even though text would render them; the earliest path with a
                // match wins.
                if (s != null && s.length() > 0 && !(v instanceof JSONObject)) return s;
            }
        }
        return null;
    }

    /** A value as row text: scalars as themselves, objects and arrays as JSON, null as null. */
    static String text(Object v)
    {
        if (v == null || v == JSONObject.NULL) return null;
        // toPlainString avoids exponent notation: 1E+3 reads as "1000".
        if (v instanceof BigDecimal) return ((BigDecimal) v).toPlainString();
        return v.toString();
    }

    /** Adds the value's scalars to the row, named by their path from the element joined with '_'. */
    static void flatten(String name, Object value, PropertyBag row) throws QueryException
    {
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            for (String key : obj.keySet()) {
                // {"a":{"b":1}} gives the name a_b with value 1.
                flatten(name.length() == 0 ? key : name + "_" + key, obj.get(key), row);
            }
        } else if (value instanceof JSONArray) {
            // Array elements share the name, so {"tags":["x","y"]} adds two values under tags.
            for (Object e : (JSONArray) value) flatten(name, e, row);
        } else if (name.length() > 0) {
            row.addProperty(name, text(value));
        }
    }
}
