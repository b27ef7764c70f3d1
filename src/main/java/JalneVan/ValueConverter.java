package JalneVan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;
import java.util.Base64;

/**
 * Converts a value (usually the text of a row) to the Java class JDBC uses for a java.sql.Types
 * code: String, Integer, Long, Double, BigDecimal, Boolean, Timestamp, Date, Time or byte[].
 */
public class ValueConverter {

    /** Null stays null; a scale of 0 or more rounds DECIMAL and NUMERIC values to it. */
    public Object convert(Object value, int sqlType, int scale) throws QueryException {
        if (value == null) return null;
        Literal v = Literal.of(value);
        String text = v.asString("");
        try {
            switch (sqlType) {
                case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
                    return number(v, text).intValueExact();
                case Types.BIGINT:
                    return number(v, text).longValueExact();
                case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                    return number(v, text).doubleValue();
                case Types.DECIMAL: case Types.NUMERIC:
                    BigDecimal d = number(v, text);
                    return scale >= 0 ? d.setScale(scale, RoundingMode.HALF_UP) : d;
                case Types.BIT: case Types.BOOLEAN:
                    Boolean b = v.asBoolean();
                    if (b == null) throw bad(text, sqlType);
                    return b;
                case Types.DATE: case Types.TIME: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                    if (value instanceof java.util.Date && sqlType == Types.TIMESTAMP) return value;
                    DateValue dv = DateValue.parse(text);
                    if (sqlType == Types.DATE) return java.sql.Date.valueOf(dv.format("yyyy-MM-dd"));
                    if (sqlType == Types.TIME) return java.sql.Time.valueOf(dv.format("HH:mm:ss"));
                    return java.sql.Timestamp.from(java.time.Instant.parse(dv.toString()));
                case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
                    return value instanceof byte[] ? value : Base64.getDecoder().decode(text);
                default:
                    return text;
            }
        } catch (ArithmeticException | IllegalArgumentException e) {
            throw bad(text, sqlType);
        }
    }

    private static BigDecimal number(Literal v, String text) {
        BigDecimal n = v.asNumber();
        if (n == null) throw new NumberFormatException(text);
        return n;
    }

    private static QueryException bad(String text, int sqlType) {
        return new QueryException("Conversion", Messages.format("Cannot convert '{0}' to {1}.", text,
            TypeNameResolver.getTypeName(sqlType)));
    }
}
