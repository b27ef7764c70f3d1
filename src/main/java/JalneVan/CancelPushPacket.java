package JalneVan;

class CancelPushPacket extends Packet {

  private long pushId = -1;

  public CancelPushPacket() {

    sequenceNumber = 0x03L;

  }

  protected void beforeWrite() {

    VarIntBuffer vb = new VarIntBuffer();
    vb.writeVarInt(pushId);
    super.assignPayload(vb.toBytes());

  }

  protected void afterRead() {

    VarIntBuffer vb = new VarIntBuffer(payload);
    pushId = vb.readVarInt();

  }

  public String toString() {

    StringBuilder builder = new StringBuilder();
    builder.append("[Http3.CancelPush]");
    builder.append(" Length(" + payload.length + ")");
    builder.append(", PushId(" + pushId + ")");
    return builder.toString();

  }

}
