package JalneVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A parsed statement with its parameter markers, and for a SELECT on a table the clauses the
 * planner pushed down. Table handlers read it from their context's "query" object.
 */
public class QueryBuilder {
    private final QueryDescriptor statement;
    private final SelectItemList<ParameterExpression> parameters;
    private QueryClauses clauses = new QueryClauses();

    public QueryBuilder(QueryDescriptor statement, SelectItemList<ParameterExpression> parameters) {
        this.statement = statement;
        this.parameters = parameters;
    }

    /** A statement sent as written, with its parameters (null for none) and kind. */
    public QueryBuilder(String sql, SelectItemList<ParameterExpression> parameters, StatementType type) {
        // A null parameter list becomes an empty one, so bind and getParameterNames never see
        // null.
        this(new RawStatement(sql, type), parameters != null ? parameters : new SelectItemList<ParameterExpression>());
    }

    /** A parsed statement without parameter markers. */
    public QueryBuilder(QueryRequest request) {
        // The request must be a QueryDescriptor. Any other QueryRequest fails with a
        // ClassCastException here.
        this((QueryDescriptor) request, new SelectItemList<ParameterExpression>());
    }

    /** SQL of any kind (DDL, MERGE...) sent as written. */
    public static QueryBuilder fromSql(String sql) {
        return new QueryBuilder(sql, null, StatementType.UNKNOWN);
    }

    /** Parses one statement; syntax errors name the token they occur near. */
    public static QueryBuilder parse(String sql) throws Exception {
        StatementFactory factory = new StatementFactory();
        QueryDescriptor statement = factory.create(new SqlParser(sql));
        // The trimmed text is stored, so getQuery and toString show it without outer whitespace.
        statement.setQuery(sql.trim());
        // The factory collects the markers while it parses, so its parameters are read only after
        // create.
        return new QueryBuilder(statement, factory.getParameters());
    }

    public StatementType getStatementType() {
        return statement.getStatementType();
    }

    /** Statements other than SELECT, INSERT, UPDATE and DELETE reach a handler only as procedure calls. */
    public boolean allowsOtherStatements() {
        return getStatementType() == StatementType.EXEC;
    }

    public QueryRequest getRequest() {
        return statement;
    }

    public QueryClauses getClauses() {
        return clauses;
    }

    public void setClauses(QueryClauses clauses) {
        this.clauses = clauses;
    }

    public SelectItemList<ParameterExpression> getParameters() {
        return parameters;
    }

    /** The markers in order: "?" or "@name". */
    public List<String> getParameterNames() {
        List<String> names = new ArrayList<String>();
        for (ParameterExpression p : parameters) names.add(p.getMarker());
        return names;
    }

    /**
     * Binds each marker: an "@name" marker to named.get("name") when named has that key
     * (ignoring case), any marker otherwise to positional.get(its position among all markers).
     * Markers left without a value fail when they are read.
     */
    public void bind(List<?> positional, Map<String, ?> named) {
        for (ParameterExpression p : parameters) {
            // A "?" marker has no name and binds only by position.
            String name = p.getMarker().startsWith("@") ? p.getMarker().substring(1) : null;
            boolean found = false;
            if (name != null && named != null) {
                for (Map.Entry<String, ?> e : named.entrySet()) {
                    // Keys may be given with or without "@", so "@id" and "ID" both match the
                    // marker "@id". Every matching key binds, in the map's iteration order.
                    if (e.getKey().replaceFirst("^@", "").equalsIgnoreCase(name)) {
                        p.bind(Literal.of(e.getValue()));
                        found = true;
                    }
                }
            }
            // The position counts all markers. In "?, @a, ?" the second "?" takes
            // positional.get(2). A named marker that named lacks also falls back to its position.
            if (!found && positional != null && p.getPosition() < positional.size()) {
                p.bind(Literal.of(positional.get(p.getPosition())));
            }
        }
    }
}
