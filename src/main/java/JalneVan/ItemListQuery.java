/*
 * Runs one page of a Box listing and picks the token for the next page. execute reads the object
 * name and connection properties, then takes the URL from the incoming rows@next token or builds
 * it. It sends the request with itself as row listener and finally calls registerNextPage. onRow
 * counts rows and records paging values; in folder mode (files, folders, bookmarks or a collection
 * view) it buffers rows for execute to emit and queues sub-folders as level:id strings. That queue
 * persists between calls in a state store, and tokens take the forms CHILD|url|n and
 * FOLDER|level|folderId.
 */
package JalneVan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

//
// Lists Box items, following offset, marker, stream position and sub-folder paging
// For custom fields, calls /files/{id}/metadata or /folders/{id}/metadata for each matched item
// and skips the '$'-prefixed keys ($scope, $template) when forming the dynamic fields

public class ItemListQuery extends QueryHandler implements BatchCapable, RowListener {
  /**
   * onRow fills these from response rows and registerNextPage reads them. They stay null when the
   * service sends none.
   */
  private String nextStreamPosition;
  private String nextMarker;
  /**
   * Set only in folder mode. It keeps pendingFolders under the key BoxFolderQueue between calls.
   */
  private StateStore folderQueueHolder;

  static class Template {
    public String templateScope;
    public String templateKey;
    public String internalName;
    public String displayName;

    public Template(String scope, String key, String iname, String dname) {
      this.templateScope = scope;
      this.templateKey = key;
      this.internalName = iname;
      this.displayName = dname;
    }

    /**
     * All three parts must match, ignoring case. addMetadata uses the first template that matches
     * each field.
     */
    public boolean matches(String scope, String key, String name) {
      return (StringUtils.equalsIgnoreCase(this.templateScope, scope) && StringUtils.equalsIgnoreCase(this.templateKey, key) && StringUtils.equalsIgnoreCase(this.internalName, name));
    }
  }

  /**
   * In folder mode, onRow puts rows of the queried type here and puts collection-view folder rows
   * in collectionFolders. execute emits both lists after the request returns.
   */
  private Vector<OperationContext> matchedItems = new Vector<OperationContext>();
  private Vector<OperationContext> collectionFolders = new Vector<OperationContext>();
  /**
   * Entries have the form level:folderId. registerNextPage takes them in order from the front.
   */
  private Vector<String> pendingFolders = new Vector<String>();
  private int entryCount = 0;
  private boolean hasFolderFilter = false;
  private boolean isFolderMode = false;
  private boolean queueSubfolders = false;
  /**
   * The first row seen in folder mode clears this for the rest of the call, so onRow emits none of
   * those rows.
   */
  private boolean emitRows = true;
  private String baseUrl = "";
  /**
   * Stays -1 unless a FOLDER token sets it. Because maxDepth is at least 1, a first page always
   * passes the depth check in execute.
   */
  private int folderIndex = -1;
  private int maxDepth = 0;
  private int pageSize = 100;
  private boolean useDefaultLimit = false;
  private boolean includeCustomFields = false;
  private ArrayList<Template> templateList = null;
  private boolean includeUserEvents = false;
  private boolean includeFileMetadata = false;
  private boolean isCollectionView = false;
  protected boolean metadataTemplates;
  protected PageProvider pageProvider;
  /**
   * totalCount, offset and chunkSize stay -1 until a response row carries them, which lets
   * registerNextPage tell which paging style the service used.
   */
  private int totalCount = -1;
  private int offset = -1;
  private int chunkSize = -1;

  public ItemListQuery() {
    this.nextStreamPosition = null;
    this.nextMarker = null;
    this.folderQueueHolder = null;
  }

