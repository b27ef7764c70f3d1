package JalneVan;

/**
 * Reads numeric function arguments.
 */
public final class NumberParser {
    private NumberParser() {
    }

    /** Reads text as a float into out[0]; false when it is not a number. */
    public static boolean tryParseFloat(String text, float[] out) {
        try {
            // Surrounding whitespace is trimmed; out needs at least one slot.
            out[0] = Float.parseFloat(text.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Fails with the function's error for an argument that is not a number. */
    public static void throwNotANumber(String function, String text) throws ProviderException {
        // This method never returns normally.
        throw FunctionErrors.create(function, "The value '" + text + "' is not a number.");
    }
}
