/*
 * Parses DELETE, an optional FROM, the target name and an optional WHERE condition into a
 * descriptor of type DELETE; accept visits the statement before its condition, and clone builds an
 * unparsed copy filled by copyFrom.
 */
package JalneVan;

/**
 * DELETE [FROM] table [WHERE condition].
 */
public class DeleteStatement extends QueryDescriptor {

    public DeleteStatement(SqlParser parser, StatementFactory factory) throws Exception {
        super(factory);
        statementType = StatementType.DELETE;
        parser.expectKeyword("DELETE");
        parser.accept("FROM");
        parseTarget(parser, "table name");
        if (parser.accept("WHERE")) where = ParseRules.parseCondition(parser, factory);
    }

    private DeleteStatement(StatementFactory factory) {
        super(factory);
    }

    @Override
    public void accept(SqlVisitor visitor) throws Exception {
        visitor.visit(this);
        if (where != null) where.accept(visitor);
    }

    @Override
    public Object clone() {
        DeleteStatement copy = new DeleteStatement(statementContext);
        copy.copyFrom(this);
        return copy;
    }
}
