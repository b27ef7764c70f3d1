package JalneVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Runs one Box request described by a settings bag and turns the JSON response into rows.
 * Request settings: url, requesttype, postdata, isjsonpatch, accesstoken, AsUserId, SharedLink,
 * SharedLinkPassword, XRepHints, errormessagepath, errorcodepath, recurring or query:table (a
 * SELECT's request: a 404 then gives no rows instead of an error). Row settings: repeatElementXpath (one row per element there,
 * default "/json"), subRepeatElement (under it: one row per sub-element, its values prefixed by
 * its name), elementmap:path/elementmap:name (the value at the path, relative to the element,
 * under the name), aggregatexpaths/aggregatenames (the JSON text at the path under the name).
 * Scalars at the top of the document (total_count, offset, next_marker...) are on every row.
 */
public class BoxRequestHandler
{
    private final ConnectorAction action;

    public BoxRequestHandler()
    {
        // With no action, rows go to a listener or are emitted.
        this(null);
    }

    /** Each row is handed to the action (buildSuccessResponse), then all of them (setResults). */
    public BoxRequestHandler(ConnectorAction action)
    {
        this.action = action;
    }

    /** Runs the request and hands each row to the listener, the action, or emits it. */
    public void run(RequestContext context, OperationContext settings, RowListener listener) throws QueryException
    {
        dispatch(context, request(context, settings), listener, action);
    }

    /**
     * Each row in turn becomes the context's output row and goes to the listener, else the action
     * (the last row stays the output row for it), else it is emitted.
     */
    static void dispatch(RequestContext context, List<PropertyBag> rows, RowListener listener, ConnectorAction action) throws QueryException
    {
        try {
            for (PropertyBag row : rows) {
                // The row is set first because the action reads it from the context, not from the
                // loop.
                context.setRow(row);
                if (listener != null) listener.onRow(row);
                else if (action != null) action.buildSuccessResponse(context);
                else context.emitRow();
            }
            // a listener's rows are its own: the output starts afresh after them
            if (listener != null) context.beginRow();
            else if (action != null) action.setResults(new ArrayList<PropertyBag>(rows));
        } catch (QueryException e) {
            // A QueryException leaves unchanged. Other provider errors are rewrapped with their
            // code, message and cause kept.
            throw e;
        } catch (ProviderException e) {
            throw new QueryException(e.getCode(), e.getMessage(), e);
        }
    }

    /** Sends the request and returns the rows of its response. */
    public List<PropertyBag> request(RequestContext context, OperationContext settings) throws QueryException
    {
        HttpRequest req = new HttpRequest(settings, (ConnectionContext) context.getObject("connection"));
        req.setUrl(settings.getProperty("url"));
        String method = settings.getProperty("requesttype");
        if (!isEmpty(method)) req.setMethod(method);
        String token = settings.getProperty("accesstoken");
        // The Authorization header is set only when the token is non-empty.
        if (!isEmpty(token)) req.setAuthorization("Bearer " + token);
        String asUser = settings.getProperty("AsUserId");
        if (!isEmpty(asUser)) req.setHeader("As-User", asUser);
        String sharedLink = settings.getProperty("SharedLink");
        if (!isEmpty(sharedLink)) {
            String password = settings.getProperty("SharedLinkPassword");
            // For example, link L with password P gives "shared_link=L&shared_link_password=P".
            // The password part is left off when it is empty.
            req.setHeader("BoxApi", "shared_link=" + sharedLink + (isEmpty(password) ? "" : "&shared_link_password=" + password));
        }
        String hints = settings.getProperty("XRepHints");
        if (!isEmpty(hints)) req.setHeader("X-Rep-Hints", hints);
        String body = settings.getProperty("postdata");
        if (!isEmpty(body)) {
            // A content type is set only when there is a body. Only "true", in any case, picks the
            // JSON Patch type.
            req.setContentType("true".equalsIgnoreCase(settings.getProperty("isjsonpatch")) ? "application/json-patch+json" : "application/json");
        }
        HttpExecutor executor = new HttpExecutor(req);
        ResponseBuffer buffer = new ResponseBuffer();
        executor.setResponseHandler(buffer);
        executor.setBody(body);
        try {
            executor.execute();
        } catch (ServiceException e) {
            // a folder gone between the pages of a walk is skipped, and an item a SELECT asks for
            // that does not exist gives no rows
            if (("true".equalsIgnoreCase(settings.getProperty("recurring")) || !isEmpty(settings.getProperty("query:table")))
                && e.getError() != null && e.getError().getCode() == 404) {
                return new ArrayList<PropertyBag>();
            }
            throw e;
        } finally {
            // The executor is closed on every path, including the 404 return and the rethrow.
            executor.close();
        }
        return toRows(JsonParser.read(buffer.getContent()), settings);
    }

