/*
 * Keeps the engine running on each thread in CURRENT, so code called during a statement can make a
 * sibling engine on the same tables with create(); execute sets it for non-internal engines and
 * always restores the previous one. Every statement gets its columns bound to the table's
 * definitions before anything runs, so unknown names fail early. A SELECT moves through select,
 * fetch, withoutInputs, aggregate, sort and project in that order, with the planner's plan
 * deciding how much of the filter, sort and offset is left to do locally.
 */
package JalneVan;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs SQL on the tables of one connection. SELECT: the table's planner decides what the service
 * does; the engine fetches every page, then applies what is left locally - the WHERE (three-valued,
 * typed by column type), aggregates (COUNT, AVG), ORDER BY, DISTINCT, OFFSET/LIMIT and the
 * projection. INSERT (row by row), UPDATE and DELETE go to the table handlers; EXEC and CALL to the
 * procedures.
 */
public final class QueryEngine {
    /**
     * Holds the non-internal engine of the statement now running on the thread; execute saves the
     * previous value and puts it back in its finally block, so nested statements unwind correctly.
     */
    private static final ThreadLocal<QueryEngine> CURRENT = new ThreadLocal<QueryEngine>();
    /**
     * Shared by every engine; turns value text into Java objects for result cursors.
     */
    private static final ValueConverter CONVERTER = new ValueConverter();

    private final TableProvider tables;
    private final Options options = new Options();

    /** Engine settings; an internal engine runs the driver's own queries. */
    public static final class Options {
        /**
         * False by default, so engines take part in CURRENT unless told otherwise.
         */
        private boolean internal;

        /** An internal engine does not become the engine QueryEngine.create() finds on its thread. */
        public void setInternal(boolean internal) {
            this.internal = internal;
        }
    }

    public QueryEngine(TableProvider tables) {
        this.tables = tables;
    }

    /** A new engine on the tables of the statement running on this thread. */
    public static QueryEngine create() throws QueryException {
        // The new engine shares the tables but gets fresh Options, so it is not internal until the
        // caller says so.
        QueryEngine running = CURRENT.get();
        if (running == null) throw new QueryException("SQL", "No statement is running on this thread.");
        return new QueryEngine(running.tables);
    }

    public Options getOptions() {
        return options;
    }

    /** Parses, binds (see QueryBuilder.bind) and runs one statement. */
    public RowCursor execute(String sql, List<Object> positional, Map<String, Object> named) throws Exception {
        QueryBuilder query = QueryBuilder.parse(sql);
        query.bind(positional, named);
        return execute(query);
    }

    public RowCursor execute(QueryBuilder query) throws Exception {
        // Saved even when this engine is internal, which leaves CURRENT untouched; create() during
        // an internal run still finds the outer engine.
        QueryEngine previous = CURRENT.get();
        if (!options.internal) CURRENT.set(this);
        try {
            QueryRequest request = query.getRequest();
            switch (query.getStatementType()) {
                case SELECT: return select((SelectStatement) request);
                // INSERT reports how many rows the handlers said they wrote.
                case INSERT: return updateCount(insert((InsertStatement) request, query));
                case UPDATE: case DELETE:
                    // Binding first means an unknown column fails here, before the provider is
                    // asked to change anything.
                    bindColumns((QueryDescriptor) request, columnsOf(request.getTableName()));
                    return updateCount(tables.executeUpdate(query));
                case EXEC: return exec((ExecStatement) request);
                // Any other statement type does nothing and reports zero rows.
                default: return updateCount(0);
            }
        } finally {
            CURRENT.set(previous);
        }
    }

    /** The first column of the first row of a SELECT, as text; null when there is no row. */
    public String queryScalar(QueryRequest request) throws Exception {
        // Runs with an empty parameter list, so the request must carry its values already; it must
        // also be a QueryDescriptor.
        RowCursor c = execute(new QueryBuilder((QueryDescriptor) request, new SelectItemList<ParameterExpression>()));
        return c.next() && c.getValue(0) != null ? Literal.of(c.getValue(0)).asString(null) : null;
    }

    private static RowCursor updateCount(int count) {
        // A cursor with no columns whose only content is the update count.
        ArrayRowCursor c = new ArrayRowCursor(new ColumnDef[0], CONVERTER);
        c.setUpdateCount(count);
        return c;
    }

    private ColumnSet columnsOf(String table) throws Exception {
        ColumnSet cols = tables.getColumns(table);
        // A null column set from the provider means the table does not exist.
        if (cols == null) throw new QueryException("SQL", Messages.format("Table not found: {0}.", table));
        return cols;
    }

