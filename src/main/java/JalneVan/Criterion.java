package JalneVan;

/**
 * A node of an expression or condition. Conditions evaluate to TRUE, FALSE or NULL (unknown).
 * Every criterion can stand as a select item.
 */
public abstract class Criterion implements SelectItem, Cloneable {
    private String alias;

    /** The value for a row; a null row evaluates literals and parameters only. */
    public abstract Literal evaluate(RowData row) throws QueryException;

    /** The operands, visited by accept. */
    protected Criterion[] children() {
        return new Criterion[0];
    }

    @Override
    public Literal getValue() throws QueryException {
        // Evaluated without a row, so only a constant expression gives a value.
        return evaluate(null);
    }

    @Override
    public String getName() {
        // An item without an alias is named by its SQL text.
        return toString();
    }

    @Override
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public boolean hasAlias() {
        return alias != null;
    }

    @Override
    public Criterion getExpression() {
        return this;
    }

    @Override
    public void accept(SqlVisitor visitor) throws Exception {
        // The node is visited before its operands; a null operand, such as NOT's left, is skipped.
        visitor.visit(this);
        for (Criterion c : children()) {
            if (c != null) c.accept(visitor);
        }
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy: the operands are shared with the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** TRUE/FALSE/NULL of a condition's value. */
    static Boolean truth(Literal v) {
        // A NULL value is unknown; any other value goes through asBoolean.
        return v.isNull() ? null : v.asBoolean();
    }
}
