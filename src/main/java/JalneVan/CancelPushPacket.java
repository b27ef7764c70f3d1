/*
 * Carries one number, the push id, as its whole payload under frame type 0x03. beforeWrite
 * rebuilds the payload from pushId before sending, and afterRead restores pushId from a received
 * payload; pushId stays -1 until set or read.
 */
package JalneVan;

class CancelPushPacket extends Packet {

  private long pushId = -1;

  public CancelPushPacket() {

    frameType = 0x03L;

  }

  protected void beforeWrite() {

    PacketBuffer buffer = new PacketBuffer();
    buffer.writeNumber(pushId);
    super.assignPayload(buffer.toByteArray());

  }

  protected void afterRead() {

    PacketBuffer buffer = new PacketBuffer(payload);
    pushId = buffer.readNumber();

  }

  public String toString() {

    StringBuilder builder = new StringBuilder();
    builder.append("[Http3.CancelPush]");
    builder.append(" Length(" + payload.length + ")");
    builder.append(", PushId(" + pushId + ")");
    return builder.toString();

  }

}
