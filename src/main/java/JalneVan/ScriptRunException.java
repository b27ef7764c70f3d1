package JalneVan;

/**
 * An error raised while a script runs.
 */
public class ScriptRunException extends ScriptException
{
    public ScriptRunException(String tagName, String message, ScriptElement element)
    {
        super(tagName, message, element);
    }
}
