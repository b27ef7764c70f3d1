package JalneVan;

/**
 * Tag interface for the helpers a dialect uses to read and adjust its tables' metadata.
 */
public interface InfoReader {
}
