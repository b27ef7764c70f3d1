package JalneVan;

/**
 * Tag interface for stored procedures.
 */
public interface Procedure {
}
