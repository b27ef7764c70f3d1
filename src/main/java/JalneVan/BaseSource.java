package JalneVan;

/**
 * Tag interface for data sources.
 */
public interface BaseSource {
}
