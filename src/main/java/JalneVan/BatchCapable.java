package JalneVan;

/**
 * A step that ScriptOperation runs: reads its inputs from the context it is given and emits its
 * rows to it. The procedure actions and the table handlers are steps.
 */
public interface BatchCapable
{
    /**
     * Failure is reported by throwing ProviderException.
     */
    void execute(RequestContext context) throws ProviderException;

    /** The tag the step is known under in a script, or null when it has none. */
    String getTagName();
}
