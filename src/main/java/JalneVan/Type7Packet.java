package JalneVan;

/**
 * HTTP/3 GOAWAY frame (type 7); its payload is kept as read.
 */
class Type7Packet extends Packet {
  public Type7Packet() {
    // Sets the frame type code; Packet holds the payload bytes.
    frameType = 7;
  }
}
