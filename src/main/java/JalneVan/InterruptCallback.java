package JalneVan;

/**
 * Placed in a step context under "interruptcallback": the steps registered with it are running
 * and are told to stop when the caller cancels.
 */
public interface InterruptCallback
{
    /**
     * Pair each register with an unregister once the step has finished.
     */
    void register(Interruptible step);

    void unregister(Interruptible step);
}
