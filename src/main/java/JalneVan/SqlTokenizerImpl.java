/*
 * Turns one SQL text into tokens on demand, keeping a cursor (pos) into the text. nextToken skips
 * blanks and comments, scans one token and records its start, its end and the token itself.
 * peekToken and lookAhead scan from the same cursor without moving it, so the parser can look
 * ahead as often as it likes. createError builds its message from the last consumed token and its
 * start offset, so errors point at what was read most recently. setPosition and reset move the
 * cursor so that text can be read again.
 */
package JalneVan;

/**
 * Splits SQL into tokens: identifiers (quoted with "", [] or ``), 'strings' ('' or \' inside, an
 * introducer such as N before), numbers, ? and @name parameters, operators, parentheses, braces,
 * dots, commas. Blanks and -- or block comments are skipped.
 */
final class SqlTokenizerImpl implements TokenSource {
    /**
     * Tried in this order, so "<=>" wins over its prefix "<=".
     */
    private static final String[] LONG_OPERATORS = { "<=>", "<=", ">=", "<>", "!=", "==", "||" };

    private final String sql;
    private final SqlSyntax syntax;
    private int pos;
    private int tokenStart;
    private Token last;

    SqlTokenizerImpl(String sql) {
        this(sql, SqlSyntax.DEFAULT);
    }

    SqlTokenizerImpl(String sql, SqlSyntax syntax) {
        this.sql = sql == null ? "" : sql;
        this.syntax = syntax;
    }

    @Override
    public boolean hasMoreTokens() {
        return skip(pos) < sql.length();
    }

    @Override
    public Token nextToken() throws QueryException {
        int start = skip(pos);
        int[] end = new int[1];
        Token t = scan(start, end);
        tokenStart = start;
        pos = end[0];
        last = t;
        return t;
    }

    @Override
    public Token peekToken() throws QueryException {
        // The throwaway end array leaves pos and last unchanged, though a failing scan still sets
        // tokenStart so its error can report where it happened.
        return scan(skip(pos), new int[1]);
    }

    @Override
    public Token[] lookAhead(int n) throws QueryException {
        Token[] tokens = new Token[n];
        // Scanning starts from a local copy of the cursor; past the end every further slot is
        // Token.EMPTY, so lookAhead(2) on "x" gives x and EMPTY.
        int p = pos;
        for (int i = 0; i < n; i++) {
            int[] end = new int[1];
            tokens[i] = scan(skip(p), end);
            p = end[0];
        }
        return tokens;
    }

    public Token currentToken() {
        return last == null ? Token.EMPTY : last;
    }

    /** A syntax error that names the token it occurred near, unless the message already does. */
    public QueryException createError(String msg) {
        // Before any token has been read the error reads "start of statement", and after an empty
        // end token it reads "end of statement"; positions are 1-based, so a token at offset 0
        // reports position 1.
        String near = last == null || last.text.isEmpty() ? (last == null ? "start of statement" : "end of statement") : last.text;
        // Messages from scan already contain "near [", so they are not given a second location.
        if (!msg.contains("near [")) {
            msg = msg + " Syntax error near [" + near + "] at position " + (tokenStart + 1) + ".";
        }
        return new QueryException("SQL", msg);
    }

    public void expect(String text) throws QueryException {
        Token t = nextToken();
        if (!t.textEquals(text)) {
            throw createError("Expected '" + text + "'. Found: " + (t.text.isEmpty() ? "end of statement" : t.text) + ".");
        }
    }

    /** Skips the token when it is the given text. */
    public void consume(String text) throws QueryException {
        // When the text does not match, nothing is consumed.
        if (peekToken().textEquals(text)) nextToken();
    }

    public int getPosition() {
        return pos;
    }

    public int getTokenStart() {
        return tokenStart;
    }

    public void setPosition(int p) {
        pos = p;
    }

    @Override
    public Token lastToken() {
        return last;
    }

    public String getSql() {
        return sql;
    }

    public String getRemainingSql() {
        // Math.min keeps substring in range after setPosition has moved pos past the end.
        return sql.substring(Math.min(pos, sql.length()));
    }

    public void reset() {
        pos = 0;
        tokenStart = 0;
        last = null;
    }

    static String render(TableName ident, IdentifierProperties prop) {
        StringBuilder sb = new StringBuilder();
        // Null parts are skipped without a dot, so a name with no catalog has no leading dot.
        for (String part : new String[] { ident.getCatalog(), ident.getSchema(), ident.getTable() }) {
            if (part != null) sb.append(sb.length() > 0 ? "." : "").append(prop.quote(part));
        }
        return sb.toString();
    }

    private int skip(int p) {
        while (p < sql.length()) {
            if (Character.isWhitespace(sql.charAt(p))) {
                p++;
            } else if (sql.startsWith("--", p)) {
                int e = sql.indexOf('\n', p);
                p = e < 0 ? sql.length() : e + 1;
            } else if (sql.startsWith("/*", p)) {
                int e = sql.indexOf("*/", p + 2);
                p = e < 0 ? sql.length() : e + 2;
            } else {
                break;
            }
        }
        return p;
    }

    private static boolean isWordChar(char c) {
        // '@' counts as a word character, so an @name parameter scans as a single identifier.
        return Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '#' || c == '$';
    }

