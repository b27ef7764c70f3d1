/*
 * Calls the Box stored procedures over one JDBC connection opened for the whole class, with EXEC
 * text and with the {call} escape, and checks their effect with SELECT on the same connection.
 * row() and values() run a statement and return its first row or its first column. The tests
 * change data on the one BoxStandIn, for instance deleting file 3007 and emptying the trash. One
 * test drives ScriptOperation with a QueryContext whose loadStep records its input, and the last
 * two check the exact error text a failing procedure gives.
 */
package JalneVan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import box.BoxStandIn;

/** The ten stored procedures through the driver (EXEC and {call}), against the stand-in. */
class ProceduresTest
{
    /**
     * The bytes of file 3001 that both download forms must return.
     */
    private static final byte[] Q1 = "Q1 revenue: 1.2M\nQ1 costs: 0.9M\n".getBytes(StandardCharsets.UTF_8);
    private static BoxStandIn box;
    private static Connection conn;

    /** Connects with a JDBC user and password, as JDBC hosts do: no procedure input may take them. */
    @BeforeAll
    static void start() throws SQLException
    {
        box = BoxStandIn.start(0, "procs-token");
        conn = DriverManager.getConnection("jdbc:box:OAuthAccessToken=procs-token;BaseURL=" + box.baseUrl(), "x", "x");
    }

    @AfterAll
    static void stop() throws SQLException
    {
        conn.close();
        box.stop();
    }

    /** The first row of a statement's result. */
    private static ResultSet row(String sql) throws SQLException
    {
        ResultSet rs = conn.createStatement().executeQuery(sql);
        // Fails with the statement as message if there is no row, and leaves the cursor on the
        // first row.
        assertTrue(rs.next(), sql);
        return rs;
    }

    /** The first column of every row. */
    private static java.util.List<String> values(String sql) throws SQLException
    {
        java.util.List<String> values = new java.util.ArrayList<String>();
        // Reads every row, taking column 1 as a string.
        for (ResultSet rs = conn.createStatement().executeQuery(sql); rs.next(); ) values.add(rs.getString(1));
        return values;
    }

    @Test
    void searchFindsTheMatchingFiles() throws Exception
    {
        // Search returns Box's JSON answer in its Results column; its entries array is parsed
        // here.
        JSONArray entries = new org.json.JSONObject(row("EXEC Search @SearchTerm='report'").getString("Results")).getJSONArray("entries");
        int files = 0;
        // Only entries of type file are counted, so other matching items do not change the
        // expected 2.
        for (int i = 0; i < entries.length(); i++) files += entries.getJSONObject(i).getString("type").equals("file") ? 1 : 0;
        assertEquals(2, files);
    }

    @Test
    void downloadWritesToAFolderOrReturnsTheBytes(@TempDir Path dir) throws Exception
    {
        // With DownloadTo the file is written into that folder under its Box name, and the result
        // row reports Success.
        assertTrue(row("EXEC DownloadFile @FileID='3001', @DownloadTo='" + dir + "'").getBoolean("Success"));
        assertArrayEquals(Q1, Files.readAllBytes(dir.resolve("report-q1.txt")));
        CallableStatement call = conn.prepareCall("{call DownloadFile(?)}");
        call.setString(1, "3001");
        // Without DownloadTo the content comes back in the FileData column.
        ResultSet rs = call.executeQuery();
        assertTrue(rs.next());
        assertArrayEquals(Q1, rs.getBytes("FileData"));
        // getString on FileData gives the Base64 text of the same bytes getBytes returned.
        assertEquals(java.util.Base64.getEncoder().encodeToString(Q1), rs.getString("FileData"));
    }

    /** Fields from a #TEMP table; a float field added later is sent as a number when applied. */
    @Test
    void templateIsCreatedModifiedAppliedAndDeleted() throws Exception
    {
        // Fields#TEMP is filled by this INSERT on the same connection, and its two rows become the
        // template's fields; only the enum field gets options, plan,build.
        conn.createStatement().executeUpdate("INSERT INTO Fields#TEMP (Type, Key, DisplayName, Options) VALUES ('string', 'owner', 'Owner', NULL), ('enum', 'phase', 'Phase', 'plan,build')");
        // The new template must come back with a non-empty Id.
        assertFalse(row("EXEC CreateMetadataTemplate @TemplateKey='projectInfo', @DisplayName='Project', @FieldsAggregate='Fields#TEMP'").getString("Id").isEmpty());
        row("EXEC ModifyMetadataTemplate @TemplateKey='projectInfo', @Op='addField', @FieldKey='budget', @FieldType='float', @FieldDisplayName='Budget'");
        // The field added by ModifyMetadataTemplate follows the two fields from the temp table.
        assertEquals("owner phase budget", String.join(" ", values("SELECT FieldsKey FROM MetadataTemplates WHERE TemplateKey='projectInfo'")));
        // TemplateValues are key=value pairs split on ';'; phase is left without a value.
        assertTrue(row("EXEC CreateFileMetadata @FileId='3002', @Scope='enterprise_490685', @TemplateKey='projectInfo', @TemplateValues='owner=Ada;budget=12.5'").getBoolean("Success"));
        // 12.5 reads back as given for the float field added later.
        assertEquals("12.5", row("SELECT UserDefinedFieldValue FROM FileMetadataInstances WHERE FileId='3002' AND Template='projectInfo' AND UserDefinedFieldName='budget'").getString(1));
        assertTrue(row("EXEC DeleteMetadataTemplate @TemplateKey='projectInfo'").getBoolean("Success"));
        // After deletion the template no longer appears among the template keys.
        assertFalse(values("SELECT TemplateKey FROM MetadataTemplates").contains("projectInfo"));
    }

