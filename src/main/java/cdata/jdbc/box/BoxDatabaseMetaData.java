/*
 * Answers JDBC metadata queries by filtering the connection's table and procedure lists with JDBC
 * search patterns and turning the matches into result sets built by the connection. matchingTables
 * and matchingProcedures first test the catalog and schema arguments against the single catalog
 * and schema held in the connection context, then list, filter and sort. getTables, getColumns,
 * getPrimaryKeys, getProcedures and getProcedureColumns turn those lists into rows whose value
 * order must line up with the column names and type codes handed to result. No list is cached in
 * this class. The other methods return fixed answers or throw through
 * ExceptionConverter.unsupported.
 */
package cdata.jdbc.box;

import JalneVan.ColumnDef;
import JalneVan.ColumnSet;
import JalneVan.ColumnType;
import JalneVan.DriverConnection;
import JalneVan.ExceptionConverter;
import JalneVan.FunctionRegistry;
import JalneVan.ResultSetMetaDataBase;
import JalneVan.StoredProcedureSchema;
import JalneVan.TableCatalog;

import java.sql.*;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Describes the Box data to JDBC hosts. Tables, views, columns and procedures come from the
 * connection's TableCatalog (the definitions, collection views and custom fields it knows); the
 * rest are the fixed traits of the driver: one catalog and one schema named after the service,
 * read-only forward-only results, no transactions.
 */
public class BoxDatabaseMetaData implements DatabaseMetaData
{
    /**
     * The rows of getTableTypes. matchingTables compares a requested type against the second entry
     * of each listed table without case, so a table listed under another type string can still
     * appear when types is null but is never picked by a filter built from these values.
     */
    private static final String[] TABLE_TYPES = { "TABLE", "VIEW" };
    /**
     * Short aliases for java.sql.Types codes used in the type arrays passed to result; each array
     * needs exactly one code per column name, in the same order.
     */
    private static final int V = Types.VARCHAR, I = Types.INTEGER, S = Types.SMALLINT;
    /**
     * Supplies the table catalog, the context that holds the catalog name, schema name and
     * properties, and the factory that builds every result set returned here.
     */
    private final DriverConnection conn;

    public BoxDatabaseMetaData(DriverConnection conn)
    {
        this.conn = conn;
    }

    /**
     * Fetched from the connection on every use rather than kept in a field.
     */
    private TableCatalog tables() throws SQLException
    {
        return conn.getTables();
    }

    private String catalog()
    {
        return conn.getContext().getCatalog();
    }

    private String schema()
    {
        return conn.getContext().getSchema();
    }

