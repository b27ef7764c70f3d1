package JalneVan;

/**
 * HTTP/3 HEADERS frame (type 1); its payload is kept as read.
 */
class Type1Packet extends Packet {
  public Type1Packet() {
    // Sets the frame type code; Packet holds the payload bytes.
    frameType = 1;
  }
}
