/*
 * Supplies base SQL lexical settings: backslash escapes, character-set introducers, ? and @
 * parameter markers, and operator characters. DEFAULT uses all of them unchanged. Each method call
 * returns a new array, so a caller may modify the result.
 */
package JalneVan;

public abstract class SqlSyntax {
    public static final SqlSyntax DEFAULT = new DefaultSqlSyntax();

    public char[] escapeChars() {
        return new char[]{'\\'};
    }

    public char[] literalEscapeChars() {
        return new char[]{'\\'};
    }

    public String[] introducers() {
        return new String[]{"_latin1", "_utf8", "N"};
    }

    public String[] parameterMarkers() {
        return new String[]{"?", "@"};
    }

    public String operatorChars() {
        return "!<=>*,+-%/|&";
    }

    public Token dataTypeFor(ColumnDef columnType)
            throws Exception {
        // Maps no data type by default; subclasses override this to produce one.
        return Token.EMPTY;
    }

    static final class DefaultSqlSyntax extends SqlSyntax {
    }
}
