package JalneVan;

/**
 * A next-page token that is the URL of the page itself, and whether that page is read with the
 * default page size.
 */
public class ContinuationToken
{
    public String url;
    public boolean defaultLimit;

    public static ContinuationToken parse(String token, boolean defaultLimit) throws QueryException
    {
        // Only an absolute http or https URL is accepted; null or any other text fails with a
        // rows@next error.
        if (token == null || !(token.startsWith("https://") || token.startsWith("http://"))) {
            throw new QueryException("rows@next", "Invalid pagination token: '" + token + "'.");
        }
        ContinuationToken t = new ContinuationToken();
        t.url = token;
        t.defaultLimit = defaultLimit;
        return t;
    }
}
