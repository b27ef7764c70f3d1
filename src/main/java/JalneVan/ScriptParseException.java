package JalneVan;

/**
 * An error found while a script is parsed: an element in the wrong place or with wrong attributes.
 */
public class ScriptParseException extends ScriptException
{
    public ScriptParseException(String tagName, String message, ScriptElement element)
    {
        super(tagName, message, element);
    }
}
