/*
 * Abstract base for a query source. It holds primary, secondary and auxiliary cursors plus a ready
 * flag, a design arena and a schema, and subclasses provide the row storage. The defaults report
 * the source as writable, not paged, and with empty column and cursor lists. copyFrom shares
 * cursors and the arena with the source it copies, but gives cursorCopy its own clone.
 */
package JalneVan;

public abstract class SourceBase extends QueryDescriptor
{
	
	protected Criterion primaryCursor;	

	// cloned rather than shared when a source is copied
	protected Criterion cursorCopy;	
	// convenience variable indicating whether this source is ready
	// for use
	protected boolean ready = false;

	// the design arena associated with this source
	protected DesignArena arena;
	
	protected Criterion secondaryCursor;
	
	protected Criterion auxiliaryCursor;
	
	protected ConditionResult schema;


	protected SourceBase (StatementFactory factory)
	{

        super(factory);
        
	}
	
	
	public abstract void setRows (SelectItemList<RowData> rs);
	public abstract SelectItemList<RowData> getRows ();

	
	public boolean isReadOnly ()
	{
		return false;
	}
	
	public void setDirty (boolean dirty)
	{
		// do nothing
	}
		
	
	/**
	 * Each call returns a new empty list, so adding to it does not change the source.
	 */
	public SelectItemList<ColumnDef> getColumns ()
	{		return new SelectItemList<ColumnDef>();
	}
	
	public SelectItemList<Criterion> getCursors ()
	{
		return new SelectItemList<Criterion>();
	}
	
		
	public boolean isPaged ()
	{
		return false; 
	}
		

	public void setReady (boolean ready)
	{
		this.ready = ready;
	}
	
	public boolean isReady ()
	{
		return ready;
	}
	
	public void setPrimaryCursor (Criterion cursor)
	{
		this.primaryCursor = cursor;
	}
	
	public Criterion getPrimaryCursor ()
	{
		return primaryCursor;
	}
	
	public void setSecondaryCursor (Criterion cursor)
	{
		this.secondaryCursor = cursor;
	}
	
	
	public Criterion getSecondaryCursor ()
	{
		return secondaryCursor;
	}
	
	public void setAuxiliaryCursor (Criterion cursor)
	{
		this.auxiliaryCursor = cursor;
	}
	
	public Criterion getAuxiliaryCursor ()
	{
		return auxiliaryCursor;
	}
	
	/**
	 * Returns -1 when there is no primary cursor or when reading its value throws. Otherwise the
	 * cursor value is read as an int, with -1 as the fallback.
	 */
	public int getPrimaryIndex ()
	{		int i = -1; 	

		try
		{
			if (primaryCursor == null)
				return i; 

			return primaryCursor.getValue().asInt (-1);
		} catch (Exception e)
		{
			// fall back to -1
		}
		return i; 
	}
	


	/**
	 * Uses the same rule as getPrimaryIndex, applied to the secondary cursor.
	 */
	public int getSecondaryIndex ()
	{		int i = -1; 	

		try
		{
			if (secondaryCursor == null)
				return i; 

			return secondaryCursor.getValue().asInt (-1);
		} catch (Exception e)
		{
			// fall back to -1
		}
		return i; 
	}

	public DesignArena getArena ()
	{
		return arena;
	}

	public void setArena (DesignArena arena)
	{
		this.arena = arena;
	}
	
	public boolean isValid ()
	{
		return QueryValidator.isValid (getQuery ());
	}
	
	public void setSchema (ConditionResult schema)
	{
		this.schema = schema;
	}
	
	public ConditionResult getSchema ()
	{
		return schema;
	}
	
	@Override
	protected void copyFrom (QueryDescriptor from)
	{
		super.copyFrom (from);
		
		// The cast requires from to be a SourceBase, or it throws ClassCastException.
		SourceBase copy = (SourceBase)from;

		this.secondaryCursor = copy.secondaryCursor;
		this.primaryCursor = copy.primaryCursor;
		// A null cursorCopy stays null; otherwise the copy gets its own clone, so changes to one
		// source's cursorCopy do not reach the other.
		if (copy.cursorCopy == null)
			cursorCopy = null;
		else
			cursorCopy = (Criterion)copy.cursorCopy.clone ();
		this.ready = copy.ready;
		this.arena = copy.arena;
	}
	
}
