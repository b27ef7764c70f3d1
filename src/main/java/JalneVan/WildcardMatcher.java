package JalneVan;

/**
 * Matches text against a pattern where '*' stands for any run of characters and '?' for one.
 */
public class WildcardMatcher
{
    public static boolean matches(String text, String pattern)
    {
        return matches(text, 0, pattern, 0);
    }

    private static boolean matches(String text, int t, String pattern, int p)
    {
        for (; p < pattern.length(); p++, t++) {
            char c = pattern.charAt(p);
            if (c == '*') {
                for (int k = t; k <= text.length(); k++) {
                    if (matches(text, k, pattern, p + 1)) return true;
                }
                return false;
            }
            if (t >= text.length() || (c != '?' && c != text.charAt(t))) return false;
        }
        return t == text.length();
    }
}
