package JalneVan;

import java.sql.Types;

/**
 * Maps the data type names of the table definitions ("string", "int", "datetime"...) to
 * java.sql.Types and back, and a java.sql.Types code to the ColumnType its values compare as.
 */
public final class TypeNameResolver {
    /**
     * Order matters: getTypeName returns the first name with a matching code, so VARCHAR gives
     * "string" and DOUBLE gives "double", never "float".
     */
    private static final Object[][] NAMES = {
        { "string", Types.VARCHAR }, { "varchar", Types.VARCHAR }, { "text", Types.VARCHAR },
        { "int", Types.INTEGER }, { "integer", Types.INTEGER }, { "long", Types.BIGINT },
        { "bigint", Types.BIGINT }, { "double", Types.DOUBLE }, { "float", Types.DOUBLE },
        { "decimal", Types.DECIMAL }, { "bool", Types.BOOLEAN }, { "boolean", Types.BOOLEAN },
        { "datetime", Types.TIMESTAMP }, { "timestamp", Types.TIMESTAMP }, { "date", Types.DATE },
        { "time", Types.TIME }, { "binary", Types.VARBINARY }, { "blob", Types.VARBINARY } };

    private TypeNameResolver() {
    }

    /** The first definition name of a java.sql.Types code, "string" for codes without one. */
    public static String getTypeName(int sqlType) {
        for (Object[] n : NAMES) {
            // Codes outside the table, such as CHAR or CLOB, fall through to "string".
            if ((Integer) n[1] == sqlType) return (String) n[0];
        }
        return "string";
    }

    /** The java.sql.Types code of a definition type name; unknown names are VARCHAR. */
    public static int getType(String typeName) {
        for (Object[] n : NAMES) {
            // The name is trimmed and compared ignoring case, so " INT " gives INTEGER. A null
            // name becomes "", which matches no entry and so ends as VARCHAR.
            if (((String) n[0]).equalsIgnoreCase(typeName == null ? "" : typeName.trim())) return (Integer) n[1];
        }
        return Types.VARCHAR;
    }

    public static ColumnType toColumnType(int sqlType) {
        switch (sqlType) {
            // Every numeric code, integer or floating point, compares as NUMBER.
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: case Types.REAL:
            case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
                return ColumnType.NUMBER;
            case Types.BIT: case Types.BOOLEAN:
                return ColumnType.BOOLEAN;
            case Types.DATE: case Types.TIME: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                return ColumnType.DATETIME;
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
                return ColumnType.BINARY;
            default:
                return ColumnType.STRING;
        }
    }

    /** The java.sql.Types code a computed value of this type is reported as. */
    public static int toSqlType(ColumnType type) {
        switch (type) {
            // The round trip does not restore the code: INTEGER goes to NUMBER and comes back as
            // DECIMAL.
            case NUMBER: return Types.DECIMAL;
            case BOOLEAN: return Types.BOOLEAN;
            case DATETIME: return Types.TIMESTAMP;
            case BINARY: return Types.VARBINARY;
            default: return Types.VARCHAR;
        }
    }
}
