package JalneVan;

/**
 * Returns its input unchanged and ignores params.
 */
public class IdentityExpression extends BaseFunction implements FunctionInterface {

    @Override
    public String evaluate(String name, String[] params) throws QueryException {
        if (name == null) 
            return null; // can't do anything with a null value
        return name;
    }
}
