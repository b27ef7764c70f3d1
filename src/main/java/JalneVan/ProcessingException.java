package JalneVan;

/**
 * An unchecked error of the I/O and protocol code, with a numeric code.
 */
public class ProcessingException extends RuntimeException {
    private final int code;

    public ProcessingException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ProcessingException(Throwable cause) {
        super(cause.getMessage(), cause);
        // A wrapped cause carries no code of its own, so the code is 0.
        this.code = 0;
    }
}
