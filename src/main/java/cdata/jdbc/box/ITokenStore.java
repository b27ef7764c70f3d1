package cdata.jdbc.box;

/**
 * Reads and writes a token string keyed by connection string, with separate lock acquire and
 * release calls; acquireLock also takes a lock count.
 */
public abstract interface ITokenStore
{
    public abstract String readToken(String connectionString) throws Exception;

    public abstract void writeToken(String connectionString, String token) throws Exception;

    public abstract void acquireLock(String connectionString, int locks) throws Exception;

    public abstract void releaseLock(String connectionString) throws Exception;
}
