/*
 * A BaseNode that also carries an owner handle, input and output value lists, and a row index
 * starting at 0.
 */
package JalneVan;

class IndexedNode extends BaseNode
{
    public NodeHandle owner = null;
    public ValueList    inputs = new ValueList();
    public ValueList    outputs = new ValueList();
    public int rowIndex = 0;

    // public constructor
    public IndexedNode(int NodeID, int Parent, ValueList Values)
    {
	super(NodeID, Parent, Values);
    }
}
