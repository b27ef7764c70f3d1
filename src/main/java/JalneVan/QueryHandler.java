/*
 * Prepares one query and builds the URL and JSON request bodies for it. init takes the connection
 * and query objects from the session and copies the configuration into per-request settings. It
 * then applies error paths and connection setup and calls prepare. For DELETE, SELECT, INSERT and
 * UPDATE, prepare loads column metadata and table settings and configures a URL builder; for
 * SELECT it also applies sort, limit and offset. addElementMappings, buildJsonBody and
 * buildTemplateMap read the metadata and query set during prepare. The acting user id comes from
 * the connection's AsUserId property; for SELECT without one, it comes from a cached lookup of the
 * current user.
 */
package JalneVan;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class QueryHandler {
  /**
   * Pairs of column name and WHERE value for columns marked other:mirror; addElementMappings
   * appends to it.
   */
  protected Vector<String[]> mirrorPairs = new Vector<String[]>();

  protected String objectName = null;
  protected OperationContext connectionSettings = null;
  protected RequestContext session = null;
  protected QueryBuilder query = null;
  protected ConnectionContext connection = null;
  protected ColumnSet metadata = null;
  protected Settings overrideMetadata = null;
  protected boolean filesTable = false;
  protected QueryUrlBuilder statement = null;
  /**
   * Maps each template key to the other:templateScope of the first column seen with that key;
   * collectTemplateFields replaces it on each call.
   */
  public HashMap templateScopes;
  private StatementType operation;

  /**
   * The order matters: settings get configuration, error paths and connection setup before
   * prepare, which reads the accesstoken property from them.
   */
  protected void init(RequestContext session) throws QueryException {
    this.session = session;
    connection = (ConnectionContext) session.getObject("connection");
    query = (QueryBuilder) session.getObject("query");

    // An existing settings object is reused rather than replaced.
    if (this.connectionSettings == null) {
      connectionSettings = session.createContext();
    }

    StringUtils.copyProperties(session.getConfiguration(), connectionSettings, false);

    StringUtils.setErrorPaths(connectionSettings, ApiTableDefinitions.errorPaths, ApiTableDefinitions.statusPaths);
    BoxConnectionSetup.applyConnection(session, connectionSettings);

    prepare();
  }

  private void prepare() throws QueryException {
    if (query == null) {
      return;
    }

    this.operation = query.getStatementType();
    // Any other statement type is an error unless the query allows it. When allowed, only AsUserId
    // is copied, and no metadata or URL builder is set up.
    if ((this.operation != StatementType.DELETE) && (this.operation != StatementType.SELECT)
        && (this.operation != StatementType.INSERT) && (this.operation != StatementType.UPDATE)) {
      if (!query.allowsOtherStatements()) {
        throw ErrorFactory.createFormatted("'{0}' statement is not supported.", new Object[] { this.operation.toString() });
      }
      copyAsUserId();
      return;
    }

    objectName = query.getRequest().getTableName();

    metadata = ColumnUtils.loadColumns(session, objectName);
    overrideMetadata = ColumnUtils.loadTableSettings(session, objectName, true);

    // Case-insensitive, so "Files" and "FILES" also set the flag.
    filesTable = StringUtils.equalsIgnoreCase(objectName, "files");
    statement = new QueryUrlBuilder(query.getRequest(), metadata, operation, overrideMetadata);
    statement.setDialect(connection);
    // Duplicate operators are allowed unless SupportEnhancedSQL parses as false; true is passed as
    // the default.
    statement.setAllowDuplicateOperators(StringUtils.parseBoolean(connection.getProperty("SupportEnhancedSQL"), true));
    if (operation == StatementType.SELECT) {
      // A search url takes other limits and sorts than a list url, and build() is what tells which
      // one is used, so the table's search settings are applied and the url built first.
      java.util.Hashtable<String, String> config = ConfigRegistry.getTable(objectName);
      // The search path is taken only when SearchTable parses as true and SearchTableCrit is
      // present.
      if (config != null && StringUtils.parseBoolean(config.get("SearchTable"), false) && config.get("SearchTableCrit") != null) {
        statement.setUseOffset(true);
        statement.setRawQuery(config.get("SearchTableCrit"));
        statement.build();
      }
      for (SortSpec sort : query.getClauses().getSortSpecs()) {
        statement.applySort(sort);
      }

      // A value of -1 means the query has no LIMIT or no OFFSET, so nothing is applied.
      if (query.getClauses().getLimitValue() != -1) {
        statement.applyLimit(query.getClauses().getLimit());
      }
      if (query.getClauses().getOffsetValue() != -1) {
        statement.applyOffset(query.getClauses().getOffset());
      }
    }

    // The acting user is applied only when an access token is configured.
    if (!StringUtils.isNullOrEmpty(connectionSettings.getProperty("accesstoken"))) {
      applyAsUser();
    }
  }

  /**
   * A table-level setting wins over the connection's. byId selects xpathbyid and otherwise xpath,
   * with no crossover between them. Example: byId true, no xpathbyid anywhere and xpath set gives
   * "/json", not xpath.
   */
  protected String getXPath(boolean byId) throws QueryException {
    String xpathById = !StringUtils.isNullOrEmpty(overrideMetadata.getProperty("other:xpathbyid")) ? overrideMetadata.getProperty("other:xpathbyid")
        : connectionSettings.getProperty("xpathbyid");
    String xpath = !StringUtils.isNullOrEmpty(overrideMetadata.getProperty("other:xpath")) ? overrideMetadata.getProperty("other:xpath")
        : connectionSettings.getProperty("xpath");

    if ((!StringUtils.isNullOrEmpty(xpathById)) && (byId)) {
      return xpathById;
    }
    if ((!StringUtils.isNullOrEmpty(xpath)) && (!byId)) {
      return xpath;
    }

    return "/json";
  }

  /**
   * Entry i becomes /json[i]/op, /json[i]/path ("/" plus the name) and, unless the op is "remove",
   * /json[i]/value. DATE values are re-parsed first, and the entry's value field is overwritten
   * with that result.
   */
  protected String buildJsonPatch(ArrayList<JsonPatchEntry> aggregate) throws QueryException {
    JsonBuilder builder = new JsonBuilder();
    int ctr = 0;

    for (JsonPatchEntry entry : aggregate) {
      builder.add("/json[" + ctr + "]/op", entry.op, JsonValueType.STRING);
      builder.add("/json[" + ctr + "]/path", "/" + entry.name, JsonValueType.STRING);
      if (!StringUtils.equalsIgnoreCase(entry.op, "remove")) {
        int jtype = mapType(entry.valueType, JsonValueType.STRING);

        if (entry.valueType == Types.DATE) {
          entry.value = DateValue.parse(entry.value, false, true).toString();
        }
        builder.add("/json[" + ctr + "]/value", entry.value, jtype);
      }
      ctr++;
    }

    return builder.toString();
  }

  /**
   * Builds the body in two ways. Columns with other:updatejsonpatch "true" and a non-null value
   * are written by hand: UPDATE gives an array of replace operations, other statements a flat
   * object. The remaining columns go through JsonBuilder under /json/<lowercased field>. The
   * result takes the patch array first, then the hand-built object, and otherwise the JsonBuilder
   * output, so only one of them is returned.
   */
  protected String buildJsonBody(ArrayList<String> updatedNames) throws QueryException {
    boolean isUpdatePatch = false;
    boolean isInsertCommaNeeded = false;
    StringBuilder sb = new StringBuilder();
    JsonBuilder jb = new JsonBuilder();

    for (SelectItem s : this.query.getRequest().getSelectItems()) {
      ColumnDef m = ColumnUtils.findColumn(s.getName(), this.metadata);
      String value = s.getExpression().getValue().asString(null);
      // A missing value falls back to the column's other:defaultvalue, which may itself be null.
      if (value == null)
        value = m.getAttribute("other:defaultvalue");
      if ((StringUtils.equalsIgnoreCase(m.getAttribute("other:updatejsonpatch"), "true")) && (value != null)) {
        // DATE becomes a quoted UTC-style timestamp and FLOAT is parsed with 0.0 as the default. A
        // multiselect value is split on commas into a string array, so "a,b" becomes ["a","b"].
        // Anything else is quoted and escaped.
        if (m.getDataType() == Types.DATE)
          value = "\"" + DateValue.parse(value).format("yyyy-MM-dd'T'HH:mm:ss'Z'") + "\"";
        else if (m.getDataType() == Types.FLOAT)
          value = StringUtils.toFloat(value, 0.0F) + "";
        else if (StringUtils.equalsIgnoreCase(m.getAttribute("type"), "multiselect")) {
          String[] vals = StringUtils.split(value, ",");
          value = "[";
          for (int i = 0; i < vals.length; i++) {
            if (i > 0)
              value += ",";
            value += "\"" + escapeJson(vals[i]) + "\"";
          }
          value += "]";
        } else {
          value = "\"" + escapeJson(value) + "\"";
        }
        if (this.query.getStatementType() == StatementType.UPDATE) {
          isUpdatePatch = true;
          sb.append("{ \"op\": \"replace\", \"path\": \"/" + m.getName() + "\","
              + "\"value\":" + value + " },");
        } else {
          // The first field gets no leading comma and every later one does, giving "a":1,"b":2.
          String separator = "";
          if (isInsertCommaNeeded)
            separator = ",";
          if (!isInsertCommaNeeded)
            isInsertCommaNeeded = true;
          sb.append(separator + "\"" + m.getName() + "\":" + value);
        }
      } else {
        String fieldName = !StringUtils.isNullOrEmpty(m.getAttribute("other:internalname"))
            ? m.getAttribute("other:internalname") : m.getName();
        // Columns with a template key are added to updatedNames, so the check below skips them
        // here; so is any name already in the list, compared without case.
        if (!StringUtils.isNullOrEmpty(m.getAttribute("other:templatekey"))) {
          updatedNames.add(fieldName);
        }
        boolean found = false;
        for (String prev : updatedNames) {
          if (StringUtils.equalsIgnoreCase(fieldName, prev)) {
            found = true;
            break;
          }
        }

        if (!found) {
          int type = m.getDataType();

          // Field name choice: Access on Folders with a null value maps to folder_upload_email.
          // Otherwise other:insertxpath is used, then other:xpath, and failing both the internal
          // name or column name.
          if ((StringUtils.equalsIgnoreCase(m.getName(), "Access"))
              && (StringUtils.equalsIgnoreCase(m.getTableName(), "Folders"))
              && (value == null)) {
            fieldName = "folder_upload_email";
          } else if (!StringUtils.isNullOrEmpty(m.getAttribute("other:insertxpath"))) {
            fieldName = m.getAttribute("other:insertxpath");
          } else if (!StringUtils.isNullOrEmpty(m.getAttribute("other:xpath")))
            fieldName = m.getAttribute("other:xpath");
          if (StringUtils.equalsIgnoreCase(m.getName(), "SharedLink")) {
            String[] boxShareSupportedTables = new String[] { "Files", "Folders", "Bookmarks" };
            // On Files, Folders and Bookmarks the SharedLink column accepts only NULL; any other
            // value throws.
            if ((StringUtils.arrayContains(boxShareSupportedTables, m.getTableName(), true)) && (s.getExpression().getValue().getType() != ColumnType.NULL)) {
              throw ErrorFactory.createFormatted("Invalid value for the SharedLink column, the only supported value is NULL. Update this field only when you want to revoke the shared link.", new Object[] { fieldName });
            }
          }

          int jtype = ColumnUtils.toJsonType(TypeNameResolver.getTypeName(type), JsonValueType.STRING);
          value = ColumnUtils.formatValue(value, TypeNameResolver.getTypeName(type), "word");

          jb.add("/json/" + fieldName.toLowerCase(), value, jtype);
        }
      }
    }
    // INSERT into taskassignments or tasks adds a fixed type field. UPDATE on tasks adds the WHERE
    // clause's Message criterion when the body has no "message": key yet.
    if (this.operation == StatementType.INSERT) {
      if (StringUtils.equalsIgnoreCase(this.objectName, "taskassignments")) {
        jb.add("/json/task/type", "task", JsonValueType.STRING);
      }
      else if (StringUtils.equalsIgnoreCase(this.objectName, "tasks")) {
        jb.add("/json/item/type", "file", JsonValueType.STRING);
      }
    }
    else if ((this.operation == StatementType.UPDATE) && (StringUtils.equalsIgnoreCase(this.objectName, "tasks")))
    {
      String msg = jb.toString();
      boolean msgAdded = StringUtils.containsText(msg, "\"message\":", true);
      if (!msgAdded) {
        String messageCondition = ColumnUtils.getCriterionValue(this.query.getRequest().getWhereClause(), "Message");
        if (messageCondition != null) {
          jb.add("/json/message", messageCondition, JsonValueType.STRING);
        }
      }
    }

    String result;
    if (isUpdatePatch) {
      // Drops the trailing comma from the last operation: "{a},{b}," becomes "[{a},{b}]".
      result = "[" + sb.toString().substring(0, sb.length() - 1) + "]";
    }
    else if (isInsertCommaNeeded) {
      result = "{" + sb.toString() + "}";
    }
    else {
      result = jb.toString();
    }

    return result;
  }

  // Escapes backslashes and double quotes for use inside a JSON string literal.
  private static String escapeJson(String s) {
    return s.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /**
   * Registers element mappings for each column; any exception stops the loop and is reported.
   */
  public void addElementMappings(String mapRoot) throws QueryException {
    try {
      // Path choice per column: other:vectoroutput first, then other:xpath, then
      // other:internalname, each prefixed with mapRoot and a slash. A mapping is set only when the
      // path is non-empty, differs from the column name ignoring case, and the column is not
      // dynamic.
      for (ColumnDef c : this.metadata.getColumns()) {
        String xpath = "";
        String name = c.getName();

        String fieldPath = c.getAttribute("other:internalname");

        String vectorOutput = c.getAttribute("other:vectoroutput");

        String schemaPath = c.getAttribute("other:xpath");
        if (!StringUtils.isNullOrEmpty(vectorOutput)) {
          xpath = mapRoot + "/" + vectorOutput;
        } else if (!StringUtils.isNullOrEmpty(schemaPath))
          xpath = mapRoot + "/" + schemaPath;
        else if (!StringUtils.isNullOrEmpty(fieldPath)) {
          xpath = mapRoot + "/" + fieldPath;
        }

        if ((!StringUtils.isNullOrEmpty(xpath)) && (!xpath.equalsIgnoreCase(name))
            && (!StringUtils.parseBoolean(c.getAttribute("other:isdynamic"), false))) {
          // Path and name are set together for the same column so that the two entries stay
          // paired.
          this.connectionSettings.setProperty("elementmap:path#", xpath);
          this.connectionSettings.setProperty("elementmap:name#", name);
        }

        // Aggregate mappings are added only for SELECT.
        if (this.operation == StatementType.SELECT) {
          ColumnUtils.addAggregateMappings(c, this.connectionSettings, "other:aggregate", "aggregatexpaths#", "aggregatenames#", mapRoot);
        }

        if ((StringUtils.parseBoolean(c.getAttribute("other:mirror"), false))
            && (!StringUtils.isNullOrEmpty(ColumnUtils.getCriterionValue(this.query.getRequest().getWhereClause(), c.getName())))) {
          this.mirrorPairs.add(new String[] { name,
              ColumnUtils.getCriterionValue(this.query.getRequest().getWhereClause(), name) });
        }
      }
    } catch (Exception e) {
      throw ErrorFactory.wrap(e);
    }
  }

  /**
   * Returns true as soon as any column's attribute equals "true" in any case; any exception,
   * including one from missing metadata, gives false.
   */
  protected boolean hasTrueAttribute(String name) {
    try {
      for (ColumnDef c : this.metadata.getColumns()) {
        if ((!StringUtils.isNullOrEmpty(c.getAttribute(name))) && (StringUtils.equalsIgnoreCase(c.getAttribute(name), "true"))) {
          return true;
        }
      }
    }
    catch (Exception e) {
    }
    return false;
  }

  /**
   * Groups the selected columns that have other:templatekey by that key. With changed null, every
   * such column is taken with op "replace". Otherwise only columns whose lowercased name is a key
   * of changed are taken, and the op is that key's value. Example: changed {"color":"remove"}
   * yields one remove entry for the color column only.
   */
  protected HashMap collectTemplateFields(HashMap<String, String> changed) throws QueryException {
    this.templateScopes = new HashMap();
    HashMap templateFields = new HashMap();

    String templateFieldName = null;

    for (SelectItem item : this.query.getRequest().getSelectItems()) {
      templateFieldName = item.getName().toLowerCase();

      // Lookup uses the lowercased select name, the same form that is checked against changed.
      ColumnDef cm = this.metadata.getColumn(templateFieldName);
      String templateName = cm.getAttribute("other:templatekey");

      if ((templateName == null)
          || ((changed != null) && (!changed.containsKey(templateFieldName))))
        continue;
      String internalName = cm.getAttribute("other:internalname");
      String value = "";
      try {
        value = item.getValue().asString("");
      } catch (Exception e) {
        throw ErrorFactory.wrap(e);
      }
      String op = "replace";
      if ((changed != null) && (changed.containsKey(templateFieldName))) {
        op = changed.get(templateFieldName);
      }

      // Later columns with the same key join the existing list; only the first column for a key
      // sets its scope.
      if (templateFields.containsKey(templateName)) {
        ((ArrayList) templateFields.get(templateName))
            .add(new JsonPatchEntry(internalName, value, op,
            cm.getDataType()));
      } else {
        ArrayList<JsonPatchEntry> aggregate = new ArrayList<JsonPatchEntry>();
        aggregate.add(new JsonPatchEntry(internalName, value,
            op, cm.getDataType()));
        templateFields.put(templateName, aggregate);
        this.templateScopes
            .put(templateName, cm.getAttribute("other:templateScope"));
      }
    }

    return templateFields;
  }

  /**
   * Returns each template key mapped to the JSON patch string built from its entries.
   */
  protected HashMap buildTemplateMap(HashMap<String, String> changed) throws QueryException {
    HashMap templateFields = collectTemplateFields(changed);

    HashMap result = new HashMap();

    Enumeration te = StringUtils.keys(templateFields);
    while (te.hasMoreElements()) {
      String templateKey = te.nextElement().toString();
      String jsonPatch = buildJsonPatch((ArrayList) templateFields
          .get(templateKey));
      result.put(templateKey, jsonPatch);
    }

    return result;
  }

  /**
   * Inner class, not static, so each entry needs an enclosing QueryHandler instance.
   */
  public class JsonPatchEntry {
    public String name;
    public String value;
    public String op;
    public int valueType;

    public JsonPatchEntry(String name, String value, String op, int valueType) {
      this.name = name;
      this.value = value;
      this.op = op;
      this.valueType = valueType;
    }
  }

  /**
   * Type code -99 maps to a raw JSON value; every other code goes to ColumnUtils.toJsonType
   * together with the second argument.
   */
  public static int mapType(int rsbType, int driverType)
  {
    if (rsbType == -99) {
      return JsonValueType.RAW;
    }
    return ColumnUtils.toJsonType(rsbType, driverType);
  }

  /**
   * Only SELECT goes through the logical-user path; other statements take AsUserId straight from
   * the connection, which may be null.
   */
  private void applyAsUser() throws QueryException {
    if (this.query.getStatementType() == StatementType.SELECT)
      applyLogicalUser();
    else {
      String asUserId = this.connection.getProperty("AsUserId");
      this.statement.setAsUserId(asUserId);
    }
  }

  /**
   * With AsUserId configured, both the acting id and the pending id are set to it. Without it, the
   * acting id stays null and the pending id is the current user's id, which may require a request.
   */
  private void applyLogicalUser() throws QueryException {
    String asUserId = null;
    String currentLoggedUserId = resolveCurrentUserId();
    String logicalUserId = this.connection.getProperty("AsUserId");

    String userIdToUse = null;
    if (StringUtils.isNullOrEmpty(logicalUserId)) {
      userIdToUse = currentLoggedUserId;
    }
    else {
      asUserId = logicalUserId;
      userIdToUse = logicalUserId;
    }

    this.statement.setAsUserId(asUserId);
    this.statement.setPendingAsUserId(userIdToUse);
  }

  /**
   * The id is cached in the session cache under "currentLoggedUserId", so the request runs only
   * while the cached value is empty.
   */
  private String resolveCurrentUserId() throws QueryException {
    SessionCache sessionCache = ColumnUtils.getSessionCache(this.session);
    String currentUserId = (String) ColumnUtils.getCacheValue(
        sessionCache, "currentLoggedUserId");

    if (StringUtils.isNullOrEmpty(currentUserId)) {
      currentUserId = fetchCurrentUserId();
      ColumnUtils.setCacheValue(
          sessionCache, "currentLoggedUserId", currentUserId);
    }
    return currentUserId;
  }

  /**
   * Copies the request settings into a new context and sends a GET for the current user with /json
   * as the repeat element. It takes "id" from the first result and throws when there is no result
   * or the id is empty.
   */
  private String fetchCurrentUserId() throws QueryException {
    OperationContext oc = this.session.createContext();
    StringUtils.copyProperties(this.connectionSettings, oc, false);
    oc.setProperty("url", "https://api.box.com/2.0/users/me");
    oc.setProperty("repeatElementXpath", "/json");
    oc.setProperty("requesttype", "GET");

    BoxRequestHandler requestHandler = new BoxRequestHandler();
    OperationContext[] users = this.session.fetch(
        requestHandler, oc);
    if (users.length > 0) {
      String result = users[0].getProperty("id");

      if (!StringUtils.isNullOrEmpty(result)) {
        return result;
      }
    }
    throw ErrorFactory.createFormatted(
        "Could not retrieve the current logged user's Id.", new Object[0]);
  }

  /**
   * Fills AsUserId from the connection only when the per-request settings have none; an existing
   * value is kept.
   */
  private void copyAsUserId() throws QueryException {
    String asUserId = this.connectionSettings.getProperty("AsUserId");
    String logicalUserId = this.connection.getProperty("AsUserId");
    if ((StringUtils.isNullOrEmpty(asUserId))
        && (!StringUtils.isNullOrEmpty(logicalUserId)))
      this.connectionSettings.setProperty("AsUserId", logicalUserId);
  }
}
