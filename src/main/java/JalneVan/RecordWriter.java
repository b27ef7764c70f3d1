/*
 * Declares the contract for a sink of track-keyed records: integer and text fields, records, rows,
 * details and full records, plus positional codes, flags, spans and markers. Only signatures are
 * given; layout and call order are decided by implementers.
 */
package JalneVan;

public interface RecordWriter extends DataSink {

    void writeIntField(String track, int offset, String field);

    void writeText(String track, String text);

    void writeRecord(String track, String index, String artist);

    void writeRow(String track, String sheet, String row);

    void writeDetails(String track, String column, String index, String row, String part, long guid);

    void writeFullRecord(String track, long guid, String index, String artist, String performer, String title,
                         String sheet, String row, String column);

    void writeCode(int part, String data);

    void writeFlag(int bpm);

    void writeSpan(int offset, long guid, int sheet, String row);

    void writeMarker(int position);

    void writeFlags(String index, boolean[] row);

}
