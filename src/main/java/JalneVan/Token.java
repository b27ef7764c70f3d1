/*
 * Represents one lexed query token: its kind, its text, whether it was quoted, and an optional
 * namespace and suffix, along with shared constants for common punctuation and operators. Equality
 * ignores case and compares only text and kind, and hashCode lowercases the text to match, so
 * tokens work as hash keys regardless of letter case.
 */
package JalneVan;

public final class Token {

    public final TokenKind kind;
    public final String text;
    public final boolean quoted;
    public final String namespace;
    public final String suffix;
    /**
     * isEmpty compares against this constant with equals, so any Identifier with empty text counts
     * as empty, quoted or not.
     */
    public final static Token EMPTY = new Token("", TokenKind.Identifier);
    public final static Token NULL_TOKEN = new Token("NULL", TokenKind.Null);
    public final static Token PARAMETER = new Token("?", TokenKind.Parameter);

    public final static Token ESC_OPEN = new Token("{", TokenKind.ESCInitiator);
    public final static Token ESC_CLOSE = new Token("}", TokenKind.ESCTerminator);
    public final static Token OPEN_PAREN = new Token("(", TokenKind.Open);
    public final static Token CLOSE_PAREN = new Token(")", TokenKind.Close);
    public final static Token DOT = new Token(".", TokenKind.Dot);
    public final static Token EQUALS = new Token("=", TokenKind.Operator);
    public final static Token GREATER = new Token(">", TokenKind.Operator);
    public final static Token GREATER_EQUAL = new Token(">=", TokenKind.Operator);
    public final static Token LESS = new Token("<", TokenKind.Operator);
    public final static Token LESS_EQUAL = new Token("<=", TokenKind.Operator);
    public final static Token NOT_EQUAL = new Token("!=", TokenKind.Operator);
    public final static Token CONCAT = new Token("||", TokenKind.Operator);

    public final static Token NOT_EQUAL_ANGLE = new Token("<>", TokenKind.Operator);
    /**
     * Operator constants are told apart by their text alone, since they all share the Operator
     * kind.
     */
    public final static Token SPACESHIP = new Token("<=>", TokenKind.Operator);
    public final static Token DOUBLE_EQUALS = new Token("==", TokenKind.Operator);

    // Arithmetic operators
    public final static Token PLUS = new Token("+", TokenKind.Operator);
    public final static Token MINUS = new Token("-", TokenKind.Operator);
    public final static Token STAR = new Token("*", TokenKind.Operator);
    public final static Token SLASH = new Token("/", TokenKind.Operator);
    public final static Token PERCENT = new Token("%", TokenKind.Operator);

    // Bitwise operators
    public final static Token PIPE = new Token("|", TokenKind.Operator);

    // Unary operators
    public final static Token BANG = new Token("!", TokenKind.Operator);

    public Token(String text, TokenKind kind) {
        this(text, false, null, null, kind);
    }

    public Token(String text, boolean quoted, String namespace, String suffix, TokenKind kind) {
        this.kind = kind;
        this.text = text;
        this.quoted = quoted;
        this.namespace = namespace;
        this.suffix = suffix;
    }

    public boolean isEmpty() {
        return equals(EMPTY);
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Only unquoted identifiers can match a name, and the match ignores case; a quoted identifier
     * never matches, even when its text is the same.
     */
    public boolean isIdentifierNamed(String referenceName) {
        if (kind != TokenKind.Identifier) {
            return false;
        } else if (quoted) {
            return false;
        } else {
            return text.equalsIgnoreCase(referenceName);
        }
    }

    @Override
    public int hashCode() {
        int hc = 7;
        hc = 97 * hc + kind.hashCode();
        // The text is lowercased here, in no locale's rules, so the hash stays consistent with the
        // case-insensitive equals.
        return 97 * hc + text.toLowerCase(java.util.Locale.ROOT).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Against another Token, both the text (ignoring case) and the kind must agree, while
        // quoted, namespace and suffix are not compared. Against a String only the text counts, so
        // a token equals "select" whatever its kind, although String.equals gives false for a
        // token.
        Token other;
        boolean equal;
        String string;
        if (obj instanceof Token) {
            other = (Token) obj;
            equal = text.equalsIgnoreCase(other.text);
            equal &= (other.kind == kind);
            return equal;
        } else if (obj instanceof String) {
            string = (String) obj;
            return text.equalsIgnoreCase(string);
        } else {
            return false;
        }
    }

    public boolean textEquals(String s) {
        return text.equalsIgnoreCase(s);
    }

    public boolean matchesObject(Object object) {
        return equals(object);
    }

    public boolean isParameter() {
        return equals(PARAMETER)
                || kind == TokenKind.Parameter
                || kind == TokenKind.Identifier && text.startsWith("@") && !quoted;
    }
}