    /** Ties each column of the statement to its definition; a column the table lacks is an error. */
    private static void bindColumns(QueryDescriptor statement, ColumnSet cols) throws Exception {
        // Aliases are kept lower-cased so the check below matches them regardless of case.
        final HashSet<String> aliases = new HashSet<String>();
        for (SelectItem item : statement.getSelectItems()) {
            if (item.hasAlias()) aliases.add(item.getAlias().toLowerCase());
        }
        SqlVisitor binder = node -> {
            if (!(node instanceof ColumnReference)) return;
            ColumnReference ref = (ColumnReference) node;
            ColumnDef def = cols.getColumn(ref.getName());
            if (def != null) ref.setColumn(def);
            else if (!aliases.contains(ref.getName().toLowerCase()) || ref.getExpression() != ref) {
                throw new QueryException("SQL", Messages.format("Column not found: {0} in table {1}.", ref.getName(),
                    statement.getTableName()));
            }
        };
        statement.accept(binder);
        // ORDER BY expressions are bound too, so sortKey can tell a real column (bound) from an
        // alias (still unbound).
        for (SortSpec s : statement.getOrderBy()) s.getExpression().accept(binder);
    }

    private RowCursor select(SelectStatement s) throws Exception {
        if (s.hasJoins()) throw new QueryException("SQL", "JOIN is not supported.");
        TableRef from = s.getFrom();
        ColumnSet cols;
        List<RowData> rows = new ArrayList<RowData>();
        Criterion filter = s.getWhereClause();
        // Without a planner, any ORDER BY is done locally; a plan may say the service already
        // sorted.
        boolean sortLocal = !s.getOrderBy().isEmpty();
        QueryClauses pushed = new QueryClauses();
        // With no FROM there is exactly one empty row, so SELECT 1 yields one row.
        if (from == null) {
            cols = new ColumnSet();
            rows.add(new RowData(cols, new String[0]));
        } else if (from.isQuery()) {
            // A subquery runs recursively and its values are stored as text, like rows fetched
            // from a table.
            RowCursor inner = select((SelectStatement) from.getQuery());
            cols = new ColumnSet(inner.getColumns());
            while (inner.next()) {
                String[] values = new String[cols.size()];
                for (int i = 0; i < values.length; i++) values[i] = inner.getValue(i) == null ? null : Literal.of(inner.getValue(i)).asString(null);
                rows.add(new RowData(cols, values));
            }
            bindColumns(s, cols);
        } else {
            cols = columnsOf(from.getName());
            bindColumns(s, cols);
            QueryProcessor planner = tables.createPlanner(from.getName());
            if (planner != null) {
                // The plan replaces the filter and the sort flag: whatever it pushed to the
                // service is not repeated here.
                QueryPlan plan = planner.execute(s);
                pushed = plan.getClauses();
                filter = plan.getLocalFilter();
                sortLocal = plan.isSortLocal();
            }
            QueryBuilder query = new QueryBuilder(s, new SelectItemList<ParameterExpression>());
            query.setClauses(pushed);
            // Fetching may stop early only when every fetched row is sure to be returned; with
            // LIMIT 10 OFFSET 5 and the offset not pushed, need is 15, with it pushed need is 10;
            // otherwise -1 reads every page.
            int need = filter == null && !sortLocal && !s.isDistinct() && s.getLimit() >= 0 && !hasAggregate(s)
                ? s.getLimit() + (pushed.getOffset() == null && s.getPaging()[1] != null ? s.getPaging()[1].getValue().asInt(0) : 0) : -1;
            fetch(query, cols, rows, need);
        }
        // Runs on the plan's filter too, so conditions on input columns never drop rows locally.
        filter = withoutInputs(filter);
        List<RowData> kept = new ArrayList<RowData>();
        for (RowData r : rows) {
            // Three-valued: only TRUE keeps a row; FALSE and unknown both drop it.
            if (filter == null || Boolean.TRUE.equals(Criterion.truth(filter.evaluate(r)))) kept.add(r);
        }
        if (hasAggregate(s)) kept = aggregate(s, kept, cols);
        if (sortLocal && !s.getOrderBy().isEmpty()) sort(s, kept);
        // The offset is applied here only when the planner did not push it; otherwise it is 0.
        return project(s, kept, cols, pushed.getOffset() == null && s.getPaging()[1] != null ? s.getPaging()[1].getValue().asInt(0) : 0);
    }

