package JalneVan;

/**
 * The shape of a LIKE pattern: a plain starts-with ("abc%", no other wildcard) can be sent to
 * Box as its prefix; anything else is matched locally.
 */
public class LikePattern
{
    public enum Kind { Exact, StartsWith, Other }

    public static Kind detect(String pattern)
    {
        if (pattern == null) return Kind.Other;
        int percent = pattern.indexOf('%');
        // No wildcard at all: "abc" is matched exactly.
        if (percent == -1 && pattern.indexOf('_') == -1) return Kind.Exact;
        String prefix = pattern.substring(0, Math.max(percent, 0));
        // "abc%" qualifies; "%", "%abc", "a%c", "ab%%" and "a_c%" are Other.
        if (percent > 0 && percent == pattern.length() - 1 && prefix.indexOf('_') == -1) return Kind.StartsWith;
        return Kind.Other;
    }

    /** The literal prefix of a starts-with pattern. */
    public static String extract(String pattern)
    {
        // "abc%" gives "abc"; any other pattern is returned unchanged.
        return detect(pattern) == Kind.StartsWith ? pattern.substring(0, pattern.length() - 1) : pattern;
    }
}
