/*
 * Holds scanning state for one query: the active, quoted, escaped and in-quote flags, a nesting
 * depth, an offset, and a group of ValueList buffers for parts such as schema, table, column,
 * catalog, alias and raw text. The constructor calls reset, so a new object and a reset one start
 * out the same. The getters return the text currently held in the matching buffer, and clone gives
 * the copy its own buffers.
 */
package JalneVan;

public class QueryState implements Cloneable
{

	private boolean active;
	
	private ValueList tagBuffer = new ValueList ();
	private ValueList valueBuffer = new ValueList ();
	private ValueList attrBuffer = new ValueList ();
	private ValueList schemaBuffer = new ValueList ();
	private ValueList nameBuffer = new ValueList ();
	private ValueList aliasBuffer = new ValueList ();
	private ValueList columnBuffer = new ValueList ();
	private ValueList typeBuffer = new ValueList ();
	private ValueList tableBuffer = new ValueList ();
	private ValueList keyBuffer = new ValueList ();
	private ValueList textBuffer = new ValueList ();
	private ValueList pathBuffer = new ValueList ();		
	private ValueList labelBuffer = new ValueList ();
	private ValueList catalogBuffer = new ValueList ();
	private long offset;
	private boolean quoted;

	private ValueList rawBuffer = new ValueList ();
	
	private boolean escaped;		
	
	private int depth;			
	
	private boolean inQuote;
	
	private ValueList extraBuffer = new ValueList ();
	

	public QueryState ()
	{
		reset (); 
	}
	
	// clears all flags, counters and buffers
	public void reset ()
	{
		active = false;
		offset = 0;
		quoted = false;
		
		escaped			= false;
		depth			= 0;
		
		inQuote			= false;		
		
		// Buffers are cleared in place rather than replaced, so an object keeps the same buffer
		// instances for its whole lifetime.
		tagBuffer.clear ();
		valueBuffer.clear ();
		this.attrBuffer.clear ();

		schemaBuffer.clear ();
		nameBuffer.clear ();
		aliasBuffer.clear ();
		columnBuffer.clear ();
		typeBuffer.clear ();
		tableBuffer.clear ();
		keyBuffer.clear ();
		textBuffer.clear ();
		pathBuffer.clear ();	
		labelBuffer.clear ();
		
		catalogBuffer.clear ();

		rawBuffer.clear ();	

		extraBuffer.clear ();
	}	
	
	
	
	/**
	 * Returns whatever text the schema buffer holds at this moment; after reset this is the text
	 * of an empty buffer.
	 */
	public String getSchemaName ()
	{
		return schemaBuffer.getText ();
	}
	
	public String getColumnName ()
	{
		return columnBuffer.getText (); 
	}
	
	public String getTableName ()
	{
		return tableBuffer.getText (); 
	}
	
	public String getCatalogName ()
	{
		return catalogBuffer.getText (); 
	}
	
	
	/**
	 * The copy has its own ValueList buffers, so reset or writes on one leave the other unchanged.
	 */
	@Override
	public Object clone () throws CloneNotSupportedException
	{
		// super.clone copies the flags, depth and offset by value, but it would share every
		// buffer; the lines below replace each shared buffer with a clone.
		QueryState copy = (QueryState)super.clone ();
		copy.tagBuffer = (ValueList)tagBuffer.clone ();
		copy.valueBuffer = (ValueList)valueBuffer.clone ();
		copy.attrBuffer = (ValueList)attrBuffer.clone ();
		copy.schemaBuffer = (ValueList)schemaBuffer.clone ();
		copy.nameBuffer = (ValueList)nameBuffer.clone ();
		copy.aliasBuffer = (ValueList)aliasBuffer.clone ();
		copy.columnBuffer = (ValueList)columnBuffer.clone ();
		copy.typeBuffer = (ValueList)typeBuffer.clone ();
		copy.tableBuffer = (ValueList)tableBuffer.clone ();
		copy.keyBuffer = (ValueList)keyBuffer.clone ();
		copy.textBuffer = (ValueList)textBuffer.clone ();
		copy.pathBuffer = (ValueList)pathBuffer.clone ();
		copy.labelBuffer = (ValueList)labelBuffer.clone ();
		copy.catalogBuffer = (ValueList)catalogBuffer.clone ();
		copy.rawBuffer = (ValueList)rawBuffer.clone ();
		copy.extraBuffer = (ValueList)extraBuffer.clone ();
		return copy;
	}
	
	
}
