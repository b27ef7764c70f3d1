package JalneVan;

/**
 * How identifiers are quoted when written back as SQL.
 */
public final class IdentifierProperties {
    public static final IdentifierProperties BRACKETS = new IdentifierProperties("[", "]");

    private final String open;
    private final String close;

    public IdentifierProperties(String open, String close) {
        this.open = open;
        this.close = close;
    }

    /** The part as written: quoted unless it is a plain word. */
    public String quote(String part) {
        // A plain word is a letter or underscore followed by letters, digits or underscores. A
        // closing quote inside the part is doubled, so with brackets a]b becomes [a]]b].
        return part.matches("[A-Za-z_][A-Za-z0-9_]*") ? part : open + part.replace(close, close + close) + close;
    }
}
