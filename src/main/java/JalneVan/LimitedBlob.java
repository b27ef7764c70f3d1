/*
 * Wraps a JDBC Blob so that reads never yield more than limit bytes in total, while writing and
 * searching throw instead of reaching the wrapped blob.
 */
package JalneVan;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class LimitedBlob implements Blob {

    private int limit;
    private int bytesRead;
    private Blob blob;

    public LimitedBlob(Blob blob, int limit) {
        this.blob = blob;
        this.limit = limit;
        bytesRead = 0;
    }

    @Override
    public long length() throws SQLException {
        // Reports the smaller of the wrapped blob's length and the limit.
        return blob.length() > limit ? limit : blob.length();
    }

    @Override
    public byte[] getBytes(long pos, int length) throws SQLException {
        byte[] result;
        if (bytesRead + length <= limit) {
            result = blob.getBytes(pos, length);
            bytesRead += length;
        } else {
            int processLen = limit - bytesRead;
            result = blob.getBytes(pos, processLen);
            bytesRead = limit;
        }
        return result;
    }

    @Override
    public InputStream getBinaryStream() throws SQLException {
        // The wrapped stream must be a ByteArrayInputStream, or this cast throws
        // ClassCastException.
        return new LimitedInputStream((ByteArrayInputStream) blob.getBinaryStream(), limit);
    }

    @Override
    public long position(byte[] pattern, long start) throws SQLException {
        throw SqlErrors.create("position() is not supported.");
    }

    @Override
    public long position(Blob pattern, long start) throws SQLException {
        throw SqlErrors.create("position() is not supported.");
    }

    @Override
    public int setBytes(long pos, byte[] bytes) throws SQLException {
        throw SqlErrors.create("setBytes() is not supported.");
    }

    @Override
    public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
        throw SqlErrors.create("setBytes() is not supported.");
    }

    @Override
    public OutputStream setBinaryStream(long pos) throws SQLException {
        throw SqlErrors.create("setBinaryStream() is not supported.");
    }

    @Override
    public void truncate(long len) throws SQLException {
        // Only changes the read limit; the wrapped blob is left as it was, and bytes already read
        // still count against the limit.
        limit = (int) len;
    }

    @Override
    public void free() throws SQLException {
    }

    @Override
    public InputStream getBinaryStream(long pos, long length) throws SQLException {
        return new LimitedInputStream((ByteArrayInputStream) blob.getBinaryStream(pos, length), limit);
    }
}
