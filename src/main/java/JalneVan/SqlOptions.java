package JalneVan;

/**
 * How SQL is written: the string identifiers are quoted with.
 */
public class SqlOptions {
    public String identifierQuote = "\"";
}
