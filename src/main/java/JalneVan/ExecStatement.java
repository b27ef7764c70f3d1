/*
 * Parses a procedure call into a target name and two argument collections: named inputs keyed by
 * name without the '@', and positional inputs in order. The constructor reads tokens left to
 * right: an optional '{', the keyword, the target through parseTarget, an optional parenthesised
 * list, then the closers it opened. accept visits the statement itself first, then the named
 * inputs, then the positional ones. clone copies the base fields through copyFrom and gives the
 * copy its own collections.
 */
package JalneVan;

import java.util.LinkedHashMap;

/**
 * A procedure call: EXEC[UTE] name [@input = value, ...], CALL name(value, ...) or the JDBC escape
 * {call name(value, ...)}. Each argument is "@input = value" or a bare value taken by position.
 */
public class ExecStatement extends QueryDescriptor {
    private LinkedHashMap<String, Criterion> namedInputs = new LinkedHashMap<String, Criterion>();
    private SelectItemList<Criterion> positionalInputs = new SelectItemList<Criterion>();

    public ExecStatement(SqlParser parser, StatementFactory factory) throws Exception {
        super(factory);
        statementType = StatementType.EXEC;
        // A leading '{' marks the escape form, which admits only CALL as the keyword and needs a
        // closing '}' at the end.
        boolean escape = parser.accept("{");
        Token word = parser.next();
        if (!(escape ? word.isIdentifierNamed("CALL")
                : word.isIdentifierNamed("EXEC") || word.isIdentifierNamed("EXECUTE") || word.isIdentifierNamed("CALL"))) {
            throw parser.error("Expected EXEC or CALL.");
        }
        parseTarget(parser, "procedure name");
        boolean paren = parser.accept("(");
        // Detects an empty argument list: with parentheses, the next token is ')'; without them,
        // the input has ended or the next token closes the escape, as in "{call p}".
        boolean none = paren ? parser.peek().equals(Token.CLOSE_PAREN) : parser.isAtEnd() || parser.peek().equals(Token.ESC_CLOSE);
        while (!none) {
            Token[] ahead = parser.lookAhead(2);
            // Two tokens of lookahead tell "@id = 5" (named, stored under "id") from a bare value;
            // a repeated name replaces the earlier value in the map.
            if (ahead[0].kind == TokenKind.Identifier && ahead[0].text.startsWith("@") && ahead[1].textEquals("=")) {
                parser.next();
                parser.next();
                namedInputs.put(ahead[0].text.substring(1), ParseRules.parseCondition(parser, factory));
            } else {
                positionalInputs.add(ParseRules.parseCondition(parser, factory));
            }
            // Arguments continue only while a comma follows, so "EXEC p 1, 2" gives two positional
            // inputs.
            if (!parser.accept(",")) break;
        }
        if (paren) parser.expect(")");
        if (escape) parser.expect("}");
    }

    private ExecStatement(StatementFactory factory) {
        super(factory);
    }

    /** The procedure name. */
    public String getProcedureName() {
        return targetTable;
    }

    /** "@input = value" arguments by input name (without '@'). */
    public LinkedHashMap<String, Criterion> getNamedInputs() {
        return namedInputs;
    }

    /** Bare arguments, in order. */
    public SelectItemList<Criterion> getPositionalInputs() {
        return positionalInputs;
    }

    @Override
    public void accept(SqlVisitor visitor) throws Exception {
        visitor.visit(this);
        for (Criterion c : namedInputs.values()) c.accept(visitor);
        for (Criterion c : positionalInputs) c.accept(visitor);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object clone() {
        ExecStatement copy = new ExecStatement(statementContext);
        copy.copyFrom(this);
        // The LinkedHashMap clone is shallow, so the copy shares the Criterion objects but adding
        // or removing inputs does not affect the original.
        copy.namedInputs = (LinkedHashMap<String, Criterion>) namedInputs.clone();
        copy.positionalInputs = (SelectItemList<Criterion>) positionalInputs.clone();
        return copy;
    }
}
