package JalneVan;

/**
 * How a script calls a remote feed: the HTTP method (POST and PUT send the current row).
 */
public class FeedOptions
{
    public String method;
}
