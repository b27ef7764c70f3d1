package JalneVan;

/**
 * An expression that cannot be parsed or evaluated.
 */
public class BadExpressionException extends QueryException
{
    public BadExpressionException(String message)
    {
        // Raised under the code "expression".
        super("expression", message);
    }
}