    /** Reads pages until there is no next page or need rows have come (need < 0: all). */
    private void fetch(QueryBuilder query, ColumnSet cols, List<RowData> rows, int need) throws Exception {
        // A null token asks for the first page; the provider fills the page and returns the next
        // token.
        String token = null;
        do {
            List<String[]> page = new ArrayList<String[]>();
            String next = tables.fetch(query, token, page);
            for (String[] values : page) rows.add(new RowData(cols, values));
            // A provider that returns the token it was given would loop forever, so that ends the
            // read.
            if (next != null && next.equals(token)) break;
            token = next;
        } while (token != null && (need < 0 || rows.size() < need));
    }

    /** Conditions on input (pseudo) columns are inputs of the request, not filters on its rows. */
    private static Criterion withoutInputs(Criterion c) {
        if (c instanceof CompositeCriterion) {
            CompositeCriterion cc = (CompositeCriterion) c;
            // Rebuilds the tree; a null left side stays null.
            return new CompositeCriterion(cc.getLeft() == null ? null : withoutInputs(cc.getLeft()), cc.getOperator(),
                withoutInputs(cc.getRight()));
        }
        // Only comparisons with the input column on the left are replaced; a column on the right
        // side is kept as is.
        if (c instanceof ComparisonCriterion && ((ComparisonCriterion) c).getLeft() instanceof ColumnReference) {
            ColumnDef def = ((ColumnReference) ((ComparisonCriterion) c).getLeft()).getColumn();
            // The condition becomes CriterionConstants.NEUTRAL in place of the comparison.
            if (def != null && def.isPseudoColumn()) return CriterionConstants.NEUTRAL;
        }
        return c;
    }

    private static List<FunctionCall> aggregates(SelectStatement s) throws Exception {
        final List<FunctionCall> found = new ArrayList<FunctionCall>();
        for (SelectItem item : s.getSelectItems()) {
            // The visitor reaches aggregates nested inside expressions, but only within the select
            // items, not WHERE or ORDER BY.
            item.accept(node -> {
                if (node instanceof FunctionCall && ((FunctionCall) node).isAggregate()) found.add((FunctionCall) node);
            });
        }
        return found;
    }

    private static boolean hasAggregate(SelectStatement s) throws Exception {
        // Walks the select items again on every call; select calls it up to three times.
        return !aggregates(s).isEmpty();
    }

    /** The one row of an aggregate query: the first row (or an empty one) with each aggregate's value. */
    private static List<RowData> aggregate(SelectStatement s, List<RowData> rows, ColumnSet cols) throws Exception {
        // The group row is the first row itself, changed in place; non-aggregate items show its
        // values, or nothing when there are no rows.
        RowData group = rows.isEmpty() ? new RowData(cols, new String[0]) : rows.get(0);
        for (FunctionCall f : aggregates(s)) {
            List<String> values = new ArrayList<String>();
            for (RowData r : rows) {
                // With no argument each row counts as a value ("*"); otherwise null values are
                // skipped.
                String v = f.getArguments().isEmpty() ? "*" : f.getArguments().get(0).evaluate(r).asString(null);
                if (v != null) values.add(v);
            }
            // Arguments after the first are constants, read without a row and passed as
            // parameters.
            String[] params = new String[Math.max(0, f.getArguments().size() - 1)];
            for (int i = 0; i < params.length; i++) params[i] = f.getArguments().get(i + 1).getValue().asString(null);
            // COUNT is the number of non-null values: COUNT(x) over three rows, one with x null,
            // gives 2; the others give NULL when no value is left.
            if (f.getName().equals("COUNT")) group.setAggregate(f, new Literal(ColumnType.NUMBER, String.valueOf(values.size())));
            else group.setAggregate(f, values.isEmpty() ? Literal.NULL : FunctionRegistry.call(f.getName(), values.toArray(new String[0]), params));
        }
        List<RowData> one = new ArrayList<RowData>();
        one.add(group);
        return one;
    }

