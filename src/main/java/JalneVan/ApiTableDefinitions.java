/*
 * Builds, once when the class loads, a static catalogue that maps each table name to a small
 * string-to-string property map. Each map describes the REST paths used for that table and which
 * query options it accepts. Path templates hold placeholders in braces such as {id} or {parentid}.
 * TablePathSelect lists several alternatives separated by semicolons, while insert, update and
 * delete carry one path each, and only where the table allows them. Flags are stored as the
 * strings "true" or "false", and a flag absent from a table's map is simply not set for that
 * table. Two string arrays give the JSON paths where error text and status values sit in a
 * response.
 */
package JalneVan;

import java.util.Hashtable;

public class ApiTableDefinitions {

    /**
     * JSON paths, rooted at /json, under which an error response's message text is found; the
     * middle entry has a star segment in place of a single errors entry.
     */
    public static final String[] errorPaths = {"/json/message", "/json/context_info/errors/*/message", "/json/error_description"};
    /**
     * JSON paths where a status or error value sits, in the same /json-rooted form as errorPaths.
     */
    public static final String[] statusPaths = {"/json/status", "/json/error"};
    /**
     * Keyed by table name, all lower case except Collection_, with each value holding that table's
     * property map. It is public and not final, so other code can read and change it. Hashtable
     * synchronizes each single get and put call.
     */
    public static Hashtable<String, Hashtable<String, String>> tables;

    static {
        // Runs when the class is first loaded, so tables is filled before any outside code reads
        // it.
        initTables();
    }

