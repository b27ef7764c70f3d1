package JalneVan;

/**
 * Waiting on and waking an object's monitor; the caller holds the monitor.
 */
class Monitors
{
    /** Waits up to millis; an interrupt ends the wait and stays set on the thread. */
    static void waitOn(Object monitor, long millis)
    {
        try {
            monitor.wait(millis);
        } catch (InterruptedException e) {
            // Catching the exception clears the interrupt flag; setting it again lets callers
            // still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    static void wakeAll(Object monitor)
    {
        monitor.notifyAll();
    }
}
