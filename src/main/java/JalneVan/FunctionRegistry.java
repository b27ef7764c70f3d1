package JalneVan;

import java.util.HashMap;

/**
 * The SQL functions by name: ACOS, AVG, LOOKUP(key, 'k=v;...'[, default]), IDENTITY(x), DATEADD,
 * and COUNT, which the engine counts itself.
 */
public final class FunctionRegistry {
    private static final HashMap<String, FunctionInterface> FUNCTIONS = new HashMap<String, FunctionInterface>();
    private static final HashMap<String, ColumnType> RESULT_TYPES = new HashMap<String, ColumnType>();

    static {
        // COUNT is an aggregate but has no entry, so call() rejects it as unknown.
        register("ACOS", new AcosFunction(), ColumnType.NUMBER);
        register("AVG", new AverageFunction(), ColumnType.NUMBER);
        register("LOOKUP", new LookupFunction(), ColumnType.STRING);
        register("IDENTITY", new IdentityExpression(), ColumnType.STRING);
        register("DATEADD", new DateAddFunction(), ColumnType.DATETIME);
    }

    private FunctionRegistry() {
    }

    private static void register(String name, FunctionInterface f, ColumnType type) {
        FUNCTIONS.put(name, f);
        RESULT_TYPES.put(name, type);
    }

    /** The names of the functions whose result is of the given type, comma-separated. */
    public static String namesOf(ColumnType type) {
        // Sorted, so namesOf(ColumnType.NUMBER) gives "ACOS,AVG". No match gives an empty string.
        java.util.TreeSet<String> names = new java.util.TreeSet<String>();
        for (String name : RESULT_TYPES.keySet()) {
            if (RESULT_TYPES.get(name) == type) names.add(name);
        }
        return String.join(",", names);
    }

    public static boolean isAggregate(String name) {
        // Decided by name alone; only AVG and COUNT are aggregates.
        return name.equalsIgnoreCase("AVG") || name.equalsIgnoreCase("COUNT");
    }

    /** Calls a function; a scalar function of a NULL argument is NULL. */
    public static Literal call(String name, String[] values, String[] parameters) throws QueryException {
        String key = name.toUpperCase();
        FunctionInterface f = FUNCTIONS.get(key);
        if (f == null) throw new QueryException("SQL", Messages.format("Unknown function: {0}.", name));
        // Aggregates receive nulls as they are; any NULL argument of a scalar skips the function.
        if (!isAggregate(key)) {
            for (String v : values) {
                if (v == null) return Literal.NULL;
            }
        }
        try {
            return new Literal(RESULT_TYPES.get(key), f.evaluate(values, parameters));
        } catch (QueryException e) {
            throw e;
        } catch (ProviderException e) {
            throw new QueryException(name, e.getMessage(), e);
        }
    }
}