    @Test
    void sharedLinkIsUpdated() throws Exception
    {
        // The result row carries the link settings now in force: open access and no password.
        ResultSet rs = row("EXEC UpdateSharedLink @ItemId='3003', @access='open', @can_download='true'");
        assertFalse(rs.getBoolean("is_password_enabled"));
        assertEquals("open", rs.getString("effective_access"));
        // The url returned is what Files.SharedLink now holds for the same file.
        assertEquals(rs.getString("url"), row("SELECT SharedLink FROM Files WHERE Id='3003'").getString(1));
    }

    @Test
    void fileNameAndTagsAreUpdated() throws Exception
    {
        assertEquals("3005", row("EXEC UpdateFile @FileID='3005', @NewName='minutes.txt', @Tags='team,weekly'").getString("Id"));
        ResultSet rs = row("SELECT Name, Tags FROM Files WHERE Id='3005'");
        assertEquals("minutes.txt", rs.getString(1));
        // Tags given as comma-separated text read back as a JSON array string.
        assertEquals("[\"team\",\"weekly\"]", rs.getString(2));
    }

    @Test
    void fileIsDeleted() throws Exception
    {
        assertTrue(row("EXEC DeleteFile @FileID='3007'").getBoolean("Success"));
        // The deleted file is then listed in TrashedItems.
        assertTrue(values("SELECT Id FROM TrashedItems").contains("3007"));
    }

    @Test
    void trashIsEmptied() throws Exception
    {
        // The count must be positive first, so the later 0 shows EmptyTrash removed items.
        assertTrue(row("SELECT COUNT(*) FROM TrashedItems").getInt(1) > 0);
        assertTrue(row("EXEC EmptyTrash").getBoolean("Success"));
        assertEquals(0, row("SELECT COUNT(*) FROM TrashedItems").getInt(1));
    }

    /** A step named with parameters ("Step?x=1") gets them on every run, not on the first alone. */
    @Test
    void namedStepKeepsItsParametersOnLaterRuns() throws Exception
    {
        java.util.List<String> seen = new java.util.ArrayList<String>();
        // loadStep is overridden so each run records the x input its step receives instead of
        // running a real action.
        QueryContext query = new QueryContext("p", null, null) {
            @Override
            public BatchCapable loadStep(String name)
            {
                return new BatchCapable() {
                    public void execute(RequestContext c) throws ProviderException { seen.add(c.getInput("x")); }
                    public String getTagName() { return null; }
                };
            }
        };
        // The step's parameters follow ? in its name, as in a URL query.
        ScriptOperation op = new ScriptOperation("Step?x=1");
        op.handle(query, false);
        op.handle(query, false);
        // Both runs must have seen x=1.
        assertEquals(java.util.List.of("1", "1"), seen);
    }

    @Test
    void missingInputFailsWithTheActionsMessage()
    {
        SQLException e = assertThrows(SQLException.class, () -> row("EXEC CreateMetadataTemplate @TemplateKey='k'"));
        // The messages are compared exactly, not by substring.
        assertEquals("The 'DisplayName' input is required.", e.getMessage());
        e = assertThrows(SQLException.class, () -> row("EXEC EmptyTrash @AsUserId='99999'"));
        // An AsUserId that names no existing user fails with a message naming the id.
        assertEquals("User with id 99999 does not exist.", e.getMessage());
    }

    @Test
    void fieldsFromATempTableNeverFilledAreRefused()
    {
        SQLException e = assertThrows(SQLException.class, () -> row("EXEC CreateMetadataTemplate @TemplateKey='k', @DisplayName='K', @FieldsAggregate='Empty#TEMP'"));
        // Empty#TEMP was never filled on this connection, so it is refused by name.
        assertTrue(e.getMessage().startsWith("Empty#TEMP is not a temp table of this connection"), e.getMessage());
    }
}
