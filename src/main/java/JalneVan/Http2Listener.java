/*
 * Marker interface that adds no members to Listener.
 */
package JalneVan;

public interface Http2Listener extends Listener {
}
