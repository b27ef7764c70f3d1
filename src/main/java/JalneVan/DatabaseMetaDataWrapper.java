package JalneVan;

import java.sql.*;

/**
 * Plain wrapper of a DatabaseMetaData: every call goes to the wrapped object, so callers only ever hold the wrapper.
 */
public class DatabaseMetaDataWrapper implements DatabaseMetaData
{
    private final DatabaseMetaData w;

    public DatabaseMetaDataWrapper(DatabaseMetaData w)
    {
        this.w = w;
    }

    public boolean allProceduresAreCallable() throws SQLException { return w.allProceduresAreCallable(); }
    public boolean allTablesAreSelectable() throws SQLException { return w.allTablesAreSelectable(); }
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return w.autoCommitFailureClosesAllResultSets(); }
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return w.dataDefinitionCausesTransactionCommit(); }
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return w.dataDefinitionIgnoredInTransactions(); }
    public boolean deletesAreDetected(int a) throws SQLException { return w.deletesAreDetected(a); }
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return w.doesMaxRowSizeIncludeBlobs(); }
    public boolean generatedKeyAlwaysReturned() throws SQLException { return w.generatedKeyAlwaysReturned(); }
    public ResultSet getAttributes(String a, String b, String c, String d) throws SQLException { return w.getAttributes(a, b, c, d); }
    public ResultSet getBestRowIdentifier(String a, String b, String c, int d, boolean e) throws SQLException { return w.getBestRowIdentifier(a, b, c, d, e); }
    public String getCatalogSeparator() throws SQLException { return w.getCatalogSeparator(); }
    public String getCatalogTerm() throws SQLException { return w.getCatalogTerm(); }
    public ResultSet getCatalogs() throws SQLException { return w.getCatalogs(); }
    public ResultSet getClientInfoProperties() throws SQLException { return w.getClientInfoProperties(); }
    public ResultSet getColumnPrivileges(String a, String b, String c, String d) throws SQLException { return w.getColumnPrivileges(a, b, c, d); }
    public ResultSet getColumns(String a, String b, String c, String d) throws SQLException { return w.getColumns(a, b, c, d); }
    public Connection getConnection() throws SQLException { return w.getConnection(); }
    public ResultSet getCrossReference(String a, String b, String c, String d, String e, String f) throws SQLException { return w.getCrossReference(a, b, c, d, e, f); }
    public int getDatabaseMajorVersion() throws SQLException { return w.getDatabaseMajorVersion(); }
    public int getDatabaseMinorVersion() throws SQLException { return w.getDatabaseMinorVersion(); }
    public String getDatabaseProductName() throws SQLException { return w.getDatabaseProductName(); }
    public String getDatabaseProductVersion() throws SQLException { return w.getDatabaseProductVersion(); }
    public int getDefaultTransactionIsolation() throws SQLException { return w.getDefaultTransactionIsolation(); }
    public int getDriverMajorVersion() { return w.getDriverMajorVersion(); }
    public int getDriverMinorVersion() { return w.getDriverMinorVersion(); }
    public String getDriverName() throws SQLException { return w.getDriverName(); }
    public String getDriverVersion() throws SQLException { return w.getDriverVersion(); }
    public ResultSet getExportedKeys(String a, String b, String c) throws SQLException { return w.getExportedKeys(a, b, c); }
    public String getExtraNameCharacters() throws SQLException { return w.getExtraNameCharacters(); }
    public ResultSet getFunctionColumns(String a, String b, String c, String d) throws SQLException { return w.getFunctionColumns(a, b, c, d); }
    public ResultSet getFunctions(String a, String b, String c) throws SQLException { return w.getFunctions(a, b, c); }
    public String getIdentifierQuoteString() throws SQLException { return w.getIdentifierQuoteString(); }
    public ResultSet getImportedKeys(String a, String b, String c) throws SQLException { return w.getImportedKeys(a, b, c); }
    public ResultSet getIndexInfo(String a, String b, String c, boolean d, boolean e) throws SQLException { return w.getIndexInfo(a, b, c, d, e); }
    public int getJDBCMajorVersion() throws SQLException { return w.getJDBCMajorVersion(); }
    public int getJDBCMinorVersion() throws SQLException { return w.getJDBCMinorVersion(); }
    public int getMaxBinaryLiteralLength() throws SQLException { return w.getMaxBinaryLiteralLength(); }
    public int getMaxCatalogNameLength() throws SQLException { return w.getMaxCatalogNameLength(); }
    public int getMaxCharLiteralLength() throws SQLException { return w.getMaxCharLiteralLength(); }
    public int getMaxColumnNameLength() throws SQLException { return w.getMaxColumnNameLength(); }
    public int getMaxColumnsInGroupBy() throws SQLException { return w.getMaxColumnsInGroupBy(); }
    public int getMaxColumnsInIndex() throws SQLException { return w.getMaxColumnsInIndex(); }
    public int getMaxColumnsInOrderBy() throws SQLException { return w.getMaxColumnsInOrderBy(); }
    public int getMaxColumnsInSelect() throws SQLException { return w.getMaxColumnsInSelect(); }
    public int getMaxColumnsInTable() throws SQLException { return w.getMaxColumnsInTable(); }
    public int getMaxConnections() throws SQLException { return w.getMaxConnections(); }
    public int getMaxCursorNameLength() throws SQLException { return w.getMaxCursorNameLength(); }
    public int getMaxIndexLength() throws SQLException { return w.getMaxIndexLength(); }
    public int getMaxProcedureNameLength() throws SQLException { return w.getMaxProcedureNameLength(); }
    public int getMaxRowSize() throws SQLException { return w.getMaxRowSize(); }
    public int getMaxSchemaNameLength() throws SQLException { return w.getMaxSchemaNameLength(); }
    public int getMaxStatementLength() throws SQLException { return w.getMaxStatementLength(); }
    public int getMaxStatements() throws SQLException { return w.getMaxStatements(); }
    public int getMaxTableNameLength() throws SQLException { return w.getMaxTableNameLength(); }
    public int getMaxTablesInSelect() throws SQLException { return w.getMaxTablesInSelect(); }
    public int getMaxUserNameLength() throws SQLException { return w.getMaxUserNameLength(); }
    public String getNumericFunctions() throws SQLException { return w.getNumericFunctions(); }
    public ResultSet getPrimaryKeys(String a, String b, String c) throws SQLException { return w.getPrimaryKeys(a, b, c); }
    public ResultSet getProcedureColumns(String a, String b, String c, String d) throws SQLException { return w.getProcedureColumns(a, b, c, d); }
    public String getProcedureTerm() throws SQLException { return w.getProcedureTerm(); }
    public ResultSet getProcedures(String a, String b, String c) throws SQLException { return w.getProcedures(a, b, c); }
    public ResultSet getPseudoColumns(String a, String b, String c, String d) throws SQLException { return w.getPseudoColumns(a, b, c, d); }
    public int getResultSetHoldability() throws SQLException { return w.getResultSetHoldability(); }
    public RowIdLifetime getRowIdLifetime() throws SQLException { return w.getRowIdLifetime(); }
    public String getSQLKeywords() throws SQLException { return w.getSQLKeywords(); }
    public int getSQLStateType() throws SQLException { return w.getSQLStateType(); }
    public String getSchemaTerm() throws SQLException { return w.getSchemaTerm(); }
    public ResultSet getSchemas() throws SQLException { return w.getSchemas(); }
    public ResultSet getSchemas(String a, String b) throws SQLException { return w.getSchemas(a, b); }
    public String getSearchStringEscape() throws SQLException { return w.getSearchStringEscape(); }
    public String getStringFunctions() throws SQLException { return w.getStringFunctions(); }
    public ResultSet getSuperTables(String a, String b, String c) throws SQLException { return w.getSuperTables(a, b, c); }
    public ResultSet getSuperTypes(String a, String b, String c) throws SQLException { return w.getSuperTypes(a, b, c); }
    public String getSystemFunctions() throws SQLException { return w.getSystemFunctions(); }
    public ResultSet getTablePrivileges(String a, String b, String c) throws SQLException { return w.getTablePrivileges(a, b, c); }
    public ResultSet getTableTypes() throws SQLException { return w.getTableTypes(); }
    public ResultSet getTables(String a, String b, String c, String[] d) throws SQLException { return w.getTables(a, b, c, d); }
    public String getTimeDateFunctions() throws SQLException { return w.getTimeDateFunctions(); }
    public ResultSet getTypeInfo() throws SQLException { return w.getTypeInfo(); }
    public ResultSet getUDTs(String a, String b, String c, int[] d) throws SQLException { return w.getUDTs(a, b, c, d); }
    public String getURL() throws SQLException { return w.getURL(); }
    public String getUserName() throws SQLException { return w.getUserName(); }
    public ResultSet getVersionColumns(String a, String b, String c) throws SQLException { return w.getVersionColumns(a, b, c); }
    public boolean insertsAreDetected(int a) throws SQLException { return w.insertsAreDetected(a); }
    public boolean isCatalogAtStart() throws SQLException { return w.isCatalogAtStart(); }
    public boolean isReadOnly() throws SQLException { return w.isReadOnly(); }
    public boolean isWrapperFor(Class<?> a) throws SQLException { return w.isWrapperFor(a); }
    public boolean locatorsUpdateCopy() throws SQLException { return w.locatorsUpdateCopy(); }
    public boolean nullPlusNonNullIsNull() throws SQLException { return w.nullPlusNonNullIsNull(); }
    public boolean nullsAreSortedAtEnd() throws SQLException { return w.nullsAreSortedAtEnd(); }
    public boolean nullsAreSortedAtStart() throws SQLException { return w.nullsAreSortedAtStart(); }
    public boolean nullsAreSortedHigh() throws SQLException { return w.nullsAreSortedHigh(); }
    public boolean nullsAreSortedLow() throws SQLException { return w.nullsAreSortedLow(); }
    public boolean othersDeletesAreVisible(int a) throws SQLException { return w.othersDeletesAreVisible(a); }
    public boolean othersInsertsAreVisible(int a) throws SQLException { return w.othersInsertsAreVisible(a); }
    public boolean othersUpdatesAreVisible(int a) throws SQLException { return w.othersUpdatesAreVisible(a); }
    public boolean ownDeletesAreVisible(int a) throws SQLException { return w.ownDeletesAreVisible(a); }
    public boolean ownInsertsAreVisible(int a) throws SQLException { return w.ownInsertsAreVisible(a); }
    public boolean ownUpdatesAreVisible(int a) throws SQLException { return w.ownUpdatesAreVisible(a); }
    public boolean storesLowerCaseIdentifiers() throws SQLException { return w.storesLowerCaseIdentifiers(); }
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return w.storesLowerCaseQuotedIdentifiers(); }
    public boolean storesMixedCaseIdentifiers() throws SQLException { return w.storesMixedCaseIdentifiers(); }
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return w.storesMixedCaseQuotedIdentifiers(); }
    public boolean storesUpperCaseIdentifiers() throws SQLException { return w.storesUpperCaseIdentifiers(); }
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return w.storesUpperCaseQuotedIdentifiers(); }
    public boolean supportsANSI92EntryLevelSQL() throws SQLException { return w.supportsANSI92EntryLevelSQL(); }
    public boolean supportsANSI92FullSQL() throws SQLException { return w.supportsANSI92FullSQL(); }
    public boolean supportsANSI92IntermediateSQL() throws SQLException { return w.supportsANSI92IntermediateSQL(); }
    public boolean supportsAlterTableWithAddColumn() throws SQLException { return w.supportsAlterTableWithAddColumn(); }
    public boolean supportsAlterTableWithDropColumn() throws SQLException { return w.supportsAlterTableWithDropColumn(); }
    public boolean supportsBatchUpdates() throws SQLException { return w.supportsBatchUpdates(); }
    public boolean supportsCatalogsInDataManipulation() throws SQLException { return w.supportsCatalogsInDataManipulation(); }
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return w.supportsCatalogsInIndexDefinitions(); }
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return w.supportsCatalogsInPrivilegeDefinitions(); }
    public boolean supportsCatalogsInProcedureCalls() throws SQLException { return w.supportsCatalogsInProcedureCalls(); }
    public boolean supportsCatalogsInTableDefinitions() throws SQLException { return w.supportsCatalogsInTableDefinitions(); }
    public boolean supportsColumnAliasing() throws SQLException { return w.supportsColumnAliasing(); }
    public boolean supportsConvert() throws SQLException { return w.supportsConvert(); }
    public boolean supportsConvert(int a, int b) throws SQLException { return w.supportsConvert(a, b); }
    public boolean supportsCoreSQLGrammar() throws SQLException { return w.supportsCoreSQLGrammar(); }
    public boolean supportsCorrelatedSubqueries() throws SQLException { return w.supportsCorrelatedSubqueries(); }
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return w.supportsDataDefinitionAndDataManipulationTransactions(); }
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return w.supportsDataManipulationTransactionsOnly(); }
    public boolean supportsDifferentTableCorrelationNames() throws SQLException { return w.supportsDifferentTableCorrelationNames(); }
    public boolean supportsExpressionsInOrderBy() throws SQLException { return w.supportsExpressionsInOrderBy(); }
    public boolean supportsExtendedSQLGrammar() throws SQLException { return w.supportsExtendedSQLGrammar(); }
    public boolean supportsFullOuterJoins() throws SQLException { return w.supportsFullOuterJoins(); }
    public boolean supportsGetGeneratedKeys() throws SQLException { return w.supportsGetGeneratedKeys(); }
    public boolean supportsGroupBy() throws SQLException { return w.supportsGroupBy(); }
    public boolean supportsGroupByBeyondSelect() throws SQLException { return w.supportsGroupByBeyondSelect(); }
    public boolean supportsGroupByUnrelated() throws SQLException { return w.supportsGroupByUnrelated(); }
    public boolean supportsIntegrityEnhancementFacility() throws SQLException { return w.supportsIntegrityEnhancementFacility(); }
    public boolean supportsLikeEscapeClause() throws SQLException { return w.supportsLikeEscapeClause(); }
    public boolean supportsLimitedOuterJoins() throws SQLException { return w.supportsLimitedOuterJoins(); }
    public boolean supportsMinimumSQLGrammar() throws SQLException { return w.supportsMinimumSQLGrammar(); }
    public boolean supportsMixedCaseIdentifiers() throws SQLException { return w.supportsMixedCaseIdentifiers(); }
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return w.supportsMixedCaseQuotedIdentifiers(); }
    public boolean supportsMultipleOpenResults() throws SQLException { return w.supportsMultipleOpenResults(); }
    public boolean supportsMultipleResultSets() throws SQLException { return w.supportsMultipleResultSets(); }
    public boolean supportsMultipleTransactions() throws SQLException { return w.supportsMultipleTransactions(); }
    public boolean supportsNamedParameters() throws SQLException { return w.supportsNamedParameters(); }
    public boolean supportsNonNullableColumns() throws SQLException { return w.supportsNonNullableColumns(); }
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return w.supportsOpenCursorsAcrossCommit(); }
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return w.supportsOpenCursorsAcrossRollback(); }
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return w.supportsOpenStatementsAcrossCommit(); }
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return w.supportsOpenStatementsAcrossRollback(); }
    public boolean supportsOrderByUnrelated() throws SQLException { return w.supportsOrderByUnrelated(); }
    public boolean supportsOuterJoins() throws SQLException { return w.supportsOuterJoins(); }
    public boolean supportsPositionedDelete() throws SQLException { return w.supportsPositionedDelete(); }
    public boolean supportsPositionedUpdate() throws SQLException { return w.supportsPositionedUpdate(); }
    public boolean supportsResultSetConcurrency(int a, int b) throws SQLException { return w.supportsResultSetConcurrency(a, b); }
    public boolean supportsResultSetHoldability(int a) throws SQLException { return w.supportsResultSetHoldability(a); }
    public boolean supportsResultSetType(int a) throws SQLException { return w.supportsResultSetType(a); }
    public boolean supportsSavepoints() throws SQLException { return w.supportsSavepoints(); }
    public boolean supportsSchemasInDataManipulation() throws SQLException { return w.supportsSchemasInDataManipulation(); }
    public boolean supportsSchemasInIndexDefinitions() throws SQLException { return w.supportsSchemasInIndexDefinitions(); }
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return w.supportsSchemasInPrivilegeDefinitions(); }
    public boolean supportsSchemasInProcedureCalls() throws SQLException { return w.supportsSchemasInProcedureCalls(); }
    public boolean supportsSchemasInTableDefinitions() throws SQLException { return w.supportsSchemasInTableDefinitions(); }
    public boolean supportsSelectForUpdate() throws SQLException { return w.supportsSelectForUpdate(); }
    public boolean supportsStatementPooling() throws SQLException { return w.supportsStatementPooling(); }
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return w.supportsStoredFunctionsUsingCallSyntax(); }
    public boolean supportsStoredProcedures() throws SQLException { return w.supportsStoredProcedures(); }
    public boolean supportsSubqueriesInComparisons() throws SQLException { return w.supportsSubqueriesInComparisons(); }
    public boolean supportsSubqueriesInExists() throws SQLException { return w.supportsSubqueriesInExists(); }
    public boolean supportsSubqueriesInIns() throws SQLException { return w.supportsSubqueriesInIns(); }
    public boolean supportsSubqueriesInQuantifieds() throws SQLException { return w.supportsSubqueriesInQuantifieds(); }
    public boolean supportsTableCorrelationNames() throws SQLException { return w.supportsTableCorrelationNames(); }
    public boolean supportsTransactionIsolationLevel(int a) throws SQLException { return w.supportsTransactionIsolationLevel(a); }
    public boolean supportsTransactions() throws SQLException { return w.supportsTransactions(); }
    public boolean supportsUnion() throws SQLException { return w.supportsUnion(); }
    public boolean supportsUnionAll() throws SQLException { return w.supportsUnionAll(); }
    public <T> T unwrap(Class<T> a) throws SQLException { return w.unwrap(a); }
    public boolean updatesAreDetected(int a) throws SQLException { return w.updatesAreDetected(a); }
    public boolean usesLocalFilePerTable() throws SQLException { return w.usesLocalFilePerTable(); }
    public boolean usesLocalFiles() throws SQLException { return w.usesLocalFiles(); }
}
