package JalneVan;

/**
 * The transport an HTTP/2 session runs over: raw writes, the socket's state, headers, logging.
 */
interface HttpConnection {
  int getAvailableBytes();

  void writeString(String data);

  /** Writes len bytes; boundaryType 1 marks a whole frame. */
  void write(byte[] data, int off, int len, int boundaryType);

  void setProperty(int index, Object value);

  void setHeader(String header, String value);

  void log(String message, String prefix);

  void close();
}
