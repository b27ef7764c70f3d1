package JalneVan;

/**
 * A select item that stands for a fixed text (the wildcard "*") rather than an expression. The
 * field parent holds what it belongs to, which a copy keeps.
 */
public abstract class ValueBase implements SelectItem, Cloneable {
    protected ValueParent parent;
    protected String text;

    protected ValueBase(String text) {
        this(null, text);
    }

    protected ValueBase(ValueParent parent, String text) {
        this.parent = parent;
        this.text = text;
    }

    public abstract ValueType getType();

    @Override
    public abstract Object clone();

    /**
     * Only the parent reference is copied, so the copy belongs to the same parent object.
     */
    protected void copyFrom(ValueBase other) {
        parent = other.parent;
        text = other.text;
    }

    @Override
    public String getName() {
        return text;
    }

    @Override
    public String getAlias() {
        return null;
    }

    @Override
    public boolean hasAlias() {
        return false;
    }

    @Override
    public Criterion getExpression() {
        return new LiteralExpression(getValue());
    }

    @Override
    public Literal getValue() {
        // The text itself, such as "*", is the value, always typed as STRING.
        return new Literal(ColumnType.STRING, text);
    }

    @Override
    public void accept(SqlVisitor visitor) throws Exception {
        visitor.visit(this);
    }

    @Override
    public String toString() {
        return text;
    }
}
