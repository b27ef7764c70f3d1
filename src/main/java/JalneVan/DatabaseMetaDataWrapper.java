/*
 * Implements DatabaseMetaData by forwarding each declared method, with its arguments unchanged, to
 * one metadata object handed to the constructor. Nothing is cached, translated or checked on the
 * way, so each result is the wrapped object's own value: booleans, ints and strings as reported,
 * ResultSets and the Connection as the very objects it returns. Any SQLException or unchecked
 * exception propagates untouched. The single final field is the only shared state, and the wrapper
 * imposes no call order of its own; any order or lifetime rule comes from the wrapped object.
 */
package JalneVan;

import java.sql.*;

/**
 * Plain wrapper of a DatabaseMetaData: every call goes to the wrapped object, so callers only ever hold the wrapper.
 */
public class DatabaseMetaDataWrapper implements DatabaseMetaData
{
    /**
     * Set once in the constructor and read by each forwarding method; because it is final, the
     * target cannot be swapped after construction.
     */
    private final DatabaseMetaData wrapped;

    /**
     * The argument is stored without a null check, so a null is accepted here and each later call
     * then fails with NullPointerException instead of SQLException.
     */
    public DatabaseMetaDataWrapper(DatabaseMetaData wrapped)
    {
        this.wrapped = wrapped;
    }

