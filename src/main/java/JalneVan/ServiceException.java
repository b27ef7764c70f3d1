package JalneVan;

/**
 * An error the driver reports to its caller, carrying the error record (source, code,
 * properties) that the JDBC side exposes. The reported flag tells whether it has already been
 * reported, so it is not reported twice.
 */
public class ServiceException extends QueryException {
    private ErrorInfo error;
    private boolean reported;

    public ServiceException(String message, ErrorInfo error, Throwable cause) {
        super(error == null ? null : error.getCategory().name(), message, cause);
        this.error = error;
    }

    public ErrorInfo getError() {
        return error;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }

    /**
     * Gives the error the kind of the details, keeping the properties it already has.
     */
    public ServiceException withDetails(ErrorInfo details) {
        if (error != null) {
            details.getProperties().putAll(error.getProperties());
        }
        error = details;
        return this;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }
}
