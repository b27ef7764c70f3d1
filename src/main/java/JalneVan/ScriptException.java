package JalneVan;

/**
 * An error raised by a script element: the code is the element's tag name and the message ends
 * with where the element stands in the script.
 */
public class ScriptException extends QueryException
{
    public ScriptException(String tagName, String message, ScriptElement element)
    {
        super(tagName, element == null || element.location == null ? message : message + " (" + element.location + ")");
    }
}
