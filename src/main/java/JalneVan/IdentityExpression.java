package JalneVan;

/**
 * Returns its input unchanged and ignores params.
 */
public class IdentityExpression extends BaseFunction implements FunctionInterface {

    @Override
    public String evaluate(String value, String[] params) throws QueryException {
        if (value == null) 
            return null; // can't do anything with a null value
        return value;
    }
}
