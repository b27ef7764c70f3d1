/*
 * Recursive-descent parsing over a SqlParser token stream: each method consumes tokens through
 * peek, next, accept and expect and builds Criterion, SelectStatement or TableName objects.
 * Conditions descend by precedence: OR, then AND, then prefix NOT, then one comparison predicate,
 * then + - ||, then * / % &, then unary sign, then primary values. Each binary level loops
 * left-associatively, so a - b - c becomes (a - b) - c. Unquoted words in RESERVED are refused as
 * names, which is how an expression or select item knows where it stops. The StatementFactory
 * builds parameter nodes and rewrites function calls.
 */
package JalneVan;

import java.util.Arrays;
import java.util.List;

/**
 * The grammar the statements share: table names, column lists, SELECT, expressions and
 * conditions, the end of a statement.
 */
public final class ParseRules {
    /** Words that end an expression or a select item instead of naming an alias. */
    private static final List<String> RESERVED = Arrays.asList("FROM", "WHERE", "ORDER", "BY", "LIMIT", "OFFSET",
        "AND", "OR", "NOT", "AS", "ON", "JOIN", "INNER", "LEFT", "RIGHT", "OUTER", "CROSS", "FULL", "GROUP",
        "HAVING", "UNION", "VALUES", "SET", "IS", "IN", "LIKE", "BETWEEN", "NULLS", "ASC", "DESC", "SELECT",
        "INTO", "TOP", "DISTINCT", "ROWS", "FETCH");

    private ParseRules() {
    }

    /**
     * Keywords arrive as identifier tokens; the match itself is left to Token.isIdentifierNamed.
     */
    static boolean isKeyword(Token t, String word) {
        return t.isIdentifierNamed(word);
    }

    private static boolean isName(Token t) {
        // A name is a non-empty, non-parameter identifier. A quoted one is accepted even when it
        // spells a reserved word, so a quoted FROM can name a column while a bare FROM ends the
        // item; upper-casing makes the reserved check case-insensitive.
        return t.kind == TokenKind.Identifier && !t.isEmpty() && !t.isParameter()
            && (t.quoted || !RESERVED.contains(t.text.toUpperCase()));
    }

    /** [[catalog.]schema.]name; an empty name when the statement has ended. */
    public static TableName parseTableName(SqlParser parser, StatementFactory context) throws Exception {
        // At the end of the statement no token is consumed and a TableName with all three parts
        // null comes back; parseTableRef tests getTable() for that case.
        if (parser.peek().isEmpty()) return TableName.builder(null, null, null).build();
        // The parts shift left on each dot so the last name read is always the table: a.b.c ends
        // as catalog a, schema b, table c; b.c as schema b, table c; with four names a.b.c.d the
        // first falls off, giving b, c, d.
        String[] parts = { null, null, parseName(parser, "table name") };
        while (parser.accept(".")) {
            parts[0] = parts[1];
            parts[1] = parts[2];
            parts[2] = parseName(parser, "table name");
        }
        return TableName.builder(parts[0], parts[1], parts[2]).build();
    }

    static String parseName(SqlParser parser, String what) throws Exception {
        Token t = parser.next();
        // The token is consumed before the check, so the error can report it through
        // lastTokenText.
        if (!isName(t)) throw parser.error("Expected " + what + ". Found: " + parser.lastTokenText() + ".");
        return t.text;
    }

    /** name, name, ... (the parentheses are the caller's). */
    public static SelectItemList<SelectItem> parseColumnList(SqlParser parser, QueryDescriptor statement) throws Exception {
        // At least one name is required; the list ends at the first token that is not a comma,
        // which is left for the caller.
        SelectItemList<SelectItem> list = new SelectItemList<SelectItem>();
        do {
            list.add(new ColumnReference(parseName(parser, "column name")));
        } while (parser.accept(","));
        return list;
    }

