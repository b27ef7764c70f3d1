package JalneVan;

import java.math.BigDecimal;

/**
 * Decimal text for functions.
 */
public final class NumberUtil {
    private NumberUtil() {
    }

    /** The number the text gives, or the fallback for null or text that is not one. */
    public static BigDecimal parseDecimal(String text, BigDecimal fallback) {
        try {
            // Null text gives the fallback without parsing; surrounding whitespace is trimmed.
            return text == null ? fallback : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Plain notation without trailing zeros, e.g. 2.50 gives "2.5" and 1E+1 gives "10". */
    public static String format(BigDecimal value) {
        BigDecimal v = value.stripTrailingZeros();
        // Stripping zeros from 100 gives 1E+2, scale -2; a scale of 0 keeps an exponent out of the
        // text.
        return (v.scale() < 0 ? v.setScale(0) : v).toPlainString();
    }
}
