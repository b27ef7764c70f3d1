/*
 * Plans a query against one table of the remote service. prepare loads the table's columns and
 * settings, picks predefined query settings from ConfigRegistry, and configures the
 * QueryUrlBuilder. The push-down methods fill that builder and read the fields prepare set, so
 * they depend on prepare having run for the same table. A push-down that fails returns false and
 * leaves the clause unpushed. A parameter error found during prepare is stored in pendingError and
 * thrown by execute.
 */
package JalneVan;

import java.util.Hashtable;

/*
 * Decides which sorts, limits, offsets and filters of a query are pushed down to the service.
 */
public class SearchQuery extends QueryProcessor {
    private SourceBase source;
    protected QueryUrlBuilder urlBuilder;
    private boolean supportsLimitOffset = false;
    private ColumnSet columns;
    private Settings settings;
    private boolean isCollectionView;

    /**
     * prepare records the error here instead of throwing, because its signature declares no
     * exceptions. execute clears the field before each run and checks it afterwards.
     */
    protected Exception pendingError;

    @Override
    public QueryPlan execute(QueryRequest queryObj) throws Exception {
        QueryPlan plan;
        // Clearing, running and checking pendingError happen under one lock per instance, so
        // concurrent executions cannot throw each other's error.
        synchronized (this) {
            pendingError = null;
            plan = super.execute(queryObj);
            if (pendingError != null) {
                throw pendingError;
            }
        }
        return plan;
    }

    @Override
    protected QueryPlan prepare(SourceBase table) {
        source = table;
        String tableName = source.getTableName();
        // Empty defaults keep columns and settings non-null for later steps if loading fails.
        columns = new ColumnSet();
        settings = new Settings(tableName);

        try {
            columns = ColumnUtils.loadColumns(session, tableName);
            settings = ColumnUtils.loadTableSettings(session, tableName, true);
        }
        catch (Exception e) {
            // When loading fails, the filter mode is set to None and planning continues with the
            // empty defaults.
            setFilterMode(FilterMode.None);
        }

        try {
            urlBuilder = new QueryUrlBuilder(table, columns, StatementType.SELECT, settings);
            urlBuilder.setColumns(columns);

            Hashtable allPredefinedQueries;
            // Collection views use one shared predefined table and always allow limit and offset.
            // Other tables look up their entry by normalized name and allow limit and offset only
            // when SupportsLimitOffsetQueryParameter parses as true; a missing entry gives false.
            isCollectionView = StringUtils.parseBoolean(settings.getProperty("other:isCollectionView"), false);
            if (isCollectionView) {
                allPredefinedQueries = ConfigRegistry.getCollectionTable();
                supportsLimitOffset = true;
            }
            else {
                allPredefinedQueries = ConfigRegistry.getTable(StringUtils.normalizeName(tableName));
                supportsLimitOffset = allPredefinedQueries != null && StringUtils.parseBoolean((String) allPredefinedQueries.get("SupportsLimitOffsetQueryParameter"), false);
            }

            if (allPredefinedQueries != null) {
                // Apply the table's search settings.
                urlBuilder.setUseOffset(StringUtils.parseBoolean((String) allPredefinedQueries.get("SearchTable"), false));
                urlBuilder.setRawQuery((String) allPredefinedQueries.get("SearchTableCrit"));
                urlBuilder.build();

                // Indicate that the query will be partially filtered remotely, and therefore needs local filtering.
                if (urlBuilder.isRawQueryUsed()) {
                    setFilterMode(FilterMode.Partial);
                }
            }
        }
        catch (Exception e) {
            // Only service errors of the ParameterError kind are kept for execute to throw. Every
            // other failure is dropped, and planning goes on with whatever builder state exists.
            if (e instanceof ServiceException) {
                ErrorInfo error = ((ServiceException) e).getError();
                if (error instanceof ParameterException.ParameterError) {
                    pendingError = ConnectorErrors.convert((ProviderException) e, ParameterException.ParameterError.class);
                }
            }
        }

        // The base preparation runs even after an error has been recorded.
        return super.prepare(table);
    }

    @Override
    protected boolean pushDownSort(SortSpec sort, QueryContext queryObj) {
        try {
            // Sorts on folders, files or bookmarks with no raw query and no parent id filter are
            // not pushed. Otherwise the builder decides, and a ProviderException from it also
            // means the sort is not pushed.
            if (isFolderEligible(source.getTableName())) return false;

            return urlBuilder.applySort(sort);
        }
        catch (ProviderException ex) {
            return false;
        }
    }

    @Override
    protected boolean pushDownLimit(Criterion crit) {
        // Limit and offset reach the URL only when prepare found support; otherwise, or when the
        // builder throws, false leaves them unpushed.
        if (supportsLimitOffset) {
            try {
                return urlBuilder.applyLimit(crit);
            }
            catch (ProviderException e) {
                return false;
            }
        }

        return false;
    }

    @Override
    protected boolean pushDownOffset(Criterion crit) {
        if (supportsLimitOffset) {
            try {
                return urlBuilder.applyOffset(crit);
            }
            catch (ProviderException e) {
                return false;
            }
        }

        return false;
    }

