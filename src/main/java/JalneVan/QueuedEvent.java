package JalneVan;

/**
 * An event waiting to be dispatched: the script to run, its category, mode and value maps.
 */
class QueuedEvent
{
    final String script;
    final NamespaceContext primaryValues;
    final String mode;
    final NamespaceContext secondaryValues;
    final NamespaceContext extraValues;
    /**
     * The only field that is not final. It is not a constructor argument, so it starts null and
     * can be set after queuing.
     */
    String category;

    QueuedEvent(String script, NamespaceContext primaryValues, String mode, NamespaceContext secondaryValues, NamespaceContext extraValues)
    {
        this.script = script;
        this.primaryValues = primaryValues;
        this.mode = mode;
        this.secondaryValues = secondaryValues;
        this.extraValues = extraValues;
    }
}