    /** ON CONFLICT DO NOTHING, or null when the statement has none. */
    public static ConflictClause parseConflictClause(SqlParser parser, QueryDescriptor statement) throws Exception {
        // Only the form ON CONFLICT DO NOTHING is read; once ON is accepted, any other following
        // word fails in expectKeyword instead of returning null.
        if (!parser.accept("ON")) return null;
        parser.expectKeyword("CONFLICT");
        parser.expectKeyword("DO");
        parser.expectKeyword("NOTHING");
        return new ConflictClause();
    }

    /** A whole SELECT statement, bare or in parentheses, up to the end of the SQL. */
    public static QueryDescriptor parseSource(SqlParser parser, StatementFactory factory) throws Exception {
        // The text from start, taken before the optional parenthesis, up to the current position
        // becomes the select's query text, so it includes any surrounding parentheses.
        int start = parser.getPosition();
        boolean paren = parser.accept("(");
        SelectStatement select = parseSelect(parser, factory);
        if (paren) parser.expect(")");
        select.setQuery(parser.getSql().substring(start, parser.getPosition()).trim());
        // A source must be the whole rest of the SQL, so no clause may follow it.
        parseStatementEnd(select, parser);
        return select;
    }

    /** Nothing but an optional ';' may follow a statement. */
    public static void parseStatementEnd(QueryDescriptor statement, SqlParser parser) throws Exception {
        // next() consumes the offending token first so that the error can point at it.
        if (!parser.isAtEnd()) {
            parser.next();
            throw parser.error("Unexpected text after the end of the statement.");
        }
    }

    /** One value: an expression, or null when the statement has ended. */
    public static Criterion parseValue(SqlParser parser, QueryDescriptor statement) throws Exception {
        // An empty token gives null rather than an error, so callers can treat the value as
        // optional. Only an additive expression is read, so a comparison or AND/OR is not taken
        // here.
        return parser.peek().isEmpty() ? null : parseAdditive(parser, statement.statementContext);
    }

    /**
     * SELECT [DISTINCT] [TOP n] items [FROM table [alias]] [WHERE condition]
     * [ORDER BY expr [ASC|DESC] [NULLS FIRST|LAST], ...] [LIMIT n] [OFFSET m [ROWS]].
     */
    public static SelectStatement parseSelect(SqlParser parser, StatementFactory f) throws Exception {
        parser.expectKeyword("SELECT");
        boolean distinct = parser.accept("DISTINCT");
        // TOP sets the limit first and a later LIMIT clause replaces it, so SELECT TOP 5 ... LIMIT
        // 10 keeps 10. Only a primary follows TOP, so an expression needs parentheses, as in TOP
        // (2+3).
        LimitValue limit = null, offset = null;
        if (parser.accept("TOP")) limit = new LimitValue(parsePrimary(parser, f));
        SelectItemList<SelectItem> items = new SelectItemList<SelectItem>();
        do {
            // continue jumps straight to the while test, so a bare * gets no alias and must be
            // followed by a comma or the end of the list.
            if (parser.accept("*")) {
                items.add(new WildcardValue());
                continue;
            }
            // Items are full conditions, so a = b or x IS NULL is a valid select item.
            Criterion item = parseCondition(parser, f);
            if (parser.accept("AS")) item.setAlias(parseName(parser, "alias"));
            else if (isName(parser.peek()) || parser.peek().kind == TokenKind.StringLiteral) item.setAlias(parser.next().text);
            items.add(item);
        } while (parser.accept(","));
        TableRef from = null;
        if (parser.accept("FROM")) from = parseTableRef(parser, f);
        // WHERE is kept as a list holding at most one condition; AND and OR are already folded
        // into that one tree.
        SelectItemList<Criterion> where = new SelectItemList<Criterion>();
        if (parser.accept("WHERE")) where.add(parseCondition(parser, f));
        SelectItemList<SortSpec> orderBy = new SelectItemList<SortSpec>();
        if (parser.accept("ORDER")) {
            parser.expectKeyword("BY");
            do {
                // Sort keys are additive expressions, so a comparison cannot appear there without
                // parentheses.
                Criterion e = parseAdditive(parser, f);
                // DESC is tried first; otherwise the direction is Asc and an explicit ASC is
                // consumed if present.
                SortDirection dir = parser.accept("DESC") ? SortDirection.Desc : SortDirection.Asc;
                if (dir == SortDirection.Asc) parser.accept("ASC");
                // nullsFirst stays null when NULLS is absent; accept gives true for FIRST, and
                // false then requires LAST, so NULLS followed by anything else is an error.
                Boolean nullsFirst = null;
                if (parser.accept("NULLS")) {
                    nullsFirst = parser.accept("FIRST");
                    if (!nullsFirst) parser.expectKeyword("LAST");
                }
                orderBy.add(new SortSpec(e, dir, nullsFirst));
            } while (parser.accept(","));
        }
        // LIMIT and OFFSET are each optional and read only in this order; a ROWS after the offset
        // is consumed and ignored.
        if (parser.accept("LIMIT")) limit = new LimitValue(parsePrimary(parser, f));
        if (parser.accept("OFFSET")) {
            offset = new LimitValue(parsePrimary(parser, f));
            parser.accept("ROWS");
        }
        // The join list is always empty, since this grammar reads no JOIN.
        return new SelectStatement(items, limit, offset, orderBy, where, distinct, from, new SelectItemList<JoinClause>(),
            false, null, null, false, f);
    }

