package JalneVan;

import java.math.BigDecimal;
import java.util.Base64;

/**
 * A typed SQL value: the type and the value as it was read (text from SQL or a row, or a Java
 * object bound to a parameter). Comparisons follow the type: numbers and dates by value, text
 * case-sensitively; NULL compares as unknown.
 */
public final class Literal {
    public static final Literal NULL = new Literal(ColumnType.NULL, null);
    public static final Literal TRUE = new Literal(ColumnType.BOOLEAN, Boolean.TRUE);
    public static final Literal FALSE = new Literal(ColumnType.BOOLEAN, Boolean.FALSE);

    private final ColumnType type;
    private final Object value;

    public Literal(ColumnType type, Object value) {
        // A null value always forces the NULL type, so isNull and getType agree.
        this.type = value == null ? ColumnType.NULL : type;
        this.value = value;
    }

    /** A Java value bound to a parameter, typed by its class. */
    public static Literal of(Object v) {
        if (v == null) return NULL;
        // A value that is already a Literal is returned as is, not wrapped again.
        if (v instanceof Literal) return (Literal) v;
        if (v instanceof Number) return new Literal(ColumnType.NUMBER, v);
        if (v instanceof Boolean) return (Boolean) v ? TRUE : FALSE;
        if (v instanceof java.util.Date || v instanceof java.time.temporal.TemporalAccessor) return new Literal(ColumnType.DATETIME, v);
        if (v instanceof byte[]) return new Literal(ColumnType.BINARY, v);
        // Anything else, such as a Character or an enum, becomes STRING through its toString.
        return new Literal(ColumnType.STRING, v.toString());
    }

    /** The text of a row value typed by the java.sql.Types code of its column. */
    public static Literal typed(String text, int sqlType) {
        return new Literal(TypeNameResolver.toColumnType(sqlType), text);
    }

    /** TRUE, FALSE or NULL for unknown. */
    public static Literal bool(Boolean b) {
        return b == null ? NULL : b ? TRUE : FALSE;
    }

    public ColumnType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public boolean isNull() {
        return value == null;
    }

    public String asString(String def) {
        if (value == null) return def;
        if (value instanceof byte[]) return Base64.getEncoder().encodeToString((byte[]) value);
        // toPlainString avoids exponent notation: 1E+3 gives "1000".
        if (value instanceof BigDecimal) return ((BigDecimal) value).toPlainString();
        // SQL dates and times print in their JDBC escape forms; any other Date prints as an
        // ISO-8601 instant in UTC, ending in Z.
        if (value instanceof java.sql.Date || value instanceof java.sql.Time) return value.toString();
        if (value instanceof java.util.Date) return ((java.util.Date) value).toInstant().toString();
        return value.toString();
    }

    public int asInt(int def) {
        BigDecimal n = asNumber();
        // The fraction is dropped: 2.9 gives 2.
        return n == null ? def : n.intValue();
    }

    /** The value as a number, or null when it is not one. */
    public BigDecimal asNumber() {
        if (value instanceof BigDecimal) return (BigDecimal) value;
        // Booleans are not numbers, so TRUE against 1 falls through to the boolean branch, where
        // both read as true and compare equal.
        if (value == null || value instanceof Boolean) return null;
        try {
            // " 12 " reads as 12; "12abc" gives null.
            return new BigDecimal(asString("").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The value as a boolean ("true"/"false", "1"/"0"), or null when it is not one. */
    public Boolean asBoolean() {
        if (value instanceof Boolean) return (Boolean) value;
        String s = asString("").trim();
        // Accepts "1" and "0" as well; "yes" gives null.
        if (s.equalsIgnoreCase("true") || s.equals("1")) return true;
        if (s.equalsIgnoreCase("false") || s.equals("0")) return false;
        return null;
    }

    /** The value as a date, or null when it does not read as one. */
    public DateValue asDate() throws QueryException {
        return value == null ? null : DateValue.parse(asString(""), false, false);
    }

    /** Negative, zero or positive as a is less, equal or greater than b; null when either is NULL. */
    public static Integer compare(Literal a, Literal b) throws QueryException {
        // NULL on either side gives null (unknown), never 0, so callers must treat null as neither
        // equal nor ordered.
        if (a.isNull() || b.isNull()) return null;
        // Dates are tried first, then numbers, then booleans, then text; a branch falls through
        // when either side fails to convert, so NUMBER 10 against STRING "9" is greater, but
        // STRING "10" against STRING "9" is less.
        if (a.type == ColumnType.DATETIME || b.type == ColumnType.DATETIME) {
            DateValue x = a.asDate(), y = b.asDate();
            if (x != null && y != null) return x.compareTo(y);
        }
        if (a.type == ColumnType.NUMBER || b.type == ColumnType.NUMBER) {
            BigDecimal x = a.asNumber(), y = b.asNumber();
            if (x != null && y != null) return x.compareTo(y);
        }
        if (a.type == ColumnType.BOOLEAN || b.type == ColumnType.BOOLEAN) {
            Boolean x = a.asBoolean(), y = b.asBoolean();
            if (x != null && y != null) return Boolean.compare(x, y);
        }
        // Case-sensitive: "B" sorts before "a".
        return a.asString("").compareTo(b.asString(""));
    }

    @Override
    public String toString() {
        if (value == null) return "NULL";
        // Quotes are doubled for SQL: it's becomes 'it''s'.
        return type == ColumnType.STRING || type == ColumnType.DATETIME
            ? "'" + asString("").replace("'", "''") + "'" : asString("");
    }
}
