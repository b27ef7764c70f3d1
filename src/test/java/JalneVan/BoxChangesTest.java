/*
 * Runs INSERT, UPDATE and DELETE through the jdbc:box driver against one BoxStandIn shared by the
 * class, then reads the outcome back with SELECT on the same connection. connect() builds the
 * driver URL from TOKEN and the BoxStandIn's address, and each test opens its own connection, some
 * with IncludeCustomFields=true so metadata fields appear as Files columns. update() returns the
 * driver's affected-row count, which most tests assert exactly. Every test changes the data of the
 * same BoxStandIn, so a change made by one test stays visible to the others.
 */
package JalneVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import box.BoxStandIn;

/** INSERT, UPDATE and DELETE on the Box tables through the driver, against the stand-in. */
class BoxChangesTest
{
    /**
     * The same token is given to the BoxStandIn and put into every connection URL.
     */
    private static final String TOKEN = "changes-token";
    private static BoxStandIn box;

    @BeforeAll
    static void start()
    {
        box = BoxStandIn.start(0, TOKEN);
    }

    @AfterAll
    static void stop()
    {
        box.stop();
    }

    private static Connection connect(String more) throws SQLException
    {
        // more is appended after a trailing semicolon, so an empty string leaves the URL ending in
        // ';'.
        return DriverManager.getConnection("jdbc:box:OAuthAccessToken=" + TOKEN + ";BaseURL=" + box.baseUrl() + ";" + more);
    }

