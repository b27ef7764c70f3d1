package JalneVan;

/**
 * A function of one input value and optional further parameters.
 */
public abstract class BaseFunction implements FunctionInterface {
    public abstract String evaluate(String value, String[] params) throws ProviderException;

    /** The first argument is the value, the others the parameters. */
    @Override
    public String evaluate(String[] values, String[] parameters) throws ProviderException {
        // ["a","b","c"] gives value a and parameters ["b","c"]; an empty array gives null and no
        // parameters. Math.min keeps the copy start in range for an empty array.
        String[] rest = new String[Math.max(0, values.length - 1)];
        System.arraycopy(values, Math.min(1, values.length), rest, 0, rest.length);
        return evaluate(values.length == 0 ? null : values[0], rest);
    }
}
