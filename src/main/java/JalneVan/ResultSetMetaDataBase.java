/*
 * Answers JDBC column metadata for a result from its ColumnDef array, reading the name, type,
 * scale, key flag, read-only flag and table of each column. Every per-column method first turns
 * the caller's 1-based index into an array slot through column(), so an out-of-range index is
 * handed to ExceptionConverter.checkIndex before any array access. The type code a column reports
 * feeds the static helpers typeName, className, precision and isNumeric, which build the type
 * name, Java class, precision, display size, sign and case sensitivity. The table name falls back
 * to the request's table, and schema and catalog come from the connection's context.
 */
package JalneVan;

import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Describes the columns of a result from their ColumnDefs; the request that produced them gives
 * the table name where a column carries none. The static type helpers serve the parameter
 * metadata and DatabaseMetaData too.
 */
public class ResultSetMetaDataBase implements ResultSetMetaData
{
    /**
     * Supplies the schema and catalog, which are the same for every column.
     */
    private final DriverConnection connection;
    /**
     * Kept as the array passed in, not a copy; its order is the JDBC column order, so index 1 is
     * columns[0].
     */
    private final ColumnDef[] columns;
    /**
     * May be null; it is read only when a column has no table name of its own.
     */
    private final QueryRequest request;

    public ResultSetMetaDataBase(DriverConnection conn, ColumnDef[] cols, QueryRequest request)
    {
        this.connection = conn;
        this.columns = cols;
        this.request = request;
    }

    /** The JDBC name of a java.sql.Types type. */
    public static String typeName(int type)
    {
        try
        {
            // JDBCType.valueOf throws IllegalArgumentException for a code it does not know, which
            // the catch turns into "OTHER"; Types.VARCHAR (12) gives "VARCHAR", while 12345 gives
            // "OTHER".
            return JDBCType.valueOf(type).getName();
        }
        catch (IllegalArgumentException e)
        {
            return JDBCType.OTHER.getName();
        }
    }

    /** The class getObject returns for a type. */
    public static String className(int type)
    {
        // TINYINT and SMALLINT report Integer rather than Byte or Short, and any code not listed
        // here, NCHAR or ARRAY for example, reports Object.
        switch (type)
        {
            case Types.BIT: case Types.BOOLEAN: return Boolean.class.getName();
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return Integer.class.getName();
            case Types.BIGINT: return Long.class.getName();
            case Types.REAL: return Float.class.getName();
            case Types.FLOAT: case Types.DOUBLE: return Double.class.getName();
            case Types.DECIMAL: case Types.NUMERIC: return java.math.BigDecimal.class.getName();
            case Types.DATE: return java.sql.Date.class.getName();
            case Types.TIME: return java.sql.Time.class.getName();
            case Types.TIMESTAMP: return java.sql.Timestamp.class.getName();
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: return byte[].class.getName();
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NVARCHAR: case Types.CLOB:
                return String.class.getName();
            default: return Object.class.getName();
        }
    }

    /** Digits of a number, characters of a date or time; text and bytes have no declared size in Box. */
    public static int precision(int type)
    {
        switch (type)
        {
            case Types.BIT: case Types.BOOLEAN: return 1;
            case Types.TINYINT: return 3;
            case Types.SMALLINT: return 5;
            case Types.INTEGER: return 10;
            case Types.BIGINT: return 19;
            case Types.REAL: return 7;
            case Types.FLOAT: case Types.DOUBLE: return 15;
            case Types.DECIMAL: case Types.NUMERIC: return 38;
            case Types.DATE: return 10;
            case Types.TIME: return 8;
            case Types.TIMESTAMP: return 23;
            // Also the value for every type not listed above, including all text and binary types.
            default: return 2000;
        }
    }

    public static boolean isNumeric(int type)
    {
        // Whether a type counts as a number is decided by TypeNameResolver's mapping to
        // ColumnType.NUMBER, not by the switches above, so display size and sign follow that
        // mapping.
        return TypeNameResolver.toColumnType(type) == ColumnType.NUMBER;
    }

