package JalneVan;

class CancelPushPacket extends Packet {

  private long pushId = -1;

  public CancelPushPacket() {

    sequenceNumber = 0x03L;

  }

  protected void beforeWrite() {

    PacketBuffer vb = new PacketBuffer();
    vb.writeNumber(pushId);
    super.assignPayload(vb.toByteArray());

  }

  protected void afterRead() {

    PacketBuffer vb = new PacketBuffer(payload);
    pushId = vb.readNumber();

  }

  public String toString() {

    StringBuilder builder = new StringBuilder();
    builder.append("[Http3.CancelPush]");
    builder.append(" Length(" + payload.length + ")");
    builder.append(", PushId(" + pushId + ")");
    return builder.toString();

  }

}
