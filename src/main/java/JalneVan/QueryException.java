package JalneVan;

/**
 * An error met while running a query or a script step: a code naming where it comes from, a
 * message, and an optional detail or cause.
 */
public class QueryException extends ProviderException {
    /**
     * Set only by the constructor that takes a detail string. The other two constructors,
     * including the one with a cause, leave it null.
     */
    private String detail;

    public QueryException(String code, String message) {
        super(code, message);
    }

    public QueryException(String code, String message, String detail) {
        super(code, message);
        this.detail = detail;
    }

    public QueryException(String code, String message, Throwable cause) {
        super(code, message, cause);
    }

    public String getDetail() {
        return detail;
    }
}
