package JalneVan;

/**
 * Carries the token of the next page from a table handler to the engine, which puts it into the
 * handler's input "rows@next" and runs the handler again until no token is set.
 */
public class PageProvider
{
    private String nextPage;

    public void setNextPage(String token)
    {
        nextPage = token;
    }

    /** The token set by the last run, or null; the provider is empty afterwards. */
    public String takeNextPage()
    {
        String token = nextPage;
        // Cleared on read, so paging stops unless the next run sets a new token.
        nextPage = null;
        return token;
    }
}
