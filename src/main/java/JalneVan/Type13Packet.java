package JalneVan;

/**
 * HTTP/3 MAX_PUSH_ID frame (type 13); its payload is kept as read.
 */
class Type13Packet extends Packet {
  public Type13Packet() {
    // Sets the frame type code; Packet holds the payload bytes.
    frameType = 13;
  }
}
