package JalneVan;

/**
 * Thrown by a condition whose action is "break": the enclosing loop stops.
 */
public class BreakSignal extends ScriptRunException
{
    public BreakSignal(ScriptElement element)
    {
        // The message is what is seen if no enclosing loop stops at this signal.
        super("break", "break outside of a loop.", element);
    }
}
