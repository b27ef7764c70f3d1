/*
 * Drives QueryEngine end to end against Tables, an in-memory TableProvider that serves a five-row
 * Files table two rows per fetch and records every update and procedure call it receives. Each
 * test builds its own Tables, so recorded state such as updates, lastFetch and procInputs never
 * carries over between tests. The first test covers filtering, sorting, paging and aggregates that
 * the engine applies itself. The second shows how a planner's capability answers decide what
 * reaches fetch. The third covers INSERT, UPDATE, DELETE and a procedure call, and the last checks
 * PrefixExcludeFilter on its own.
 */
package JalneVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class QueryEngineTest {

    /** Files(Id, Name, Size) served two rows per page; updates and procedure calls are recorded. */
    static class Tables implements TableProvider {
        /**
         * Row Id 2 has a NULL Name and row Id 3 a NULL Size, and the NULL cases below depend on
         * these two rows; executeUpdate only records statements, so the list is never changed.
         */
        final List<String[]> rows = new ArrayList<String[]>(Arrays.asList(
            new String[] { "1", "b", "30" }, new String[] { "2", null, "10" }, new String[] { "3", "a", null },
            new String[] { "4", "c", "20" }, new String[] { "5", "d", "40" }));
        final List<String> updates = new ArrayList<String>();
        /**
         * createPlanner returns this field as it is, so it stays null unless a test sets it.
         */
        QueryProcessor planner;
        QueryBuilder lastFetch;
        Map<String, String> procInputs;

        public ColumnSet getColumns(String table) {
            if (!table.equalsIgnoreCase("Files")) return null;
            return new ColumnSet(new ColumnDef[] { new ColumnDef("Id", "Files", Types.VARCHAR),
                new ColumnDef("Name", "Files", Types.VARCHAR), new ColumnDef("Size", "Files", Types.INTEGER) });
        }

        public QueryProcessor createPlanner(String table) {
            return planner;
        }

        /**
         * The page token is the index of the next row, as a string. With five rows the calls see
         * null, "2" and "4" and return rows 0–1, 2–3 and 4. The last call returns null because 4 +
         * 2 is not less than 5. lastFetch keeps the query of the latest call for the push-down
         * assertions.
         */
        public String fetch(QueryBuilder query, String pageToken, List<String[]> out) {
            lastFetch = query;
            int start = pageToken == null ? 0 : Integer.parseInt(pageToken);
            for (int i = start; i < Math.min(start + 2, rows.size()); i++) out.add(rows.get(i));
            return start + 2 < rows.size() ? String.valueOf(start + 2) : null;
        }

        /**
         * Writes one line per call: the statement type, the table, each column=value and the WHERE
         * text. It reports one affected row per call, so an insert of two value rows shows up as
         * two lines and a count of 2.
         */
        public int executeUpdate(QueryBuilder query) throws Exception {
            StringBuilder sb = new StringBuilder(query.getStatementType() + " " + query.getRequest().getTableName());
            for (SelectItem i : query.getRequest().getSelectItems()) sb.append(' ').append(i.getName()).append('=').append(i.getValue().asString(null));
            if (query.getRequest().getWhereClause() != null) sb.append(" WHERE ").append(query.getRequest().getWhereClause());
            updates.add(sb.toString());
            return 1;
        }

        /**
         * Keeps the inputs for the assertions and answers any procedure with one row whose Success
         * column holds "true".
         */
        public RowCursor executeProcedure(String name, Map<String, String> inputs) {
            procInputs = inputs;
            ArrayRowCursor c = new ArrayRowCursor(new ColumnDef[] { new ColumnDef("Success", null, Types.VARCHAR) }, new ValueConverter());
            c.addRow(new Object[] { "true" });
            return c;
        }

        /**
         * Only DeleteFile has declared inputs. The call test shows a positional argument taking
         * the names in this order, so its single ? becomes FileId.
         */
        public List<String> getProcedureInputs(String name) {
            return name.equals("DeleteFile") ? Arrays.asList("FileId", "AsUserId") : null;
        }
    }

    /**
     * Reads the cursor to its end, so the cursor is used up afterwards; values become strings and
     * NULL stays null.
     */
    private static List<String> column(RowCursor c, int col) throws Exception {
        List<String> out = new ArrayList<String>();
        while (c.next()) out.add(c.getValue(col) == null ? null : c.getValue(col).toString());
        return out;
    }

    @Test
    void localFilterSortAndLimitOverPages() throws Exception {
        QueryEngine engine = new QueryEngine(new Tables());
        // Name <> 'c' is unknown for the NULL name, so that row is left out; NULL sizes sort first.
        RowCursor c = engine.execute("SELECT Id, Size FROM Files WHERE Name <> 'c' ORDER BY Size LIMIT 3 OFFSET 1", null, null);
        // The Size column keeps the INTEGER type that getColumns declares, even though the row
        // data is held as strings.
        assertEquals(Types.INTEGER, c.getColumns()[1].getDataType());
        // Trace: Name <> 'c' keeps Ids 1 (30), 3 (NULL) and 5 (40). Sorted by Size with NULL
        // first, this is 3, 1, 5. OFFSET 1 drops Id 3, and LIMIT 3 leaves 1 and 5.
        assertEquals(Arrays.asList("1", "5"), column(c, 0));

        // Size >= 15 keeps Ids 1 (b, 30), 4 (c, 20) and 5 (d, 40), because Id 2 has Size 10 and Id
        // 3 a NULL Size; Name DESC then gives d, c, b.
        c = engine.execute("SELECT Name FROM Files WHERE Size >= ? ORDER BY Name DESC", Arrays.asList((Object) 15), null);
        assertEquals(Arrays.asList("d", "c", "b"), column(c, 0));

        c = engine.execute("SELECT COUNT(*), AVG(Size) AS a FROM Files WHERE Name IS NOT NULL", null, null);
        assertTrue(c.next());
        // Four rows have a Name, so COUNT(*) is 4.
        assertEquals(4, ((Number) c.getValue(0)).intValue());
        // Their sizes are 30, NULL, 20 and 40, and the non-NULL ones average 90 / 3 = 30, so AVG
        // skips NULL rather than counting it as zero.
        assertEquals(30, ((Number) c.getValue(1)).intValue());
        // The AS alias becomes the result column's name.
        assertEquals("a", c.getColumns()[1].getName());
    }

    @Test
    void plannerPushDownLeavesOnlyTheRestLocal() throws Exception {
        Tables t = new Tables();
        // Filters on Name are reported as fully handled by the service and filters on any other
        // column as unsupported; every limit may be pushed.
        t.planner = new QueryProcessor() {
            @Override
            protected Object getFilterCapability(ComparisonCriterion crit, TableRef table, String column) {
                return new FilterSupport(column.equals("Name") ? FilterSupport.Level.Ultimate : FilterSupport.Level.None, -1);
            }

            @Override
            protected boolean pushDownLimit(Criterion crit) {
                return true;
            }
        };
        // The service is trusted with Name = 'zzz', so the engine does not filter; the limit is pushed,
        // so one page is enough.
        RowCursor c = new QueryEngine(t).execute("SELECT Id FROM Files WHERE Name = 'zzz' LIMIT 2", null, null);
        // Ids 1 and 2 have the Names b and NULL, neither equal to 'zzz', so their presence shows
        // the engine kept the fetched rows as they came. The first page already holds the two rows
        // asked for.
        assertEquals(Arrays.asList("1", "2"), column(c, 0));
        // The pushed limit arrives in the clauses of the query handed to fetch.
        assertEquals(2, t.lastFetch.getClauses().getLimitValue());

        // A filter on Size cannot be pushed: it is evaluated locally and the limit stays local too.
        c = new QueryEngine(t).execute("SELECT Id FROM Files WHERE Size < 25 LIMIT 1", null, null);
        // Size < 25 matches Ids 2 (10) and 4 (20); the local LIMIT 1 keeps only Id 2.
        assertEquals(Arrays.asList("2"), column(c, 0));
        // The value -1 shows no limit reached fetch; a pushed limit would cut rows before the
        // local Size filter runs.
        assertEquals(-1, t.lastFetch.getClauses().getLimitValue());
    }

    @Test
    void insertUpdateDeleteAndExec() throws Exception {
        Tables t = new Tables();
        QueryEngine engine = new QueryEngine(t);
        Map<String, Object> named = new LinkedHashMap<String, Object>();
        named.put("m", "hi");
        // The positional ? takes "8" and @m takes "hi" from the named map; each VALUES row counts
        // as one, giving 2.
        assertEquals(2, engine.execute("INSERT INTO Files (Id, Name) VALUES ('7', 'x'), (?, @m)", Arrays.asList((Object) "8"), named).getUpdateCount());
        // The SELECT part reads row Id 3 and inserts its Name a, so one row is affected.
        assertEquals(1, engine.execute("INSERT INTO Files (Id, Name) SELECT Id, Name FROM Files WHERE Id = '3'", null, null).getUpdateCount());
        engine.execute("UPDATE Files SET Name = 'y' WHERE Id = '1'", null, null);
        engine.execute("DELETE FROM Files WHERE Id = '2'", null, null);
        // The lines follow the order in which the statements ran, and UPDATE and DELETE pass their
        // WHERE text through unchanged.
        assertEquals(Arrays.asList("INSERT Files Id=7 Name=x", "INSERT Files Id=8 Name=hi", "INSERT Files Id=3 Name=a",
            "UPDATE Files Name=y WHERE Id = '1'", "DELETE Files WHERE Id = '2'"), t.updates);

        // SET on a column the table does not define fails with a QueryException, and the message
        // names that column.
        QueryException e = assertThrows(QueryException.class, () -> engine.execute("UPDATE Files SET Nope = 1", null, null));
        assertTrue(e.getMessage().contains("Nope"));

        RowCursor c = engine.execute("{call DeleteFile(?)}", Arrays.asList((Object) "12"), null);
        assertEquals("12", t.procInputs.get("FileId"));
        assertEquals(Arrays.asList("true"), column(c, 0));
    }

    @Test
    void prefixFilterNarrowsTheRows() throws Exception {
        // Two columns, one of them starting with the excluded prefix x_; after filtering, the test
        // expects rows to hold one entry.
        QueryRowSet set = new QueryRowSet(null, new ColumnDef[] { new ColumnDef("Id", "Files", Types.VARCHAR), new ColumnDef("x_Hidden", "Files", Types.VARCHAR) });
        PrefixExcludeFilter f = new PrefixExcludeFilter();
        f.setExcludedPrefixes(new String[] { "x_" });
        f.filter(set);
        assertEquals(1, set.rows.length);
    }
}
