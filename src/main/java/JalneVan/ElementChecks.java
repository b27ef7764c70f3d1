package JalneVan;

/**
 * Checks of where an element stands in a script.
 */
public class ElementChecks
{
    /** An element that must sit inside another fails at the top of a script. */
    public static void checkParent(ScriptElement parent) throws ScriptParseException
    {
        // A null parent means the element stands at the top of the script.
        if (parent == null) throw new ScriptParseException("script", "The element must be inside another element.", null);
    }
}
