/*
 * Bytes are appended at count and read from pos, both in one backing array that grows as it fills;
 * reads throw IllegalStateException instead of passing count. writeNumber and readNumber keep the
 * length in the top two bits of the first byte: 00 one byte, 01 two, 10 four, 11 eight. clear and
 * remove keep the array at its size.
 */
package JalneVan;

import java.util.Arrays;

/**
 * Growable byte buffer with a read position, for building and parsing frames. Integers are
 * big-endian; numbers are QUIC variable-length integers (2, 6, 14, 30 or 62 bits).
 */
public class PacketBuffer {
    private byte[] buf;
    private int count;
    /**
     * Read position; the bytes from pos to count are unread.
     */
    private int pos;

    public PacketBuffer() {
        buf = new byte[64];
    }

    public PacketBuffer(byte[] data) {
        // The array is cloned, so later changes to data do not reach the buffer; null gives an
        // empty buffer.
        buf = data == null ? new byte[0] : data.clone();
        count = buf.length;
    }

    public int size() {
        return count;
    }

    public int position() {
        return pos;
    }

    /**
     * Not checked against count; a position past it makes remaining negative, so the next read
     * throws.
     */
    public void setPosition(int position) {
        pos = position;
    }

    public void resetPosition() {
        pos = 0;
    }

    public int remaining() {
        return count - pos;
    }

    public void clear() {
        count = 0;
        pos = 0;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buf, count);
    }

    /** Removes length bytes starting at start; the read position is left as it is. */
    public void remove(int start, int length) {
        // Shifts the tail left over the removed range; e.g. with count 10, remove(2, 3) moves
        // bytes 5..9 to 2..6 and leaves count 7.
        System.arraycopy(buf, start + length, buf, start, count - start - length);
        count -= length;
    }

    public void write(byte[] data) {
        write(data, 0, data.length);
    }

    public void write(byte[] data, int offset, int length) {
        if (count + length > buf.length) {
            // Grows to double the size or to the exact need, whichever is larger, so one large
            // write copies the array once.
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, count + length));
        }
        System.arraycopy(data, offset, buf, count, length);
        count += length;
    }

    public void writeByte(byte b) {
        write(new byte[] {b}, 0, 1);
    }

    /** A 16-bit identifier. */
    public void writeTag(int tag) {
        write(new byte[] {(byte) (tag >>> 8), (byte) tag}, 0, 2);
    }

    public void writeInt(int v) {
        write(new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}, 0, 4);
    }

    public void writeNumber(long v) {
        // Picks the shortest length whose 6, 14, 30 or 62 value bits hold v; e.g. 300 needs 2
        // bytes.
        int len = v < 0x40 ? 1 : v < 0x4000 ? 2 : v < 0x40000000L ? 4 : 8;
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) (v >>> (8 * (len - 1 - i)));
        }
        // numberOfTrailingZeros maps lengths 1, 2, 4, 8 to tags 0 to 3 in the top two bits; 300
        // (0x012C) is written as 0x41 0x2C.
        b[0] |= (byte) (Integer.numberOfTrailingZeros(len) << 6);
        write(b, 0, len);
    }

    /** The block's length as a number, then its bytes. */
    public void writeBlock(byte[] data) {
        writeNumber(data.length);
        write(data);
    }

    public byte[] readBytes(int length) {
        if (length > remaining()) {
            throw new IllegalStateException("Need " + length + " bytes, " + remaining() + " left.");
        }
        byte[] b = Arrays.copyOfRange(buf, pos, pos + length);
        pos += length;
        return b;
    }

    public byte readByte() {
        return readBytes(1)[0];
    }

    public int readTag() {
        byte[] b = readBytes(2);
        // Masking with 0xFF stops negative bytes from sign-extending into the result.
        return (b[0] & 0xFF) << 8 | b[1] & 0xFF;
    }

    public int readInt() {
        byte[] b = readBytes(4);
        return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | b[3] & 0xFF;
    }

    public long readNumber() {
        if (remaining() < 1) {
            throw new IllegalStateException("No number to read.");
        }
        // The top two bits give the length as a power of two: first byte 0x41 gives 1 << 1 = 2
        // bytes.
        int len = 1 << ((buf[pos] & 0xFF) >>> 6);
        byte[] b = readBytes(len);
        // Masking with 0x3F drops the length tag, so 0x41 0x2C reads back as 300.
        long v = b[0] & 0x3F;
        for (int i = 1; i < len; i++) {
            v = v << 8 | b[i] & 0xFF;
        }
        return v;
    }
}
