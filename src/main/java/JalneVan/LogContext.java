package JalneVan;

/**
 * What a file logger asks of its owner: the value of a %name% variable and a copy of the logged
 * data.
 */
public interface LogContext {
    /** Appends the value of the named variable to buf; false when the name is unknown. */
    boolean resolveVariable(StringBuffer buf, String name);

    /**
     * Receives a copy of logged data, with the file extension it belongs under.
     */
    void receiveLogData(String extension, byte[] data);
}
