package JalneVan;

/**
 * One data type of a database, as DatabaseMetaData.getTypeInfo describes it, plus how to write it
 * in CREATE TABLE (createFormat, with {0} and {1} for the createParams).
 */
public class TypeInfo {
    public String typeName;
    /**
     * The database's own type code; baseDataType maps it to a standard code when it differs.
     */
    public int dataType;
    /** The standard java.sql.Types code for a database-specific dataType; 0 when the same. */
    public int baseDataType;
    /**
     * The largest precision, as the PRECISION column of getTypeInfo gives it.
     */
    public int precision;
    public String createFormat;
    public String createParams;
    public String genericTypeName;
    public String localTypeName;
    public boolean fixedSize;
    public boolean noScale;
    public boolean searchable;
    public String defaultPrecision;
    public String defaultScale;
    public String[] aliases;
}
