package JalneVan;

/**
 * Makes the statement objects of one SQL text: picks the statement by its first word, numbers the
 * parameter markers in order, and applies the function rewriters (DATE_ADD and friends).
 */
public class StatementFactory {
    private static final SelectItemRewriter[] REWRITERS = { new DateAddSubMapper() };

    private final SelectItemList<ParameterExpression> parameters = new SelectItemList<ParameterExpression>();

    /** Parses the statement that starts at the parser's position. */
    public QueryDescriptor create(SqlParser parser) throws Exception {
        Token t = parser.peek();
        QueryDescriptor statement;
        if (ParseRules.isKeyword(t, "SELECT") || t.equals(Token.OPEN_PAREN)) {
            return ParseRules.parseSource(parser, this);
        } else if (ParseRules.isKeyword(t, "INSERT")) {
            statement = new InsertStatement(parser, this);
            statement.statementType = StatementType.INSERT;
        } else if (ParseRules.isKeyword(t, "UPDATE")) {
            statement = new UpdateStatement(parser, this);
        } else if (ParseRules.isKeyword(t, "DELETE")) {
            statement = new DeleteStatement(parser, this);
        } else if (ParseRules.isKeyword(t, "EXEC") || ParseRules.isKeyword(t, "EXECUTE") || ParseRules.isKeyword(t, "CALL")
                || t.equals(Token.ESC_OPEN)) {
            statement = new ExecStatement(parser, this);
        } else if (ParseRules.isKeyword(t, "SET")) {
            statement = new SetCacheStatement(parser, this);
            statement.statementType = StatementType.SET;
        } else {
            parser.next();
            throw parser.error("Expected SELECT, INSERT, UPDATE, DELETE, EXEC, CALL or SET.");
        }
        ParseRules.parseStatementEnd(statement, parser);
        return statement;
    }

    /** A marker of this statement, numbered after the ones before it. */
    public ParameterExpression newParameter(Token marker) {
        ParameterExpression p = new ParameterExpression(marker.text, parameters.size());
        parameters.add(p);
        return p;
    }

    /** The markers in the order they appear. */
    public SelectItemList<ParameterExpression> getParameters() {
        return parameters;
    }

    /** The call as the first rewriter that matches it rewrites it. */
    public Criterion rewrite(FunctionCall call) throws Exception {
        for (SelectItemRewriter r : REWRITERS) {
            if (r.matches(call)) return r.rewrite(call);
        }
        return call;
    }
}
