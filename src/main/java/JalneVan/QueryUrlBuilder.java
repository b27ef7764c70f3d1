package JalneVan;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

public class QueryUrlBuilder
{
  private boolean paginated = false;
  private StatementType operation;
  private Hashtable<String, String> urlConfig;
  private ArrayList<QueryCondition> conditions; // list of name-value-operator
  // pairs
  private StringBuilder fieldList;
  private StringBuilder sortParams = new StringBuilder();
  private StringBuilder limitParams = new StringBuilder();
  private StringBuilder offsetParams = new StringBuilder();
  private Settings settings;
  private QueryRequest request = null;
  private ColumnSet columnSet = null;
  private String resourceType = "";
  protected String parentIdFilter = "";
  private boolean allowDuplicateOperators = true;
  private boolean hasKeyFilter = false;
  private boolean useOffset = false;
  private String rawQuery = null;
  private boolean usedRawQuery = false;
  private boolean requireSearchTerm = true;
  private String sharedLink;
  private String sharedLinkPassword;
  private String asUserId;
  private String pendingAsUserId;
  private String searchRootId;
  private boolean useMarker = false;
  private boolean collectionIdAdded = false;
  private SqlDialect dialect;

  public void setDialect(SqlDialect dialect)
  {
    this.dialect = dialect;
  }

  public QueryUrlBuilder(QueryRequest request, ColumnSet columnSet, StatementType operation, Settings settings)
  {
    this.request = request;
    this.operation = operation;
    this.columnSet = columnSet;
    this.settings = settings;
  }

  public void setColumns(ColumnSet columnSet)
  {
    this.columnSet = columnSet;
  }

  public void setAllowDuplicateOperators(boolean allowDuplicateOperators)
  {
    this.allowDuplicateOperators = allowDuplicateOperators;
  }

  public void setRawQuery(String rawQuery)
  {
    this.rawQuery = rawQuery;
  }

  public boolean hasKeyFilter()
  {
    return hasKeyFilter;
  }

  public boolean isPaginated()
  {
    return paginated;
  }


  private void prepare() throws QueryException
  {
    fieldList = new StringBuilder("");
    resourceType = request.getTableName().toLowerCase();
    conditions = new ArrayList<QueryCondition>();

    // Collection views use the default url config instead of the per-resource one.
    boolean isCollection = StringUtils.parseBoolean(settings.getProperty("other:isCollectionView"), false);
    if(isCollection)
      urlConfig = ConfigRegistry.getCollectionTable();
    else
      urlConfig = ConfigRegistry.getTable(resourceType);

    if (operation == StatementType.SELECT)
    {
      if (urlConfig != null && StringUtils.equalsIgnoreCase(urlConfig.get("SupportsFieldsQueryParameter"), "true"))
      {
        fieldList = buildFieldList();
      }
    }

    // The list is recreated after the field list is built, so only the collectionid condition
    // added below survives into condition collection.
    conditions = new ArrayList<QueryCondition>();
    // Collection views always filter by the configured collection id, but only until
    // buildSelectUrl has recorded that it was added.
    if(isCollection && !collectionIdAdded)
    {
      String collectionId = settings.getProperty("other:collectionId");
      conditions.add(new QueryCondition("collectionid", collectionId));
    }
  }

  private boolean isItemType(String resource)
  {
    return StringUtils.equalsIgnoreCase(resource, "Folders")
      || StringUtils.equalsIgnoreCase(resource, "Files")
      || StringUtils.equalsIgnoreCase(resource, "Bookmarks");
  }

  private StringBuilder buildFieldList() throws QueryException
  {
    StringBuilder sb = new StringBuilder();
    HashSet<String> fieldSet = new HashSet<String>();

    for (SelectItem item : this.request.getSelectItems())
    {
      if (item instanceof WildcardValue)
      {
        for (ColumnDef col : columnSet.getColumns())
        {
          appendColumnName(col, sb, fieldSet);
        }
      }
      else
      {
        ColumnDef col = columnSet.getColumn(item.getName());
        appendColumnName(col, sb, fieldSet);
      }
    }

    // always fetch the Name field for folders, files and bookmarks
    if(isItemType(this.request.getTableName()))
    {
      ColumnDef col = columnSet.getColumn("Name");
      appendColumnName(col, sb, fieldSet);
    }

    return sb;
  }

  private void appendColumnName(ColumnDef col, StringBuilder sb, HashSet<String> fieldSet) throws QueryException
  {
    // skip dynamic, mirror, pseudo and url-ignored columns
    if (StringUtils.parseBoolean(col.getAttribute("other:isdynamic"), false))
      return;
    if (StringUtils.parseBoolean(col.getAttribute("other:mirror"), false))
      return;
    if (col.isPseudoColumn())
      return;
    if (StringUtils.parseBoolean(col.getAttribute("other:urlignore"), false))
      return;

    // The name sent in the fields list prefers objectname, then internalname, then the column
    // name.
    String colName = StringUtils.defaultIfEmpty(col.getAttribute("other:objectname"),
      StringUtils.defaultIfEmpty(col.getAttribute("other:internalname"), col.getName()));
    
    // Each field name is added only once, even when it is selected several times or through a
    // wildcard.
    if(!fieldSet.contains(colName))
      appendName(colName, sb, fieldSet);
  }

  private void appendName(String colName, StringBuilder sb, HashSet<String> fieldSet)
  {
    if(sb.length() > 0)
      sb.append(",");

    sb.append(colName);
    fieldSet.add(colName);
  }
  
  public String build() throws QueryException
  {
    // prepare() resets the field list and conditions, so each build starts from the request again.
    // The sort, limit and offset parameters are kept.
    prepare();

    if (operation == StatementType.SELECT)
      return buildSelectUrl();
    else if (operation == StatementType.INSERT)
      return buildInsertUrl();
    else if (operation == StatementType.UPDATE)
      return buildUpdateUrl();
    else if (operation == StatementType.DELETE)
      return buildDeleteUrl();
    else
      throw ErrorFactory.createFormatted("'{0}' statement is not supported.", operation.toString());
  }

