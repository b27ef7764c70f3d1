package JalneVan;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads from the wrapped stream until the byte limit is reached, then reports end of stream.
 */
public class LimitedInputStream extends FilterInputStream {
    private long left;

    public LimitedInputStream(InputStream in, long limit) {
        super(in);
        left = limit;
    }

    @Override
    public int read() throws IOException {
        if (left <= 0) return -1;
        int b = super.read();
        if (b >= 0) left--;
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (left <= 0) return -1;
        // left may exceed the int range, but the minimum with len never does, so the cast is
        // exact.
        int n = super.read(b, off, (int) Math.min(len, left));
        // A -1 at the end of the wrapped stream leaves left unchanged.
        if (n > 0) left -= n;
        return n;
    }
}
