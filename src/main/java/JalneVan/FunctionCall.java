/*
 * Holds an upper-cased function name and its argument criteria. Evaluation first asks the row for
 * a value already computed for this call, which is how aggregates get their group result.
 * Otherwise it evaluates each argument to a string and calls the function through
 * FunctionRegistry.
 */
package JalneVan;

/**
 * A call of a function of the registry, such as ACOS(x), AVG(col) or COUNT(*).
 */
public class FunctionCall extends Criterion {
    private final String name;
    private final SelectItemList<Criterion> arguments;

    public FunctionCall(String name, SelectItemList<Criterion> arguments) {
        // Upper-casing makes "acos" and "ACOS" the same function in lookups and in toString.
        this.name = name.toUpperCase();
        this.arguments = arguments;
    }

    public FunctionCall(String name, String alias, SelectItemList<Criterion> arguments) {
        this(name, arguments);
        setAlias(alias);
    }

    @Override
    public String getName() {
        return name;
    }

    public SelectItemList<Criterion> getArguments() {
        return arguments;
    }

    public boolean isAggregate() {
        return FunctionRegistry.isAggregate(name);
    }

    @Override
    protected Criterion[] children() {
        return arguments.toArray(new Criterion[0]);
    }

    /** An aggregate takes the value computed for the row's group; a scalar function is called. */
    @Override
    public Literal evaluate(RowData row) throws QueryException {
        // A null row has no computed values, so an aggregate cannot be evaluated without one.
        Literal computed = row == null ? null : row.getAggregate(this);
        if (computed != null) return computed;
        if (isAggregate()) {
            throw new QueryException("SQL", Messages.format("The aggregate {0} cannot be used here.", name));
        }
        String[] values = new String[arguments.size()];
        for (int i = 0; i < values.length; i++) {
            // A NULL argument comes through as a null string, and the registry then returns NULL
            // for a scalar function, so ACOS(NULL) gives NULL.
            values[i] = arguments.get(i).evaluate(row).asString(null);
        }
        // Scalar calls get an empty parameter array; all arguments go in as values.
        return FunctionRegistry.call(name, values, new String[0]);
    }

    @Override
    public String toString() {
        // Prints the name and the arguments joined by ", ", as in "DATEADD(a, b)"; the alias is
        // not shown.
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < arguments.size(); i++) {
            sb.append(i > 0 ? ", " : "").append(arguments.get(i));
        }
        return sb.append(')').toString();
    }
}