    static List<PropertyBag> toRows(Object root, OperationContext settings) throws QueryException
    {
        List<PropertyBag> rows = new ArrayList<PropertyBag>();
        // A response that parses to nothing gives no rows.
        if (root == null) return rows;
        String repeat = settings.getProperty("repeatElementXpath");
        // "/json" selects the whole document, so the whole response becomes one element.
        if (isEmpty(repeat)) repeat = "/json";
        // This is null unless subRepeatElement lies below the repeat path.
        String sub = relative(settings.getProperty("subRepeatElement"), repeat);
        String[] mapPaths = values(settings, "elementmap:path");
        String[] mapNames = values(settings, "elementmap:name");
        String[] aggPaths = values(settings, "aggregatexpaths");
        String[] aggNames = values(settings, "aggregatenames");
        for (Object element : JsonParser.select(root, repeat)) {
            PropertyBag row = new PropertyBag();
            // Top-level scalars are copied only when the element is not the root itself. Objects
            // and arrays at the top are left out.
            if (root instanceof JSONObject && element != root) {
                JSONObject top = (JSONObject) root;
                for (String key : top.keySet()) {
                    Object v = top.get(key);
                    if (!(v instanceof JSONObject) && !(v instanceof org.json.JSONArray)) row.addProperty(key, JsonParser.text(v));
                }
            }
            if (element instanceof JSONObject) {
                JSONObject obj = (JSONObject) element;
                for (String key : obj.keySet()) {
                    // The sub-element key is skipped here because it is flattened into each
                    // sub-row instead.
                    if (sub == null || !key.equals(sub)) JsonParser.flatten(key, obj.get(key), row);
                }
            }
            // Paths and names pair by index. Extra entries in the longer list are ignored.
            for (int i = 0; i < mapPaths.length && i < mapNames.length; i++) {
                String path = relative(mapPaths[i], repeat);
                // A path outside the repeat element is skipped.
                if (path == null) continue;
                Vector<String> found = new Vector<String>();
                for (Object v : JsonParser.select(element, "/json/" + path)) found.add(JsonParser.text(v));
                // One match gives a value and several give a list. No match leaves the column
                // unset.
                if (found.size() == 1) row.setProperty(mapNames[i], found.get(0));
                else if (found.size() > 1) row.setPropertyList(mapNames[i], found);
            }
            for (int i = 0; i < aggPaths.length && i < aggNames.length; i++) {
                String path = relative(aggPaths[i], repeat);
                // optQuery takes a JSON Pointer, so the relative path gets a leading "/". For
                // example, "fields/x" becomes "/fields/x".
                Object v = path == null || !(element instanceof JSONObject) ? null : ((JSONObject) element).optQuery("/" + path);
                if (v != null) row.setProperty(aggNames[i], JsonParser.text(v));
            }
            List<Object> subElements = sub == null ? new ArrayList<Object>() : JsonParser.select(element, "/json/" + sub);
            // With no sub-elements, the element's row is kept once, as it is.
            if (subElements.isEmpty()) {
                rows.add(row);
                continue;
            }
            for (Object s : subElements) {
                PropertyBag subRow = new PropertyBag();
                // Each sub-row starts from the element row's values.
                subRow.copyFrom(row);
                // The prefix is the sub path with "/" turned into "_". For example, "a/b" gives
                // "a_b".
                JsonParser.flatten(sub.replace('/', '_'), s, subRow);
                rows.add(subRow);
            }
        }
        return rows;
    }

    /** The path below the repeat element ("/json/entries/fields" under "/json/entries" is "fields"). */
    private static String relative(String path, String repeat)
    {
        // The trailing "/" is required, so "/json/entriesX" is not under "/json/entries" and gives
        // null.
        if (isEmpty(path) || !path.startsWith(repeat + "/")) return null;
        return path.substring(repeat.length() + 1);
    }

    private static String[] values(OperationContext settings, String name)
    {
        String[] v = settings.getPropertyValues(name);
        // A missing setting reads as no entries.
        return v == null ? new String[0] : v;
    }

    private static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }
}
