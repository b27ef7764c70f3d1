/*
 * Runs SELECT queries through the jdbc:box driver against a BoxStandIn seeded from
 * stubs/box/seed.json plus 150 generated users, and also drives QueryUrlBuilder directly to check
 * the URLs it builds. start() writes the enlarged seed to a temp file before the BoxStandIn
 * starts, so every test sees the same user list. Driver tests go through connect() and column();
 * the two URL tests instead parse a statement, pair it with a hand-made ColumnSet and Settings,
 * and compare the decoded URL. Several checks cover which conditions go into the request URL and
 * which the driver applies to the rows that come back.
 */
package JalneVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import box.BoxStandIn;

/** SELECT on the Box tables through the driver, against the stand-in. */
class BoxTablesTest
{
    private static final String TOKEN = "tables-token";
    /**
     * 150 extra users on top of the three seed users make 153, more than one page of 100 can hold.
     */
    private static final int EXTRA_USERS = 150;
    private static BoxStandIn box;

    /** The stand-in's seed plus more users than one page (100) holds. */
    @BeforeAll
    static void start() throws Exception
    {
        JSONObject seed = new JSONObject(Files.readString(Path.of("stubs/box/seed.json")));
        JSONArray users = seed.getJSONArray("users");
        // Only the first seed user gets is_sync_enabled set to true, giving the boolean column a
        // true value to read.
        users.getJSONObject(0).put("is_sync_enabled", true);
        for (int i = 1; i <= EXTRA_USERS; i++) {
            // Generated ids run from 30001 to 30150, each with its own name and login.
            users.put(new JSONObject().put("id", String.valueOf(30000 + i)).put("name", "User " + i).put("login", "u" + i + "@example.com"));
        }
        // The edited seed goes to a temp file, so the file under stubs is left as it is; its path
        // is handed to the BoxStandIn.
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        box = BoxStandIn.start(0, TOKEN, file.toString());
    }

    @AfterAll
    static void stop()
    {
        box.stop();
    }

    private static Connection connect(String more) throws SQLException
    {
        return DriverManager.getConnection("jdbc:box:OAuthAccessToken=" + TOKEN + ";BaseURL=" + box.baseUrl() + ";" + more);
    }