  @Override
  public void execute(RequestContext request) throws QueryException {
    this.init(request);
    if (StringUtils.equalsIgnoreCase(this.objectName, "RecentItems")) {
      this.statement.setUseMarker(true);
    }

    this.includeCustomFields = StringUtils.parseBoolean(this.connectionSettings.getProperty("IncludeCustomFields"), false);
    Integer requestLimit = this.query.getClauses().getLimitValue();
    // A limit of -1 means the query gave none, so the default of 100 stays.
    this.pageSize = requestLimit.intValue() != -1 ? requestLimit.intValue() : this.pageSize;
    if (StringUtils.isNullOrEmpty(this.objectName)) {
      throw ErrorFactory.createFormatted("An unexpected error occurred, please try again later.", new Object[0]);
    }
    this.includeUserEvents = StringUtils.equalsIgnoreCase(this.objectName, "UserEvents");
    this.includeFileMetadata = StringUtils.equalsIgnoreCase(this.objectName, "FileMetadataInstances");
    this.metadataTemplates = StringUtils.equalsIgnoreCase(this.objectName, "MetadataTemplates");
    this.isCollectionView = StringUtils.parseBoolean(this.overrideMetadata.getProperty("other:isCollectionView"), false);
    Hashtable<String, String> objectConfig;
    if (this.isCollectionView) {
      objectConfig = ConfigRegistry.getCollectionTable();
    } else {
      objectConfig = ConfigRegistry.getTable(StringUtils.normalizeName(this.objectName));
    }

    // Tables flagged SearchTable in their configuration use offset paging.
    if (StringUtils.parseBoolean(objectConfig.get("SearchTable"), false)) {
      this.statement.setUseOffset(true);
    }

    this.statement.setRawQuery(objectConfig.get("SearchTableCrit"));
    // Example: DirectoryRetrievalDepth 2 gives maxDepth 3. A negative value is replaced with 5 and
    // becomes 6, the same as the default.
    this.maxDepth = StringUtils.parseInt(this.connectionSettings.getProperty("DirectoryRetrievalDepth"), 5);
    this.maxDepth = this.maxDepth < 0 ? 5 : this.maxDepth;
    ++this.maxDepth;
    this.hasFolderFilter = StringUtils.equalsIgnoreCase(this.objectName, "folders") || StringUtils.equalsIgnoreCase(this.objectName, "files") || StringUtils.equalsIgnoreCase(this.objectName, "bookmarks");
    this.isFolderMode = this.hasFolderFilter || this.isCollectionView;
    if (this.isFolderMode) {
      this.folderQueueHolder = ColumnUtils.getStateStore(this.session);
    }

    this.pageProvider = (PageProvider) this.session.getObject("PageProvider");
    String rawUrl = this.session.getInput("rows@next");
    // Restoring the queue lets later calls visit sub-folders found on earlier pages.
    if (this.folderQueueHolder != null) {
      Vector<String> restored = (Vector<String>) ColumnUtils.getState(this.folderQueueHolder, "BoxFolderQueue");
      if (restored != null) {
        this.pendingFolders = restored;
      }
    }

    // On a continuation call the URL comes from the token instead of the built statement. In
    // folder mode the token may be a FOLDER token; other tokens go through parseChildToken.
    if (!StringUtils.isNullOrEmpty(rawUrl)) {
      this.statement.build();
      if (this.isFolderMode) {
        this.parseFolderToken(rawUrl);
      } else {
        this.parseChildToken(rawUrl);
      }
    } else {
      this.baseUrl = this.statement.build();
      // Applies to fileversions when the where clause is a single comparison and no fileid value
      // is found. The right-hand value is then kept as fileid, so every emitted row carries it.
      if (StringUtils.equalsIgnoreCase("fileversions", this.objectName) && StringUtils.isNullOrEmpty(ColumnUtils.getCriterionValue(this.query.getRequest().getWhereClause(), "fileid")) && this.query.getRequest().getWhereClause() instanceof ComparisonCriterion) {
        String val = (String) ((ComparisonCriterion) this.query.getRequest().getWhereClause()).getRight().getValue().getValue();
        this.mirrorPairs.add(new String[] { "fileid", val });
      }
    }

    // Using a raw query switches to the smaller default page of 30 when the query gave no limit.
    if (!this.useDefaultLimit && this.statement.isRawQueryUsed()) {
      this.useDefaultLimit = true;
    }

    if (this.useDefaultLimit) {
      this.pageSize = requestLimit.intValue() != -1 ? requestLimit.intValue() : 30;
    }

    // A FOLDER token at or beyond maxDepth skips the request. Only registerNextPage then runs,
    // which moves on to the next queued folder.
    if (this.folderIndex < this.maxDepth) {
      // Sub-folders are queued only in folder mode, with no parent id filter and without the
      // default limit.
      this.queueSubfolders = this.isFolderMode && StringUtils.isNullOrEmpty(this.statement.parentIdFilter) && !this.useDefaultLimit;
      if (this.statement.isPaginated()) {
        this.connectionSettings.setProperty("hasCriteria", "true");
      }

      String repeatPath = "";
      // With both scope and template given, the response is one metadata instance at /json.
      // Otherwise the instances are listed under /json/entries.
      if (this.includeFileMetadata) {
        if (!StringUtils.isNullOrEmpty(ColumnUtils.getCriterionValue(this.query.getRequest().getWhereClause(), "scope")) && !StringUtils.isNullOrEmpty(ColumnUtils.getCriterionValue(this.query.getRequest().getWhereClause(), "template"))) {
          repeatPath = "/json";
        } else {
          repeatPath = "/json/entries";
        }
      } else {
        repeatPath = this.getXPath(this.statement.hasKeyFilter());
      }

      this.addElementMappings(repeatPath);
      this.connectionSettings.setProperty("query:table", this.objectName);
      this.connectionSettings.setProperty("repeatElementXpath", repeatPath);
      this.connectionSettings.setProperty("url", this.baseUrl);
      this.connectionSettings.setProperty("limit", requestLimit.toString());
      this.connectionSettings.setProperty("requesttype", "GET");
      if (this.metadataTemplates) {
        this.connectionSettings.setProperty("subRepeatElement", StringUtils.defaultIfEmpty(this.statement.hasKeyFilter() ? this.connectionSettings.getProperty("subxpathbyid") : this.connectionSettings.getProperty("subxpath"), "/json"));
      }

      // An empty URL ends the call here, before sending and before registerNextPage, so no next
      // page is set.
      if (StringUtils.isNullOrEmpty(this.baseUrl)) {
        return;
      }

      if (this.includeCustomFields) {
        this.templateList = this.collectTemplates();
      }

      if (!StringUtils.isNullOrEmpty(this.statement.getSharedLink())) {
        this.connectionSettings.setProperty("SharedLink", this.statement.getSharedLink());
      }
      if (!StringUtils.isNullOrEmpty(this.statement.getSharedLinkPassword())) {
        this.connectionSettings.setProperty("SharedLinkPassword", this.statement.getSharedLinkPassword());
      }
      this.connectionSettings.setProperty("AsUserId", this.statement.getPendingAsUserId());
      // Example: RepresentationTypes pdf is sent as [pdf]. A value that already starts with [ is
      // sent unchanged.
      String xrep = ColumnUtils.getCriterionValue(this.query.getRequest().getWhereClause(), "RepresentationTypes");
      if (!StringUtils.isNullOrEmpty(xrep)) {
        xrep = StringUtils.cleanValue(xrep);
        if (!StringUtils.startsWith(xrep, "[")) {
          xrep = "[" + xrep + "]";
        }
        this.connectionSettings.setProperty("XRepHints", xrep);
      }

      // This object is passed as the row listener, so onRow handles the rows before the buffered
      // lists below are emitted.
      this.session.send(new BoxRequestHandler(), this.connectionSettings, this);
      if (this.isFolderMode) {
        // Custom fields are fetched only for the files table or a collection view.
        boolean fetchCustomFields = this.includeCustomFields && ((this.filesTable || this.isCollectionView));
        if (this.matchedItems.size() > 0) {
          for (OperationContext itemEntry : this.matchedItems) {
            // Items whose path_collection_total_count exceeds maxDepth are skipped, and a missing
            // count counts as 1. Example: with maxDepth 6, an item at level 7 is not emitted.
            if (this.maxDepth < StringUtils.parseInt(itemEntry.getProperty("path_collection_total_count"), 1)) {
              continue;
            }

            // Each buffered row is copied into the session output before custom fields and mirror
            // pairs are added and the row is emitted.
            OperationContext entryCtx = this.session.getOutput();
            entryCtx.setList(itemEntry.getList());
            entryCtx.setMap(itemEntry.getMap());
            if (fetchCustomFields) {
              this.addMetadata(itemEntry, entryCtx, this.templateList);
            }

            this.addParams(this.mirrorPairs);
            this.session.emitRow();
          }
        }

        if (this.collectionFolders.size() > 0 && this.folderIndex <= this.maxDepth) {
          for (OperationContext itemEntry : this.collectionFolders) {
            OperationContext entryCtx = this.session.getOutput();
            entryCtx.setList(itemEntry.getList());
            entryCtx.setMap(itemEntry.getMap());
            if (fetchCustomFields) {
              this.addMetadata(itemEntry, entryCtx, this.templateList);
            }

            this.addParams(this.mirrorPairs);
            this.session.emitRow();
          }
        }
      }
    }

    // This runs on every path except the empty-URL return above.
    this.registerNextPage();
  }

