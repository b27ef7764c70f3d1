package JalneVan;

/**
 * Tag interface for the owner of a node.
 */
public interface NodeHandle {
}
