/*
 * Stores the three values given to the constructor in fields subclasses can reach; only the
 * display label has a getter here.
 */
package JalneVan;

/**
 * An attachment's id, display label and mime type.
 */
public class AttachmentBase implements Cloneable {
    protected String id;
    protected String displayName;
    protected String mimeType;

    public AttachmentBase(String id, String displayName, String mimeType) {
        this.id = id;
        this.displayName = displayName;
        this.mimeType = mimeType;
    }

    public String getDisplayName() {
        return displayName;
    }
}
