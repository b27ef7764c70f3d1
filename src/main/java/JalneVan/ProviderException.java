package JalneVan;

/**
 * The checked base of the core's errors. The code names where the error comes from: the element,
 * layer or script location that raised it.
 */
public class ProviderException extends Exception {
    private final String code;

    public ProviderException(String code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * The message stays the caller's own, and the cause is kept for the stack trace.
     */
    public ProviderException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
