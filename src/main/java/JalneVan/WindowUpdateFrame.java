/*
 * Carries one int in its payload. serialize writes it and sets message type 8 before BaseFrame
 * builds the bytes, while deserialize lets BaseFrame parse the frame first and then reads the int
 * back from the payload.
 */
package JalneVan;

/**
 * An HTTP/2 WINDOW_UPDATE frame (type 8): its version is the window size increment.
 */
class WindowUpdateFrame extends BaseFrame {

    private int version = 0;

    public void setVersion(int newVersion) {
        version = newVersion;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public byte[] serialize() {
        PacketBuffer outStr = new PacketBuffer();
        outStr.writeInt(version);
        setMessageType(0x00000008);
        setPayload(outStr.toByteArray());
        return super.serialize();
    }

    @Override
    public void deserialize(byte[] inData) {
        super.deserialize(inData);
        PacketBuffer inStr = new PacketBuffer(getPayload());
        version = inStr.readInt();
    }
}