    private static TableRef parseTableRef(SqlParser parser, StatementFactory f) throws Exception {
        TableRef ref;
        // A parenthesis opens either a subquery, when SELECT follows, or a nested table reference;
        // both must close with ')'. The subquery keeps its own text from SELECT to its end.
        if (parser.accept("(")) {
            if (isKeyword(parser.peek(), "SELECT")) {
                int start = parser.getPosition();
                SelectStatement inner = parseSelect(parser, f);
                inner.setQuery(parser.getSql().substring(start, parser.getPosition()).trim());
                ref = new TableRef(inner, null);
            } else {
                ref = parseTableRef(parser, f);
            }
            parser.expect(")");
        } else {
            TableName name = parseTableName(parser, f);
            // An empty TableName from parseTableName means the SQL ended after FROM.
            if (name.getTable() == null) throw parser.error("Expected table name but statement ended prematurely.");
            // Only schema and table are carried into the TableRef; a catalog part is not passed
            // on.
            ref = new TableRef(name.getSchema(), name.getTable(), null);
        }
        String alias = null;
        if (parser.accept("AS")) alias = parseName(parser, "alias");
        else if (isName(parser.peek())) alias = parser.next().text;
        // The alias rules match those of select items, except that a string literal is not taken
        // as an alias here.
        if (alias == null) return ref;
        // An aliased subquery is rebuilt around its query; any other reference is wrapped in a new
        // TableRef carrying the alias.
        return ref.isQuery() ? new TableRef(ref.getQuery(), alias) : new TableRef(ref, alias);
    }

    /** condition OR condition ... */
    public static Criterion parseCondition(SqlParser parser, StatementFactory f) throws Exception {
        // OR binds loosest and groups left: a OR b OR c builds Or(Or(a, b), c).
        Criterion left = parseAnd(parser, f);
        while (parser.accept("OR")) left = new CompositeCriterion(left, LogicalOperator.Or, parseAnd(parser, f));
        return left;
    }

    private static Criterion parseAnd(SqlParser parser, StatementFactory f) throws Exception {
        // AND binds tighter than OR: a OR b AND c gives Or(a, And(b, c)).
        Criterion left = parseNot(parser, f);
        while (parser.accept("AND")) left = new CompositeCriterion(left, LogicalOperator.And, parseNot(parser, f));
        return left;
    }

    private static Criterion parseNot(SqlParser parser, StatementFactory f) throws Exception {
        // NOT recurses into itself, so NOT NOT x nests twice; the Not node has a null left side.
        if (parser.accept("NOT")) return new CompositeCriterion(null, LogicalOperator.Not, parseNot(parser, f));
        return parsePredicate(parser, f);
    }

