package JalneVan;

/**
 * A function of its arguments, implemented in a(arguments).
 */
public abstract class ScalarFunction implements FunctionInterface {
    public abstract String a(String[] arguments) throws ProviderException;

    @Override
    public String evaluate(String[] values, String[] parameters) throws ProviderException {
        return a(values);
    }
}
