package JalneVan;

/**
 * A step that can be stopped while it runs.
 */
public interface Interruptible
{
    /**
     * Called when the caller cancels; the step should then stop running.
     */
    void interrupt();
}