    /**
     * allProceduresAreCallable and allTablesAreSelectable answer for the current user against the
     * procedures and tables the metadata would list; the wrapper adds no permission check of its
     * own.
     */
    public boolean allProceduresAreCallable() throws SQLException { return wrapped.allProceduresAreCallable(); }
    public boolean allTablesAreSelectable() throws SQLException { return wrapped.allTablesAreSelectable(); }
    /**
     * Whether a failed auto-commit closes every open ResultSet, holdable ones included, is the
     * driver's answer; code that keeps cursors open across commits should consult it.
     */
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return wrapped.autoCommitFailureClosesAllResultSets(); }
    /**
     * dataDefinitionCausesTransactionCommit true means a CREATE or ALTER inside a transaction
     * commits it; dataDefinitionIgnoredInTransactions true means such statements are ignored there
     * instead.
     */
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return wrapped.dataDefinitionCausesTransactionCommit(); }
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return wrapped.dataDefinitionIgnoredInTransactions(); }
    /**
     * The int is a ResultSet type constant such as ResultSet.TYPE_SCROLL_SENSITIVE; it is
     * forwarded unchecked, so an unknown value is left for the driver to answer or reject. The
     * same holds for insertsAreDetected, updatesAreDetected and the own/othersXxxAreVisible
     * methods.
     */
    public boolean deletesAreDetected(int type) throws SQLException { return wrapped.deletesAreDetected(type); }
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return wrapped.doesMaxRowSizeIncludeBlobs(); }
    public boolean generatedKeyAlwaysReturned() throws SQLException { return wrapped.generatedKeyAlwaysReturned(); }
    /**
     * Each ResultSet-returning method hands back the driver's ResultSet directly, not wrapped; the
     * caller owns it and must close it, because nothing in this class keeps a reference to close
     * later.
     */
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { return wrapped.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern); }
    /**
     * scope is one of bestRowTemporary, bestRowTransaction or bestRowSession, and nullable false
     * leaves out identifier columns that may be null; catalog, schema and table are exact names,
     * not patterns.
     */
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { return wrapped.getBestRowIdentifier(catalog, schema, table, scope, nullable); }
    /**
     * The separator and the catalog, schema and procedure terms are the database's own wording;
     * isCatalogAtStart tells whether the catalog goes before or after the separator in a qualified
     * name.
     */
    public String getCatalogSeparator() throws SQLException { return wrapped.getCatalogSeparator(); }
    public String getCatalogTerm() throws SQLException { return wrapped.getCatalogTerm(); }
    public ResultSet getCatalogs() throws SQLException { return wrapped.getCatalogs(); }
    public ResultSet getClientInfoProperties() throws SQLException { return wrapped.getClientInfoProperties(); }
    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { return wrapped.getColumnPrivileges(catalog, schema, table, columnNamePattern); }
    /**
     * Arguments ending in Pattern are search patterns: % matches any run of characters, _ matches
     * exactly one, and null drops that filter. So a table pattern ORDER_ITEMS also matches
     * ORDERXITEMS unless the underscore is escaped.
     */
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { return wrapped.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern); }
    /**
     * Returns the connection exactly as the wrapped object reports it; this class does not wrap
     * it, so calls on it reach the driver-side object.
     */
    public Connection getConnection() throws SQLException { return wrapped.getConnection(); }
    /**
     * The parent arguments name the table whose primary or unique key is referenced and the
     * foreign ones the table that holds the foreign key; all six are exact names.
     */
    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { return wrapped.getCrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable); }
    public int getDatabaseMajorVersion() throws SQLException { return wrapped.getDatabaseMajorVersion(); }
    public int getDatabaseMinorVersion() throws SQLException { return wrapped.getDatabaseMinorVersion(); }
    /**
     * DatabaseInfo reads this and the product version, driver name and driver version from
     * whatever DatabaseMetaData it is given, so passing this wrapper yields the same four strings
     * as passing the wrapped object.
     */
    public String getDatabaseProductName() throws SQLException { return wrapped.getDatabaseProductName(); }
    public String getDatabaseProductVersion() throws SQLException { return wrapped.getDatabaseProductVersion(); }
    /**
     * Returns one of the Connection.TRANSACTION_ constants; supportsTransactionIsolationLevel
     * takes the same constants.
     */
    public int getDefaultTransactionIsolation() throws SQLException { return wrapped.getDefaultTransactionIsolation(); }
    /**
     * These two declare no SQLException, as in the interface, so a failure in the wrapped object
     * can surface here only as an unchecked exception.
     */
    public int getDriverMajorVersion() { return wrapped.getDriverMajorVersion(); }
    public int getDriverMinorVersion() { return wrapped.getDriverMinorVersion(); }
    public String getDriverName() throws SQLException { return wrapped.getDriverName(); }
    public String getDriverVersion() throws SQLException { return wrapped.getDriverVersion(); }
    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { return wrapped.getExportedKeys(catalog, schema, table); }
    public String getExtraNameCharacters() throws SQLException { return wrapped.getExtraNameCharacters(); }
    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { return wrapped.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern); }
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { return wrapped.getFunctions(catalog, schemaPattern, functionNamePattern); }
    /**
     * A single space here means identifier quoting is not supported, so SQL built from names with
     * this string must handle that case; the value is passed through as is.
     */
    public String getIdentifierQuoteString() throws SQLException { return wrapped.getIdentifierQuoteString(); }
    /**
     * getImportedKeys lists the keys the named table's foreign keys point to, while
     * getExportedKeys lists the foreign keys in other tables that point at its keys; both take
     * exact names.
     */
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { return wrapped.getImportedKeys(catalog, schema, table); }
    /**
     * unique true keeps only unique indexes; approximate true lets the driver answer from cached
     * statistics, so row and page counts in the result may be out of date.
     */
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { return wrapped.getIndexInfo(catalog, schema, table, unique, approximate); }
    /**
     * The JDBC specification version the driver claims, split into major and minor ints.
     */
    public int getJDBCMajorVersion() throws SQLException { return wrapped.getJDBCMajorVersion(); }
    public int getJDBCMinorVersion() throws SQLException { return wrapped.getJDBCMinorVersion(); }
    /**
     * For the getMax limits, zero means there is no limit or it is unknown, so a length check must
     * treat 0 as unlimited: with getMaxTableNameLength 0 any table name passes, while with 30 a
     * 31-character name does not.
     */
    public int getMaxBinaryLiteralLength() throws SQLException { return wrapped.getMaxBinaryLiteralLength(); }
    public int getMaxCatalogNameLength() throws SQLException { return wrapped.getMaxCatalogNameLength(); }
    public int getMaxCharLiteralLength() throws SQLException { return wrapped.getMaxCharLiteralLength(); }
    public int getMaxColumnNameLength() throws SQLException { return wrapped.getMaxColumnNameLength(); }
    public int getMaxColumnsInGroupBy() throws SQLException { return wrapped.getMaxColumnsInGroupBy(); }
    public int getMaxColumnsInIndex() throws SQLException { return wrapped.getMaxColumnsInIndex(); }
    public int getMaxColumnsInOrderBy() throws SQLException { return wrapped.getMaxColumnsInOrderBy(); }
    public int getMaxColumnsInSelect() throws SQLException { return wrapped.getMaxColumnsInSelect(); }
    public int getMaxColumnsInTable() throws SQLException { return wrapped.getMaxColumnsInTable(); }
    public int getMaxConnections() throws SQLException { return wrapped.getMaxConnections(); }
    public int getMaxCursorNameLength() throws SQLException { return wrapped.getMaxCursorNameLength(); }
    public int getMaxIndexLength() throws SQLException { return wrapped.getMaxIndexLength(); }
    public int getMaxProcedureNameLength() throws SQLException { return wrapped.getMaxProcedureNameLength(); }
    public int getMaxRowSize() throws SQLException { return wrapped.getMaxRowSize(); }
    public int getMaxSchemaNameLength() throws SQLException { return wrapped.getMaxSchemaNameLength(); }
    public int getMaxStatementLength() throws SQLException { return wrapped.getMaxStatementLength(); }
    /**
     * getMaxStatements counts statements that may be open at once on one connection, not statement
     * length, which getMaxStatementLength gives in characters.
     */
    public int getMaxStatements() throws SQLException { return wrapped.getMaxStatements(); }
    public int getMaxTableNameLength() throws SQLException { return wrapped.getMaxTableNameLength(); }
    public int getMaxTablesInSelect() throws SQLException { return wrapped.getMaxTablesInSelect(); }
    public int getMaxUserNameLength() throws SQLException { return wrapped.getMaxUserNameLength(); }
    /**
     * getNumericFunctions, getStringFunctions, getSystemFunctions and getTimeDateFunctions each
     * return one comma-separated string of function names for the JDBC escape syntax; split on
     * commas to test for a single name.
     */
    public String getNumericFunctions() throws SQLException { return wrapped.getNumericFunctions(); }
    /**
     * Exact names, not patterns; the result has one row per key column, ordered by column name,
     * with KEY_SEQ giving its place within a composite key.
     */
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException { return wrapped.getPrimaryKeys(catalog, schema, table); }
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException { return wrapped.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern); }
    public String getProcedureTerm() throws SQLException { return wrapped.getProcedureTerm(); }
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException { return wrapped.getProcedures(catalog, schemaPattern, procedureNamePattern); }
    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { return wrapped.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern); }
    /**
     * Returns ResultSet.HOLD_CURSORS_OVER_COMMIT or ResultSet.CLOSE_CURSORS_AT_COMMIT, the default
     * for ResultSets the driver opens; supportsResultSetHoldability tests one of these values.
     */
    public int getResultSetHoldability() throws SQLException { return wrapped.getResultSetHoldability(); }
    public RowIdLifetime getRowIdLifetime() throws SQLException { return wrapped.getRowIdLifetime(); }
    /**
     * Keywords this database reserves beyond the standard SQL keywords, as one comma-separated
     * string.
     */
    public String getSQLKeywords() throws SQLException { return wrapped.getSQLKeywords(); }
    public int getSQLStateType() throws SQLException { return wrapped.getSQLStateType(); }
    public String getSchemaTerm() throws SQLException { return wrapped.getSchemaTerm(); }
    /**
     * The no-argument form lists every schema; the two-argument form filters by exact catalog and
     * a schema pattern, where null for either drops that filter.
     */
    public ResultSet getSchemas() throws SQLException { return wrapped.getSchemas(); }
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException { return wrapped.getSchemas(catalog, schemaPattern); }
    /**
     * The string to put before % or _ in a pattern argument so it matches itself; if it is a
     * backslash, the pattern ORDER\_ITEMS matches only ORDER_ITEMS.
     */
    public String getSearchStringEscape() throws SQLException { return wrapped.getSearchStringEscape(); }
    public String getStringFunctions() throws SQLException { return wrapped.getStringFunctions(); }
    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return wrapped.getSuperTables(catalog, schemaPattern, tableNamePattern); }
    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { return wrapped.getSuperTypes(catalog, schemaPattern, typeNamePattern); }
    public String getSystemFunctions() throws SQLException { return wrapped.getSystemFunctions(); }
    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return wrapped.getTablePrivileges(catalog, schemaPattern, tableNamePattern); }
    public ResultSet getTableTypes() throws SQLException { return wrapped.getTableTypes(); }
    /**
     * types holds names from getTableTypes, such as TABLE or VIEW, and null returns tables of
     * every type; the pattern rules of getColumns apply to the two pattern arguments.
     */
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException { return wrapped.getTables(catalog, schemaPattern, tableNamePattern, types); }
    public String getTimeDateFunctions() throws SQLException { return wrapped.getTimeDateFunctions(); }
    public ResultSet getTypeInfo() throws SQLException { return wrapped.getTypeInfo(); }
    /**
     * types holds java.sql.Types codes such as Types.STRUCT or Types.DISTINCT, and null means all
     * user-defined types.
     */
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { return wrapped.getUDTs(catalog, schemaPattern, typeNamePattern, types); }
    public String getURL() throws SQLException { return wrapped.getURL(); }
    public String getUserName() throws SQLException { return wrapped.getUserName(); }
    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { return wrapped.getVersionColumns(catalog, schema, table); }
    public boolean insertsAreDetected(int type) throws SQLException { return wrapped.insertsAreDetected(type); }
    public boolean isCatalogAtStart() throws SQLException { return wrapped.isCatalogAtStart(); }
    public boolean isReadOnly() throws SQLException { return wrapped.isReadOnly(); }
    /**
     * isWrapperFor and unwrap are answered by the wrapped object alone, so this wrapper's own
     * class is not reported by them; isWrapperFor(DatabaseMetaDataWrapper.class) gives whatever
     * the driver says for that class.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return wrapped.isWrapperFor(iface); }
    public boolean locatorsUpdateCopy() throws SQLException { return wrapped.locatorsUpdateCopy(); }
    /**
     * True means any expression joining NULL with a non-null value, such as NULL || 'x', yields
     * NULL on this database.
     */
    public boolean nullPlusNonNullIsNull() throws SQLException { return wrapped.nullPlusNonNullIsNull(); }
    /**
     * AtEnd and AtStart place NULLs regardless of ASC or DESC, while High and Low mean NULLs sort
     * as the largest or smallest value, so their position flips with DESC.
     */
    public boolean nullsAreSortedAtEnd() throws SQLException { return wrapped.nullsAreSortedAtEnd(); }
    public boolean nullsAreSortedAtStart() throws SQLException { return wrapped.nullsAreSortedAtStart(); }
    public boolean nullsAreSortedHigh() throws SQLException { return wrapped.nullsAreSortedHigh(); }
    public boolean nullsAreSortedLow() throws SQLException { return wrapped.nullsAreSortedLow(); }
    /**
     * The others methods ask whether changes by other transactions show in an open ResultSet of
     * the given type, the own methods whether the ResultSet's own changes do.
     */
    public boolean othersDeletesAreVisible(int type) throws SQLException { return wrapped.othersDeletesAreVisible(type); }
    public boolean othersInsertsAreVisible(int type) throws SQLException { return wrapped.othersInsertsAreVisible(type); }
    public boolean othersUpdatesAreVisible(int type) throws SQLException { return wrapped.othersUpdatesAreVisible(type); }
    public boolean ownDeletesAreVisible(int type) throws SQLException { return wrapped.ownDeletesAreVisible(type); }
    public boolean ownInsertsAreVisible(int type) throws SQLException { return wrapped.ownInsertsAreVisible(type); }
    public boolean ownUpdatesAreVisible(int type) throws SQLException { return wrapped.ownUpdatesAreVisible(type); }
    /**
     * The stores methods say what case the database keeps unquoted and quoted names in, which
     * decides the case for exact-name arguments: if storesUpperCaseIdentifiers is true, a table
     * created as orders is found with getPrimaryKeys(null, null, ORDERS).
     */
    public boolean storesLowerCaseIdentifiers() throws SQLException { return wrapped.storesLowerCaseIdentifiers(); }
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return wrapped.storesLowerCaseQuotedIdentifiers(); }
    public boolean storesMixedCaseIdentifiers() throws SQLException { return wrapped.storesMixedCaseIdentifiers(); }
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return wrapped.storesMixedCaseQuotedIdentifiers(); }
    public boolean storesUpperCaseIdentifiers() throws SQLException { return wrapped.storesUpperCaseIdentifiers(); }
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return wrapped.storesUpperCaseQuotedIdentifiers(); }
    public boolean supportsANSI92EntryLevelSQL() throws SQLException { return wrapped.supportsANSI92EntryLevelSQL(); }
    public boolean supportsANSI92FullSQL() throws SQLException { return wrapped.supportsANSI92FullSQL(); }
    public boolean supportsANSI92IntermediateSQL() throws SQLException { return wrapped.supportsANSI92IntermediateSQL(); }
    public boolean supportsAlterTableWithAddColumn() throws SQLException { return wrapped.supportsAlterTableWithAddColumn(); }
    public boolean supportsAlterTableWithDropColumn() throws SQLException { return wrapped.supportsAlterTableWithDropColumn(); }
    public boolean supportsBatchUpdates() throws SQLException { return wrapped.supportsBatchUpdates(); }
    public boolean supportsCatalogsInDataManipulation() throws SQLException { return wrapped.supportsCatalogsInDataManipulation(); }
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return wrapped.supportsCatalogsInIndexDefinitions(); }
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return wrapped.supportsCatalogsInPrivilegeDefinitions(); }
    public boolean supportsCatalogsInProcedureCalls() throws SQLException { return wrapped.supportsCatalogsInProcedureCalls(); }
    public boolean supportsCatalogsInTableDefinitions() throws SQLException { return wrapped.supportsCatalogsInTableDefinitions(); }
    public boolean supportsColumnAliasing() throws SQLException { return wrapped.supportsColumnAliasing(); }
    public boolean supportsConvert() throws SQLException { return wrapped.supportsConvert(); }
    /**
     * fromType and toType are java.sql.Types codes, for example Types.INTEGER to Types.VARCHAR;
     * the no-argument supportsConvert only says whether the CONVERT escape function exists at all.
     */
    public boolean supportsConvert(int fromType, int toType) throws SQLException { return wrapped.supportsConvert(fromType, toType); }
    public boolean supportsCoreSQLGrammar() throws SQLException { return wrapped.supportsCoreSQLGrammar(); }
    public boolean supportsCorrelatedSubqueries() throws SQLException { return wrapped.supportsCorrelatedSubqueries(); }
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return wrapped.supportsDataDefinitionAndDataManipulationTransactions(); }
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return wrapped.supportsDataManipulationTransactionsOnly(); }
    public boolean supportsDifferentTableCorrelationNames() throws SQLException { return wrapped.supportsDifferentTableCorrelationNames(); }
    public boolean supportsExpressionsInOrderBy() throws SQLException { return wrapped.supportsExpressionsInOrderBy(); }
    public boolean supportsExtendedSQLGrammar() throws SQLException { return wrapped.supportsExtendedSQLGrammar(); }
    public boolean supportsFullOuterJoins() throws SQLException { return wrapped.supportsFullOuterJoins(); }
    public boolean supportsGetGeneratedKeys() throws SQLException { return wrapped.supportsGetGeneratedKeys(); }
    public boolean supportsGroupBy() throws SQLException { return wrapped.supportsGroupBy(); }
    public boolean supportsGroupByBeyondSelect() throws SQLException { return wrapped.supportsGroupByBeyondSelect(); }
    public boolean supportsGroupByUnrelated() throws SQLException { return wrapped.supportsGroupByUnrelated(); }
    public boolean supportsIntegrityEnhancementFacility() throws SQLException { return wrapped.supportsIntegrityEnhancementFacility(); }
    public boolean supportsLikeEscapeClause() throws SQLException { return wrapped.supportsLikeEscapeClause(); }
    public boolean supportsLimitedOuterJoins() throws SQLException { return wrapped.supportsLimitedOuterJoins(); }
    public boolean supportsMinimumSQLGrammar() throws SQLException { return wrapped.supportsMinimumSQLGrammar(); }
    public boolean supportsMixedCaseIdentifiers() throws SQLException { return wrapped.supportsMixedCaseIdentifiers(); }
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return wrapped.supportsMixedCaseQuotedIdentifiers(); }
    /**
     * supportsMultipleOpenResults is about keeping several ResultSets from one CallableStatement
     * open together; supportsMultipleResultSets is about one execute returning more than one.
     */
    public boolean supportsMultipleOpenResults() throws SQLException { return wrapped.supportsMultipleOpenResults(); }
    public boolean supportsMultipleResultSets() throws SQLException { return wrapped.supportsMultipleResultSets(); }
    public boolean supportsMultipleTransactions() throws SQLException { return wrapped.supportsMultipleTransactions(); }
    public boolean supportsNamedParameters() throws SQLException { return wrapped.supportsNamedParameters(); }
    public boolean supportsNonNullableColumns() throws SQLException { return wrapped.supportsNonNullableColumns(); }
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return wrapped.supportsOpenCursorsAcrossCommit(); }
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return wrapped.supportsOpenCursorsAcrossRollback(); }
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return wrapped.supportsOpenStatementsAcrossCommit(); }
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return wrapped.supportsOpenStatementsAcrossRollback(); }
    public boolean supportsOrderByUnrelated() throws SQLException { return wrapped.supportsOrderByUnrelated(); }
    public boolean supportsOuterJoins() throws SQLException { return wrapped.supportsOuterJoins(); }
    public boolean supportsPositionedDelete() throws SQLException { return wrapped.supportsPositionedDelete(); }
    public boolean supportsPositionedUpdate() throws SQLException { return wrapped.supportsPositionedUpdate(); }
    /**
     * type is a ResultSet.TYPE_ constant and concurrency a ResultSet.CONCUR_ constant, for example
     * TYPE_FORWARD_ONLY with CONCUR_READ_ONLY; neither is checked here.
     */
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { return wrapped.supportsResultSetConcurrency(type, concurrency); }
    public boolean supportsResultSetHoldability(int holdability) throws SQLException { return wrapped.supportsResultSetHoldability(holdability); }
    public boolean supportsResultSetType(int type) throws SQLException { return wrapped.supportsResultSetType(type); }
    public boolean supportsSavepoints() throws SQLException { return wrapped.supportsSavepoints(); }
    public boolean supportsSchemasInDataManipulation() throws SQLException { return wrapped.supportsSchemasInDataManipulation(); }
    public boolean supportsSchemasInIndexDefinitions() throws SQLException { return wrapped.supportsSchemasInIndexDefinitions(); }
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return wrapped.supportsSchemasInPrivilegeDefinitions(); }
    public boolean supportsSchemasInProcedureCalls() throws SQLException { return wrapped.supportsSchemasInProcedureCalls(); }
    public boolean supportsSchemasInTableDefinitions() throws SQLException { return wrapped.supportsSchemasInTableDefinitions(); }
    public boolean supportsSelectForUpdate() throws SQLException { return wrapped.supportsSelectForUpdate(); }
    public boolean supportsStatementPooling() throws SQLException { return wrapped.supportsStatementPooling(); }
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return wrapped.supportsStoredFunctionsUsingCallSyntax(); }
    public boolean supportsStoredProcedures() throws SQLException { return wrapped.supportsStoredProcedures(); }
    public boolean supportsSubqueriesInComparisons() throws SQLException { return wrapped.supportsSubqueriesInComparisons(); }
    public boolean supportsSubqueriesInExists() throws SQLException { return wrapped.supportsSubqueriesInExists(); }
    public boolean supportsSubqueriesInIns() throws SQLException { return wrapped.supportsSubqueriesInIns(); }
    public boolean supportsSubqueriesInQuantifieds() throws SQLException { return wrapped.supportsSubqueriesInQuantifieds(); }
    public boolean supportsTableCorrelationNames() throws SQLException { return wrapped.supportsTableCorrelationNames(); }
    /**
     * level is one of the Connection.TRANSACTION_ constants, the same set
     * getDefaultTransactionIsolation returns from.
     */
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException { return wrapped.supportsTransactionIsolationLevel(level); }
    public boolean supportsTransactions() throws SQLException { return wrapped.supportsTransactions(); }
    public boolean supportsUnion() throws SQLException { return wrapped.supportsUnion(); }
    public boolean supportsUnionAll() throws SQLException { return wrapped.supportsUnionAll(); }
    /**
     * Forwarded like isWrapperFor; the result comes from the wrapped object's own unwrap, and a
     * type it cannot provide ends in its SQLException.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { return wrapped.unwrap(iface); }
    public boolean updatesAreDetected(int type) throws SQLException { return wrapped.updatesAreDetected(type); }
    /**
     * usesLocalFiles asks whether tables are kept in local files at all, usesLocalFilePerTable
     * whether each table has its own file.
     */
    public boolean usesLocalFilePerTable() throws SQLException { return wrapped.usesLocalFilePerTable(); }
    public boolean usesLocalFiles() throws SQLException { return wrapped.usesLocalFiles(); }
}
