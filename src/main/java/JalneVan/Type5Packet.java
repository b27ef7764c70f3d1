package JalneVan;

/**
 * HTTP/3 PUSH_PROMISE frame (type 5); its payload is kept as read.
 */
class Type5Packet extends Packet {
  public Type5Packet() {
    // Sets the frame type code; Packet holds the payload bytes.
    frameType = 5;
  }
}
