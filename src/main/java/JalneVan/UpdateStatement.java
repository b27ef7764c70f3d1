package JalneVan;

/**
 * UPDATE table SET column = value, ... [WHERE condition]. The SET items are column references
 * carrying their values.
 */
public class UpdateStatement extends QueryDescriptor {

    public UpdateStatement(SqlParser parser, StatementFactory factory) throws Exception {
        super(factory);
        statementType = StatementType.UPDATE;
        parser.expectKeyword("UPDATE");
        parseTarget(parser, "table name");
        parser.expectKeyword("SET");
        // The do/while demands at least one SET item; a comma after an item requires another.
        do {
            String column = ParseRules.parseName(parser, "column name");
            parser.expect("=");
            Criterion value = ParseRules.parseValue(parser, this);
            // parseValue returns null at the end of input, which would otherwise add a column
            // without a value.
            if (value == null) throw parser.error("Expected value but statement ended prematurely.");
            columns.add(new ColumnReference(column, value));
        } while (parser.accept(","));
        // WHERE is optional, so where stays null and the update covers every row.
        if (parser.accept("WHERE")) where = ParseRules.parseCondition(parser, factory);
    }

    private UpdateStatement(StatementFactory factory) {
        super(factory);
    }

    @Override
    public void accept(SqlVisitor visitor) throws Exception {
        // Visit order: the statement first, then each SET item, then the condition.
        visitor.visit(this);
        for (SelectItem item : columns) item.accept(visitor);
        if (where != null) where.accept(visitor);
    }

    @Override
    public Object clone() {
        UpdateStatement copy = new UpdateStatement(statementContext);
        copy.copyFrom(this);
        return copy;
    }
}