    /** ORDER BY an expression, a select alias or a 1-based item number. */
    private static void sort(SelectStatement s, List<RowData> rows) throws Exception {
        final List<SortSpec> specs = s.getOrderBy();
        final List<Criterion> keys = new ArrayList<Criterion>();
        for (SortSpec spec : specs) keys.add(sortKey(s, spec.getExpression()));
        // Keys are evaluated once per row; the identity map keeps rows that compare equal as
        // separate entries.
        final Map<RowData, Literal[]> values = new java.util.IdentityHashMap<RowData, Literal[]>();
        for (RowData r : rows) {
            Literal[] v = new Literal[keys.size()];
            for (int i = 0; i < v.length; i++) v[i] = keys.get(i).evaluate(r);
            values.put(r, v);
        }
        // The comparator cannot throw a checked exception, so the first failure is kept and thrown
        // after the sort.
        final QueryException[] failure = { null };
        rows.sort(new Comparator<RowData>() {
            public int compare(RowData a, RowData b) {
                for (int i = 0; i < specs.size(); i++) {
                    Literal x = values.get(a)[i], y = values.get(b)[i];
                    int c;
                    if (x.isNull() || y.isNull()) {
                        // Nulls are placed by the NULLS setting alone, never flipped by DESC; with
                        // NULLS FIRST, a null x against a value y gives -1.
                        c = x.isNull() == y.isNull() ? 0 : (x.isNull() == specs.get(i).isNullsFirst() ? -1 : 1);
                    } else {
                        try {
                            c = Literal.compare(x, y);
                        } catch (QueryException e) {
                            failure[0] = e;
                            // A failed compare counts as equal, so the next key still decides the
                            // order until the failure is thrown.
                            c = 0;
                        }
                        if (specs.get(i).getDirection() == SortDirection.Desc) c = -c;
                    }
                    if (c != 0) return c;
                }
                return 0;
            }
        });
        if (failure[0] != null) throw failure[0];
    }

    private static Criterion sortKey(SelectStatement s, Criterion e) throws QueryException {
        List<SelectItem> items = s.getSelectItems();
        if (e instanceof LiteralExpression && e.getValue().getType() == ColumnType.NUMBER) {
            // ORDER BY 2 picks the second select item, items.get(1); 0, a number past the end, or
            // a * item is an error.
            int n = e.getValue().asInt(0);
            if (n < 1 || n > items.size() || items.get(n - 1) instanceof WildcardValue) {
                throw new QueryException("SQL", Messages.format("ORDER BY {0} names no select item.", n));
            }
            return items.get(n - 1).getExpression();
        }
        // Only a reference left unbound by bindColumns is looked up as an alias,
        // case-insensitively; a real column is used as is.
        if (e instanceof ColumnReference && ((ColumnReference) e).getColumn() == null) {
            for (SelectItem item : items) {
                if (item.hasAlias() && item.getAlias().equalsIgnoreCase(e.getName())) return item.getExpression();
            }
        }
        return e;
    }

