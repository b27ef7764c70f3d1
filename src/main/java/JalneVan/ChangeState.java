package JalneVan;

/**
 * Wrapper for an item's change state.
 */
public class ChangeState implements Cloneable 
{
    /**
     * Indicates whether any value in the object has been modified.
     **/
    private boolean dirty;
    
    /**
     * The last modified value.
     **/
    private long lastModified;
    
    /**
     * Holds the values that have been updated.
     */
    private ValueList updatedItems = new ValueList();
    
    /**
     * Holds the values that have been inserted.
     */
    private ValueList insertedItems = new ValueList();
    
    /**
     * Holds the values that have been deleted.
     */
    private ValueList deletedItems = new ValueList();
    
    private long createdTime;
    private long modifiedTime;
    private long accessedTime;
    
    /**
     * Constructs a ChangeState object
     */
    public ChangeState()
    {
        // Every time field starts at -1, meaning the value is not set.
        reset();
    }
    
    /**
     * Clears this object.
     **/
    public void reset()
    {
        dirty = false;
        accessedTime = -1;
        modifiedTime = -1;
        createdTime = -1;
        lastModified = -1;
        updatedItems.clear();
        insertedItems.clear();
        deletedItems.clear();
    }
    
    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        // The clone is shallow: the three value lists stay shared with the original.
        return super.clone();
    }

}
