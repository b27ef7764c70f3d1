/*
 * Marks request handlers as a HandlerBase subtype without adding members.
 */
package JalneVan;

public abstract interface RequestHandler extends HandlerBase {}
