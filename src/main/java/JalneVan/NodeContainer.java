package JalneVan;

/**
 * A script node that takes children: the parser hands it each child element once the child's node
 * is built.
 */
public interface NodeContainer
{
    /**
     * Called once per child, after that child's node has been built.
     */
    void setChild(ScriptElement child);
}
