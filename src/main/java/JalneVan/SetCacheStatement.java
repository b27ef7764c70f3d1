/*
 * Parses a caching SET statement into one of four forms, each recorded in its own field:
 * CONNECTION SCHEMA CACHE, SCHEMA CACHE, MAX CONNECTIONS followed by an integer, or a bare cache
 * name. Fields for the forms not chosen keep their defaults of false, null or -1, so callers can
 * tell which form was parsed.
 */
package JalneVan;

public class SetCacheStatement extends QueryDescriptor {
  private boolean schemaCache = false;
  private boolean connectionCache = false;
  private String cacheName = null;
  private int maxConnections = -1;

  public SetCacheStatement(SqlParser parser, StatementFactory factory)
      throws Exception {
    super(factory);
    parse(parser);
  }

  private SetCacheStatement(StatementFactory factory) {
    super(factory);
  }

  public void parse(SqlParser parser) throws Exception {
    // Skips the leading keyword; the token after it decides the form.
    parser.next();
    Token token = parser.peek();

    if (token.textEquals("CONNECTION")) {
      parser.next();
      parser.expectKeyword("SCHEMA");
      parser.expectKeyword("CACHE");
      connectionCache = true;
    } else if (token.textEquals("SCHEMA")) {
      parser.next();
      parser.expectKeyword("CACHE");
      schemaCache = true;
    } else if (token.textEquals("MAX")) {
      parser.next();
      parser.expectKeyword("CONNECTIONS");

      // Any failure reading or parsing the count, such as the word ten, becomes one syntax error
      // naming the token in hand.
      try {
        token = parser.next();
        maxConnections = Integer.parseInt(token.text);
      } catch (Exception ex) {
        throw parser.error(Messages.format("Syntax error near [{0}]. Expected an integer value.",
            new Object[] { token.text }));
      }
    } else {
      // Any other word is taken as the cache name and must be the last token.
      parser.next();
      cacheName = token.text;

      if (!parser.isAtEnd()) {
        throw parser.error(Messages.format("Syntax error near [{0}]",
            new Object[] { token.text }));
      }
    }
  }

  @Override
  public void accept(SqlVisitor visitor) throws Exception {
  }

  public boolean isSchemaCache() {
    return schemaCache;
  }

  public boolean isConnectionCache() {
    return connectionCache;
  }

  public String getCacheName() {
    return cacheName;
  }

  public int getMaxConnections() {
    return maxConnections;
  }

  @Override
  public Object clone() {
    // copyFrom then carries over all four parsed fields.
    SetCacheStatement copy = new SetCacheStatement(null);
    copy.copyFrom(this);

    return copy;
  }

  @Override
  protected void copyFrom(QueryDescriptor clone) {
    super.copyFrom(clone);

    SetCacheStatement other = (SetCacheStatement) clone;
    this.schemaCache = other.schemaCache;
    this.maxConnections = other.maxConnections;
    this.connectionCache = other.connectionCache;
    this.cacheName = other.cacheName;
  }
}
