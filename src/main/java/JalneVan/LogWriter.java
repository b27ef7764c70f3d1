package JalneVan;

/**
 * Destination of log output: messages at a level and raw data written under a file suffix.
 */
public interface LogWriter {
    /**
     * Whether this destination takes output at all.
     */
    boolean isEnabled();

    int getLevel();

    void log(int level, String message, String category);

    /**
     * Writes length bytes of data, starting at offset, under the given file suffix.
     */
    void write(String suffix, byte[] data, int offset, int length);

    void writeTagged(String tag, byte[] data, int offset, int length);
}
