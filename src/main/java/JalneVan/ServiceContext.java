package JalneVan;

/**
 * The web request a script runs for, on this thread: the response status it is to answer with.
 */
public class ServiceContext
{
    private static final ThreadLocal<ServiceContext> CURRENT = new ThreadLocal<ServiceContext>();
    private int status = 200;
    private String statusMessage;

    /** The request of this thread, or null outside a web request. */
    public static ServiceContext current()
    {
        return CURRENT.get();
    }

    public void setStatus(int status, String message)
    {
        this.status = status;
        this.statusMessage = message;
    }
}