    private static List<String> column(Connection c, String sql) throws SQLException
    {
        List<String> values = new ArrayList<String>();
        try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            while (rs.next()) values.add(rs.getString(1));
        }
        return values;
    }

    @Test
    void pushedDownAndLocalFilter() throws SQLException
    {
        try (Connection c = connect("")) {
            // ParentId goes into the URL (folders/1001/items); the LIKE that is not a prefix is applied locally
            assertEquals(List.of("Reports"), column(c, "SELECT Name FROM Folders WHERE ParentId = '1001' AND Name LIKE '%orts'"));
            // Only version 5001 of file 3001 matches both the FileId and the Size condition.
            assertEquals(List.of("5001"), column(c, "SELECT Id FROM FileVersions WHERE FileId = '3001' AND Size > 0"));
        }
    }

    @Test
    void sortPushedIntoTheSearchIsSent() throws SQLException
    {
        try (Connection c = connect("")) {
            // the planner leaves a ModifiedAt sort to the search URL, so the handler must add it there
            assertEquals(List.of("report-q2.txt", "report-q1.txt"),
                column(c, "SELECT Name FROM Files WHERE SearchTerms = 'report' ORDER BY ModifiedAt DESC"));
        }
    }

    @Test
    void folderWalkStopsAtTheRetrievalDepth() throws SQLException
    {
        // The depth setting bounds the folder walk behind a Files query that names no ParentId.
        try (Connection c = connect("DirectoryRetrievalDepth=2")) {
            List<String> names = column(c, "SELECT Path FROM Files ORDER BY Path");
            // The expected paths are in ORDER BY Path order, so the list is compared as is.
            assertEquals(List.of("/All Files/Documents/Reports/budget.csv", "/All Files/Documents/meeting-notes.txt",
                "/All Files/Projects/Archive/logo.svg", "/All Files/Projects/plan.txt", "/All Files/readme.md"), names);
        }
    }

    @Test
    void pagesAreFollowedPastTheFirst() throws SQLException
    {
        try (Connection c = connect("")) {
            // An unfiltered SELECT has to follow the paging to return all 153 users: 100 from the
            // first page and 53 from the second.
            List<String> ids = column(c, "SELECT Id FROM Users");
            assertEquals(3 + EXTRA_USERS, ids.size());
            // Equal sizes before and after distinct show no user was returned twice across the
            // page boundary.
            assertEquals(ids.size(), ids.stream().distinct().count());
        }
    }

    @Test
    void selectStarGivesEveryColumnTyped() throws SQLException
    {
        // Users has string, long, bool and datetime columns
        try (Connection c = connect(""); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT * FROM Users WHERE Id = '20001'")) {
            ResultSetMetaData md = rs.getMetaData();
            // Column types are read before rs.next(), so they come from the table definition
            // rather than from the data.
            assertEquals(Types.BIGINT, md.getColumnType(rs.findColumn("SpaceUsed")));
            assertEquals(Types.BOOLEAN, md.getColumnType(rs.findColumn("IsSyncEnabled")));
            assertEquals(Types.TIMESTAMP, md.getColumnType(rs.findColumn("CreatedAt")));
            assertTrue(rs.next());
            assertEquals("Ada Lovelace", rs.getString("Name"));
            // SpaceUsed comes back as a Long, so it equals 2048L and not the Integer 2048.
            assertEquals(2048L, rs.getObject("SpaceUsed"));
            assertEquals(Boolean.TRUE, rs.getObject("IsSyncEnabled"));
            // The datetime text comes back as a java.sql.Timestamp for the same instant.
            assertEquals(Timestamp.from(Instant.parse("2023-11-02T17:15:00Z")), rs.getObject("CreatedAt"));
            assertFalse(rs.next());
        }
    }

    @Test
    void schemaIsDescribedFromTheDefinitions() throws SQLException
    {
        try (Connection c = connect("")) {
            DatabaseMetaData md = c.getMetaData();
            List<String> tables = new ArrayList<String>();
            // Only entries of type TABLE are asked for.
            try (ResultSet rs = md.getTables(null, null, "%", new String[] {"TABLE"})) {
                while (rs.next()) tables.add(rs.getString("TABLE_NAME"));
            }
            // One entry of ApiTableDefinitions.tables is not reported as a TABLE, so the expected
            // count is one less than its size.
            assertEquals(ApiTableDefinitions.tables.size() - 1, tables.size());
            assertTrue(tables.contains("FileMetadataInstances"));
            try (ResultSet rs = md.getColumns(null, null, "Files", "ParentId")) {
                assertTrue(rs.next());
                // ParentId is a string column and is reported as VARCHAR.
                assertEquals(Types.VARCHAR, rs.getInt("DATA_TYPE"));
            }
        }
    }

    @Test
    void lookupById() throws SQLException
    {
        try (Connection c = connect(""); PreparedStatement p = c.prepareStatement("SELECT Name, ParentId, Path FROM Files WHERE Id = ?")) {
            // The ? is described before any value is bound: one parameter, typed as VARCHAR from
            // the Id column.
            assertEquals(1, p.getParameterMetaData().getParameterCount());
            assertEquals(Types.VARCHAR, p.getParameterMetaData().getParameterType(1));
            p.setString(1, "3004");
            ResultSet rs = p.executeQuery();
            assertTrue(rs.next());
            assertEquals("budget.csv", rs.getString(1));
            assertEquals("1002", rs.getString(2));
            // Path joins the folder names above the file, starting at All Files.
            assertEquals("/All Files/Documents/Reports/budget.csv", rs.getString(3));
            assertFalse(rs.next());
            // Box answers 404 for an id it does not have: no rows
            p.setString(1, "99999");
            // Rebinding the same PreparedStatement runs the lookup again with the new id.
            assertFalse(p.executeQuery().next());
        }
    }

    /** Without Type the by-id path can't be built, so the trash is listed and filtered. */
    @Test
    void trashedItemById() throws SQLException
    {
        try (Connection c = connect("")) {
            assertEquals(List.of("old-draft.txt"), column(c, "SELECT Name FROM TrashedItems WHERE Id = '3008'"));
            // Adding Type gives the same single row as the id alone.
            assertEquals(List.of("old-draft.txt"), column(c, "SELECT Name FROM TrashedItems WHERE Id = '3008' AND Type = 'file'"));
        }
    }

    @Test
    void metadataFieldNamesKeepTheirCase() throws SQLException
    {
        try (Connection c = connect("")) {
            // The camel-case key invoiceNumber is matched as written and returns the value
            // INV-1001.
            assertEquals(List.of("INV-1001"), column(c, "SELECT UserDefinedFieldValue FROM FileMetadataInstances WHERE FileId = '3001' AND UserDefinedFieldName = 'invoiceNumber'"));
        }
    }

    @Test
    void searchFilterWithoutSearchTermsIsRefused() throws SQLException
    {
        try (Connection c = connect("")) {
            // FileExtension alone is refused with the driver's message; with SearchTerms added,
            // the same filter returns report-q1.txt.
            SQLException e = assertThrows(SQLException.class, () -> column(c, "SELECT Name FROM Files WHERE FileExtension = 'txt'"));
            assertTrue(e.getMessage().contains("When specifying the FileExtension you should also specify a search term."), e.getMessage());
            assertEquals(List.of("report-q1.txt"), column(c, "SELECT Name FROM Files WHERE SearchTerms = 'report-q1' AND FileExtension = 'txt'"));
        }
    }

    private static String url(QueryUrlBuilder b) throws Exception
    {
        // Decoding lets the expected URLs be written with plain commas and colons instead of
        // percent escapes.
        return java.net.URLDecoder.decode(b.build(), "UTF-8");
    }

    /** Date conditions as the URL builder sends them (no table definition has such a column yet). */
    @Test
    void dateConditionsInTheUrl() throws Exception
    {
        // The hand-made ColumnSet gives CreatedAt a date-range parameter, created_at_range, and
        // ModifiedAt one parameter for its lower bound, modified_after, and one for its upper
        // bound, modified_before.
        ColumnSet cols = new ColumnSet(new ColumnDef[] { new ColumnDef("Name", "Files", Types.VARCHAR),
            new ColumnDef("CreatedAt", "Files", Types.TIMESTAMP).setAttribute("other:urlname", "created_at_range").setAttribute("other:daterangecolumn", "true"),
            new ColumnDef("ModifiedAt", "Files", Types.TIMESTAMP).setAttribute("other:ltoperatorurlname", "modified_after").setAttribute("other:stoperatorurlname", "modified_before") });
        // Equality on a date-range column widens to one second on each side, so 15:30:00 gives
        // 15:29:59 to 15:30:01; a > bound is sent as is, while <= on the upper bound adds one
        // second, 15:30:00 becoming 15:30:01.
        String[][] cases = { { "CreatedAt = '2024-05-01 15:30:00'", "created_at_range=2024-05-01T15:29:59Z,2024-05-01T15:30:01Z" },
            { "ModifiedAt > '2024-05-01 15:30:00'", "modified_after=2024-05-01T15:30:00Z" },
            { "ModifiedAt <= '2024-05-01 15:30:00'", "modified_before=2024-05-01T15:30:01Z" } };
        for (String[] c : cases) {
            QueryUrlBuilder b = new QueryUrlBuilder(QueryBuilder.parse("SELECT Name FROM Files WHERE " + c[0]).getRequest(), cols, StatementType.SELECT, new Settings("Files"));
            b.setAllowDuplicateOperators(false);
            // With no ParentId condition the Files URL starts at folders/0/items, and only the
            // selected Name is listed in fields.
            assertEquals("https://api.box.com/2.0/folders/0/items?fields=Name&" + c[1], url(b));
        }
    }

    /** A sort or the offset of search mode on a list URL without fields starts the query string. */
    @Test
    void sortAndOffsetStartTheQueryString() throws Exception
    {
        ColumnSet cols = new ColumnSet(new ColumnDef[] { new ColumnDef("Id", "Tasks", Types.VARCHAR),
            new ColumnDef("ItemId", "Tasks", Types.VARCHAR).setAttribute("other:urlname", "itemid"),
            new ColumnDef("DueAt", "Tasks", Types.TIMESTAMP).setAttribute("other:orderby", "due_at") });
        // ItemId has urlname itemid, and its value goes into the path, giving files/3001/tasks.
        QueryRequest q = QueryBuilder.parse("SELECT Id FROM Tasks WHERE ItemId = '3001' ORDER BY DueAt").getRequest();
        QueryUrlBuilder b = new QueryUrlBuilder(q, cols, StatementType.SELECT, new Settings("Tasks"));
        // applySort is called directly; ORDER BY without DESC gives sort=due_at with
        // direction=Asc.
        b.applySort(q.getOrderBy().get(0));
        assertEquals("https://api.box.com/2.0/files/3001/tasks?sort=due_at&direction=Asc", url(b));
        // A fresh builder without the sort shows offset=0 alone starting the query string.
        b = new QueryUrlBuilder(q, cols, StatementType.SELECT, new Settings("Tasks"));
        b.setUseOffset(true);
        assertEquals("https://api.box.com/2.0/files/3001/tasks?offset=0", url(b));
    }
}
