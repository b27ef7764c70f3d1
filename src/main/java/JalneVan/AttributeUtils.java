package JalneVan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers for attribute names and the maps that hold them.
 */
public class AttributeUtils
{
    /** The keys of a map, as a snapshot that is safe to walk while the map changes. */
    public static Enumeration keys(Map map)
    {
        return Collections.enumeration(new ArrayList(map.keySet()));
    }

    public static String toLowerCase(String s)
    {
        // Locale.ROOT keeps the result independent of the default locale, where e.g. Turkish rules
        // would change 'I'.
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    /** Parses [-][namespace:]name[#[index]]; null when the name or index is not valid. */
    public static AttributeName parse(String text, boolean caseSensitive)
    {
        if (text == null) return null;
        AttributeName a = new AttributeName();
        // Without caseSensitive the namespace is lower-cased too.
        String s = caseSensitive ? text : toLowerCase(text);
        if (s.startsWith("-")) {
            a.excluded = true;
            s = s.substring(1);
        }
        // The last '#' starts the index; earlier ones stay in the name: "a#b#2" gives name a#b,
        // index 2.
        int hash = s.lastIndexOf('#');
        if (hash != -1) {
            String idx = s.substring(hash + 1);
            s = s.substring(0, hash);
            a.indexed = true;
            // "x#" is indexed with index -1; "x#0", "x#-1" and "x#abc" give null.
            if (idx.length() > 0) {
                try {
                    a.index = Integer.parseInt(idx);
                } catch (NumberFormatException e) {
                    return null;
                }
                if (a.index < 1) return null;
            }
        }
        int colon = s.indexOf(':');
        int at = s.indexOf('@');
        // A colon after an '@' belongs to the name: "a@b:c" has no namespace, "ns:a@b" has
        // namespace ns and name a@b.
        if (colon != -1 && !(at >= 0 && colon > at)) {
            a.namespace = s.substring(0, colon);
            a.name = s.substring(colon + 1);
        } else {
            a.name = s;
        }
        // "", "-", "ns:" and "#2" give null.
        if (a.name.length() == 0) return null;
        // Checked on namespace and name, so "ns*:x" is a pattern too.
        a.wildcard = s.indexOf('*') != -1 || s.indexOf('?') != -1;
        // Without the leading '-' and the '#' suffix.
        a.qualifiedName = s;
        return a;
    }

    /**
     * The name of an operation reference "name?input=value&input=value": the inputs (URL-encoded
     * values) go into variables, the name is returned.
     */
    public static String parseName(String reference, NamespaceContext variables) throws QueryException
    {
        int q = reference.indexOf('?');
        // Without '?' the variables are left untouched.
        if (q == -1) return reference;
        for (String pair : reference.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            // Empty pairs from "&&" or a trailing '&' are skipped. Only the first '=' splits, so
            // values may contain '='. "op?a=1&b" sets a=1 and b="" and returns op.
            if (pair.length() == 0) continue;
            if (eq == -1) variables.setProperty(StringUtils.decode(pair), "");
            else variables.setProperty(StringUtils.decode(pair.substring(0, eq)), StringUtils.decode(pair.substring(eq + 1)));
        }
        return reference.substring(0, q);
    }

    /** The name a step is reported under: its tag, else its class name. */
    public static String nameOf(BatchCapable step)
    {
        String tag = step.getTagName();
        // An empty tag also falls back to the class name.
        return tag != null && tag.length() > 0 ? tag : step.getClass().getSimpleName();
    }

    /** A row as "name=value&..." (URL-encoded; a name is repeated for each of its values). */
    public static String serialize(NamespaceContext row)
    {
        StringBuilder out = new StringBuilder();
        for (String name : row.getPropertyNames()) {
            String[] values = row.getPropertyValues(name);
            // Null values write the name once with an empty value; values ["1","2"] for a give
            // "a=1&a=2".
            for (String v : values == null ? new String[] { "" } : values) {
                out.append(out.length() == 0 ? "" : "&").append(StringUtils.encode(name, true)).append('=').append(StringUtils.encode(v == null ? "" : v, true));
            }
        }
        return out.toString();
    }

    /** The feed's info item gets a title when it has none: the path of the running script. */
    public static void applyDefaults(QueryContext context) throws QueryException
    {
        NamespaceContext info = context.getInfoItem();
        // peek() takes the innermost script path; an existing title or an empty stack leaves the
        // item as it is.
        if (info.getValue("rss:title") == null && !context.pathStack.isEmpty()) info.setProperty("rss:title", String.valueOf(context.pathStack.peek()));
    }

    /** The location of an error raised in the named operation. */
    public static String toLocation(String operationName)
    {
        return "op:" + operationName;
    }
}
