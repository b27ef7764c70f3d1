package JalneVan;

/**
 * Reads tokens for the statement parsers: next, peek, expect; syntax errors name the token they
 * occur near.
 */
public class SqlParser {
    private final SqlTokenizer tokens;

    public SqlParser(String sql) {
        this.tokens = new SqlTokenizer(sql);
    }

    /** The next token, consumed; Token.EMPTY at the end. */
    public Token next() throws Exception {
        return tokens.nextToken();
    }

    public Token peek() throws Exception {
        return tokens.peekToken();
    }

    public Token[] lookAhead(int n) throws Exception {
        return tokens.lookAhead(n);
    }

    /** Consumes the next token, which must be the given text. */
    public void expect(String text) throws Exception {
        tokens.expect(text);
    }

    /** Consumes the next token, which must be the given unquoted word. */
    public void expectKeyword(String word) throws Exception {
        Token t = next();
        if (!t.isIdentifierNamed(word)) {
            throw error("Expected '" + word + "'. Found: " + (t.text.isEmpty() ? "end of statement" : t.text) + ".");
        }
    }

    /** Consumes the next token when it is the given text, and tells whether it did. */
    public boolean accept(String text) throws Exception {
        Token t = peek();
        if (t.kind == TokenKind.StringLiteral || t.quoted || !t.textEquals(text)) return false;
        next();
        return true;
    }

    public QueryException error(String message) throws Exception {
        return (QueryException) tokens.createError(message);
    }

    public String lastTokenText() {
        Token t = tokens.lastToken();
        return t == null || t.text.isEmpty() ? "end of statement" : t.text;
    }

    /** True when only an optional ';' is left. */
    public boolean isAtEnd() throws Exception {
        Token[] t = lookAhead(2);
        return t[0].isEmpty() || (t[0].textEquals(";") && t[1].isEmpty());
    }

    /** Offset in the SQL of the next unread character. */
    public int getPosition() throws Exception {
        return tokens.getPosition();
    }

    public String getSql() {
        return tokens.getSql();
    }
}
