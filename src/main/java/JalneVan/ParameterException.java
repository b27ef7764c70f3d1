package JalneVan;

/**
 * An error in the inputs of a procedure or the conditions of a query; its record is a
 * ParameterError.
 */
public class ParameterException extends ServiceException {
    public ParameterException(String message, ParameterError error) {
        super(message, error, null);
    }

    /**
     * The error for a required input the action did not receive. The context is the request the
     * input was looked up in.
     */
    public static ParameterException missingParameter(RequestContext context, String name) {
        ParameterError error = new ParameterError();
        // The input's name is kept on the error record under "parameter".
        error.setProperty("parameter", name);
        return new ParameterException("The '" + name + "' input is required.", error);
    }

    /**
     * The record of an error the user's inputs or conditions caused.
     */
    public static class ParameterError extends ErrorInfo {
        public ParameterError() {
            // Every parameter error falls under the DATA_SOURCE category, with 0 as its second
            // value.
            super(ErrorCategory.DATA_SOURCE, 0);
        }
    }
}
