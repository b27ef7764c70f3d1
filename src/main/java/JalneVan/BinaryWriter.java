/*
 * Declares the contract for a sink that writes positioned text and integers, labels, record
 * headers, blobs, entries, row-level changes (keyed rows, updates, deletes, commits, rollbacks),
 * segments, markers, schemas, counts, an index and a trailer. Only signatures are given. The byte
 * layout, the order calls must follow and how null arguments are treated are all decided by each
 * implementing class.
 */
package JalneVan;

public interface BinaryWriter extends DataSink {

    void writeTextAt(int offset, String value);

    void writeIntAt(String track, int offset, String value);

    void writeLabel(int offset, String value);

    void writeRecordHeader(String sig, int type, String id, String s, String label);

    /**
     * writeBlob and writeRawBlob take the same arguments; how each encodes the buffer is decided
     * by the implementation.
     */
    void writeBlob(String val, byte[] buf);

    void writeRawBlob(String val, byte[] buf);

    void writeEntry(String name, String sig, String type, boolean isParent, long size, String data, boolean successful);

    void writeRowAt(String track, int offset, String value, String index, String label);

    void writeRowValues(String name, int totalSize, String value, String type, String sig, String[] values);

    void writeFullEntry(String name, int version, String type, String sig, String value, long size, int count, byte[] content, boolean[] flags);

    void writeCount(String name, int position, String id, int count);

    void writeKeyedRow(String track, int offset, String value, String id, String field, String index);

    void writeUpdate(String track, int offset, String value, String id, String field, String index);

    void writeDelete(String track, int offset, String value, String id, String field, String index);

    void writeCommit(String track, int offset, String value, String id, String field);

    void writeRollback(String track, int offset, String value, String id, String field);

    void writeSegment(String track, int offset, String value, String id);

    void writeMarker(String track, int offset, String value, String id);

    void writeSchema(String track, int offset, String value, String id, String field);

    void writeIndex(String name, int size, String version, String sig, String guid, String data);

    void writeTrailer(String name, int size, String version, String sig, String guid);

}
