package JalneVan;

/**
 * HTTP/3 SETTINGS frame (type 4); its payload is kept as read.
 */
class Type4Packet extends Packet {
  public Type4Packet() {
    // Sets the frame type code; Packet holds the payload bytes.
    frameType = 4;
  }
}