  /**
   * Makes one GET per item against its files or folders metadata URL. This overwrites the url and
   * repeatElementXpath settings of the listing, which is harmless because registerNextPage builds
   * from baseUrl, not from these settings.
   */
  private void addMetadata(OperationContext itemEntry, OperationContext entryCtx, ArrayList<Template> templates) throws QueryException {
    String objectId = itemEntry.getProperty("id");
    if (objectId != null) {
      this.connectionSettings.setProperty("requesttype", "GET");
      this.connectionSettings.setProperty("repeatElementXpath", "/json/entries");
      String folderPath = StringUtils.equalsIgnoreCase(itemEntry.getProperty("type"), "folder") ? "folders" : "files";
      this.connectionSettings.setProperty("url", "https://api.box.com/2.0/" + folderPath + "/" + objectId + "/metadata");

      for (OperationContext meta : session.fetch(new BoxRequestHandler(), this.connectionSettings)) {
        String scopeVal = meta.getProperty("$scope");
        String templateVal = meta.getProperty("$template");

        // For each field, the first matching template wins. The value is written under that
        // template's display name, and a null value is skipped.
        next_field:
        for (String fieldName : meta.getPropertyNames()) {
          if (!fieldName.startsWith("$")) {
            for (Template tmpl : templates) {
              if (tmpl.matches(scopeVal, templateVal, fieldName)) {
                String fieldValue = meta.getProperty(fieldName);
                if (fieldValue != null) {
                  entryCtx.setProperty(tmpl.displayName, fieldValue);
                }

                continue next_field;
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void onRow(OperationContext row) throws QueryException {
    // MetadataTemplates rows pass fields_displayname on through the session.
    if (this.metadataTemplates) {
      this.session.setValue("FieldsDisplayName", row.getProperty("fields_displayname"));
    }

    // For UserEvents rows without SourceId, the source item id and type come from the plain column
    // or, when that is empty, from its dupe: copy.
    if (this.includeUserEvents && StringUtils.isNullOrEmpty(row.getProperty("SourceId"))) {
      this.session.setValue("SourceId", StringUtils.defaultIfEmpty(row.getProperty("source_item_id"), row.getProperty("dupe:source_item_id")));
      this.session.setValue("SourceType", StringUtils.defaultIfEmpty(row.getProperty("source_item_type"), row.getProperty("dupe:source_item_type")));
    }

    ++this.entryCount;
    // Paging values are read from the first element of each column. A missing value keeps the
    // earlier one.
    this.totalCount = StringUtils.parseInt(row.getPropertyAt("total_count", 0), this.totalCount);
    this.offset = StringUtils.parseInt(row.getPropertyAt("offset", 0), this.offset);
    if (!StringUtils.isNullOrEmpty(row.getPropertyAt("chunk_size", 0))) {
      this.chunkSize = StringUtils.parseInt(row.getPropertyAt("chunk_size", 0), this.chunkSize);
    }

    if (!StringUtils.isNullOrEmpty(row.getPropertyAt("next_stream_position", 0))) {
      this.nextStreamPosition = row.getPropertyAt("next_stream_position", 0);
    }

    if (!StringUtils.isNullOrEmpty(row.getPropertyAt("next_marker", 0))) {
      this.nextMarker = row.getPropertyAt("next_marker", 0);
    }

    if (this.isFolderMode) {
      this.emitRows = false;
      boolean isFolderType = this.isCollectionView && StringUtils.equalsIgnoreCase(row.getProperty("type"), "folder");
      boolean isFileEntry = this.isCollectionView && StringUtils.equalsIgnoreCase(row.getProperty("type"), "file");
      // A row belongs to the table when its type plus s equals the object name (file for files),
      // when its type equals the BoxItemType setting, or when it is a file in a collection view.
      // Rows of any other type are neither buffered nor emitted.
      boolean belongsToTable = StringUtils.equalsIgnoreCase(this.objectName, row.getProperty("type") + "s") || StringUtils.equalsIgnoreCase(this.connectionSettings.getProperty("BoxItemType"), row.getProperty("type")) || isFileEntry;
      if (belongsToTable || isFolderType) {
        this.buildPath(row.getMap(), row);
      }

      if (belongsToTable) {
        this.matchedItems.add(row);
      } else if (isFolderType) {
        this.collectionFolders.add(row);
      }

      // a missing folder on a recurring request queues no sub-folders
      if (StringUtils.isNullOrEmpty(this.connectionSettings.getProperty("recurring")) || !StringUtils.equalsIgnoreCase(row.getProperty("status"), "404")) {
        // Example: with maxDepth 6, a folder row at level 2 is queued as 2: followed by its id. A
        // key filter, or a level that has reached maxDepth, queues nothing.
        if (StringUtils.equalsIgnoreCase(row.getProperty("type"), "folder") && this.queueSubfolders) {
          int currentLevel = StringUtils.parseInt(row.getProperty("path_collection_total_count"), 1);
          if (currentLevel < this.maxDepth && !this.statement.hasKeyFilter()) {
            this.pendingFolders.add(currentLevel + ":" + row.getProperty("id"));
          }
        }
      }
    }

    // Outside folder mode each row is emitted here after the mirror pairs are set.
    // FileMetadataInstances rows are split up by writeUserFields instead.
    if (this.emitRows) {
      this.addParams(this.mirrorPairs);
      if (!this.includeFileMetadata && !StringUtils.isNullOrEmpty(row.getProperty("$Id"))) {
        row.setProperty("Id", row.getProperty("$Id"));
      }

      if (!this.includeFileMetadata) {
        ColumnUtils.mapColumnNames(row.getMap(), this.metadata, "other:internalname");
        this.session.emitRow();
      } else {
        this.writeUserFields(row);
      }
    }
  }

  private void parseFolderToken(String rawUrl) throws QueryException {
    // Example: FOLDER|3|123 sets folderIndex 3, points the built URL at folder 123 and marks the
    // request as recurring, which turns on the 404 check in onRow. Any other token is read as a
    // CHILD token.
    if (StringUtils.hasPrefix(rawUrl, "FOLDER|", false)) {
      String[] parts = StringUtils.split(rawUrl, "|");
      if (parts.length < 3) {
        throw ErrorFactory.createFormatted("Invalid folder token: expected FOLDER|index|folderId format.", new Object[0]);
      }

      this.folderIndex = StringUtils.parseInt(parts[1], -1);
      String targetFolderId = parts[2];
      this.baseUrl = this.replaceFolderId(this.statement.build(), targetFolderId);
      this.connectionSettings.setProperty("recurring", "true");
    } else {
      this.baseUrl = this.extractChildUrl(rawUrl);
    }
  }

  private void parseChildToken(String rawUrl) throws QueryException {
    if (StringUtils.hasPrefix(rawUrl, "CHILD|", false)) {
      this.baseUrl = this.extractChildUrl(rawUrl);
    } else {
      // A token without the CHILD prefix goes to ContinuationToken.parse, which also supplies the
      // default-limit flag.
      ContinuationToken result = ContinuationToken.parse(rawUrl, true);
      this.baseUrl = result.url;
      this.useDefaultLimit = result.defaultLimit;
    }
  }

  // Stores the folder queue and registers the token of the next page
  private void registerNextPage() throws QueryException {
    // In folder mode the current folder is paged by offset first. Only when that folder is
    // finished is the next queued folder popped.
    if (this.isFolderMode) {
      ColumnUtils.setState(this.folderQueueHolder, "BoxFolderQueue", this.pendingFolders);
      // Example: total 250, offset 100 and pageSize 100 give a CHILD token for offset 200. Until a
      // row sets them, total and offset are both -1, so this branch is not taken.
      if (this.totalCount > this.offset + this.pageSize) {
        String nextPage = ConfigRegistry.appendParam(this.baseUrl, "offset", StringUtils.intToString(this.offset + this.pageSize));
        this.pageProvider.setNextPage("CHILD|" + nextPage + "|" + (this.offset + this.pageSize));
      } else if (this.pendingFolders.size() > 0) {
        String[] parts = StringUtils.split(this.pendingFolders.get(0), ":");
        int currentLevel = StringUtils.parseInt(parts[0], 1);
        String folderId = parts[1];
        // The queue is saved again after the removal so the next call does not revisit this
        // folder. There, the level becomes folderIndex.
        this.pendingFolders.remove(0);
        ColumnUtils.setState(this.folderQueueHolder, "BoxFolderQueue", this.pendingFolders);
        if (currentLevel < this.maxDepth) {
          this.pageProvider.setNextPage("FOLDER|" + currentLevel + "|" + folderId);
        }
      }

    } else if (this.chunkSize > 0 && !StringUtils.isNullOrEmpty(this.nextStreamPosition) && this.entryCount >= this.chunkSize) {
      // Stream-position paging goes on only when a full chunk arrived. Example: chunk_size 100
      // with 100 rows gives a CHILD token carrying that stream position.
      String nextPage = ConfigRegistry.appendParam(this.baseUrl, "stream_position", this.nextStreamPosition);
      this.pageProvider.setNextPage("CHILD|" + nextPage + "|" + this.entryCount);
    } else if (this.totalCount > 0 && this.offset >= 0) {
      // Example: offset 0, 100 rows and total 250 give next offset 100. With no rows, or when the
      // offset reaches the total, no token is set and paging ends.
      int nextOffset = this.offset + this.entryCount;
      if (this.entryCount > 0 && nextOffset < this.totalCount) {
        String nextPage = ConfigRegistry.appendParam(this.baseUrl, "offset", StringUtils.intToString(nextOffset));
        this.pageProvider.setNextPage("CHILD|" + nextPage + "|" + nextOffset);
      }
    } else {
      // Marker paging is the fallback, and without a marker no next page is set. extractChildUrl
      // never reads back the last segment of a CHILD token.
      if (!StringUtils.isNullOrEmpty(this.nextMarker)) {
        String nextPage = ConfigRegistry.appendParam(this.baseUrl, "marker", this.nextMarker);
        this.pageProvider.setNextPage("CHILD|" + nextPage + "|0");
      }

    }
  }

  private void writeUserFields(OperationContext row) throws QueryException {
    // These $-prefixed columns describe the metadata instance and are copied onto every output
    // row. All other fields become rows of name and value.
    String[] specialColumns = new String[] {"Id", "Template", "Parent", "Scope", "Version", "CanEdit", "Type", "TypeVersion"};
    OperationContext flattenedRow = this.session.createContext();
    flattenedRow.setFlag(true);
    StringUtils.copyProperties(row, flattenedRow, true);
    Hashtable<String, String> fieldMap = new Hashtable<String, String>();

    for (int i = 0; i < specialColumns.length; ++i) {
      if (!StringUtils.isNullOrEmpty(flattenedRow.getProperty("$" + specialColumns[i]))) {
        fieldMap.put(specialColumns[i].toLowerCase(), flattenedRow.getProperty("$" + specialColumns[i]));
      }
    }

    String[] fieldNames = flattenedRow.getPropertyNames();
    // Sorting makes the rows come out in field-name order.
    Arrays.sort(fieldNames);
    boolean emittedRows = false;
    // Example: an instance with the fields amount and owner yields two rows, with amount first.
    for (int i = 0; i < fieldNames.length; ++i) {
      if (this.isUserField(fieldNames[i], fieldMap, flattenedRow)) {
        this.session.setValue("UserDefinedFieldName", ((PropertyBag) row).getSpelling(fieldNames[i]));
        this.session.setValue("UserDefinedFieldValue", flattenedRow.getProperty(fieldNames[i]));
        for (int j = 0; j < specialColumns.length; ++j) {
          this.session.setValue(specialColumns[j], fieldMap.get(specialColumns[j].toLowerCase()));
        }

        this.session.setValue("fileid", flattenedRow.getProperty("fileid"));
        this.session.emitRow();
        emittedRows = true;
        // Columns are reset after each emitted row, so the values of one field do not carry into
        // the next row.
        this.session.resetColumns("*");
      }
    }

    // An instance with no user fields still yields one row, holding only its descriptive columns
    // and fileid.
    if (!emittedRows) {
      for (int i = 0; i < specialColumns.length; ++i) {
        this.session.setValue(specialColumns[i], fieldMap.get(specialColumns[i].toLowerCase()));
      }

      this.session.setValue("fileid", flattenedRow.getProperty("fileid"));
      this.session.emitRow();
    }

    fieldMap.clear();
  }

  private boolean isUserField(String fieldName, Hashtable<String, String> fieldMap, OperationContext flattenedRow) throws QueryException {
    // Excluded are null values, the _op marker equal to boxadoSelect, $-columns already collected
    // in fieldMap, and the paging and fileid bookkeeping names.
    if (flattenedRow.getProperty(fieldName) == null) {
      return false;
    } else if (StringUtils.equalsIgnoreCase("_op", fieldName) && StringUtils.equalsIgnoreCase("boxadoSelect", flattenedRow.getProperty(fieldName))) {
      return false;
    } else if (fieldName.startsWith("$") && fieldMap.containsKey(fieldName.substring(1).toLowerCase())) {
      return false;
    } else {
      return !StringUtils.arrayContains(new String[] {"fileid", "limit", "offset", "total_count", "next_marker"}, fieldName, true);
    }
  }

  private String extractChildUrl(String rawUrl) throws QueryException {
    // Example: CHILD|url|200 yields url. A token with fewer than two segments is rejected.
    String[] parts = StringUtils.split(rawUrl, "|");
    if (parts.length < 2) {
      throw ErrorFactory.createFormatted("Invalid pagination token: expected CHILD|url|data format.", new Object[0]);
    }

    return parts[1];
  }

  /**
   * Example: .../folders/0/items?limit=100 with id 123 becomes .../folders/123/items?limit=100. A
   * URL without /folders/, or without a later /items, is returned unchanged.
   */
  private String replaceFolderId(String url, String newFolderId) {
    String pattern = "/folders/";
    int start = url.indexOf(pattern);
    if (start == -1) {
      return url;
    }

    int contentStart = start + pattern.length();
    int endMarker = url.indexOf("/items", contentStart);
    if (endMarker == -1) {
      return url;
    }

    return url.substring(0, contentStart) + newFolderId + url.substring(endMarker);
  }

  private void buildPath(HashMap<String, Object> map, OperationContext row) throws QueryException {
    if (!map.containsKey("path_collection_entries_name")) {
      return;
    }
    // The map value is the position of the path entry names in the row's list.
    int entriesIndex = (Integer)map.get("path_collection_entries_name");
    if (entriesIndex != -1 && map.containsKey("name")) {
      boolean isFolder = StringUtils.equalsIgnoreCase(row.getProperty("type"), "folder");
      // Example: the entries All Files and Docs with the name a.txt give /All Files/Docs/a.txt,
      // and a folder also gets a trailing slash. A value that is not a Vector is treated as a
      // single entry.
      StringBuilder pathBuilder = new StringBuilder("/");
      Object entries = row.getList().get(entriesIndex);
      String lastName = row.getProperty("name");
      if (entries instanceof Vector) {
        for (String entry : (Vector<String>)entries) {
          pathBuilder.append(entry).append("/");
        }

        pathBuilder.append(lastName);
      } else {
        pathBuilder.append(entries.toString()).append("/").append(lastName);
      }

      if (isFolder) {
        pathBuilder.append("/");
      }

      row.setProperty("path", pathBuilder.toString());
    }
  }

  private ArrayList<Template> collectTemplates() throws QueryException {
    ArrayList<Template> templateResults = new ArrayList<Template>();

    for (ColumnDef entry : this.metadata.getColumns()) {
      // Only columns marked other:isdynamic become templates, named after the column.
      if (StringUtils.parseBoolean(entry.getAttribute("other:isdynamic"), false)) {
        Template template = new Template(entry.getAttribute("other:templateScope"), entry.getAttribute("other:templatekey"), entry.getAttribute("other:internalname"), entry.getName());
        templateResults.add(template);
      }
    }

    return templateResults;
  }

  private void addParams(Vector<String[]> params) throws QueryException {
    // The AsUserId and SearchRootId pairs go into the list itself, with the root defaulting to 0.
    // So they are added once when the list is empty, or, for folder-filter tables, while the list
    // has fewer than two pairs. Every pair is then written to the session.
    if (params.isEmpty() || this.hasFolderFilter && params.size() < 2) {
      params.add(new String[] {"AsUserId", this.statement.getAsUserId()});
      params.add(new String[] {"SearchRootId", StringUtils.defaultIfEmpty(this.statement.getSearchRootId(), "0")});
    }

    for (int i = 0; i < params.size(); ++i) {
      String[] current = params.get(i);
      this.session.setValue(current[0], current[1]);
    }
  }

  @Override
  public String getTagName() {
    return null;
  }
}
