package JalneVan;

/**
 * A cipher was called in the wrong state or with bad arguments.
 */
public class CryptoException extends Exception {
    /**
     * A checked exception, so every caller of a cipher must catch or declare it.
     */
    public CryptoException(String message) {
        super(message);
    }
}
