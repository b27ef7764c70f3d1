package JalneVan;

/**
 * A condition element that cannot be evaluated as written.
 */
public class ConditionException extends ScriptElementException
{
    /**
     * tagName, message and element are passed unchanged to ScriptElementException.
     */
    public ConditionException(String tagName, String message, ScriptElement element)
    {
        super(tagName, message, element);
    }
}