    private Token scan(int p, int[] end) throws QueryException {
        end[0] = p;
        if (p >= sql.length()) return Token.EMPTY;
        char c = sql.charAt(p);
        for (String intro : syntax.introducers()) {
            // An introducer is matched in any case and only when a quote follows at once; the
            // string token starts at that quote, and an introducer without a quote scans as a
            // plain word.
            if (sql.regionMatches(true, p, intro, 0, intro.length()) && sql.startsWith("'", p + intro.length())) {
                return quoted(p + intro.length(), '\'', end, TokenKind.StringLiteral);
            }
        }
        if (c == '\'') return quoted(p, '\'', end, TokenKind.StringLiteral);
        if (c == '"') return quoted(p, '"', end, TokenKind.Identifier);
        if (c == '`') return quoted(p, '`', end, TokenKind.Identifier);
        if (c == '[') return quoted(p, ']', end, TokenKind.Identifier);
        // '.' followed by a digit starts a number, so ".5" is one Number token while a lone '.'
        // becomes DOT.
        if (Character.isDigit(c) || (c == '.' && p + 1 < sql.length() && Character.isDigit(sql.charAt(p + 1)))) {
            int e = p;
            while (e < sql.length() && (Character.isDigit(sql.charAt(e)) || sql.charAt(e) == '.')) e++;
            if (e < sql.length() && (sql.charAt(e) == 'e' || sql.charAt(e) == 'E')) {
                int x = e + 1;
                if (x < sql.length() && (sql.charAt(x) == '+' || sql.charAt(x) == '-')) x++;
                // The exponent is taken only when a digit follows the optional sign: "1e-5" is one
                // token, while "1e" gives the number "1" and then the word "e".
                if (x < sql.length() && Character.isDigit(sql.charAt(x))) {
                    e = x;
                    while (e < sql.length() && Character.isDigit(sql.charAt(e))) e++;
                }
            }
            end[0] = e;
            return new Token(sql.substring(p, e), TokenKind.Number);
        }
        if (isWordChar(c)) {
            int e = p;
            while (e < sql.length() && isWordChar(sql.charAt(e))) e++;
            end[0] = e;
            String word = sql.substring(p, e);
            // Only unquoted NULL, in any case, becomes a Null token; "NULL" in quotes stays an
            // identifier.
            return new Token(word, word.equalsIgnoreCase("NULL") ? TokenKind.Null : TokenKind.Identifier);
        }
        // Every single-character token ends one character after its start.
        end[0] = p + 1;
        switch (c) {
            case '?': return Token.PARAMETER;
            case '(': return Token.OPEN_PAREN;
            case ')': return Token.CLOSE_PAREN;
            case '.': return Token.DOT;
            case '{': return Token.ESC_OPEN;
            case '}': return Token.ESC_CLOSE;
            case ';': return new Token(";", TokenKind.Operator);
            default: break;
        }
        // Long operators are tried only when the first character is an operator character; "<>" is
        // one token, while "< >" gives "<" and then ">".
        if (syntax.operatorChars().indexOf(c) >= 0) {
            for (String op : LONG_OPERATORS) {
                if (sql.startsWith(op, p)) {
                    end[0] = p + op.length();
                    return new Token(op, TokenKind.Operator);
                }
            }
            return new Token(String.valueOf(c), TokenKind.Operator);
        }
        tokenStart = p;
        throw new QueryException("SQL", "Unexpected character '" + c + "'. Syntax error near [" + c + "] at position " + (p + 1) + ".");
    }

    /** A quoted string or identifier from its opening quote; a doubled closing quote, and in strings a backslash before a quote or backslash, escape. */
    private Token quoted(int p, char close, int[] end, TokenKind kind) throws QueryException {
        StringBuilder sb = new StringBuilder();
        int i = p + 1;
        while (i < sql.length()) {
            char ch = sql.charAt(i);
            // The backslash escape applies only inside strings and only before a quote or a
            // backslash, so 'it\'s' gives it's and '\n' keeps its backslash.
            if (kind == TokenKind.StringLiteral && ch == '\\' && i + 1 < sql.length()
                    && (sql.charAt(i + 1) == '\'' || sql.charAt(i + 1) == '\\')) {
                sb.append(sql.charAt(i + 1));
                i += 2;
            } else if (ch == close) {
                // A doubled closing character stands for one: "a""b" gives a"b and [a]]b] gives
                // a]b.
                if (i + 1 < sql.length() && sql.charAt(i + 1) == close) {
                    sb.append(close);
                    i += 2;
                } else {
                    end[0] = i + 1;
                    // The quoted flag is set only for identifiers, which lets SqlParser.accept
                    // refuse to take a quoted name as a keyword.
                    return new Token(sb.toString(), kind == TokenKind.Identifier, null, null, kind);
                }
            } else {
                sb.append(ch);
                i++;
            }
        }
        tokenStart = p;
        // The message shows at most 20 characters, starting at the opening quote.
        throw new QueryException("SQL", "Unterminated quoted text. Syntax error near [" + sql.substring(p, Math.min(sql.length(), p + 20)) + "] at position " + (p + 1) + ".");
    }
}
