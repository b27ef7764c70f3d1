package JalneVan;

/**
 * Tag interface: a type that carries no members and only marks what it is.
 */
public interface Marker {
}
