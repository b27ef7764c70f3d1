package JalneVan;

/**
 * A function of its arguments, implemented in apply(arguments).
 */
public abstract class ScalarFunction implements FunctionInterface {
    public abstract String apply(String[] arguments) throws ProviderException;

    @Override
    public String evaluate(String[] values, String[] parameters) throws ProviderException {
        return apply(values);
    }
}
