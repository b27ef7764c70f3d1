/*
 * Declares a sink that takes raw byte chunks and buffers, rows with date and time formats and a
 * null mask, open and close calls, and error reports.
 */
package JalneVan;

public interface BinaryRowSink extends DataSink {
  void writeChunk(byte[] bytes, int bytesOffset, int bytesLength);

  void writeBuffer(byte[] bytes, int offset, int length);

  void open();

  void close();

  void reportError(int errorCode, String errorMessage);

  void writeRow(byte[] rawValues, String dateFormat, String timeFormat, String dateTimeFormat, boolean[] nullMask);
}
