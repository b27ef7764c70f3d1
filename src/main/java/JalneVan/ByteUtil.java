package JalneVan;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Conversions between strings and bytes, and byte array copies.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    /** One byte per character (ISO-8859-1), for protocol and raw data. */
    public static byte[] toBytes(String s) {
        // Characters above U+00FF cannot be encoded and become '?'.
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    public static String toText(byte[] bs) {
        // Each byte gives one char, so toText(toBytes(s)) gives s back for chars up to U+00FF.
        return new String(bs, StandardCharsets.ISO_8859_1);
    }

    /** UTF-8 bytes, for text meant to be read. */
    public static byte[] toTextBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] copy(byte[] bs) {
        // The copy has the same length; a null array throws NullPointerException.
        return Arrays.copyOf(bs, bs.length);
    }
}