    /** The select items over the rows, then DISTINCT, OFFSET and LIMIT. */
    private static RowCursor project(SelectStatement s, List<RowData> rows, ColumnSet cols, int offset) throws Exception {
        List<Criterion> exprs = new ArrayList<Criterion>();
        List<String> names = new ArrayList<String>();
        for (SelectItem item : s.getSelectItems()) {
            // A * expands into every column of the row source, each as a freshly bound reference.
            if (item instanceof WildcardValue) {
                for (ColumnDef c : cols.getColumns()) {
                    ColumnReference ref = new ColumnReference(c.getName());
                    ref.setColumn(c);
                    exprs.add(ref);
                    names.add(c.getName());
                }
            } else {
                exprs.add(item.getExpression());
                names.add(item.hasAlias() ? item.getAlias() : item.getName());
            }
        }
        List<Literal[]> out = new ArrayList<Literal[]>();
        HashSet<List<String>> seen = new HashSet<List<String>>();
        for (RowData r : rows) {
            Literal[] v = new Literal[exprs.size()];
            List<String> key = new ArrayList<String>();
            for (int i = 0; i < v.length; i++) {
                v[i] = exprs.get(i).evaluate(r);
                key.add(v[i].asString(null));
            }
            // DISTINCT compares the text of all values and keeps the first of each; it runs before
            // OFFSET and LIMIT.
            if (!s.isDistinct() || seen.add(key)) out.add(v);
        }
        ColumnDef[] defs = new ColumnDef[exprs.size()];
        for (int i = 0; i < defs.length; i++) {
            Criterion e = exprs.get(i);
            ColumnDef column = e instanceof ColumnReference ? ((ColumnReference) e).getColumn() : null;
            if (column != null) {
                // A column keeps its definition, renamed when the item has an alias.
                defs[i] = names.get(i).equals(column.getName()) ? column : column.rename(names.get(i));
            } else {
                // Other expressions take the type of the first non-null value in the output;
                // STRING when there is none.
                ColumnType type = ColumnType.STRING;
                for (Literal[] v : out) {
                    if (!v[i].isNull()) {
                        type = v[i].getType();
                        break;
                    }
                }
                defs[i] = new ColumnDef(names.get(i), null, TypeNameResolver.toSqlType(type));
            }
        }
        ArrayRowCursor cursor = new ArrayRowCursor(defs, CONVERTER);
        int limit = s.getLimit();
        // OFFSET 5 LIMIT 10 over 30 rows returns rows 5 to 14; a negative limit means no limit.
        for (int r = offset; r < out.size() && (limit < 0 || r < offset + limit); r++) {
            Object[] row = new Object[defs.length];
            for (int i = 0; i < defs.length; i++) {
                Literal v = out.get(r)[i];
                try {
                    row[i] = CONVERTER.convert(v.isNull() ? null : v.asString(null), defs[i].getDataType(), defs[i].getScale());
                } catch (QueryException e) {
                    // A value the converter rejects is returned as its text.
                    row[i] = v.asString(null);
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** Rows of an INSERT: VALUES rows, or the rows of its SELECT or EXEC; each goes to the handler alone. */
    private int insert(InsertStatement s, QueryBuilder original) throws Exception {
        ColumnSet cols = columnsOf(s.getTableName());
        List<String> names = new ArrayList<String>();
        for (SelectItem item : s.getColumns()) names.add(item.getName());
        // Without a column list all table columns are used, except for DEFAULT VALUES, where each
        // row must then be empty.
        if (names.isEmpty() && !s.isDefaultValues()) {
            for (ColumnDef c : cols.getColumns()) names.add(c.getName());
        }
        List<Criterion[]> rows = new ArrayList<Criterion[]>();
        if (s.selectSource != null) {
            RowCursor source = s.selectSource instanceof ExecStatement ? exec((ExecStatement) s.selectSource)
                : select((SelectStatement) s.selectSource);
            while (source.next()) {
                Criterion[] row = new Criterion[source.getColumnCount()];
                // Source values become literal expressions, so they flow through the same path as
                // VALUES rows.
                for (int i = 0; i < row.length; i++) row[i] = new LiteralExpression(Literal.of(source.getValue(i)));
                rows.add(row);
            }
        } else {
            rows.addAll(s.getValueRows());
        }
        int count = 0;
        for (Criterion[] row : rows) {
            if (row.length != names.size()) {
                throw new QueryException("SQL", Messages.format("INSERT gives {0} values for {1} columns.", row.length, names.size()));
            }
            SelectItemList<SelectItem> items = new SelectItemList<SelectItem>();
            for (int i = 0; i < row.length; i++) items.add(new ColumnReference(names.get(i), row[i]));
            // Each row becomes its own single-row INSERT carrying the original target and SQL
            // text.
            InsertStatement one = new InsertStatement(s.statementContext);
            one.targetTable = s.targetTable;
            one.targetCatalog = s.targetCatalog;
            one.statementType = StatementType.INSERT;
            one.setQuery(s.getQuery());
            one.setColumns(items);
            // Binding per row checks every named column against the table.
            bindColumns(one, cols);
            try {
                // The original parameters are passed on so markers in VALUES rows still resolve.
                count += tables.executeUpdate(new QueryBuilder(one, original.getParameters()));
            } catch (ProviderException e) {
                // With an ON CONFLICT clause a failing row is skipped and adds nothing to the
                // count; the other rows still run.
                if (s.getOnConflict() == null) throw e;
            }
        }
        return count;
    }

    /** Named arguments by name; bare arguments take the procedure's input names in order. */
    private RowCursor exec(ExecStatement e) throws Exception {
        // Insertion order is kept: named inputs first, then positional ones.
        Map<String, String> inputs = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Criterion> in : e.getNamedInputs().entrySet()) {
            // Arguments are read as constant values, without a row.
            inputs.put(in.getKey(), in.getValue().getValue().asString(null));
        }
        if (!e.getPositionalInputs().isEmpty()) {
            List<String> declared = tables.getProcedureInputs(e.getProcedureName());
            if (declared == null) throw new QueryException("SQL", Messages.format("Procedure not found: {0}.", e.getProcedureName()));
            if (e.getPositionalInputs().size() > declared.size()) {
                throw new QueryException("SQL", Messages.format("The procedure {0} takes {1} inputs.", e.getProcedureName(), declared.size()));
            }
            for (int i = 0; i < e.getPositionalInputs().size(); i++) {
                // The i-th positional argument takes the i-th declared input name, overwriting a
                // named argument of that name.
                inputs.put(declared.get(i), e.getPositionalInputs().get(i).getValue().asString(null));
            }
        }
        return tables.executeProcedure(e.getProcedureName(), inputs);
    }
}
