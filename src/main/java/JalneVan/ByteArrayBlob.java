package JalneVan;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * A wrapper for a blob in byte array form.  The underlying byte array is
 * assumed to be immutable, that is, neither the array nor it's contents can be modified once
 * it has been wrapped by this class.
 */
class ByteArrayBlob implements Blob {

    /**
     * Instantiates a new <b>ByteArrayBlob</b> wrapping the specified byte
     * array.
     *
     * @param data  the data to wrap.
     */
    public ByteArrayBlob(byte[] data) {
        this.data = data;
    }

    /**
     * Not supported. This method throws an exception.
     *
     * @param pos  the start position.
     * @return this is not a real method.
     */
    @Override
    public OutputStream setBinaryStream(long pos) throws SQLException {
        throw SqlErrors.create(
            "setBinaryStream() is not supported.");
    }

    /**
     * Not supported. This method throws an exception.
     *
     * @param bytes  the bytes to copy.
     * @return this is not a real method.
     */
    @Override
    public int setBytes(long pos, byte[] bytes) throws SQLException {
        throw SqlErrors.create(
            "setBytes() is not supported.");
    }

    /**
     * Not supported. This method throws an exception.
     *
     * @param bytes  the bytes to copy.
     * @param offset  first byte to copy.
     * @return this is not a real method.
     */
    @Override
    public int setBytes(long pos, byte[] bytes, int offset, int len)
            throws SQLException {
        throw SqlErrors.create(
            "setBytes() is not supported.");
    }

    /**
     * Not supported. This method throws an exception.
     */
    @Override
    public void truncate(long len) throws SQLException {
        throw SqlErrors.create(
            "truncate() is not supported.");
    }

    /**
     * Returns a stream from which the contents of the BLOB can be read.
     *
     * @return an input stream for the data.
     * @exception SQLException  if there is a query error.
     */
    @Override
    public java.io.InputStream getBinaryStream() throws SQLException {
        // The stream covers the whole array and has nothing to release, which is why free does
        // nothing.
        return new ByteArrayInputStream(data);
    }

    /**
     * Does nothing.
     *
     * @exception SQLException  if there is a query error.
     */
    @Override
    public void free() throws SQLException {
    }

    /**
     * Returns a stream from which the contents of the BLOB can be read.
     *
     * @param pos  the first byte to read.
     * @param length  the number of bytes to read.
     * @return an input stream for the data.
     * @exception SQLException  if the range is invalid.
     */
    @Override
    public InputStream getBinaryStream(long pos, long length)
            throws SQLException {
        checkRange(pos, length);
        // Positions are 1-based as in JDBC; pos 1 with length 3 reads array indices 0 to 2.
        return new ByteArrayInputStream(data, (int) pos - 1, (int) length);
    }

    /**
     * Returns a copy of the binary data.
     *
     * @param pos  the first byte to read.
     * @param length  the number of bytes to read.
     * @return a copy of the data.
     * @exception SQLException  if the range is invalid.
     */
    @Override
    public byte[] getBytes(long pos, int length) throws SQLException {
        checkRange(pos, length);
        byte[] bytes = new byte[length];
        System.arraycopy(data, (int) pos - 1, bytes, 0, length);
        return bytes;
    }

    /**
     * Performs bounds checking on the specified index.
     *
     * @param index  the pos to check.
     * @param length  the number of bytes to read.
     * @exception SQLException  if the range is invalid.
     */
    private void checkRange(final long index, final long length) throws SQLException {
        // Turns the 1-based pos into an array index. pos is cast to int before the subtraction, so
        // very large values wrap around.
        int i = (int) index - 1;
        // For a 10-byte blob, pos must be 1 to 10; pos 11 gives index 10 and is rejected. An empty
        // blob takes pos 1.
        if (i < 0 || i >= Math.max(data.length, 1)) {
            throw SqlErrors.create(Messages.format(
                "{0} out of range: The '{1}' must be between {2} and {3}.",
                "Index", "pos", 1, length()));
        }
        // For a 10-byte blob with pos 8, the length may be at most 3, since 7 + 3 = 10.
        if (i + length > data.length) {
            throw SqlErrors.create(Messages.format(
                "{0} out of range: The '{1}' must be less than {2}.",
                "Length", "length", data.length));
        }
    }

    /**
     * Returns the length of the binary data in bytes.
     *
     * @return the length.
     */
    @Override
    public long length() throws SQLException {
        return data.length;
    }

    /**
     * Not supported. This method throws an exception.
     *
     * @param pattern  the pattern to search for.
     * @param start start position.
     */
    @Override
    public long position(byte[] pattern, long start) throws SQLException {
        throw SqlErrors.create(
            "position() is not supported.");
    }

    /**
     * Not supported. This method throws an exception.
     *
     * @param pattern  the blob to search for.
     * @param start start position.
     */
    @Override
    public long position(Blob pattern, long start) throws SQLException {
        throw SqlErrors.create(
            "position() is not supported.");
    }

    /**
     * The byte array containing the blob content.
     */
    private byte[]   data;
}
