package JalneVan;

import java.util.Base64;

/**
 * Encodes its input into its output. Mode 1 is Base64, whose lines are broken with CRLF after
 * lineLength characters.
 */
public class DataEncoder {
    /**
     * Mode value for Base64, the only mode encode() accepts.
     */
    public static final int BASE64 = 1;
    /**
     * Action value for encoding, the only action encode() accepts.
     */
    public static final int ENCODE = 2;

    private final Object lock;
    private int mode = BASE64;
    /**
     * Characters per output line before a CRLF. Example: 76 characters hold 57 input bytes.
     */
    private int lineLength = 76;
    private byte[] input = ByteConstants.EMPTY;
    private byte[] output = ByteConstants.EMPTY;

    /** The owner is not kept; lock guards the output against concurrent encodes. */
    public DataEncoder(Object owner, Object lock) {
        this.lock = lock;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineLength(int lineLength) {
        this.lineLength = lineLength;
    }

    public void setInput(byte[] input) {
        this.input = input;
    }

    public byte[] getOutput() {
        return output;
    }

    /** Runs the given action on the input; ENCODE is the only action. */
    public void encode(int action) throws ProcessingException {
        // Both checks run before the lock is taken, so a refused call leaves the output as it was.
        if (mode != BASE64 || action != ENCODE) {
            throw new ProcessingException(702, "Unsupported encoding mode " + mode + " or action " + action + ".");
        }
        synchronized (lock) {
            // The MIME encoder rounds the line length down to a multiple of 4 (78 gives 76). A
            // length of 0 or less gives one unbroken line. No CRLF is added after the last line.
            output = Base64.getMimeEncoder(lineLength, new byte[] {'\r', '\n'}).encode(input);
        }
    }
}
