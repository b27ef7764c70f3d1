package JalneVan;

/**
 * A node of a tree: its id, its parent's id and its values.
 */
public class BaseNode {
    public int nodeId;
    public int parentId;
    public ValueList values;

    /**
     * The list is stored as given, not copied.
     */
    public BaseNode(int nodeId, int parentId, ValueList values) {
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.values = values;
    }
}