    /**
     * Converts the 1-based JDBC index to an array slot after the bounds check: with three columns,
     * index 3 reads columns[2], and 0 or 4 go to checkIndex first.
     */
    private ColumnDef column(int column) throws SQLException
    {
        ExceptionConverter.checkIndex("Column", column, columns.length);
        return columns[column - 1];
    }

    @Override
    public int getColumnCount()
    {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) throws SQLException
    {
        return column(column).getName();
    }

    @Override
    public String getColumnLabel(int column) throws SQLException
    {
        // The label is always the column's name, since a ColumnDef carries no separate alias.
        return column(column).getName();
    }

    @Override
    public int getColumnType(int column) throws SQLException
    {
        return column(column).getDataType();
    }

    @Override
    public String getColumnTypeName(int column) throws SQLException
    {
        return typeName(getColumnType(column));
    }

    @Override
    public String getColumnClassName(int column) throws SQLException
    {
        return className(getColumnType(column));
    }

    @Override
    public int getPrecision(int column) throws SQLException
    {
        return precision(getColumnType(column));
    }

    @Override
    public int getScale(int column) throws SQLException
    {
        // A negative scale from the ColumnDef is reported as 0, so -1 gives 0 and 2 stays 2.
        return Math.max(0, column(column).getScale());
    }

    @Override
    public int getColumnDisplaySize(int column) throws SQLException
    {
        int type = getColumnType(column);
        // Numbers get two characters more than their precision: INTEGER gives 10 + 2 = 12 and
        // DECIMAL 38 + 2 = 40, while DATE stays at 10 and VARCHAR at 2000.
        return isNumeric(type) ? precision(type) + 2 : precision(type);
    }

    @Override
    public boolean isSigned(int column) throws SQLException
    {
        return isNumeric(getColumnType(column));
    }

    @Override
    public int isNullable(int column) throws SQLException
    {
        // Only key columns are reported as columnNoNulls; every other column is columnNullable,
        // and columnNullableUnknown is never returned.
        return column(column).isKey() ? columnNoNulls : columnNullable;
    }

    @Override
    public boolean isCaseSensitive(int column) throws SQLException
    {
        // True exactly for the types className maps to String: CHAR, VARCHAR, LONGVARCHAR,
        // NVARCHAR and CLOB.
        return className(getColumnType(column)).equals(String.class.getName());
    }

    @Override
    public boolean isSearchable(int column) throws SQLException
    {
        // The call only checks the index; every valid column is reported searchable.
        column(column);
        return true;
    }

    @Override
    public boolean isAutoIncrement(int column) throws SQLException
    {
        column(column);
        return false;
    }

    @Override
    public boolean isCurrency(int column) throws SQLException
    {
        column(column);
        return false;
    }

    @Override
    public boolean isReadOnly(int column) throws SQLException
    {
        return column(column).isReadOnly();
    }

    @Override
    public boolean isWritable(int column) throws SQLException
    {
        return !isReadOnly(column);
    }

    @Override
    public boolean isDefinitelyWritable(int column) throws SQLException
    {
        // Only a bad index changes the outcome here, by way of the index check; a valid column
        // never counts as definitely writable, even when isWritable is true.
        column(column);
        return false;
    }

    @Override
    public String getTableName(int column) throws SQLException
    {
        String table = column(column).getTableName();
        // Uses the column's own table, then the request's table when a request was given and names
        // one, and otherwise an empty string, so null is never returned.
        return table != null ? table : request != null && request.getTableName() != null ? request.getTableName() : "";
    }

    @Override
    public String getSchemaName(int column) throws SQLException
    {
        column(column);
        // Reads the connection's current schema on each call; the index check comes first, so a
        // bad index fails before the connection is touched.
        return connection.getContext().getSchema();
    }

    @Override
    public String getCatalogName(int column) throws SQLException
    {
        column(column);
        return connection.getContext().getCatalog();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        return ExceptionConverter.unwrap(this, iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface)
    {
        // True for any type this object is an instance of, such as ResultSetMetaData or
        // ResultSetMetaDataBase, and never for a wrapped object.
        return iface.isInstance(this);
    }
}