    /** expr [op expr | [NOT] LIKE expr | [NOT] IN (list) | [NOT] BETWEEN a AND b | IS [NOT] NULL] */
    private static Criterion parsePredicate(SqlParser parser, StatementFactory f) throws Exception {
        Criterion left = parseAdditive(parser, f);
        Token t = parser.peek();
        // Any operator token that ComparisonOperator.fromSymbol knows starts a binary comparison;
        // unknown symbols give null and fall through to the keyword forms.
        ComparisonOperator op = t.kind == TokenKind.Operator ? ComparisonOperator.fromSymbol(t.text) : null;
        if (op != null) {
            parser.next();
            return new ComparisonCriterion(left, op, parseAdditive(parser, f));
        }
        if (parser.accept("IS")) {
            boolean not = parser.accept("NOT");
            // After IS or IS NOT, the next token must be of the Null kind; IS TRUE, for example,
            // is refused.
            if (parser.next().kind != TokenKind.Null) throw parser.error("Expected NULL after IS.");
            return new ComparisonCriterion(left, not ? ComparisonOperator.IS_NOT_NULL : ComparisonOperator.IS_NULL);
        }
        // This NOT is the postfix form, as in x NOT LIKE y; it is consumed before the keyword is
        // known, so a NOT followed by none of LIKE, IN or BETWEEN fails at the end.
        boolean not = parser.accept("NOT");
        if (parser.accept("LIKE")) {
            return new ComparisonCriterion(left, not ? ComparisonOperator.NOT_LIKE : ComparisonOperator.LIKE, parseAdditive(parser, f));
        }
        // IN needs a non-empty parenthesized list of additive expressions; the values become the
        // comparison's extra operands.
        if (parser.accept("IN")) {
            parser.expect("(");
            SelectItemList<Criterion> values = new SelectItemList<Criterion>();
            do {
                values.add(parseAdditive(parser, f));
            } while (parser.accept(","));
            parser.expect(")");
            return new ComparisonCriterion(left, not ? ComparisonOperator.NOT_IN : ComparisonOperator.IN, values.toArray(new Criterion[0]));
        }
        if (parser.accept("BETWEEN")) {
            Criterion low = parseAdditive(parser, f);
            // The AND of BETWEEN is taken here before parseAnd can see it, since the bounds are
            // additive expressions that stop at AND: x BETWEEN 1 AND 5 AND y = 2 gives
            // And(Between(x, 1, 5), y = 2).
            parser.expectKeyword("AND");
            return new ComparisonCriterion(left, not ? ComparisonOperator.NOT_BETWEEN : ComparisonOperator.BETWEEN, low, parseAdditive(parser, f));
        }
        if (not) throw parser.error("Expected LIKE, IN or BETWEEN after NOT.");
        return left;
    }

    private static Criterion parseAdditive(SqlParser parser, StatementFactory f) throws Exception {
        Criterion left = parseMultiplicative(parser, f);
        while (true) {
            // +, - and || share one precedence level and group left: 'a' || 'b' + 1 is ('a' ||
            // 'b') + 1.
            Operator op = parser.accept("+") ? Operator.PLUS : parser.accept("-") ? Operator.MINUS
                : parser.accept("||") ? Operator.CONCAT : null;
            if (op == null) return left;
            left = new BinaryExpression(op, left, parseMultiplicative(parser, f));
        }
    }

    private static Criterion parseMultiplicative(SqlParser parser, StatementFactory f) throws Exception {
        Criterion left = parseUnary(parser, f);
        while (true) {
            // & sits at the multiplication level, so a + b & c parses as a + (b & c).
            Operator op = parser.accept("*") ? Operator.MULTIPLY : parser.accept("/") ? Operator.DIVIDE
                : parser.accept("%") ? Operator.MODULUS : parser.accept("&") ? Operator.BitwiseAND : null;
            if (op == null) return left;
            left = new BinaryExpression(op, left, parseUnary(parser, f));
        }
    }

