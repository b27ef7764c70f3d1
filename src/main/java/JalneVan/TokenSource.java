package JalneVan;

/**
 * A stream of SQL tokens.
 */
public interface TokenSource {
    /**
     * At the end nextToken returns Token.EMPTY, so this is the end test.
     */
    boolean hasMoreTokens();

    /** The next token, consumed; Token.EMPTY at the end. */
    Token nextToken() throws Exception;

    /** The next token, not consumed. */
    Token peekToken() throws Exception;

    /** The next n tokens, not consumed, padded with Token.EMPTY. */
    Token[] lookAhead(int n) throws Exception;

    /** The last token consumed, or null before the first. */
    Token lastToken();
}
