/*
 * Checks QueryBuilder.parse on each statement kind it accepts: SELECT with every clause, INSERT
 * with several rows or fed by a SELECT, UPDATE, DELETE, EXEC with the JDBC call escape, and SET.
 * It also checks the text of syntax errors. Two further tests show that TableCollector finds
 * tables inside a derived table and that Token equality ignores case even under a Turkish default
 * locale.
 */
package JalneVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SqlParserTest {

    @Test
    void selectWithAllClauses() throws Exception {
        QueryBuilder q = QueryBuilder.parse(
            "SELECT Id, Name AS n, ACOS(0) FROM Files f WHERE Size > ? AND (Name LIKE 'a%' OR Id IN ('1', '2')) "
                + "AND ParentId IS NOT NULL AND Size BETWEEN 1 AND 9 ORDER BY Name DESC NULLS FIRST LIMIT 10 OFFSET 5");
        SelectStatement s = (SelectStatement) q.getRequest();
        assertEquals(StatementType.SELECT, q.getStatementType());
        // The alias f leaves the table name as Files, and the three select items include the
        // function call ACOS(0).
        assertEquals("Files", s.getTableName());
        assertEquals(3, s.getSelectItems().size());
        assertEquals("n", s.getSelectItems().get(1).getAlias());
        assertTrue(s.getWhereClause() instanceof CompositeCriterion);
        assertEquals(SortDirection.Desc, s.getOrderBy().get(0).getDirection());
        assertTrue(s.getOrderBy().get(0).isNullsFirst());
        assertEquals(10, s.getLimit());
        // Only one placeholder appears, so the parameter list holds just the text "?"; the
        // literals in LIKE and IN add none.
        assertEquals(java.util.Arrays.asList("?"), q.getParameterNames());
    }

    @Test
    void insertWithSeveralRowsAndInsertSelect() throws Exception {
        // The second row mixes a positional ? with the named @m, and both rows are kept.
        InsertStatement i = (InsertStatement) QueryBuilder.parse("INSERT INTO Tasks (ItemId, Message) VALUES ('1', 'a'), (?, @m)").getRequest();
        assertEquals("Tasks", i.getTableName());
        assertEquals(2, i.getValueRows().size());
        assertEquals(StatementType.INSERT, i.getStatementType());

        InsertStatement s = (InsertStatement) QueryBuilder.parse("INSERT INTO Tasks (ItemId) SELECT Id FROM Files").getRequest();
        // For INSERT ... SELECT, the source statement carries its own table, Files.
        assertEquals("Files", s.getSource().getTableName());
    }

    @Test
    void updateAndDelete() throws Exception {
        QueryRequest u = QueryBuilder.parse("UPDATE Files SET Name = 'x', Description = ? WHERE Id = '5'").getRequest();
        assertEquals(StatementType.UPDATE, u.getStatementType());
        assertEquals("Description", u.getSelectItems().get(1).getName());
        // asString(null) gives the quoted literal without its quotes, while the WHERE clause
        // prints back with its quotes and single spaces.
        assertEquals("x", u.getSelectItems().get(0).getValue().asString(null));
        assertEquals("Id = '5'", u.getWhereClause().toString());

        QueryRequest d = QueryBuilder.parse("DELETE FROM Files WHERE Id = '5'").getRequest();
        assertEquals(StatementType.DELETE, d.getStatementType());
        assertEquals("Files", d.getTableName());
    }

    @Test
    void execAndCallEscape() throws Exception {
        ExecStatement e = (ExecStatement) QueryBuilder.parse("EXEC DownloadFile @FileId = '12', @DownloadTo = ?").getRequest();
        assertEquals("DownloadFile", e.getProcedureName());
        // Named inputs are keyed without the @ sign.
        assertEquals("12", e.getNamedInputs().get("FileId").getValue().asString(null));

        // The {call ...} escape parses into an EXEC request, with its arguments kept as positional
        // inputs.
        QueryBuilder c = QueryBuilder.parse("{call DeleteFile(?, ?)}");
        assertEquals(StatementType.EXEC, c.getStatementType());
        assertEquals(2, ((ExecStatement) c.getRequest()).getPositionalInputs().size());
    }

    @Test
    void setParses() throws Exception {
        SetCacheStatement s = (SetCacheStatement) QueryBuilder.parse("SET MAX CONNECTIONS 4").getRequest();
        assertEquals(4, s.getMaxConnections());
    }

    @Test
    void syntaxErrorNamesTheToken() {
        // The error points at the second =, the first token that cannot follow Id =.
        QueryException e = assertThrows(QueryException.class, () -> QueryBuilder.parse("SELECT Id FROM Files WHERE Id = = 3"));
        assertTrue(e.getMessage().contains("near [=]"), e.getMessage());
        // There are two columns but only one value, so parsing fails at the closing parenthesis
        // where a second value was expected.
        e = assertThrows(QueryException.class, () -> QueryBuilder.parse("INSERT INTO Files (a, b) VALUES ('1')"));
        assertTrue(e.getMessage().contains("near [)]"), e.getMessage());
    }

    @Test
    void subqueryTablesAreCollected() throws Exception {
        SelectStatement s = (SelectStatement) QueryBuilder.parse("SELECT * FROM (SELECT Id FROM Files) q").getRequest();
        SelectItemList<TableRef> found = new SelectItemList<TableRef>();
        // Files appears only inside the subquery aliased q, so finding it shows collectTables
        // descends into derived tables.
        TableCollector.collectTables(s.getFrom(), found);
        assertEquals("Files", found.get(0).getName());
    }

    @Test
    void tokensDifferingInCaseHashAlikeInATurkishLocale() {
        java.util.Locale saved = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("tr"));
        try {
            assertTrue(new java.util.HashSet<Token>(java.util.List.of(new Token("ID", TokenKind.Identifier))).contains(new Token("id", TokenKind.Identifier)));
        } finally {
            java.util.Locale.setDefault(saved);
        }
    }
}
