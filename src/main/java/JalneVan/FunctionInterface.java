package JalneVan;

/**
 * A SQL function. A scalar function takes its arguments as values; an aggregate takes the values
 * of its column over the rows, and its further arguments as parameters. NULL is a null string.
 */
public interface FunctionInterface {
    /**
     * A null return stands for a NULL result.
     */
    String evaluate(String[] values, String[] parameters) throws ProviderException;
}
