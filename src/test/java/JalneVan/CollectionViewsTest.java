/*
 * Checks the Collection_ views through the jdbc:box driver against one BoxStandIn, as switched on
 * and off by the ExposeCollectionViews connection property. tables() maps every name getTables
 * reports to its type, so a test can compare the listing with the property on and off. The other
 * tests read Collection_Favorites with SELECT and confirm that INSERT, UPDATE and DELETE on it
 * fail with an error naming the operation.
 */
package JalneVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import box.BoxStandIn;

/** The Collection_ views (ExposeCollectionViews) through the driver, against the stand-in. */
class CollectionViewsTest
{
    private static final String TOKEN = "views-token";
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
        return DriverManager.getConnection("jdbc:box:OAuthAccessToken=" + TOKEN + ";BaseURL=" + box.baseUrl() + ";" + more);
    }

    /** Table name -> type of every table getTables lists. */
    private static Map<String, String> tables(String more) throws SQLException
    {
        Map<String, String> types = new HashMap<String, String>();
        // A null type array asks getTables for every kind, so views and tables both appear.
        try (Connection c = connect(more); ResultSet rs = c.getMetaData().getTables(null, null, "%", null)) {
            while (rs.next()) types.put(rs.getString("TABLE_NAME"), rs.getString("TABLE_TYPE"));
        }
        return types;
    }

    @Test
    void viewsListedOnlyWhenExposed() throws SQLException
    {
        Map<String, String> on = tables("ExposeCollectionViews=true");
        // With the property on, a collection is reported as VIEW while an ordinary table stays
        // TABLE.
        assertEquals("VIEW", on.get("Collection_Favorites"));
        assertEquals("TABLE", on.get("Files"));
        Map<String, String> off = tables("ExposeCollectionViews=false");
        assertTrue(off.containsKey("Files"));
        // With it off, no name with the Collection_ prefix is listed, while Files still is.
        assertFalse(off.keySet().stream().anyMatch(n -> n.startsWith("Collection_")));
    }

    /** The collection's file and folder, the folder walked (DirectoryRetrievalDepth), with the custom fields. */
    @Test
    void viewReturnsCollectionItems() throws SQLException
    {
        Map<String, String> types = new HashMap<String, String>();
        String invoice = null;
        try (Connection c = connect("ExposeCollectionViews=true;IncludeCustomFields=true"); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT * FROM Collection_Favorites")) {
            while (rs.next()) {
                types.put(rs.getString("Id"), rs.getString("Type"));
                // Only file 3001's invoice number is kept for the check below.
                if ("3001".equals(rs.getString("Id"))) invoice = rs.getString("enterprise_490685_invoicedata_invoicenumber");
            }
        }
        // Five items in all: the collection's file 3001 and folder 1004, plus 3006, 1005 and 3007
        // reached by walking folder 1004.
        assertEquals(Map.of("3001", "file", "1004", "folder", "3006", "file", "1005", "folder", "3007", "file"), types);
        assertEquals("INV-1001", invoice);
    }

    @Test
    void viewRefusesChanges() throws SQLException
    {
        try (Connection c = connect("ExposeCollectionViews=true"); Statement s = c.createStatement()) {
            for (String[] dml : new String[][] { { "INSERT", "INSERT INTO Collection_Favorites (Name) VALUES ('x.txt')" },
                    { "UPDATE", "UPDATE Collection_Favorites SET Name = 'x.txt' WHERE Id = '3001'" },
                    { "DELETE", "DELETE FROM Collection_Favorites WHERE Id = '3001'" } }) {
                // executeUpdate must throw for each of the three statement kinds.
                SQLException e = assertThrows(SQLException.class, () -> s.executeUpdate(dml[1]));
                // The message names the refused operation, INSERT, UPDATE or DELETE.
                assertTrue(e.getMessage().contains("does not support '" + dml[0] + "' operation"), e.getMessage());
            }
            // Reading the view still works on the same Statement after the refused changes, and
            // file 3001 keeps its name.
            try (ResultSet rs = s.executeQuery("SELECT Name FROM Collection_Favorites WHERE Id = '3001'")) {
                assertTrue(rs.next());
                assertEquals("report-q1.txt", rs.getString(1));
            }
        }
    }
}
