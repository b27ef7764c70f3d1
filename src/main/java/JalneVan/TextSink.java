/*
 * Extends DataSink with line-numbered write, update and delete calls, namespaced entries, raw byte
 * output and flush.
 */
package JalneVan;

public interface TextSink extends DataSink {

    void writeLine(int lineNumber, String text);

    void writeEntry(String namespace, int enc, String text);

    void writeBytes(byte[] data, boolean isFile);

    void updateLine(int lineNumber, String text);

    void deleteLine(int lineNumber, String text);

    void flush();
}