    /** JDBC search pattern: % any run, _ any character, \ escapes; null matches all. Names compare without case. */
    static boolean matches(String pattern, String value)
    {
        // A null pattern matches everything, even a null value, because this test runs before the
        // null check on value.
        if (pattern == null) return true;
        if (value == null) return false;
        StringBuilder re = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++)
        {
            char c = pattern.charAt(i);
            // A backslash makes the next character literal. A backslash at the very end has no
            // next character, so it falls through to the last branch and matches a literal
            // backslash. For example, A\_B% becomes quoted A, quoted _, quoted B, then .*, which
            // matches "a_bc" but not "axbc".
            if (c == '\\' && i + 1 < pattern.length()) re.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
            else if (c == '%') re.append(".*");
            else if (c == '_') re.append('.');
            else re.append(Pattern.quote(String.valueOf(c)));
        }
        // matches() needs the whole value to fit, not just a part of it. DOTALL lets % and _ span
        // line breaks. Case folding covers only US-ASCII letters because UNICODE_CASE is not set.
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
    }

    /** Whether the catalog and schema arguments admit the one catalog and schema. */
    private boolean inScope(String catalog, String schemaPattern)
    {
        // The catalog argument is compared as a plain name, ignoring case, while the schema
        // argument is treated as a pattern; a null catalog admits the single catalog.
        return (catalog == null || catalog.equalsIgnoreCase(catalog())) && matches(schemaPattern, schema());
    }

    /**
     * Each row array must hold its values in the same order as names; the connection builds the
     * ResultSet from the three arguments.
     */
    private ResultSet result(String[] names, int[] types, List<Object[]> rows) throws SQLException
    {
        return conn.createResultSet(names, types, rows);
    }

    private List<String[]> matchingTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
            throws SQLException
    {
        List<String[]> found = new ArrayList<String[]>();
        // An out-of-scope catalog or schema returns an empty list before the table catalog is
        // asked for anything.
        if (!inScope(catalog, schemaPattern)) return found;
        try
        {
            // Each listed entry is read as name at index 0, type at index 1 and remarks at index
            // 2; getTables copies index 2 into REMARKS.
            for (String[] t : tables().listTables())
            {
                // A null types array keeps every table, while an empty array keeps none, since the
                // loop never sets typeWanted.
                boolean typeWanted = types == null;
                for (int i = 0; types != null && i < types.length; i++) typeWanted |= types[i].equalsIgnoreCase(t[1]);
                if (typeWanted && matches(tableNamePattern, t[0])) found.add(t);
            }
        }
        catch (Exception e)
        {
            // Any exception raised while listing or filtering reaches the caller as an
            // SQLException built by ExceptionConverter.
            throw ExceptionConverter.toSQLException(e);
        }
        // Sorts by type with a case-sensitive comparison, then by name ignoring case. For example,
        // TABLE entries come before VIEW entries, and within one type "files" comes before
        // "Folders".
        found.sort((a, b) -> a[1].equals(b[1]) ? a[0].compareToIgnoreCase(b[0]) : a[1].compareTo(b[1]));
        return found;
    }

    private Iterable<ColumnDef> columnsOf(String table) throws SQLException
    {
        try
        {
            // A null ColumnSet yields an empty list, so that table contributes no columns instead
            // of failing.
            ColumnSet set = tables().getColumns(table);
            List<ColumnDef> list = new ArrayList<ColumnDef>();
            if (set != null) for (ColumnDef c : set.getColumns()) list.add(c);
            return list;
        }
        catch (Exception e)
        {
            throw ExceptionConverter.toSQLException(e);
        }
    }

    /**
     * A negative scale means the column has none and is reported as SQL NULL in DECIMAL_DIGITS or
     * SCALE. For example, -1 gives null and 2 gives 2.
     */
    private static Integer scale(ColumnDef c)
    {
        return c.getScale() < 0 ? null : c.getScale();
    }

    @Override
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException
    {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (String[] t : matchingTables(catalog, schemaPattern, tableNamePattern, types))
        {
            // REMARKS comes from the listed entry, and the five type and self-reference columns
            // that follow are always null.
            rows.add(new Object[] { catalog(), schema(), t[0], t[1], t[2], null, null, null, null, null });
        }
        return result(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT", "TYPE_SCHEM",
            "TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION" }, new int[] { V, V, V, V, V, V, V, V, V, V }, rows);
    }

    @Override
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
            throws SQLException
    {
        List<Object[]> rows = new ArrayList<Object[]>();
        // A null types argument lists both tables and views here.
        for (String[] t : matchingTables(catalog, schemaPattern, tableNamePattern, null))
        {
            int position = 0;
            for (ColumnDef c : columnsOf(t[0]))
            {
                // Counted before the name filter, so ORDINAL_POSITION keeps the column's place in
                // its table. For example, if the pattern matches only the third column, that row
                // reports 3.
                position++;
                if (!matches(columnNamePattern, c.getName())) continue;
                int type = c.getDataType();
                // Key columns are reported as not nullable and every other column as nullable;
                // IS_NULLABLE is derived from the same choice.
                int nullable = c.isKey() ? columnNoNulls : columnNullable;
                // Holds 24 values, one for each of the 24 names below. COLUMN_SIZE and
                // CHAR_OCTET_LENGTH both come from the type's precision, NUM_PREC_RADIX is always
                // 10, and both generated-column flags are "NO".
                rows.add(new Object[] { catalog(), schema(), t[0], c.getName(), type, ResultSetMetaDataBase.typeName(type),
                    ResultSetMetaDataBase.precision(type), null, scale(c), 10, nullable, c.getDescription(), null, null, null,
                    ResultSetMetaDataBase.precision(type), position, nullable == columnNoNulls ? "NO" : "YES", null, null, null,
                    null, "NO", "NO" });
            }
        }
        return result(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE",
            "BUFFER_LENGTH", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE",
            "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE",
            "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN" },
            new int[] { V, V, V, V, I, V, I, I, I, I, I, V, V, I, I, I, I, V, V, V, V, S, V, V }, rows);
    }

    @Override
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
    {
        List<Object[]> rows = new ArrayList<Object[]>();
        // getPrimaryKeys takes an exact table name, not a pattern, so backslash, % and _ are
        // escaped to match literally. For example, my_table becomes my\_table and no longer
        // matches myXtable. Case is still ignored. The schema argument only has its backslashes
        // doubled, so its % and _ still act as wildcards.
        for (String[] t : matchingTables(catalog, schema == null ? null : schema.replace("\\", "\\\\"),
            table.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"), null))
        {
            // Restarts for each table and counts only key columns, starting at 1 in column order.
            // For example, keys that are the second and fifth columns get KEY_SEQ 1 and 2.
            int seq = 0;
            for (ColumnDef c : columnsOf(t[0]))
            {
                if (c.isKey()) rows.add(new Object[] { catalog(), schema(), t[0], c.getName(), ++seq, null });
            }
        }
        return result(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ", "PK_NAME" },
            new int[] { V, V, V, V, S, V }, rows);
    }

    private List<String[]> matchingProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException
    {
        List<String[]> found = new ArrayList<String[]>();
        if (!inScope(catalog, schemaPattern)) return found;
        try
        {
            // Each listed entry is read as name at index 0 and remarks at index 1; the result is
            // sorted by name ignoring case.
            for (String[] p : tables().listProcedures())
            {
                if (matches(procedureNamePattern, p[0])) found.add(p);
            }
        }
        catch (Exception e)
        {
            throw ExceptionConverter.toSQLException(e);
        }
        found.sort((a, b) -> a[0].compareToIgnoreCase(b[0]));
        return found;
    }

    @Override
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException
    {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (String[] p : matchingProcedures(catalog, schemaPattern, procedureNamePattern))
        {
            // Every procedure is reported as returning a result, and SPECIFIC_NAME repeats the
            // procedure name.
            rows.add(new Object[] { catalog(), schema(), p[0], null, null, null, p[1], procedureReturnsResult, p[0] });
        }
        return result(new String[] { "PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "RESERVED1", "RESERVED2", "RESERVED3",
            "REMARKS", "PROCEDURE_TYPE", "SPECIFIC_NAME" }, new int[] { V, V, V, V, V, V, V, S, V }, rows);
    }

    /** The inputs of each procedure (in), then the columns of the rows it returns (result). */
    @Override
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern)
            throws SQLException
    {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (String[] p : matchingProcedures(catalog, schemaPattern, procedureNamePattern))
        {
            StoredProcedureSchema sp;
            try
            {
                sp = tables().getProcedure(p[0]);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toSQLException(e);
            }
            // A procedure that is listed but has no schema is skipped without error.
            if (sp == null) continue;
            int position = 0;
            // Inputs come first, then outputs, with position running on across both groups.
            for (ColumnDef[] group : new ColumnDef[][] { sp.getInputs(), sp.getOutputs() })
            {
                // Which group is current is decided by array identity with a second getInputs()
                // call. This relies on getInputs returning the same array every time; a fresh copy
                // would mark every column as a result column.
                boolean input = group == sp.getInputs();
                for (ColumnDef c : group)
                {
                    // Counted before the name filter, as in getColumns, so skipped columns still
                    // use up a position.
                    position++;
                    if (!matches(columnNamePattern, c.getName())) continue;
                    int type = c.getDataType();
                    // Only required inputs are non-nullable; result columns are always reported as
                    // nullable.
                    int nullable = input && c.isRequired() ? procedureNoNulls : procedureNullable;
                    // Holds 20 values, one for each of the 20 names below. Inputs get their
                    // running position, while result columns get ORDINAL_POSITION 0. For example,
                    // with two inputs and three outputs, the inputs report 1 and 2 and every
                    // output reports 0. PRECISION, LENGTH and CHAR_OCTET_LENGTH all come from the
                    // type's precision.
                    rows.add(new Object[] { catalog(), schema(), p[0], c.getName(), input ? procedureColumnIn : procedureColumnResult,
                        type, ResultSetMetaDataBase.typeName(type), ResultSetMetaDataBase.precision(type),
                        ResultSetMetaDataBase.precision(type), scale(c), 10, nullable, c.getDescription(), null, null, null,
                        ResultSetMetaDataBase.precision(type), input ? position : 0, nullable == procedureNoNulls ? "NO" : "YES",
                        p[0] });
                }
            }
        }
        return result(new String[] { "PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE",
            "TYPE_NAME", "PRECISION", "LENGTH", "SCALE", "RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE",
            "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SPECIFIC_NAME" },
            new int[] { V, V, V, V, S, I, V, I, I, S, S, S, V, V, I, I, I, I, V, V }, rows);
    }

    @Override
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
    {
        List<Object[]> rows = new ArrayList<Object[]>();
        // Gives at most one row: the single schema with its catalog, or no rows when the arguments
        // exclude it.
        if (inScope(catalog, schemaPattern)) rows.add(new Object[] { schema(), catalog() });
        return result(new String[] { "TABLE_SCHEM", "TABLE_CATALOG" }, new int[] { V, V }, rows);
    }

    @Override
    public ResultSet getSchemas() throws SQLException
    {
        // Null for both arguments passes inScope, so this always gives exactly one row.
        return getSchemas(null, null);
    }

    @Override
    public ResultSet getCatalogs() throws SQLException
    {
        List<Object[]> rows = new ArrayList<Object[]>();
        // Always exactly one row, naming the context's catalog.
        rows.add(new Object[] { catalog() });
        return result(new String[] { "TABLE_CAT" }, new int[] { V }, rows);
    }

    @Override
    public ResultSet getTableTypes() throws SQLException
    {
        List<Object[]> rows = new ArrayList<Object[]>();
        // Rows follow the array order: TABLE, then VIEW.
        for (String t : TABLE_TYPES) rows.add(new Object[] { t });
        return result(new String[] { "TABLE_TYPE" }, new int[] { V }, rows);
    }

    @Override
    public Connection getConnection()
    {
        return conn;
    }

    @Override
    public String getURL()
    {
        return conn.getURL();
    }

    /** The Box user the connection acts as when AsUserId names one; else the token's own user, which Box does not name here. */
    @Override
    public String getUserName() throws SQLException
    {
        try
        {
            // Any failure while reading the property reaches the caller as an SQLException.
            return conn.getContext().getProperty("AsUserId");
        }
        catch (Exception e)
        {
            throw ExceptionConverter.toSQLException(e);
        }
    }

    @Override
    public boolean isReadOnly() throws SQLException
    {
        return conn.isReadOnly();
    }

    public String getDatabaseProductName() { return "Box"; }
    public String getDatabaseProductVersion() { return "2.0"; }
    public int getDatabaseMajorVersion() { return 2; }
    public int getDatabaseMinorVersion() { return 0; }
    public String getDriverName() { return "Box JDBC driver"; }
    /**
     * Joins the numbers BoxDriver reports, so a driver reporting 1 and 0 gives "1.0".
     */
    public String getDriverVersion() { return getDriverMajorVersion() + "." + getDriverMinorVersion(); }
    public int getDriverMajorVersion() { return new BoxDriver().getMajorVersion(); }
    public int getDriverMinorVersion() { return new BoxDriver().getMinorVersion(); }
    public int getJDBCMajorVersion() { return 4; }
    public int getJDBCMinorVersion() { return 2; }
    public String getIdentifierQuoteString() { return "\""; }
    /**
     * The backslash escape is the same one matches() honours in every pattern argument.
     */
    public String getSearchStringEscape() { return "\\"; }
    public String getExtraNameCharacters() { return ""; }
    public String getSQLKeywords() { return ""; }
    /**
     * The function lists come from FunctionRegistry, grouped by the ColumnType of the functions.
     */
    public String getNumericFunctions() { return FunctionRegistry.namesOf(ColumnType.NUMBER); }
    public String getStringFunctions() { return FunctionRegistry.namesOf(ColumnType.STRING); }
    public String getSystemFunctions() { return ""; }
    public String getTimeDateFunctions() { return FunctionRegistry.namesOf(ColumnType.DATETIME); }
    public String getCatalogSeparator() { return "."; }
    public String getCatalogTerm() { return "catalog"; }
    public String getSchemaTerm() { return "schema"; }
    public String getProcedureTerm() { return "procedure"; }
    public int getMaxTablesInSelect() { return 1; }
    public int getDefaultTransactionIsolation() { return Connection.TRANSACTION_NONE; }
    public int getResultSetHoldability() { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
    public int getSQLStateType() { return sqlStateSQL; }
    public RowIdLifetime getRowIdLifetime() { return RowIdLifetime.ROWID_UNSUPPORTED; }
    public boolean allProceduresAreCallable() { return true; }
    public boolean allTablesAreSelectable() { return true; }
    public boolean storesMixedCaseIdentifiers() { return true; }
    public boolean storesMixedCaseQuotedIdentifiers() { return true; }
    public boolean supportsColumnAliasing() { return true; }
    public boolean supportsNonNullableColumns() { return true; }
    public boolean supportsStoredProcedures() { return true; }
    /**
     * Only forward-only, read-only cursors that are held over commit are claimed, and the only
     * isolation level is TRANSACTION_NONE.
     */
    public boolean supportsResultSetType(int type) { return type == ResultSet.TYPE_FORWARD_ONLY; }
    public boolean supportsResultSetConcurrency(int type, int concurrency) { return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY; }
    public boolean supportsResultSetHoldability(int holdability) { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
    public boolean supportsTransactionIsolationLevel(int level) { return level == Connection.TRANSACTION_NONE; }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // unwrap is left to ExceptionConverter, while isWrapperFor checks only this object's own
        // type and no wrapped delegate.
        return ExceptionConverter.unwrap(this, iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface)
    {
        return iface.isInstance(this);
    }

    /**
     * Fixed answers follow. Each getMax method returns zero, which JDBC reads as no limit or an
     * unknown limit.
     */
    public boolean autoCommitFailureClosesAllResultSets() { return false; }
    public boolean dataDefinitionCausesTransactionCommit() { return false; }
    public boolean dataDefinitionIgnoredInTransactions() { return false; }
    public boolean deletesAreDetected(int type) { return false; }
    public boolean doesMaxRowSizeIncludeBlobs() { return false; }
    public boolean generatedKeyAlwaysReturned() { return false; }
    /**
     * Each unsupported query throws the exception ExceptionConverter.unsupported builds from the
     * method's name.
     */
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw ExceptionConverter.unsupported("getAttributes"); }
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { throw ExceptionConverter.unsupported("getBestRowIdentifier"); }
    public ResultSet getClientInfoProperties() throws SQLException { throw ExceptionConverter.unsupported("getClientInfoProperties"); }
    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { throw ExceptionConverter.unsupported("getColumnPrivileges"); }
    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { throw ExceptionConverter.unsupported("getCrossReference"); }
    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { throw ExceptionConverter.unsupported("getExportedKeys"); }
    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw ExceptionConverter.unsupported("getFunctionColumns"); }
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { throw ExceptionConverter.unsupported("getFunctions"); }
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { throw ExceptionConverter.unsupported("getImportedKeys"); }
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { throw ExceptionConverter.unsupported("getIndexInfo"); }
    public int getMaxBinaryLiteralLength() { return 0; }
    public int getMaxCatalogNameLength() { return 0; }
    public int getMaxCharLiteralLength() { return 0; }
    public int getMaxColumnNameLength() { return 0; }
    public int getMaxColumnsInGroupBy() { return 0; }
    public int getMaxColumnsInIndex() { return 0; }
    public int getMaxColumnsInOrderBy() { return 0; }
    public int getMaxColumnsInSelect() { return 0; }
    public int getMaxColumnsInTable() { return 0; }
    public int getMaxConnections() { return 0; }
    public int getMaxCursorNameLength() { return 0; }
    public int getMaxIndexLength() { return 0; }
    public int getMaxProcedureNameLength() { return 0; }
    public int getMaxRowSize() { return 0; }
    public int getMaxSchemaNameLength() { return 0; }
    public int getMaxStatementLength() { return 0; }
    public int getMaxStatements() { return 0; }
    public int getMaxTableNameLength() { return 0; }
    public int getMaxUserNameLength() { return 0; }
    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw ExceptionConverter.unsupported("getSuperTables"); }
    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { throw ExceptionConverter.unsupported("getSuperTypes"); }
    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw ExceptionConverter.unsupported("getTablePrivileges"); }
    public ResultSet getTypeInfo() throws SQLException { throw ExceptionConverter.unsupported("getTypeInfo"); }
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { throw ExceptionConverter.unsupported("getUDTs"); }
    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { throw ExceptionConverter.unsupported("getVersionColumns"); }
    public boolean insertsAreDetected(int type) { return false; }
    public boolean isCatalogAtStart() { return false; }
    public boolean locatorsUpdateCopy() { return false; }
    public boolean nullPlusNonNullIsNull() { return false; }
    public boolean nullsAreSortedAtEnd() { return false; }
    public boolean nullsAreSortedAtStart() { return false; }
    public boolean nullsAreSortedHigh() { return false; }
    public boolean nullsAreSortedLow() { return false; }
    public boolean othersDeletesAreVisible(int type) { return false; }
    public boolean othersInsertsAreVisible(int type) { return false; }
    public boolean othersUpdatesAreVisible(int type) { return false; }
    public boolean ownDeletesAreVisible(int type) { return false; }
    public boolean ownInsertsAreVisible(int type) { return false; }
    public boolean ownUpdatesAreVisible(int type) { return false; }
    public boolean storesLowerCaseIdentifiers() { return false; }
    public boolean storesLowerCaseQuotedIdentifiers() { return false; }
    public boolean storesUpperCaseIdentifiers() { return false; }
    public boolean storesUpperCaseQuotedIdentifiers() { return false; }
    public boolean supportsANSI92EntryLevelSQL() { return false; }
    public boolean supportsANSI92FullSQL() { return false; }
    public boolean supportsANSI92IntermediateSQL() { return false; }
    public boolean supportsAlterTableWithAddColumn() { return false; }
    public boolean supportsAlterTableWithDropColumn() { return false; }
    public boolean supportsBatchUpdates() { return false; }
    public boolean supportsCatalogsInDataManipulation() { return false; }
    public boolean supportsCatalogsInIndexDefinitions() { return false; }
    public boolean supportsCatalogsInPrivilegeDefinitions() { return false; }
    public boolean supportsCatalogsInProcedureCalls() { return false; }
    public boolean supportsCatalogsInTableDefinitions() { return false; }
    public boolean supportsConvert() { return false; }
    public boolean supportsConvert(int fromType, int toType) { return false; }
    public boolean supportsCoreSQLGrammar() { return false; }
    public boolean supportsCorrelatedSubqueries() { return false; }
    public boolean supportsDataDefinitionAndDataManipulationTransactions() { return false; }
    public boolean supportsDataManipulationTransactionsOnly() { return false; }
    public boolean supportsDifferentTableCorrelationNames() { return false; }
    public boolean supportsExpressionsInOrderBy() { return false; }
    public boolean supportsExtendedSQLGrammar() { return false; }
    public boolean supportsFullOuterJoins() { return false; }
    public boolean supportsGetGeneratedKeys() { return false; }
    public boolean supportsGroupBy() { return false; }
    public boolean supportsGroupByBeyondSelect() { return false; }
    public boolean supportsGroupByUnrelated() { return false; }
    public boolean supportsIntegrityEnhancementFacility() { return false; }
    public boolean supportsLikeEscapeClause() { return false; }
    public boolean supportsLimitedOuterJoins() { return false; }
    public boolean supportsMinimumSQLGrammar() { return false; }
    public boolean supportsMixedCaseIdentifiers() { return false; }
    public boolean supportsMixedCaseQuotedIdentifiers() { return false; }
    public boolean supportsMultipleOpenResults() { return false; }
    public boolean supportsMultipleResultSets() { return false; }
    public boolean supportsMultipleTransactions() { return false; }
    public boolean supportsNamedParameters() { return false; }
    public boolean supportsOpenCursorsAcrossCommit() { return false; }
    public boolean supportsOpenCursorsAcrossRollback() { return false; }
    public boolean supportsOpenStatementsAcrossCommit() { return false; }
    public boolean supportsOpenStatementsAcrossRollback() { return false; }
    public boolean supportsOrderByUnrelated() { return false; }
    public boolean supportsOuterJoins() { return false; }
    public boolean supportsPositionedDelete() { return false; }
    public boolean supportsPositionedUpdate() { return false; }
    public boolean supportsSavepoints() { return false; }
    public boolean supportsSchemasInDataManipulation() { return false; }
    public boolean supportsSchemasInIndexDefinitions() { return false; }
    public boolean supportsSchemasInPrivilegeDefinitions() { return false; }
    public boolean supportsSchemasInProcedureCalls() { return false; }
    public boolean supportsSchemasInTableDefinitions() { return false; }
    public boolean supportsSelectForUpdate() { return false; }
    public boolean supportsStatementPooling() { return false; }
    public boolean supportsStoredFunctionsUsingCallSyntax() { return false; }
    public boolean supportsSubqueriesInComparisons() { return false; }
    public boolean supportsSubqueriesInExists() { return false; }
    public boolean supportsSubqueriesInIns() { return false; }
    public boolean supportsSubqueriesInQuantifieds() { return false; }
    public boolean supportsTableCorrelationNames() { return false; }
    public boolean supportsTransactions() { return false; }
    public boolean supportsUnion() { return false; }
    public boolean supportsUnionAll() { return false; }
    public boolean updatesAreDetected(int type) { return false; }
    public boolean usesLocalFilePerTable() { return false; }
    public boolean usesLocalFiles() { return false; }

    /**
     * Throws in the same way as the other unsupported queries.
     */
    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw ExceptionConverter.unsupported("getPseudoColumns"); }
}
