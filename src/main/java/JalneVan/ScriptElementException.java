package JalneVan;

/**
 * An element that cannot be run as written: an unknown attribute or a value it cannot evaluate.
 */
public class ScriptElementException extends ScriptRunException
{
    public ScriptElementException(String tagName, String message, ScriptElement element)
    {
        super(tagName, message, element);
    }
}
