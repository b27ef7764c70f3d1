/*
 * Frames are a type number followed by a length-prefixed payload block. readFrom decodes from the
 * buffer's current position and returns null without consuming anything when the frame is still
 * incomplete. When it takes a frame, it removes the consumed bytes from the front of the buffer.
 */
package JalneVan;

/**
 * Framed message: frame type then payload block; subclasses hook into reads and writes.
 */
class Packet
{
  protected long frameType = 0;
  protected byte[] payload = ByteConstants.EMPTY;

  public long getFrameType()
  {
    return frameType;
  }

  public void writeTo(PacketBuffer out)
  {
    beforeWrite();
    out.writeNumber(frameType);
    out.writeBlock(payload);
  }

  /**
   * The payload is copied first; afterRead runs only for a non-empty payload, so subclasses parse
   * only when there is data.
   */
  public void setPayload(byte[] _payload)
  {
    payload = ByteUtil.copy(_payload);
    if (payload.length > 0)
      afterRead();
  }

  protected void beforeWrite() { }

  protected void afterRead() { }

  /**
   * Unlike setPayload this never triggers afterRead, and null becomes the shared empty array.
   */
  protected void assignPayload(byte[] _payload)
  {
    if (_payload == null)
    {
      payload = ByteConstants.EMPTY;
      return;
    }

    payload = ByteUtil.copy(_payload);
  }

  public static Packet readFrom(PacketBuffer ifs)
  {
    // With fewer than two bytes the type and length numbers cannot both be present yet.
    if (ifs.size() < 2) return null;

    int type = -1;
    long length = -1;

    int start = ifs.position();
    Packet retval = null;

    // A header that fails to decode rewinds to the start, so a partly received frame is left in
    // place for the next attempt.
    try
    {
      type = (int)ifs.readNumber();
      length = ifs.readNumber();
    }
    catch (Exception ex)
    {
      ifs.setPosition(start);
      return null;
    }

    // If the payload has not fully arrived, the position is rewound and nothing is consumed.
    if (ifs.remaining() < length)
    {
      ifs.setPosition(start);
      return null;
    }

    switch (type)
    {
      case 0:
        retval = new Type0Packet();
        break;
      case 1:
        retval = new Type1Packet();
        break;
      case 3:
        retval = new CancelPushPacket();
        break;
      case 4:
        retval = new Type4Packet();
        break;
      case 5:
        retval = new Type5Packet();
        break;
      case 7:
        retval = new Type7Packet();
        break;
      case 13:
        retval = new Type13Packet();
        break;
      // Example: a type 2 frame with length 4 has its 4 payload bytes read and dropped. The buffer
      // is compacted so the next frame starts at position 0, and decoding continues with that
      // frame.
      default:
        // Skip packets of unsupported types and read the next one.
        if (length > 0)
        {
          ifs.readBytes((int)length);
        }
        ifs.remove(0, ifs.position());
        ifs.resetPosition();
        return readFrom(ifs);
    }

    // Consumed bytes are removed from the buffer and the position reset, so the buffer always
    // begins at the next unread frame.
    retval.setPayload(ifs.readBytes((int)length));
    ifs.remove(0, ifs.position());
    ifs.resetPosition();
    return retval;
  }
}
