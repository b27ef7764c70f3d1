/*
 * Declares nothing beyond what Marker has, so it serves only as a type label.
 */
package JalneVan;

public interface FrameMarker extends Marker
{
}
