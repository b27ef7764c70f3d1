package JalneVan;

/**
 * A statement kept as its SQL text, for SQL the parser does not read (DDL, MERGE) that is sent to
 * a database as written.
 */
public class RawStatement extends QueryDescriptor {

    public RawStatement(String sql, StatementType type) {
        // The text is not parsed. It is stored exactly as given.
        super(null);
        statementType = type;
        setQuery(sql);
    }

    @Override
    public void accept(SqlVisitor visitor) throws Exception {
        visitor.visit(this);
    }

    @Override
    public Object clone() {
        // Rebuilt from the text and type, so only those two carry over to the clone.
        return new RawStatement(getQuery(), statementType);
    }
}