  private String buildInsertUrl() throws QueryException
  {
    String path = buildEndpoint();
    ArrayList<String> requiredCols = requiredInsertColumns();

    SelectItemList<SelectItem> selectItems = request.getSelectItems();
    for (int i=0; i < selectItems.size(); i++)
    {
      SelectItem item = selectItems.get(i);
      String columnName = item.getName().toLowerCase();
      // On insert, AsUserId is taken from the inserted values rather than sent to the url. The
      // column is still resolved against the column set.
      if(StringUtils.equalsIgnoreCase(columnName, "AsUserId"))
      {
        ColumnUtils.findColumn(columnName, columnSet);
        this.asUserId = item.getValue().asString("");
      }
      requiredCols.remove(columnName);
    }

    // Every required insert column not supplied is reported at once, joined with ", ".
    int count = requiredCols.size();
    if (count > 0)
    {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < count; i++)
      {
        sb.append(requiredCols.get(i));
        if (i < count -1)
          sb.append(", ");
      }
      throw ErrorFactory.createError(null, sb.toString());
    }

    return path;
  }

  /**
   * A column counts as required when its requiredinsert option has any non-empty value.
   */
  private ArrayList<String> requiredInsertColumns()
  {
    ArrayList<String> requiredCols = new ArrayList<String>();
    for (ColumnDef col : columnSet.getColumns())
    {
      String required = col.getAttribute("other:requiredinsert");
      if (!StringUtils.isNullOrEmpty(required))
      {
        requiredCols.add(col.getName().toLowerCase());
      }
    }
    return requiredCols;
  }

  private String buildUpdateUrl() throws QueryException
  {
    addCondition(request.getWhereClause());
    return buildQueryString();
  }

  private String buildDeleteUrl() throws QueryException
  {
    addCondition(request.getWhereClause());
    return buildQueryString();
  }

  private void addRangeCondition(ColumnDef col, Vector<String[]> ranges, String colName, String operator, String value,
    boolean isDate, String urlNameOption) throws QueryException
  {
    if (!StringUtils.isNullOrEmpty(col.getAttribute(urlNameOption)))
    {
      if (StringUtils.equalsIgnoreCase(col.getAttribute(urlNameOption), "true"))
      {
        String[] items = { colName, operator, value, "false" };
        if (isDate)
        {
          items[2] = DateValue.parse(value, false, true).format("yyyy-MM-dd'T'HH:mm:ss'Z'");
        }

        // see if we already have a record for this column in the list, we should only have 2 at most
        int index = -1;
        for (int i = 0; i < ranges.size(); i++)
        {
          if (StringUtils.equalsIgnoreCase(items[0], ranges.get(i)[0]))
          {
            if (index != -1) // we found a second item for this column
              index = -2;
            else
              index = i;
          }
        }
        if (index == -2 && !allowDuplicateOperators)
          throw ErrorFactory.createFormatted("This column doesn't support more than 3 conditions.");

        if (index != -1) // found a previous item
        {
          String[] prevItem = ranges.get(index);
          // An existing "=" entry for the column always rejects a further condition. A new "=" is
          // only rejected when duplicate operators are disallowed.
          if (StringUtils.equalsIgnoreCase(prevItem[1], "=")
            || (StringUtils.equalsIgnoreCase(items[1], "=") && !allowDuplicateOperators))
            throw ErrorFactory.createFormatted(
              "The '{0}' column cannot contain an equals operator since condition contains it twice.", prevItem[0]);
        }
        ranges.add(items);
      }
    }
  }

  private String buildSelectUrl() throws QueryException
  {
    QueryCondition condition;
    String colName;
    String operator;
    String value;

    Criterion criterion = request.getWhereClause();
    if (criterion != null)
      addCondition(criterion);

    Vector<String[]> dateRanges = new Vector<String[]>();
    Vector<String[]> intRanges = new Vector<String[]>();
    String limitRationale = "When specifying the {0} you should also specify a search term.";

    // The conditions that require a search term to be specified, indexed by the lowercase name
    // of the query condition
    Hashtable<String, Boolean> searchTermConds = new Hashtable<String, Boolean>();
    searchTermConds.put("scope", true);
    searchTermConds.put("fileextension", true);
    searchTermConds.put("contenttypes", true);
    searchTermConds.put("owneruserids", true);
    searchTermConds.put("ancestorfolderids", true);

    for (int i = 0; i < conditions.size(); i++)
    {
      condition = conditions.get(i);
      colName = condition.name;
      operator = condition.operator;
      value = condition.value;

      // For item resources, filters listed in searchTermConds need a SearchTerms condition.
      // requireSearchTerm is cleared in addCondition, which runs before this loop.
      if ((StringUtils.equalsIgnoreCase(resourceType, "files")
              || StringUtils.equalsIgnoreCase(resourceType, "folders")
              || StringUtils.equalsIgnoreCase(resourceType, "bookmarks")
              || StringUtils.equalsIgnoreCase(resourceType, "trasheditems"))
            && this.requireSearchTerm && searchTermConds.containsKey(condition.originalName.toLowerCase()))
      {
        throw ErrorFactory.createError(StringUtils.format(limitRationale, condition.originalName),
          condition.originalName).withDetails(new ParameterException.ParameterError());
      }
      
      for (ColumnDef col : columnSet.getColumns())
      {
        String urlName = col.getAttribute("other:urlname");
        if ((StringUtils.equalsIgnoreCase(colName, col.getName()))
          || (!StringUtils.isNullOrEmpty(urlName) && StringUtils.equalsIgnoreCase(colName, urlName)))
        {
          // add the values to a vector to be used when a new condition shall be added later on
          // important because we are currently iterating through conditions
          addRangeCondition(col, dateRanges, colName, operator, value, true, "other:daterangecolumn"); // check to see if the column supports date ranges
          addRangeCondition(col, intRanges, colName, operator, value, false, "other:sizerangecolumn");
        }
      }
    }

    // compile the date ranges
    DateRangeMap ranges = new DateRangeMap();
    for (int i = 0; i < dateRanges.size(); i++) // go through the found date ranges
    {
      // The fourth element of a range entry is the "added" flag. It is created as "false" in
      // addRangeCondition and only those entries are folded here.
      if (StringUtils.equalsIgnoreCase(dateRanges.get(i)[3], "false")) // only if not added yet
      {
        for (int j = 0; j < conditions.size(); j++) // look for the conditions that belong to this date range
        {
          if (StringUtils.equalsIgnoreCase(conditions.get(j).name, dateRanges.get(i)[0])) // found condition
          {
            // add to the datemap and remove the condition
            addDateRange(ranges, conditions.get(j).name, conditions.get(j).operator, conditions.get(j).value);
            // Matching conditions are taken out of the list because they are re-added below as one
            // combined "min,max" condition per column.
            conditions.remove(j--);
          }
        }
      }
    }
    // apply the ranges ie: '2002-11-01T00:00:00,2002-11-30T00:00:00'
    for (Enumeration<String> e = ranges.ranges.keys(); e.hasMoreElements();)
    {
      String name = e.nextElement();
      DateRange range = ranges.ranges.get(name);
      conditions.add(new QueryCondition(name, range.toRangeString()));
    }

    IntRangeMap iranges = new IntRangeMap();
    for (int i = 0; i < intRanges.size(); i++)
    {
      if (StringUtils.equalsIgnoreCase(intRanges.get(i)[3], "false"))
      {
        for (int j = 0; j < conditions.size(); j++)
        {
          if (StringUtils.equalsIgnoreCase(conditions.get(j).name, intRanges.get(i)[0]))
          {
            addIntRange(iranges, conditions.get(j).name, conditions.get(j).operator, conditions.get(j).value);
            conditions.remove(j--);
          }
        }
      }
    }
    // apply the size ranges ie: '0,1000'
    for (Enumeration<String> e = iranges.ranges.keys(); e.hasMoreElements();)
    {
      String name = e.nextElement();
      IntRange range = iranges.ranges.get(name);
      conditions.add(new QueryCondition(name, range.toRangeString()));
    }


    // Results are marked as paginated unless the first remaining condition is the collectionId
    // one. In that case the flag stops prepare() from adding collectionid again on a later build.
    if (conditions.size() > 0)
    {
      if(!StringUtils.equalsIgnoreCase(conditions.get(0).name, "collectionId"))
      {
        this.paginated = true;
      }
      else
      {
        this.collectionIdAdded = true;
      }
    }

    return buildQueryString();
  }

  private void addCondition(Criterion criterion) throws QueryException
  {
    if (criterion instanceof CompositeCriterion)
    {
      CompositeCriterion ccrit = (CompositeCriterion) criterion;
      LogicalOperator op = ccrit.getOperator();
      // AND branches are flattened into separate conditions. Other logical operators are rejected
      // when duplicate operators are disallowed and otherwise ignored together with their
      // operands.
      if (op == LogicalOperator.And)
      {
        addCondition(ccrit.getLeft());
        addCondition(ccrit.getRight());
      }
      else if(!allowDuplicateOperators)
      {
        throw ErrorFactory.createFormatted("Operator {0} not supported", ccrit.getOperator());
      }
    }
    else if (criterion instanceof ComparisonCriterion)
    {
      ComparisonCriterion prt = (ComparisonCriterion) criterion;

      ValueHolder pcolName = new ValueHolder();
      ValueHolder pcolValue = new ValueHolder();
      if (!ColumnUtils.resolveComparison(prt, pcolName, pcolValue, columnSet, prt.getOperator(), "other:internalcolumnname"))
        return;

      ComparisonOperator op = prt.getOperator();

      String colName = pcolName.getValue();
      String colValue = pcolValue.getValue();
      String originalName = colName;

      //may be this is a call to filter by user id
      if (StringUtils.equalsIgnoreCase(colName, "FetchOnlyAuthenticatedUser"))
      {
        if(StringUtils.parseBoolean(colValue, false))
        {
          colName = "id";
          colValue = "me";
          conditions.add(new QueryCondition(colName, colValue, "id", "="));
          hasKeyFilter = true;
        }
        return;
      }

      ColumnDef col = ColumnUtils.findColumn(colName, columnSet);
      String ltUrl = col.getAttribute("other:ltoperatorurlname");
      String stUrl = col.getAttribute("other:stoperatorurlname");

      // is the column a key column for a resource ?
      // make sure the keyFilter is only set for =
      if (col.isKey() && StringUtils.parseBoolean(col.getAttribute("other:filterable"), true)
        && prt.getOperator() == ComparisonOperator.EQUAL)
        hasKeyFilter = true;

      // Conditions are dropped from the url unless a key filter has been seen or the column has an
      // extra url name. The checks below can override this.
      boolean skip = (!hasKeyFilter) && StringUtils.isNullOrEmpty(col.getAttribute("other:extraurlname"));
      // SearchTerms is always sent, and it lifts the search-term requirement enforced in
      // buildSelectUrl.
      if(StringUtils.equalsIgnoreCase(colName, "SearchTerms"))
      {
        skip = false;
        this.requireSearchTerm = false;
        if (op != ComparisonOperator.EQUAL)
          throw ErrorFactory.createFormatted("The SearchTerms column is a pseudo column and only the = operator is supported.").withDetails(new ParameterException.ParameterError());
      }

      // An explicit urlignore option wins over the key-filter decision above.
      if (!StringUtils.isNullOrEmpty(col.getAttribute("other:urlignore")))
        skip = Boolean.parseBoolean(col.getAttribute("other:urlignore"));
      
      // Columns with their own url name are always sent under that name.
      if (!StringUtils.isNullOrEmpty(col.getAttribute("other:urlname")))
      {
        // the name in the url differs
        colName = col.getAttribute("other:urlname");
        skip = false;
      }
      else if (!StringUtils.isNullOrEmpty(ltUrl) && (op == ComparisonOperator.BIGGER || op == ComparisonOperator.BIGGER_EQUAL))
      {
        // a > b
        colName = ltUrl;
        DateValue dateValue = DateValue.parse(colValue, false, true); 
        // The url parameter is exclusive, so ">=" is turned into ">" of the value shifted back by
        // one. "<=" below shifts forward by one for the same reason.
        if (op == ComparisonOperator.BIGGER_EQUAL)
          dateValue.shift(-1);
        colValue = dateValue.format("yyyy-MM-dd'T'HH:mm:sszzzz");
        // throw if the column already has a condition and duplicate operators are not allowed
        if (hasCondition(colName, "key") && !allowDuplicateOperators)
          throw ErrorFactory
            .createFormatted("You have to specify more than one of the same operator ie: > and >=, please make sure that is not the case.");
        conditions.add(new QueryCondition(colName, colValue, originalName, prt.getOperatorSymbol()));
      }
      else if (!StringUtils.isNullOrEmpty(stUrl) && (op == ComparisonOperator.SMALLER || op == ComparisonOperator.SMALLER_EQUAL))
      {
        // a < b
        colName = stUrl;
        DateValue dateValue = DateValue.parse(colValue, false, true);
        if (op == ComparisonOperator.SMALLER_EQUAL)
          dateValue.shift(1);
        colValue = dateValue.format("yyyy-MM-dd'T'HH:mm:sszzzz");
        // throw if the column already has a condition and duplicate operators are not allowed
        if (hasCondition(colName, "key") && !allowDuplicateOperators)
          throw ErrorFactory
            .createFormatted("You have to specify more than one of the same operator ie: > and >=, please make sure that is not the case.");
        conditions.add(new QueryCondition(colName, colValue, originalName, (prt.getOperatorSymbol())));
      }
      else if (!StringUtils.isNullOrEmpty(ltUrl) && !StringUtils.isNullOrEmpty(stUrl) && op == ComparisonOperator.EQUAL)
      {
        // a = b, treat this as 2 conditions >, <, by shifting a value
        DateValue date = DateValue.parse(colValue, false, true);
        // An EQUAL on a column with both operator url names is split into two exclusive bounds.
        // The "st" parameter gets value+1 (set here), and the "lt" parameter gets value-1 after
        // shifting back by 2.
        date.shift(1);
        colValue = date.format("yyyy-MM-dd'T'HH:mm:sszzzz");

        // The shift of -2 is relative to the already shifted value+1, so the result is value-1.
        // Keep both shifts together if this is reordered.
        date.shift(-2); // shift from 'value+1' to value-1
        conditions.add(new QueryCondition(ltUrl, date.format("yyyy-MM-dd'T'HH:mm:sszzzz"), ltUrl, (prt.getOperatorSymbol())));
        
        colName = stUrl;
        skip = false;
        // throw if the column already has a condition and duplicate operators are not allowed
        if (hasCondition(colName, "key") && !allowDuplicateOperators)
          throw ErrorFactory
            .createFormatted("You have to specify more than one of the same operator ie: > and >=, please make sure that is not the case.");
      }

      final boolean onlyFoldersOrFiles =
        (StringUtils.equalsIgnoreCase(this.resourceType, "folders"))
          || (StringUtils.equalsIgnoreCase(this.resourceType, "files"))
          || (StringUtils.equalsIgnoreCase(this.resourceType, "bookmarks"));

      if (operation == StatementType.SELECT && onlyFoldersOrFiles)
      {
        // SearchRootId takes precedence over parentid. Once it is set, the parent filter is
        // cleared and later parentid conditions no longer set it.
        if(StringUtils.equalsIgnoreCase(colName, "SearchRootId"))
        {
          this.searchRootId = colValue;
          this.parentIdFilter = "";
          skip = false;
        }
        else if(StringUtils.isNullOrEmpty(this.searchRootId) && StringUtils.equalsIgnoreCase(colName, "parentid"))
        {
          this.parentIdFilter = colValue;
          skip = false;
        }
      }

      // size range columns keep all operators
      boolean isRangeColumn = StringUtils.parseBoolean(col.getAttribute("other:sizerangecolumn"), false);

      if (!skip)
      {
        // A LIKE of the starts-with form is sent with the pattern reduced by LikePattern.extract;
        // other LIKE shapes fall through to the checks below.
        if (prt.getOperator() == ComparisonOperator.LIKE && LikePattern.detect(colValue) == LikePattern.Kind.StartsWith)
        {
          colValue = LikePattern.extract(colValue);
          conditions.add(new QueryCondition(colName, colValue, originalName, (prt.getOperatorSymbol())));
        }
        else if (isRangeColumn || prt.getOperator() == ComparisonOperator.EQUAL) // ignore all bigger/smaller than
                                                                                 // conditions etc
        {
          conditions.add(new QueryCondition(colName, colValue, originalName, (prt.getOperatorSymbol())));
        }
      }
      
      // Shared link values and AsUserId are captured for the caller in addition to any url
      // parameter.
      if (StringUtils.equalsIgnoreCase(this.resourceType, "SharedItems") && StringUtils.equalsIgnoreCase(colName, "SharedLink"))
        this.sharedLink = colValue;
      else if (StringUtils.equalsIgnoreCase(this.resourceType, "SharedItems") && StringUtils.equalsIgnoreCase(colName, "SharedLinkPassword"))
        this.sharedLinkPassword = colValue;
      else if(StringUtils.equalsIgnoreCase(colName, "AsUserId"))
      {
        this.pendingAsUserId = colValue;
        this.asUserId = colValue;
      }
    }
  }

  private String buildPath(ArrayList<QueryCondition> conditions, String host) throws QueryException
  {
    String resourceName = "";
    String colName = "TablePath";
    String suffix = "";
    if (operation == StatementType.SELECT)
      suffix = "Select";
    else if (operation == StatementType.INSERT)
      suffix = "Insert";
    else if (operation == StatementType.DELETE)
      suffix = "Delete";
    else if (operation == StatementType.UPDATE)
      suffix = "Update";

    colName += suffix;
    // The path template is read from the config key "TablePath" plus the operation, for example
    // "TablePathSelect". A missing entry means the resource does not support that operation.
    resourceName = urlConfig.get(colName);

    if (StringUtils.isNullOrEmpty(resourceName))
      throw ErrorFactory.createFormatted("'{0}' does not support '{1}' operation.", this.resourceType.toUpperCase(), suffix.toUpperCase());

    // build the url path, the conditions will contain the Id key info
    String[] parameters = StringUtils.split(resourceName, ";");

    String url = ColumnUtils.buildUrl(conditions, parameters, true, dialect);

    // assemble the url
    return host + url;
  }

  private String buildQueryString() throws QueryException
  {
    String url = buildEndpoint();

    // append sort parameters if specified
    if (sortParams.length() > 0)
      url += (url.contains("?") ? "&" : "?") + sortParams;

    // append limit if specified
    if (limitParams.length() > 0)
      url += (url.contains("?") ? "&" : "?") + limitParams;
    // append offset if specified
    if (offsetParams.length() > 0)
      url += (url.contains("?") ? "&" : "?") + offsetParams;

    // In offset mode the url is returned before the conditions are appended as parameters, and
    // marker paging is not added. "offset=0" starts the query string when the url has none yet.
    if (this.useOffset)
    {
      // if we are in this mode we cannot use paginator
      this.paginated = false;
      
      // append offset parameter if necessary
      if (offsetParams.length() == 0)
        url += (url.contains("?") ? "&" : "?") + "offset=0";
      return url;
    }

    // append indication for marker-based pagination if necessary
    if (this.useMarker)
    {
      // Marker-based paging is requested only when offset mode is off.
      url += (url.contains("?") ? "&" : "?") + "usemarker=true";
    }

    // maps a condition name to the extra url name it was renamed to
    Hashtable<String, String> dupVals = new Hashtable<String, String>();

    // list of parameters that will be appended onto the url.
    Vector<QueryCondition> params = new Vector<QueryCondition>();

    if (conditions.size() != 0)
    {
      // get the column information from the static metadata
      Hashtable<String, ColumnDef> metaDataCols = new Hashtable<String, ColumnDef>();
      for (QueryCondition currPrt : conditions)
      {
        for (ColumnDef sc : columnSet.getColumns())
        {
          // first match on the url name, then match on normal name
          if ((!StringUtils.isNullOrEmpty(sc.getAttribute("other:urlname"))
            && StringUtils.equalsIgnoreCase(sc.getAttribute("other:urlname"), currPrt.name))
            || (StringUtils.equalsIgnoreCase(sc.getName(), currPrt.name)))
          {
            metaDataCols.put(
              (StringUtils.isNullOrEmpty(sc.getAttribute("other:urlname")) ? sc.getName() : sc.getAttribute("other:urlname"))
                .toLowerCase(), sc);
            break;
          }
        }
      }

      // Conditions are walked from last to first. The first occurrence of a name becomes the
      // parameter, and later occurrences are ORed into it as a comma-separated value. For example,
      // id=1 OR id=2 gives one parameter with the value "2,1".
      for (int i = conditions.size() - 1; i >= 0; i--)
      {
        QueryCondition currPrt = conditions.get(i);

        int index = -1; // find in params
        for (int j = 0; j < params.size(); j++)
        {
          String prevColNameMap = (dupVals.containsKey(currPrt.name) ? dupVals.get(currPrt.name) : "");
          // check that the same key filter was not added earlier by a dependent column
          if (StringUtils.equalsIgnoreCase(currPrt.name, params.get(j).name)
            || StringUtils.equalsIgnoreCase(prevColNameMap, params.get(j).name))
          {
            index = j;
            break;
          }
        }
        if (index == -1) // not in params yet
          params.add(currPrt);
        else
        {
          // Only OR-combined values can be merged into one parameter, so an AND on an already
          // present column is rejected.
          if (StringUtils.equalsIgnoreCase(currPrt.operator, "and"))
          {
            // current operator is AND, only OR operator is supported for multiple values of a column
            throw ErrorFactory.createFormatted(
              "The column '{0}' doesn't support multiple and values in the where clause, please use or for this column.", currPrt.originalName);
          }

          // we have a OR value here, concat it with a comma onto the previous conditions
          String nameInUrl = dupVals.containsKey(currPrt.name) ? dupVals.get(currPrt.name) : currPrt.name;
          StringBuilder parval = new StringBuilder();
          params.get(index).value = parval.append(params.get(index).value).append(",").append(currPrt.value).toString();
          // use the column's extra url name for multiple values, if it has one
          ColumnDef column = metaDataCols.get(nameInUrl.toLowerCase());
          // When a column has an extra url name, the merged multi-value parameter is renamed to
          // it. dupVals remembers the rename so that further values for the same condition name
          // still find this entry.
          if (!StringUtils.isNullOrEmpty(column.getAttribute("other:extraurlname"))
            && !dupVals.containsKey(params.get(index).name))
          {
            dupVals.put(params.get(index).name, column.getAttribute("other:extraurlname"));
            // change the name in the params collection.. important !
            params.get(index).name = column.getAttribute("other:extraurlname");
          }
        }
      }

      // Path placeholders such as {id} are filled from condition values, matched by the lowercase
      // condition name.
      for (int i = 0; i < conditions.size(); i++)
      {
        // replace url placeholders like {fileid} with condition values
        QueryCondition prt = conditions.get(i);
        url = StringUtils.replace(url, "{" + prt.name.toLowerCase() + "}", prt.value);
      }
    }

    // check for missing fields
    int openBrace = url.indexOf("{");
    int closeBrace = url.indexOf("}");
    if (openBrace != -1 && closeBrace != -1)
    {
      String missingField = url.substring(openBrace + 1, closeBrace);
      if (operation == StatementType.SELECT)
      	throw ErrorFactory.createUnsupported(this.resourceType);
      	else
      	throw ErrorFactory.createError(null,  missingField);
      
    }

    // buildEndpoint may leave a trailing "&" when there is no field list. It is trimmed before the
    // condition parameters are added.
    if (url.endsWith("&")) // trim trailing
      url = url.substring(0, url.length() - 1);

    for (int i = 0; i < params.size(); i++)
    {
      // The first parameter starts the query string with "?" only if the url has none yet; every
      // other parameter is joined with "&".
      boolean first = (i == 0 && !url.contains("?"));
      url += (first ? "?" : "&") + params.get(i).name + "=" + StringUtils.urlEncode(params.get(i).value);
    }
    return url;
  }

  private String buildSearchUrl(String rawQuery) throws QueryException
  {
    String path = "search?";
    boolean first = true;
    boolean nameAsContentTypes = false;
    boolean queryAdded = false;
    boolean nameAsQuery = false;

    // A search needs either a query or a name condition. With only a name, the name is sent as a
    // quoted query with content_types=name.
    if (!hasCondition("query", "key"))
    {
      if (!hasCondition("name", "key"))
        throw ErrorFactory.createError("The query field is not specified. When selecting files/folders without an Id, a query or a name to search by is required.", null);
      nameAsQuery = true;
    }

    Vector<String> keysAdded = new Vector<String>();
    for (int i = 0; i < conditions.size(); i++)
    {
      QueryCondition crit = conditions.get(i);
      String keyName = crit.name.toLowerCase();
      String value = StringUtils.urlEncode(crit.value);
      // A name condition is skipped when a real query condition exists, so that only the query
      // drives the search.
      if (StringUtils.equalsIgnoreCase(keyName, "name"))
      {
        if (nameAsQuery)
        {
          keyName = "query";
          value = StringUtils.urlEncode("\"" + crit.value + "\"");
          nameAsContentTypes = true;
        }
        else
          continue;
      }

      String defaultPostfix = "";
      if (StringUtils.equalsIgnoreCase(keyName, "query") && !StringUtils.isNullOrEmpty(defaultPostfix))
      {
        if (queryAdded)
          continue;
        queryAdded = true;
        value = StringUtils.urlEncode(defaultPostfix);
      }

      // Only the first value of each key is added to the search url.
      if (!keysAdded.contains(keyName))
      {
        path += (first ? "" : "&") + keyName + "=" + value;
        keysAdded.add(keyName);
      }

      if (first)
        first = false;
    }
    if (nameAsContentTypes)
    {
      if (!keysAdded.contains("content_types"))
        path += "&content_types=name";
    }

    if (!(fieldList == null || fieldList.length() == 0))
    {
      path += "&fields=" + fieldList.toString();
    }

    // rawQuery is a "|"-separated list of "name=value" pairs. Each pair is appended as-is, without
    // url encoding.
    String[] pairs = StringUtils.splitByChar(rawQuery, '|');
    for (String pair : pairs)
    {
      String[] split = StringUtils.splitByChar(pair, '=');
      path += "&" + split[0] + "=" + split[1];
    }

    return "https://api.box.com/2.0/" + path;
  }

  private String buildEndpoint() throws QueryException
  {

    boolean nameQuery = false;
    boolean idQuery = false;
    if (hasCondition("query", "key") || hasCondition("name", "key"))
      nameQuery = true;

    if (hasCondition("id", "key"))
      idQuery = true;

    // query/name conditions are kept only for a name search without an id. Otherwise they are
    // removed so they are not added to the url as parameters.
    if (!nameQuery || idQuery)
    {
      // remove the query/name conditions
      removeCondition("query");
      removeCondition("name");
    }

    // The search endpoint is used only for a SELECT in offset mode that has a raw query and a
    // name/query condition and no id. usedRawQuery records this for applyLimit, applyOffset and
    // applySort.
    if (useOffset && !StringUtils.isNullOrEmpty(this.rawQuery) && nameQuery && !idQuery && operation == StatementType.SELECT)
    {
      this.usedRawQuery = true;
      return buildSearchUrl(this.rawQuery);
    }

    String url = buildPath(conditions, "https://api.box.com/2.0/");

    // metadata template unique exceptions; the trash is listed when an id comes without its type
    if ((url.endsWith("metadata_templates/enterprise") || url.endsWith("folders/trash/items")) && this.hasKeyFilter)
      this.hasKeyFilter = false;

    if (StringUtils.isNullOrEmpty(url) || StringUtils.equalsIgnoreCase(url, "https://api.box.com/2.0/"))
      throw ErrorFactory.createUnsupported(this.resourceType);

    // Makes sure the url ends in "?" or "&" before "fields=" is appended. With no field list this
    // can leave a trailing "&", which buildQueryString trims.
    if (url.indexOf('?') > -1 && !url.endsWith("&"))
      url += "&";
    else if (url.indexOf('?') == -1 && !(fieldList == null || fieldList.length() == 0))
      url += "?";

    url += (fieldList == null || fieldList.length() == 0 ? "" : "fields=" + fieldList.toString());
    return url;
  }

  private void removeCondition(String key)
  {
    for (QueryCondition condition : conditions)
    {
      if (StringUtils.equalsIgnoreCase(key, condition.name))
      {
        conditions.remove(condition);
        break;
      }
    }
  }

  private boolean hasCondition(String value, String type)
  {
    // Only the "key" type is ever searched; any other type returns false.
    if (!StringUtils.equalsIgnoreCase(type, "key") || StringUtils.equalsIgnoreCase(type, "value"))
      return false;
    boolean res = false;
    for (QueryCondition condition : conditions)
    {
      if (StringUtils.equalsIgnoreCase(type, "key"))
        res = StringUtils.equalsIgnoreCase(value, condition.name);
      else
        res = StringUtils.equalsIgnoreCase(value, condition.value);
      if (res)
        return res;
    }
    return res;
  }

  // builds the "min,max" value of an integer range condition
  class IntRange
  {
    public int min = -1;
    public int max = -1;
    public String separator = ",";

    public IntRange()
    {

    }

    public String toRangeString() throws QueryException
    {
      fillDefaults();
      swapIfReversed();

      return min + separator + max;
    }

    // / sets the min value for this range -> will not be set if a smaller value
    // has been set before.
    public void raiseMin(int value)
    {
      // A bound is replaced only when the new value is not larger than the stored one, so min
      // keeps the smallest value given.
      if (this.min != -1 && value > this.min)
        return;
      this.min = value;
    }

    // / sets the max value for this range -> will not be set if a greater value
    // has been set before.
    public void lowerMax(int value)
    {
      // max keeps the largest value given.
      if (this.max != -1 && value < this.max)
        return;
      this.max = value;
    }

    private void swap()
    {
      int tmp = this.min;
      this.min = this.max;
      this.max = tmp;
    }

    private void fillDefaults() throws QueryException
    {
      // nothing set ? -> throw exception
      if (this.max == -1 && this.min == -1)
        throw ErrorFactory.createFormatted("Could not resolve the date range");

      // A missing bound is filled with 0 or 999999999. Having neither bound set is an error.
      if (this.max == -1)
        this.max = 999999999;
      if (this.min == -1)
        this.min = 0;
    }

    private void swapIfReversed()
    {
      // if min/max values are reversed -> swap them
      if (this.min > this.max)
        swap();
    }
  }

  class DateRange
  {
    public DateValue min;
    public DateValue max;
    public String separator = ",";

    private final String epoch = "1970-01-01T00:00:00Z";

    public DateRange()
    {
    }

    public String toRangeString() throws QueryException
    {
      fillDefaults();
      swapIfReversed();

      return min.format("yyyy-MM-dd'T'HH:mm:ss'Z'") + separator + max.format("yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    // / sets the min value for this range -> will not be set if a smaller date
    // has been set before.
    public void raiseMin(DateValue value)
    {
      if (this.min != null && this.min.compareTo(value) < 0)
        return;
      this.min = value;
    }

    // / sets the max value for this range -> will not be set if a smaller date
    // has been set before.
    public void lowerMax(DateValue value)
    {
      if (this.max != null && this.max.compareTo(value) < 0)
        return;
      this.max = value;
    }

    private void swap()
    {
      DateValue tmp = this.min;
      this.min = this.max;
      this.max = tmp;
    }

    // / fill in default values of a range => if max is empty -> fill in
    // the current time and/or if min is empty -> fill in
    // "1970-01-01T00:00:00Z"
    private void fillDefaults() throws QueryException
    {
      // nothing set ? -> throw exception
      if (this.max == null && this.min == null)
        throw ErrorFactory.createFormatted("Could not resolve the date range");

      // A missing upper date defaults to the current time and a missing lower date to the epoch.
      if (this.max == null)
        this.max = DateValue.now();
      if (this.min == null)
        this.min = DateValue.parse(epoch);
    }

    private void swapIfReversed()
    {
      // if min/max values are reversed -> swap them
      if (this.min.compareTo(this.max) > 0)
        swap();
    }
  }

  class DateRangeMap
  {
    public Hashtable<String, DateRange> ranges;

    public DateRangeMap()
    {
      ranges = new Hashtable<String, DateRange>();
    }

    // / sets the min value for a range -> will not be set if a smaller date has been
    // set before.
    public void addLowerBound(String name, DateValue value)
    {
      DateRange range = ranges.get(name);
      if (range == null)
      {
        // add new entry
        DateRange r = new DateRange();
        r.raiseMin(value);
        ranges.put(name, r);
      }
      else
        range.raiseMin(value);
    }

    // / sets the max value for a range -> will not be set if a smaller date has been
    // set before.
    public void addUpperBound(String name, DateValue value)
    {
      DateRange range = ranges.get(name);
      if (range == null)
      {
        // add new entry
        DateRange r = new DateRange();
        r.lowerMax(value);
        ranges.put(name, r);
      }
      else
        range.lowerMax(value);
    }
  }

  class IntRangeMap
  {
    public Hashtable<String, IntRange> ranges;

    public IntRangeMap()
    {
      ranges = new Hashtable<String, IntRange>();
    }

    // / sets the min value for a range -> will not be set if a smaller value has been
    // set before.
    public void addLowerBound(String name, int value)
    {
      IntRange range = ranges.get(name);
      if (range == null)
      {
        // add new entry
        IntRange r = new IntRange();
        r.raiseMin(value);
        ranges.put(name, r);
      }
      else
        range.raiseMin(value);
    }

    // / sets the max value for a range -> will not be set if a greater value has been
    // set before.
    public void addUpperBound(String name, int value)
    {
      IntRange range = ranges.get(name);
      if (range == null)
      {
        // add new entry
        IntRange r = new IntRange();
        r.lowerMax(value);
        ranges.put(name, r);
      }
      else
        range.lowerMax(value);
    }
  }

  private void addIntRange(IntRangeMap ranges, String colName, String operator, String value) throws QueryException
  {
    if (StringUtils.isNullOrEmpty(value))
      return;

    // Integer.parseInt throws NumberFormatException for a non-integer or out-of-range value. That
    // exception is not a QueryException.
    int intVal = Integer.parseInt(value);

    if (StringUtils.equalsIgnoreCase(operator, "="))
    {
      // An "=" condition on a size column becomes a two-sided range. For example, size = 500 gives
      // a lower bound of 499 and an upper bound of 500, so the range string is "499,500".
      ranges.addLowerBound(colName, intVal - 1);
      ranges.addUpperBound(colName, intVal);
    }
    else if (StringUtils.equalsIgnoreCase(operator, ">"))
      ranges.addLowerBound(colName, intVal + 1);
    else if (StringUtils.equalsIgnoreCase(operator, ">="))
      ranges.addLowerBound(colName, intVal);
    else if (StringUtils.equalsIgnoreCase(operator, "<"))
      ranges.addUpperBound(colName, intVal - 1);
    else if (StringUtils.equalsIgnoreCase(operator, "<="))
      ranges.addUpperBound(colName, intVal);
  }

  private void addDateRange(DateRangeMap ranges, String colName, String operator, String dateValue)
    throws QueryException
  {

    DateValue dateVal = DateValue.parse(dateValue, false, true);

    DateValue now = DateValue.now();
    String epoch = "";

    if (StringUtils.equalsIgnoreCase(operator, "="))
    {
      // The DateValue is shifted by -1 and a copy is passed as the lower bound, then shifted by +2
      // and passed as the upper bound. The bounds are therefore value-1 and value+1 around the
      // requested date.
      dateVal.shift(-1);
      ranges.addLowerBound(colName, DateValue.parse(dateVal.toString()));
      dateVal.shift(2);
      ranges.addUpperBound(colName, dateVal);
    }
    else if (StringUtils.equalsIgnoreCase(operator, ">"))
    {
      // A strict ">" moves the date forward by one unit so the lower bound excludes the value
      // itself. "<" does the same in the other direction.
      dateVal.shift(1);
      ranges.addLowerBound(colName, dateVal);
    }
    else if (StringUtils.equalsIgnoreCase(operator, ">="))
      ranges.addLowerBound(colName, dateVal);
    else if (StringUtils.equalsIgnoreCase(operator, "<"))
    {
      dateVal.shift(-1);
      ranges.addUpperBound(colName, dateVal);
    }
    else if (StringUtils.equalsIgnoreCase(operator, "<="))
      ranges.addUpperBound(colName, dateVal);
  }

  public void setUseOffset(boolean useOffset)
  {
    this.useOffset = useOffset;
  }

  public boolean isRawQueryUsed()
  {
    return this.usedRawQuery;
  }

  // / Tries to apply the limit and returns false if it couldn't be applied
  public boolean applyLimit(Criterion crit) throws QueryException
  {
    // An option that is missing defaults to -1, so no limit is applied and false is returned.
    int limitVal = StringUtils.parseInt(crit.getValue().asString("-1"));

    if (this.isRawQueryUsed())
    {
      // Search urls accept a smaller maximum limit (200) than list urls (1000). The branch depends
      // on usedRawQuery, which is set while the url is built.
      if (limitVal > 0 && limitVal <= 200)
      {
        limitParams.append("limit=").append(limitVal);
        return true;
      }
    }
    else
    {
      if (limitVal > 0 && limitVal <= 1000)
      {
        limitParams.append("limit=").append(limitVal);
        return true;
      }
    }

    return false;
  }

  // / Tries to apply the offset and returns false if the offset wasn't
  // applied
  public boolean applyOffset(Criterion crit) throws QueryException
  {
    int offsetVal = StringUtils.parseInt(crit.getValue().asString("-1"));

    // Offsets are never applied to search urls built from a raw query.
    if(this.isRawQueryUsed())
    	return false;
    
    if (offsetVal > 0)
    {
      offsetParams.append("offset=").append(offsetVal);
      return true;
    }

    return false;
  }

  boolean applySort(SortSpec sort) throws QueryException
  {
    boolean applied = false;

    // A ModifiedAt sort is only applied to search urls built from a raw query.
    if(StringUtils.equalsIgnoreCase(sort.getColumnName(), "ModifiedAt") && !(usedRawQuery))
      return applied;

    ColumnDef col = columnSet.getColumn(sort.getColumnName());
    String orderByParam = col.getAttribute("other:orderby");
    // Only the first sort whose column has an orderby option is applied; later sorts return false.
    if (sortParams.length() == 0 && !StringUtils.isNullOrEmpty(orderByParam))
    {
      sortParams.append("sort=");
      sortParams.append(orderByParam);
      sortParams.append("&direction=");
      sortParams.append(sort.getDirection() == SortDirection.Desc ? "Desc" : "Asc");
      applied = true;
    }
    return applied;
  }

  public void setUseMarker(boolean useMarker)
  {
    this.useMarker = useMarker;
  }

  public String getSharedLink()
  {
    return sharedLink;
  }

  public String getSharedLinkPassword()
  {
    return sharedLinkPassword;
  }

  public String getAsUserId()
  {
    return this.asUserId;
  }

  public void setAsUserId(String asUserId)
  {
    this.asUserId = asUserId;
  }

  public String getPendingAsUserId()
  {
    return this.pendingAsUserId;
  }

  public void setPendingAsUserId(String value)
  {
    this.pendingAsUserId = value;
  }

  public String getSearchRootId()
  {
    return this.searchRootId;
  }
}
