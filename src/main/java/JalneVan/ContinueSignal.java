package JalneVan;

/**
 * Thrown by a condition whose action is "continue": the enclosing loop goes on with its next item.
 */
public class ContinueSignal extends ScriptRunException
{
    public ContinueSignal(ScriptElement element)
    {
        // The message shows only when no loop catches the signal.
        super("continue", "continue outside of a loop.", element);
    }
}
