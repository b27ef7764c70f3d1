package JalneVan;

/**
 * HTTP/3 DATA frame (type 0); its payload is kept as read.
 */
class Type0Packet extends Packet {
  public Type0Packet() {
    // Sets the frame type code; Packet holds the payload bytes.
    frameType = 0;
  }
}
