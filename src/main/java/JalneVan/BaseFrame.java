/*
 * Holds one frame's header fields and payload and converts them to and from bytes through
 * PacketBuffer. serialize writes the length from the payload itself, not from the length field.
 * deserialize reads the header, then asks for that many payload bytes and stores them through
 * setPayload. After either call, the length field therefore matches the payload.
 */
package JalneVan;

/**
 * An HTTP/2 frame: a 9-byte header (24-bit payload length, type, flags, 31-bit stream id)
 * followed by the payload.
 */
class BaseFrame {
    private int length;
    private int type;
    private int flags;
    private int streamId;
    private byte[] payload = ByteConstants.EMPTY;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getMessageType() {
        return type;
    }

    public void setMessageType(int type) {
        this.type = type;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getStreamId() {
        return streamId;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public byte[] getPayload() {
        return payload;
    }

    /** Also sets the length to the payload's. */
    public void setPayload(byte[] payload) {
        this.payload = payload == null ? ByteConstants.EMPTY : payload;
        length = this.payload.length;
    }

    public byte[] serialize() {
        PacketBuffer out = new PacketBuffer();
        // The 24-bit length is split: its top byte is written here and the rest by the next call,
        // mirrored by readByte and readTag in deserialize; for example, 70000 (0x011170) puts 0x01
        // here.
        out.writeByte((byte) (payload.length >>> 16));
        out.writeTag(payload.length);
        out.writeByte((byte) type);
        out.writeByte((byte) flags);
        // The top bit is cleared so the id keeps to 31 bits; deserialize masks it the same way.
        out.writeInt(streamId & 0x7FFFFFFF);
        out.write(payload);
        return out.toByteArray();
    }

    public void deserialize(byte[] data) {
        PacketBuffer in = new PacketBuffer(data);
        int len = (in.readByte() & 0xFF) << 16 | in.readTag();
        type = in.readByte() & 0xFF;
        flags = in.readByte() & 0xFF;
        streamId = in.readInt() & 0x7FFFFFFF;
        setPayload(in.readBytes(len));
    }

    public String getSummary() {
        return "Length=" + length + ", Type=" + type + ", Flags=" + flags + ", StreamId=" + streamId;
    }
}
