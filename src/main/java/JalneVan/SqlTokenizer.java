/*
 * Exposes a SQL token stream by forwarding every TokenSource call and the static render helper to
 * a SqlTokenizerImpl made from the SQL text, optionally with a syntax mode. Callers read with
 * nextToken, look ahead with peekToken or lookAhead, check text with expect or consume, and can
 * move back through getPosition and setPosition or reset.
 */
package JalneVan;

public final class SqlTokenizer implements TokenSource {
    /**
     * The only state, assigned once per instance, so a tokenizer stays bound to the SQL it was
     * built with.
     */
    private final SqlTokenizerImpl impl;
    public SqlTokenizer(String sql) {
        this.impl = new SqlTokenizerImpl(sql);
    }
    public SqlTokenizer(String sql, SqlSyntax mode) {
        this.impl = new SqlTokenizerImpl(sql, mode);
    }
    public boolean hasMoreTokens() { return impl.hasMoreTokens(); }
    public Token nextToken() throws Exception { return impl.nextToken(); }
    public Token[] lookAhead(int count) throws Exception { return impl.lookAhead(count); }
    public Token peekToken() throws Exception { return impl.peekToken(); }
    public Token currentToken() throws Exception { return impl.currentToken(); }
    public Exception createError(String msg) throws Exception { return impl.createError(msg); }
    public void expect(String text) throws Exception { impl.expect(text); }
    public void consume(String text) throws Exception { impl.consume(text); }
    public int getPosition() throws Exception { return impl.getPosition(); }
    public int getTokenStart() throws Exception { return impl.getTokenStart(); }
    public void setPosition(int pos) { impl.setPosition(pos); }
    public Token lastToken() { return impl.lastToken(); }
    public String getSql() { return impl.getSql(); }
    public String getRemainingSql() { return impl.getRemainingSql(); }
    public void reset() throws Exception { impl.reset(); }
    public static String render(TableName ident, IdentifierProperties prop) {
        return SqlTokenizerImpl.render(ident, prop);
    }
}
