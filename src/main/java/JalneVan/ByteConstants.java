package JalneVan;

/**
 * Byte sequences used when writing raw data.
 */
public final class ByteConstants {
    public static final byte[] EMPTY = new byte[0];
    /**
     * CR LF, for line endings in raw data that needs both bytes.
     */
    public static final byte[] LINE_BREAK = {'\r', '\n'};

    private ByteConstants() {
    }
}
