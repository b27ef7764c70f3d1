/*
 * Loads every table named in ApiTableDefinitions.tables except Collection_ through ColumnUtils. It
 * checks that each table has column definitions, an other:xpath setting and at least one key
 * column. It then gathers the names in braces in the table's URL paths, plus the names NAMED lists
 * for it. Each of these must match a column by name or, ignoring case, by URL name. A second test
 * opens CsvDataAccess over a JDBC URL of this driver and checks that a column pattern limits the
 * columns returned.
 */
package JalneVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Every table of ApiTableDefinitions has a definition with its key, its URL placeholders and the columns the code names. */
class TableDefinitionsTest
{
    /** Columns the Java code reads or sets by name, per table. */
    private static final String[] NAMED = {
        "files:ParentId,SearchRootId,SearchTerms,SharedLink,Path,Size,AsUserId,Scope,FileExtension,ContentTypes,OwnerUserIds,AncestorFolderIds,RepresentationTypes",
        "folders:ParentId,SearchRootId,SearchTerms,Access,SharedLink", "bookmarks:ParentId,SearchRootId,SearchTerms,SharedLink",
        "trasheditems:Type,AsUserId", "tasks:Message,ItemId", "userevents:SourceId,SourceType", "metadatatemplates:FieldsDisplayName,Scope",
        "filemetadatainstances:UserDefinedFieldName,UserDefinedFieldValue,FileId,Template,Parent,Scope,Version,CanEdit,Type,TypeVersion",
        "users:FetchOnlyAuthenticatedUser", "shareditems:SharedLink,SharedLinkPassword", "taskassignments:TaskId",
        "memberships:UserId,GroupId", "collaborations:FolderId,FileId,GroupId", "comments:FileId", "fileversions:FileId" };

    @Test
    void everyTableLoadsWithTheColumnsTheCodeNames() throws Exception
    {
        RequestContext context = new RequestContext(new ConnectionContext(new Properties()));
        // Captures what stands between braces, so a path holding {FileId} adds FileId.
        Pattern placeholder = Pattern.compile("\\{([^}]*)\\}");
        for (Map.Entry<String, Hashtable<String, String>> table : ApiTableDefinitions.tables.entrySet()) {
            String name = table.getKey();
            if (name.equals("Collection_")) continue;
            ColumnSet columns = ColumnUtils.loadColumns(context, name);
            assertNotNull(columns, name);
            assertNotNull(ColumnUtils.loadTableSettings(context, name, false).getProperty("other:xpath"), name);
            boolean keyed = false;
            // The |= accumulates over all columns, so one key column anywhere is enough.
            for (ColumnDef c : columns.getColumns()) keyed |= c.isKey();
            assertTrue(keyed, name + " has no key column");
            StringBuilder names = new StringBuilder();
            for (String path : table.getValue().values()) {
                // Each name gets a trailing comma; the split below then yields an empty last
                // piece, which the loop skips.
                for (Matcher m = placeholder.matcher(path); m.find(); ) names.append(m.group(1)).append(',');
            }
            for (String n : NAMED) {
                // An entry matches only the table named before its colon, and each table has at
                // most one entry, so its list is appended once after the path names.
                if (n.startsWith(name + ":")) names.append(n.substring(name.length() + 1));
            }
            for (String column : names.toString().split(",")) {
                if (column.isEmpty()) continue;
                boolean found = columns.getColumn(column) != null;
                // A name also counts when it equals a column's URL name ignoring case, which
                // covers placeholders written in the URL spelling rather than the column name.
                for (ColumnDef c : columns.getColumns()) found |= column.equalsIgnoreCase(c.getUrlName());
                assertTrue(found, name + " lacks " + column);
            }
        }
    }

    /** A CSV data access over a JDBC connection (here the driver's own) returns only the columns the pattern names. */
    @Test
    void csvDataAccessKeepsTheColumnPattern() throws Exception
    {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("JDBC", "jdbc:box:OAuthAccessToken=t");
        params.put("JavaDriver", "cdata.jdbc.box.BoxDriver");
        CsvDataAccess csv = new CsvDataAccess(null, params);
        csv.open();
        try {
            // The last argument is a column pattern; naming only Name must return that single
            // column.
            ColumnDef[] columns = csv.getColumns(null, null, "Files", "Name");
            assertEquals(1, columns.length);
            assertEquals("Name", columns[0].getName());
        } finally {
            // Closing in finally releases the connection even when an assertion fails.
            csv.close();
        }
    }
}
