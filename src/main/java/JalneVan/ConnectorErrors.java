package JalneVan;

/**
 * Turns connector errors into the ServiceExceptions the driver reports.
 */
public class ConnectorErrors {
    public static ServiceException create(ConnectorException error) {
        // The error code is always 0; the category carries the kind of error.
        return new ServiceException(error.getMessage(), new ErrorInfo(error.getCategory(), 0), error);
    }

    /**
     * Reports the cause under the connector error's category and message.
     */
    public static ServiceException wrap(Throwable cause, ConnectorException error) {
        // error gives only the category and message; the cause chain leads to cause, not to error.
        return new ServiceException(error.getMessage(), new ErrorInfo(error.getCategory(), 0), cause);
    }

    /**
     * Returns the error as one whose record is of the given kind: the exception itself when its
     * record already is, otherwise a new exception with the error as its cause and a record of
     * that kind.
     */
    public static ServiceException convert(ProviderException e, Class<? extends ErrorInfo> kind) {
        if (e instanceof ServiceException && kind.isInstance(((ServiceException) e).getError())) {
            return (ServiceException) e;
        }
        try {
            // kind needs a no-argument constructor that can be called here; otherwise ErrorFactory
            // wraps the error instead.
            return new ServiceException(e.getMessage(), kind.getDeclaredConstructor().newInstance(), e);
        }
        catch (ReflectiveOperationException ex) {
            return ErrorFactory.wrap(e);
        }
    }
}