    private static List<String> column(Connection c, String sql) throws SQLException
    {
        List<String> values = new ArrayList<String>();
        // Collects the first column of each row as a string; a SQL NULL becomes a null entry.
        try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            while (rs.next()) values.add(rs.getString(1));
        }
        return values;
    }

    private static int update(Connection c, String sql) throws SQLException
    {
        try (Statement s = c.createStatement()) {
            // Returns the count of rows the driver reports as changed.
            return s.executeUpdate(sql);
        }
    }

    @Test
    void insertedFoldersCanBeReadBack() throws SQLException
    {
        try (Connection c = connect("")) {
            assertEquals(1, update(c, "INSERT INTO Folders (Name, ParentId) VALUES ('Invoices', '1004')"));
            // A multi-row VALUES list counts each row, so two folders give 2.
            assertEquals(2, update(c, "INSERT INTO Folders (Name, ParentId) VALUES ('A', '1005'), ('B', '1005')"));
            // Folder 1004 already holds Archive, so the new Invoices sorts after it.
            assertEquals(List.of("Archive", "Invoices"), column(c, "SELECT Name FROM Folders WHERE ParentId = '1004' ORDER BY Name"));
            assertEquals(List.of("A", "B"), column(c, "SELECT Name FROM Folders WHERE ParentId = '1005' ORDER BY Name"));
        }
    }

    @Test
    void missingRequiredColumnIsNamed() throws SQLException
    {
        try (Connection c = connect("")) {
            // Leaving out ParentId makes the INSERT fail, and the message names the column in
            // lower case.
            SQLException e = assertThrows(SQLException.class, () -> update(c, "INSERT INTO Folders (Name) VALUES ('Orphan')"));
            // The message is passed as the assertion text so it is shown if the check fails.
            assertTrue(e.getMessage().contains("parentid"), e.getMessage());
        }
    }

    @Test
    void updateRenamesAFileAndRevokesItsSharedLinkOnlyWithNull() throws SQLException
    {
        try (Connection c = connect("")) {
            assertEquals(1, update(c, "UPDATE Files SET Name = 'plan-v2.txt' WHERE Id = '3006'"));
            assertEquals(List.of("plan-v2.txt"), column(c, "SELECT Name FROM Files WHERE Id = '3006'"));
            // SharedLink takes no text value; only NULL is accepted, which the next statement uses
            // to remove the link.
            SQLException e = assertThrows(SQLException.class, () -> update(c, "UPDATE Files SET SharedLink = 'x' WHERE Id = '3001'"));
            assertTrue(e.getMessage().contains("the only supported value is NULL"), e.getMessage());
            assertEquals(1, update(c, "UPDATE Files SET SharedLink = NULL WHERE Id = '3001'"));
            // singletonList(null) matches exactly one row whose SharedLink is SQL NULL.
            assertEquals(java.util.Collections.singletonList(null), column(c, "SELECT SharedLink FROM Files WHERE Id = '3001'"));
        }
    }

    @Test
    void customFieldsAreReplacedAddedAndRemoved() throws SQLException
    {
        // Custom field columns are named after the metadata scope, the template and the field, all
        // in lower case.
        String fields = "enterprise_490685_invoicedata_invoicenumber, enterprise_490685_invoicedata_status";
        try (Connection c = connect("IncludeCustomFields=true")) {
            // the file has an invoiceData instance with both fields set: one is replaced, one removed
            update(c, "UPDATE Files SET enterprise_490685_invoicedata_invoicenumber = 'INV-2', enterprise_490685_invoicedata_status = NULL WHERE Id = '3001'");
            // row() turns SQL NULL into the text null through String.valueOf, so the removed field
            // reads as "null".
            assertEquals(List.of("INV-2", "null"), row(c, "SELECT " + fields + " FROM Files WHERE Id = '3001'"));
            // a field the instance lacks is added
            update(c, "UPDATE Files SET enterprise_490685_invoicedata_status = 'paid' WHERE Id = '3001'");
            // The invoice number keeps INV-2 from the first UPDATE while status comes back with
            // its new value.
            assertEquals(List.of("INV-2", "paid"), row(c, "SELECT " + fields + " FROM Files WHERE Id = '3001'"));
        }
    }

    @Test
    void deleteByIdAndByFilter() throws SQLException
    {
        try (Connection c = connect("")) {
            update(c, "INSERT INTO Folders (Name, ParentId) VALUES ('Temp 1', '0'), ('Temp 2', '0')");
            // The new folder's id is read back with a SELECT, since the INSERT reports only a
            // count.
            String id = column(c, "SELECT Id FROM Folders WHERE ParentId = '0' AND Name = 'Temp 1'").get(0);
            assertEquals(1, update(c, "DELETE FROM Folders WHERE Id = '" + id + "'"));
            // without the key the rows the WHERE selects are deleted one by one
            assertEquals(1, update(c, "DELETE FROM Folders WHERE ParentId = '0' AND Name LIKE 'Temp%'"));
            // The filter DELETE counted 1 because Temp 1 was already gone and only Temp 2 matched;
            // this SELECT then finds neither folder.
            assertEquals(List.of(), column(c, "SELECT Id FROM Folders WHERE ParentId = '0' AND Name LIKE 'Temp%'"));
        }
    }

    @Test
    void keyWithAConditionThatFailsChangesNothing() throws SQLException
    {
        try (Connection c = connect("")) {
            // User 20003 exists but its Name does not match, so the count is 0; the two SELECTs
            // below show both rows unchanged.
            assertEquals(0, update(c, "DELETE FROM Users WHERE Id = '20003' AND Name = 'Nobody'"));
            assertEquals(0, update(c, "UPDATE Bookmarks SET Name = 'x' WHERE Id = '4002' AND Name = 'Wrong Name'"));
            assertEquals(List.of("Alan Turing"), column(c, "SELECT Name FROM Users WHERE Id = '20003'"));
            assertEquals(List.of("Example Site"), column(c, "SELECT Name FROM Bookmarks WHERE Id = '4002'"));
        }
    }

    /** Custom fields are columns of Files alone: an UPDATE of a folder asks for no file metadata. */
    @Test
    void customFieldsLeaveOtherTablesAlone() throws SQLException
    {
        try (Connection c = connect("IncludeCustomFields=true")) {
            // A count of 1 shows a folder update completes while custom fields are enabled.
            assertEquals(1, update(c, "UPDATE Folders SET Description = 'd' WHERE Id = '1001'"));
        }
    }

    @Test
    void plainUpdateOfAFileWithoutMetadataCountsItsRow() throws SQLException
    {
        try (Connection c = connect("IncludeCustomFields=true")) {
            // File 3002 has no metadata instance, yet the plain column change still counts as one
            // row.
            assertEquals(1, update(c, "UPDATE Files SET Description = 'plain' WHERE Id = '3002'"));
            assertEquals(List.of("plain"), column(c, "SELECT Description FROM Files WHERE Id = '3002'"));
        }
    }

    private static List<String> row(Connection c, String sql) throws SQLException
    {
        List<String> values = new ArrayList<String>();
        try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            // Fails the test if the query returns no row instead of reading an empty result.
            assertTrue(rs.next());
            // JDBC column indexes run from 1 to getColumnCount, so every column of the first row
            // is taken.
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) values.add(String.valueOf(rs.getString(i)));
        }
        return values;
    }
}
