package JalneVan;

/**
 * One row of a script's response, as handed to a NamespaceSink or collected.
 */
public class NamespaceItem
{
    public final NamespaceContext row;

    public NamespaceItem(NamespaceContext row)
    {
        // Holds the given row itself, so later changes to it show here.
        this.row = row;
    }
}
