/*
 * Holds an attachment's raw bytes in memory. The label comes from the base display name, and the
 * byte constructor passes the given name as both of the first two base arguments.
 */
package JalneVan;

public class BinaryAttachment extends AttachmentBase {

    protected byte[] content;

    public BinaryAttachment() {
        // Uses empty strings rather than nulls for all three values; content stays null.
        this("", "", "");
    }

    public BinaryAttachment(String id, String label, String mimetype) {
        super(id, label, mimetype);
    }

    public BinaryAttachment(byte[] content, String name, String mimetype) {
        super(name, name, mimetype);
        this.content = content;
    }

    public String getLabel() {
        return getDisplayName();
    }

    public byte[] getContent() {
        return content;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