    private static void initTables() {

        // The outer map is created only when absent. A second call would reuse it and put fresh
        // maps under the same keys, replacing the earlier entries rather than adding duplicates.
        if (tables == null) {
            tables = new Hashtable<>();
        }

        Hashtable<String, String> trash = new Hashtable<>();
        // Trashed items are selected in one of three ways: through the trash folder listing,
        // through a per-item trash path built from {type} plus an s, or through a search limited
        // to trashed content by {query} or {name}. For example, type file and id 5 give
        // files/5/trash.
        trash.put("TablePathSelect", "folders/trash/items;{type}s/{id}/trash;search?query={query}&trash_content=trashed_only;search?query={name}&trash_content=trashed_only");
        trash.put("TablePathDelete", "{type}s/{id}/trash");
        trash.put("SupportsFieldsQueryParameter", "true");
        trash.put("SearchTable", "true");
        // SearchTableCrit is the extra criterion carried by the search alternatives, matching the
        // trash_content part of those search paths.
        trash.put("SearchTableCrit", "trash_content=trashed_only");
        trash.put("SupportsLimitOffsetQueryParameter", "true");
        tables.put("trasheditems", trash);

        Hashtable<String, String> file = new Hashtable<String, String>();
        // Files share the folder item listings with folders and bookmarks, and each of these three
        // tables tells its own items apart through the type filter in its SearchTableCrit.
        file.put("TablePathSelect", "files/{id};folders/{searchrootid}/items;folders/{parentid}/items;folders/0/items;search?query={query}&type=file;search?query={name}&type=file");
        file.put("TablePathUpdate", "files/{id}");
        file.put("TablePathDelete", "files/{id}");
        file.put("SupportsFieldsQueryParameter", "true");
        file.put("SearchTable", "true");
        file.put("SearchTableCrit", "type=file");
        // Unlike trash, the file, folder and bookmark tables all say false for limit and offset
        // paging.
        file.put("SupportsLimitOffsetQueryParameter", "false");
        tables.put("files", file);

        Hashtable<String, String> fileVer = new Hashtable<String, String>();
        // Placeholder names are not uniform across tables: here they are {FileId} and {Id}, while
        // other tables use lower case such as {fileid}.
        fileVer.put("TablePathSelect", "files/{FileId}/versions;files/{FileId}/versions/{Id}");
        fileVer.put("SupportsFieldsQueryParameter", "true");
        fileVer.put("SupportsLimitOffsetQueryParameter", "true");
        tables.put("fileversions", fileVer);

        Hashtable<String, String> folder = new Hashtable<String, String>();
        // Here the root listing folders/0/items comes first, whereas for files and bookmarks it
        // follows the {searchrootid} and {parentid} listings.
        folder.put("TablePathSelect", "folders/0/items;folders/{id};folders/{searchrootid}/items;folders/{parentid}/items;search?query={query}&type=folder;search?query={name}&type=folder");
        folder.put("TablePathUpdate", "folders/{id}");
        folder.put("TablePathDelete", "folders/{id}");
        folder.put("TablePathInsert", "folders");
        folder.put("SupportsFieldsQueryParameter", "true");
        folder.put("SearchTable", "true");
        folder.put("SearchTableCrit", "type=folder");
        folder.put("SupportsLimitOffsetQueryParameter", "false");
        tables.put("folders", folder);

        Hashtable<String, String> membership = new Hashtable<String, String>();
        // Memberships can be read one by one, per user or per group, while create, update and
        // delete all go through group_memberships.
        membership.put("TablePathSelect", "group_memberships/{id};users/{userid}/memberships;groups/{groupid}/memberships");
        membership.put("TablePathUpdate", "group_memberships/{id}");
        membership.put("TablePathDelete", "group_memberships/{id}");
        membership.put("TablePathInsert", "group_memberships");
        membership.put("SupportsFieldsQueryParameter", "true");
        membership.put("SupportsLimitOffsetQueryParameter", "true");
        tables.put("memberships", membership);

        Hashtable<String, String> groups = new Hashtable<String, String>();
        groups.put("TablePathSelect", "groups/{id};groups");
        groups.put("TablePathUpdate", "groups/{id}");
        groups.put("TablePathDelete", "groups/{id}");
        groups.put("TablePathInsert", "groups");
        groups.put("SupportsFieldsQueryParameter", "true");
        groups.put("SupportsLimitOffsetQueryParameter", "true");
        tables.put("groups", groups);

        Hashtable<String, String> taskAssignment = new Hashtable<String, String>();
        taskAssignment.put("TablePathSelect", "task_assignments/{id};tasks/{taskid}/assignments");
        taskAssignment.put("TablePathUpdate", "task_assignments/{id}");
        taskAssignment.put("TablePathDelete", "task_assignments/{id}");
        taskAssignment.put("TablePathInsert", "task_assignments");
        // Task assignments, tasks, user events, collaborations, shared items and users set no
        // SupportsLimitOffsetQueryParameter entry at all.
        taskAssignment.put("SupportsFieldsQueryParameter", "false");
        tables.put("taskassignments", taskAssignment);

        Hashtable<String, String> task = new Hashtable<String, String>();
        task.put("TablePathSelect", "tasks/{id};files/{itemid}/tasks");
        task.put("TablePathUpdate", "tasks/{id}");
        task.put("TablePathDelete", "tasks/{id}");
        task.put("TablePathInsert", "tasks");
        task.put("SupportsFieldsQueryParameter", "false");
        tables.put("tasks", task);

        Hashtable<String, String> events = new Hashtable<String, String>();
        // The first alternative fixes stream_type to all, and the second takes it from
        // {streamtype}.
        events.put("TablePathSelect", "events?stream_type=all;events?stream_type={streamtype}");
        events.put("SupportsFieldsQueryParameter", "false");
        tables.put("userevents", events);

        Hashtable<String, String> coll = new Hashtable<String, String>();
        coll.put("TablePathSelect", "collaborations/{id};folders/{folderid}/collaborations;groups/{groupid}/collaborations;files/{fileid}/collaborations");
        coll.put("TablePathUpdate", "collaborations/{id}");
        coll.put("TablePathDelete", "collaborations/{id}");
        coll.put("TablePathInsert", "collaborations");
        coll.put("SupportsFieldsQueryParameter", "true");
        tables.put("collaborations", coll);

        Hashtable<String, String> shareditems = new Hashtable<String, String>();
        shareditems.put("TablePathSelect", "shared_items");
        shareditems.put("SupportsFieldsQueryParameter", "true");
        tables.put("shareditems", shareditems);

        Hashtable<String, String> user = new Hashtable<String, String>();
        user.put("TablePathSelect", "users;users/{id}");
        user.put("TablePathUpdate", "users/{id}");
        user.put("TablePathDelete", "users/{id}");
        user.put("TablePathInsert", "users");
        user.put("SupportsFieldsQueryParameter", "true");
        tables.put("users", user);

        Hashtable<String, String> comments = new Hashtable<String, String>();
        comments.put("TablePathSelect", "comments/{id};files/{fileid}/comments");
        comments.put("TablePathUpdate", "comments/{id}");
        comments.put("TablePathDelete", "comments/{id}");
        comments.put("TablePathInsert", "comments");
        comments.put("SupportsFieldsQueryParameter", "true");
        comments.put("SupportsLimitOffsetQueryParameter", "true");
        tables.put("comments", comments);

        Hashtable<String, String> bookmarks = new Hashtable<String, String>();
        bookmarks.put("TablePathSelect", "web_links/{id};folders/{searchrootid}/items;folders/{parentid}/items;folders/0/items;search?query={query}&type=web_link;search?query={name}&type=web_link");
        bookmarks.put("TablePathInsert", "web_links");
        bookmarks.put("TablePathUpdate", "web_links/{id}");
        bookmarks.put("TablePathDelete", "web_links/{id}");
        bookmarks.put("SupportsFieldsQueryParameter", "true");
        bookmarks.put("SearchTable", "true");
        bookmarks.put("SearchTableCrit", "type=web_link");
        bookmarks.put("SupportsLimitOffsetQueryParameter", "false");
        tables.put("bookmarks", bookmarks);

        Hashtable<String, String> metadatatemplate = new Hashtable<String, String>();
        // Template paths come in enterprise-scoped and {scope}-scoped forms, with /schema paths
        // for a single {templateKey}.
        metadatatemplate.put("TablePathSelect", "metadata_templates/enterprise;metadata_templates/enterprise/{templateKey}/schema;metadata_templates/{id};metadata_templates/{scope};metadata_templates/{scope}/{templateKey}/schema");
        metadatatemplate.put("SupportsFieldsQueryParameter", "false");
        tables.put("metadatatemplates", metadatatemplate);

        Hashtable<String, String> fileMeta = new Hashtable<String, String>();
        fileMeta.put("TablePathSelect", "files/{fileid}/metadata;files/{fileid}/metadata/{scope}/{template}");
        fileMeta.put("SupportsFieldsQueryParameter", "false");
        fileMeta.put("SupportsLimitOffsetQueryParameter", "false");
        tables.put("filemetadatainstances", fileMeta);

        Hashtable<String, String> recents = new Hashtable<String, String>();
        recents.put("TablePathSelect", "recent_items");
        recents.put("SupportsFieldsQueryParameter", "false");
        tables.put("recentitems", recents);

        Hashtable<String, String> collections = new Hashtable<String, String>();
        collections.put("TablePathSelect", "collections");
        collections.put("SupportsFieldsQueryParameter", "true");
        collections.put("SupportsLimitOffsetQueryParameter", "true");
        tables.put("collections", collections);

        Hashtable<String, String> signRequests = new Hashtable<String, String>();
        signRequests.put("TablePathSelect", "sign_requests");
        signRequests.put("SupportsFieldsQueryParameter", "false");
        tables.put("signrequests", signRequests);

        Hashtable<String, String> signTemplates = new Hashtable<String, String>();
        // The listing alternative carries its own usemarker=true query string inside the path.
        signTemplates.put("TablePathSelect", "sign_templates/{id};sign_templates?usemarker=true");
        signTemplates.put("SupportsFieldsQueryParameter", "false");
        tables.put("signtemplates", signTemplates);

        Hashtable<String, String> collectionItems = new Hashtable<>();
        // Collection items list either one collection's contents or the root folder items;
        // SearchTable is true here, but no SearchTableCrit is set.
        collectionItems.put("TablePathSelect", "collections/{collectionid}/items;folders/0/items;");
        collectionItems.put("SupportsFieldsQueryParameter", "true");
        collectionItems.put("SearchTable", "true");
        collectionItems.put("SupportsLimitOffsetQueryParameter", "true");
        // Registered as Collection_, the only key in this map with an upper-case letter and an
        // underscore.
        tables.put("Collection_", collectionItems);

        Hashtable<String, String> legalPolicies = new Hashtable<>();
        legalPolicies.put("TablePathSelect", "legal_hold_policies;legal_hold_policies/{id}");
        legalPolicies.put("TablePathInsert", "legal_hold_policies");
        legalPolicies.put("TablePathUpdate", "legal_hold_policies/{id}");
        legalPolicies.put("TablePathDelete", "legal_hold_policies/{id}");
        legalPolicies.put("SupportsFieldsQueryParameter", "true");
        // Legal hold policies support select, insert, update and delete, but set no paging flag.
        tables.put("legalpolicies", legalPolicies);
    }
}
