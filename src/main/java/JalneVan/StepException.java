package JalneVan;

/**
 * An error a script step raises for its caller as it is: ScriptOperation passes it on without
 * adding its location.
 */
public class StepException extends QueryException {
    public StepException(String code, String message) {
        super(code, message);
    }
}
