package JalneVan;

/**
 * Tag interface for the data a statement's context holds for its formatters.
 */
public interface DataContext {
}
