package JalneVan;

/**
 * Errors of SQL functions, such as a wrong number of arguments.
 */
public class FunctionErrors {
    public static ServiceException create(String function, String message) {
        // SQL category, so the driver reports SQLSTATE 42000.
        ServiceException e = new ServiceException(function + ": " + message, new ErrorInfo(ErrorCategory.SQL, 0), null);
        e.getError().setProperty("function", function);
        return e;
    }
}