    @Override
    protected boolean pushDownFilter(Criterion crit, QueryContext queryObj) {
        try {
            SearchFilterVisitor visitor = new SearchFilterVisitor(source, columns);
            // The visitor is told filters are disabled while a raw query is in use; its
            // where-added flag follows the limit/offset support flag.
            visitor.setFiltersDisabled(urlBuilder.isRawQueryUsed());
            visitor.setWhereAdded(supportsLimitOffset);
            // The visitor reports whether it handled the criterion. Parts it could not translate
            // are added as local WHERE filters even when handled is true.
            boolean handled = visitor.analyze(crit, null, true);

            for (UnhandledCriterion c : visitor.getUnhandledItems()) {
                addLocalFilter(c.value, ClauseType.Where);
            }

            // This check may add its own local filter when only one column of a required pair is
            // filtered.
            boolean conditionsMet = checkSpecialFilters(visitor);

            // Returns true only when the visitor handled the criterion, no paired-column rule
            // fired, and it is not a MetadataTemplates filter carrying scope. Example: filtering
            // TrashedItems on id alone returns false.
            return handled && !conditionsMet
                // The Scope filter of MetadataTemplates is never pushed down.
                && !(StringUtils.equalsIgnoreCase(settings.getTableName(), "MetadataTemplates") && visitor.getValuesByName().containsKey("scope"));
        }
        catch (Exception e) {
            // Any exception during analysis leaves the filter unpushed.
            return false;
        }
    }

    private boolean checkSpecialFilters(SearchFilterVisitor visitor) {
        // A filter on only one of the two paired columns is evaluated locally.
        if (StringUtils.equalsIgnoreCase(settings.getTableName(), "TrashedItems")) {
            if (matchesKeyPair(visitor, "id", "type")) {
                return true;
            }
        }
        else if (StringUtils.equalsIgnoreCase(settings.getTableName(), "FileMetadataInstances")) {
            if (matchesKeyPair(visitor, "scope", "template")) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesKeyPair(SearchFilterVisitor visitor, String firstKey, String secondKey) {
        Hashtable values = visitor.getValuesByName();
        Criterion firstCondition = (Criterion) values.get(firstKey);
        Criterion secondCondition = (Criterion) values.get(secondKey);
        // When exactly one of the pair is present, that condition is filtered locally and true is
        // returned. When both or neither are present, the result is false: scope and template
        // given together can go remote.
        if (firstCondition != null && secondCondition == null) {
            addLocalFilter(firstCondition, ClauseType.Where);
            return true;
        }
        else if (firstCondition == null && secondCondition != null) {
            addLocalFilter(secondCondition, ClauseType.Where);
            return true;
        }
        return false;
    }

    @Override
    protected Object getFilterCapability(ComparisonCriterion crit, TableRef table, String columnName)
        throws ProviderException {
        // Ultimate support is granted only to the table/column pairs listed below, matched
        // case-insensitively; anything else gets None. asuserid qualifies on every table except
        // MetadataTemplates and FileMetadataInstances.
        String tn = table.getName();
        boolean searchTable = isSearchTable(tn);

        if (StringUtils.equalsIgnoreCase(columnName, "asuserid")
                && !StringUtils.equalsIgnoreCase(tn, "metadatatemplates")
                && !StringUtils.equalsIgnoreCase(tn, "FileMetadataInstances")) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }

        // On folders, files and bookmarks, only id and parentId get full support.
        if (searchTable && (columnName.equalsIgnoreCase("id") || columnName.equalsIgnoreCase("parentId"))) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }

        if (StringUtils.equalsIgnoreCase(tn, "fileversions") && columnName.equalsIgnoreCase("fileid")) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }

        if (StringUtils.equalsIgnoreCase(tn, "metadatatemplates") && columnName.equalsIgnoreCase("id")) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }

        if (StringUtils.equalsIgnoreCase(tn, "metadatatemplates") && columnName.equalsIgnoreCase("scope")) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }


        if (StringUtils.equalsIgnoreCase(tn, "taskassignments")
                && (columnName.equalsIgnoreCase("taskid") || columnName.equalsIgnoreCase("id"))) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }

        if (StringUtils.equalsIgnoreCase(tn, "filemetadatainstances") && columnName.equalsIgnoreCase("fileid")) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }

        if (StringUtils.equalsIgnoreCase(tn, "comments") &&
                (columnName.equalsIgnoreCase("fileid") || columnName.equalsIgnoreCase("id"))) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }

        if (StringUtils.equalsIgnoreCase(tn, "memberships") &&
                (columnName.equalsIgnoreCase("id") || columnName.equalsIgnoreCase("userid")
                        || columnName.equalsIgnoreCase("groupid"))) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }

        if (StringUtils.equalsIgnoreCase(tn, "tasks")
                && (columnName.equalsIgnoreCase("id") || columnName.equalsIgnoreCase("itemid"))) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }

        if (StringUtils.equalsIgnoreCase(tn, "collaborations")
                && (columnName.equalsIgnoreCase("id") || columnName.equalsIgnoreCase("groupid") ||
                columnName.equalsIgnoreCase("folderid") || columnName.equalsIgnoreCase("fileid"))) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }

        // Fallback for every column not matched above.
        return new FilterSupport(FilterSupport.Level.None, -1);
    }

    /*
     * True for folders, files or bookmarks when no raw query is used and no parent id filter is set.
     */
    private boolean isFolderEligible(String value) {
        // The builder's parentIdFilter counts as unset when it is null or empty.
        return isSearchTable(value) && !urlBuilder.isRawQueryUsed()
                && StringUtils.isNullOrEmpty(urlBuilder.parentIdFilter);
    }

    private static boolean isSearchTable(String tablename) {
        // Matches three table names, ignoring case.
        return (StringUtils.equalsIgnoreCase(tablename, "folders")
                || StringUtils.equalsIgnoreCase(tablename, "files")
                || StringUtils.equalsIgnoreCase(tablename, "bookmarks"));
    }

}
