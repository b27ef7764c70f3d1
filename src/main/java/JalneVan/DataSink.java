package JalneVan;

/**
 * Tag interface for the output sinks (binary rows, text lines, records).
 */
public interface DataSink {
}