    private static Criterion parseUnary(SqlParser parser, StatementFactory f) throws Exception {
        if (parser.accept("-")) {
            Criterion operand = parseUnary(parser, f);
            // A minus before a numeric literal is folded into the literal's text: -5 becomes the
            // NUMBER literal "-5". Any other operand becomes 0 - operand.
            if (operand instanceof LiteralExpression && ((LiteralExpression) operand).getValue().getType() == ColumnType.NUMBER) {
                return new LiteralExpression(new Literal(ColumnType.NUMBER, "-" + operand.getValue().asString("")));
            }
            return new BinaryExpression(Operator.MINUS, new LiteralExpression(new Literal(ColumnType.NUMBER, "0")), operand);
        }
        // A leading + is accepted and dropped.
        parser.accept("+");
        return parsePrimary(parser, f);
    }

    /** A literal, parameter, (condition), INTERVAL n unit, function call or column. */
    static Criterion parsePrimary(SqlParser parser, StatementFactory f) throws Exception {
        Token t = parser.next();
        // String, number and NULL tokens become literals directly; number text is kept as written.
        if (t.kind == TokenKind.StringLiteral) return new LiteralExpression(new Literal(ColumnType.STRING, t.text));
        if (t.kind == TokenKind.Number) return new LiteralExpression(new Literal(ColumnType.NUMBER, t.text));
        if (t.kind == TokenKind.Null) return new LiteralExpression(Literal.NULL);
        // Parameter markers are built by the factory rather than here.
        if (t.isParameter()) return f.newParameter(t);
        if (t.equals(Token.OPEN_PAREN)) {
            Criterion inner = parseCondition(parser, f);
            parser.expect(")");
            return inner;
        }
        // After the checks above, only a quoted or non-reserved identifier can be a value;
        // anything else, such as a bare FROM where a value belongs, is an error.
        if (t.kind != TokenKind.Identifier || t.isEmpty() || (!t.quoted && RESERVED.contains(t.text.toUpperCase()))) {
            throw parser.error("Expected a value. Found: " + parser.lastTokenText() + ".");
        }
        // Unquoted TRUE and FALSE are boolean literals; quoted, they are column names.
        if (!t.quoted && (t.textEquals("TRUE") || t.textEquals("FALSE"))) return new LiteralExpression(Literal.bool(t.textEquals("TRUE")));
        // INTERVAL takes a signed amount and then a unit word matched against IntervalUnit names
        // in upper case: INTERVAL 3 day gives amount 3 and unit DAY.
        if (isKeyword(t, "INTERVAL")) {
            Criterion amount = parseUnary(parser, f);
            String unit = parser.next().text.toUpperCase();
            for (IntervalUnit u : IntervalUnit.values()) {
                if (u.name().equals(unit)) return new IntervalExpression(amount, new IntervalQualifier(u));
            }
            throw parser.error("Expected an interval unit (YEAR, MONTH, DAY, HOUR, MINUTE or SECOND).");
        }
        // Only an unquoted name directly followed by '(' is a function call. COUNT(*) and f() both
        // yield an empty argument list; arguments are full conditions.
        if (!t.quoted && parser.accept("(")) {
            SelectItemList<Criterion> args = new SelectItemList<Criterion>();
            if (!parser.accept("*") && !parser.peek().equals(Token.CLOSE_PAREN)) {
                do {
                    args.add(parseCondition(parser, f));
                } while (parser.accept(","));
            }
            parser.expect(")");
            // The factory's rewrite result is returned in place of the raw call.
            return f.rewrite(new FunctionCall(t.text, args));
        }
        // name.name is a qualified column; only two parts are read, the first being the qualifier.
        if (parser.accept(".")) return new ColumnReference(t.text, parseName(parser, "column name"), null);
        return new ColumnReference(t.text);
    }
}
