/*
 * Reports the SQL types the dialect offers. It builds a fixed list of twelve TypeInfo entries,
 * each with a JDBC type code, precision, DDL template and search flag. It then appends a UUID
 * entry, but only when the live connection's own type metadata names a UUID type. If that metadata
 * cannot be read, the twelve fixed entries are returned alone. A static check recognizes the
 * driver by either of two accepted names, ignoring case.
 */
package JalneVan;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SalesforceTypeProvider extends AbstractDialect {

    public SalesforceTypeProvider(SqlDialect dialect) {
        super(dialect);
    }

    @Override
    protected Vector getTypeInfo() throws SQLException {
        // Entries keep insertion order: the twelve fixed types, then the optional UUID.
        Vector types = new Vector();

        TypeInfo varchar = new TypeInfo();
        varchar.typeName = "VARCHAR";
        varchar.dataType = Types.VARCHAR;
        // Precision is the maximum length, and createFormat takes the length as {0}: a length of
        // 255 renders as VARCHAR(255).
        varchar.precision = 131072;
        varchar.createFormat = "VARCHAR({0})";
        varchar.createParams = "length";
        varchar.localTypeName = "VARCHAR";
        varchar.fixedSize = false;
        varchar.searchable = true;
        varchar.defaultPrecision = null;
        varchar.defaultScale = null;
        types.add(varchar);

        TypeInfo character = new TypeInfo();
        character.typeName = "CHAR";
        character.dataType = Types.CHAR;
        // Capped at 255 characters yet marked variable-size, like VARCHAR.
        character.precision = 255;
        character.createFormat = "CHAR({0})";
        character.createParams = "length";
        character.localTypeName = "CHAR";
        character.fixedSize = false;
        character.searchable = true;
        character.defaultPrecision = null;
        character.defaultScale = null;
        types.add(character);

        TypeInfo bit = new TypeInfo();
        bit.typeName = "BIT";
        // Named BIT but reported under the BOOLEAN JDBC code, with precision 1.
        bit.dataType = Types.BOOLEAN;
        bit.precision = 1;
        bit.createFormat = "BIT";
        bit.createParams = null;
        bit.localTypeName = "BIT";
        bit.fixedSize = true;
        bit.searchable = true;
        bit.defaultPrecision = null;
        bit.defaultScale = null;
        types.add(bit);

        TypeInfo bigInt = new TypeInfo();
        bigInt.typeName = "BIGINT";
        bigInt.dataType = Types.BIGINT;
        // Integer types have no createParams, so createFormat is used verbatim and no length is
        // substituted.
        bigInt.precision = 19;
        bigInt.createFormat = "BIGINT";
        bigInt.createParams = null;
        bigInt.localTypeName = "BIGINT";
        bigInt.fixedSize = true;
        bigInt.searchable = true;
        bigInt.defaultPrecision = null;
        bigInt.defaultScale = null;
        types.add(bigInt);

        TypeInfo integer = new TypeInfo();
        integer.typeName = "INTEGER";
        integer.dataType = Types.INTEGER;
        integer.precision = 10;
        integer.createFormat = "INTEGER";
        integer.createParams = null;
        integer.localTypeName = "INTEGER";
        integer.fixedSize = true;
        integer.searchable = true;
        integer.defaultPrecision = null;
        integer.defaultScale = null;
        types.add(integer);

        TypeInfo smallInt = new TypeInfo();
        smallInt.typeName = "SMALLINT";
        smallInt.dataType = Types.SMALLINT;
        smallInt.precision = 5;
        smallInt.createFormat = "SMALLINT";
        smallInt.createParams = null;
        smallInt.localTypeName = "SMALLINT";
        smallInt.fixedSize = true;
        smallInt.searchable = true;
        smallInt.defaultPrecision = null;
        smallInt.defaultScale = null;
        types.add(smallInt);

        TypeInfo flt = new TypeInfo();
        flt.typeName = "FLOAT";
        flt.dataType = Types.FLOAT;
        flt.precision = 24;
        flt.createFormat = "FLOAT";
        flt.createParams = null;
        flt.localTypeName = "FLOAT";
        flt.fixedSize = true;
        flt.searchable = true;
        flt.defaultPrecision = null;
        flt.defaultScale = null;
        types.add(flt);

        TypeInfo dbl = new TypeInfo();
        dbl.typeName = "DOUBLE";
        dbl.dataType = Types.DOUBLE;
        dbl.precision = 53;
        dbl.createFormat = "DOUBLE";
        dbl.createParams = null;
        dbl.localTypeName = "DOUBLE";
        dbl.fixedSize = true;
        dbl.searchable = true;
        dbl.defaultPrecision = null;
        dbl.defaultScale = null;
        types.add(dbl);

        TypeInfo decimal = new TypeInfo();
        decimal.typeName = "DECIMAL";
        decimal.dataType = Types.DECIMAL;
        decimal.precision = 18;
        // Takes two placeholders, {0} for precision and {1} for scale, so precision 10 and scale 2
        // render DECIMAL(10,2). Its defaults are the strings "18" and "0", and it is the only
        // fixed entry marked not searchable.
        decimal.createFormat = "DECIMAL({0},{1})";
        decimal.createParams = "precision, scale";
        decimal.localTypeName = "DECIMAL";
        decimal.fixedSize = true;
        decimal.searchable = false;
        decimal.defaultPrecision = "18";
        decimal.defaultScale = "0";
        types.add(decimal);

        TypeInfo date = new TypeInfo();
        date.typeName = "DATE";
        date.dataType = Types.DATE;
        date.precision = 3;
        date.createFormat = "DATE";
        date.createParams = null;
        date.localTypeName = "DATE";
        date.fixedSize = true;
        date.searchable = true;
        date.defaultPrecision = null;
        date.defaultScale = null;
        types.add(date);

        TypeInfo time = new TypeInfo();
        time.typeName = "TIME";
        time.dataType = Types.TIME;
        time.precision = 5;
        time.createFormat = "TIME";
        time.createParams = null;
        time.localTypeName = "TIME";
        time.fixedSize = true;
        time.searchable = true;
        time.defaultPrecision = null;
        time.defaultScale = null;
        types.add(time);

        TypeInfo ts = new TypeInfo();
        ts.typeName = "TIMESTAMP";
        // Custom type code; baseDataType keeps the standard TIMESTAMP code for consumers needing a
        // JDBC type.
        ts.dataType = 132184;
        ts.baseDataType = Types.TIMESTAMP;
        ts.precision = 8;
        ts.createFormat = "TIMESTAMP";
        ts.createParams = null;
        // Differs from typeName only here: DDL uses TIMESTAMP while the local name is
        // TIMESTAMP_TZ.
        ts.localTypeName = "TIMESTAMP_TZ";
        ts.fixedSize = true;
        ts.searchable = true;
        ts.defaultPrecision = null;
        ts.defaultScale = null;
        types.add(ts);

        // Any exception while fetching type metadata, including a null connection, returns only
        // the twelve fixed types.
        ResultSet rs = null;
        try {
            rs = connection.getMetaData().getTypeInfo();
        } catch (Exception e) {
            return types;
        }

        List resultSetTypeNames = new ArrayList();
        // Guards against a null result set. Names are uppercased, so a driver reporting "uuid"
        // still matches below.
        if (rs != null) {
            try {
                while (rs.next()) {
                    String typeName = rs.getString("TYPE_NAME").toUpperCase();
                    resultSetTypeNames.add(typeName);
                }
            } finally {
                // The finally block closes the result set even if reading a row throws; that
                // exception then leaves the method.
                rs.close();
            }
        }

        if (resultSetTypeNames.contains("UUID")) {
            TypeInfo uuid = new TypeInfo();
            uuid.typeName = "UUID";
            // Uses a non-standard type code as given. The entry is variable-size and not
            // searchable despite precision 16.
            uuid.dataType = 66647;
            uuid.precision = 16;
            uuid.createFormat = "UUID";
            uuid.createParams = null;
            uuid.localTypeName = "UUID";
            uuid.fixedSize = false;
            uuid.searchable = false;
            uuid.defaultPrecision = null;
            uuid.defaultScale = null;
            types.add(uuid);
        }

        return types;
    }


    public static boolean isSalesforceDriver(String driver) {
        // A null or empty driver name returns false before any comparison; otherwise either
        // accepted name, in any letter case, returns true.
        return !StringUtils.isNullOrEmpty(driver)
                && (StringUtils.equalsIgnoreCase(driver, "salesforce")
                || StringUtils.equalsIgnoreCase(driver, "cdata.jdbc.salesforce.SalesforceDriver"));
    }
}
