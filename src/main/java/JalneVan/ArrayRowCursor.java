/*
 * An in-memory RowCursor. Callers addRow arrays in column order, then move a single index with
 * next and previous and read cells of the current row, converting them to another type on request.
 */
package JalneVan;

import java.util.ArrayList;

// Implement a RowCursor using an ArrayList
class ArrayRowCursor implements RowCursor
{
	private ArrayList<Object[]> rows = new ArrayList<Object[]>();
	private ColumnDef[] columnInfo;
	
	/**
	 * Starts at -1, before the first row, so the first next() moves to row 0; getValue needs
	 * next() to have returned true first.
	 */
	private int index = -1;
	private int updateCount = -1;
	private ValueConverter converter;
	
	public ArrayRowCursor(ColumnDef[] columnInfo, ValueConverter converter)
	{
		this.columnInfo = columnInfo;
		this.converter = converter;
	}
	
	public void addRow(Object[] row)
	{
		rows.add(row);
	}

	/** For a statement that changed rows: the count getUpdateCount reports instead of -1. */
	public void setUpdateCount(int count)
	{
		updateCount = count;
	}
	
	@Override
	public boolean previous() throws Exception
	{
		if (index == 0) return false;
		
		index--;
		
		return true;
	}

	@Override
	public boolean next() throws Exception
	{
		// With no rows, size()-1 is -1 and equals the starting index, so next() returns false at
		// once.
		if (index == rows.size() - 1) return false;
		
		index++;
		
		return true;
	}

	@Override
	public boolean isBefore(int rowOffset) throws Exception
	{
		// True for offsets already passed: at index 3, offsets 0 to 2 qualify and 3 does not.
		return rowOffset >= 0 && rowOffset < index;
	}

	@Override
	public void close() throws Exception
	{
		index = -1;
		// A fresh list drops the rows while columns and converter stay, so addRow can refill the
		// cursor.
		rows = new ArrayList<Object[]>();
	}

	@Override
	public ColumnDef[] getColumns() throws Exception
	{
		return columnInfo;
	}

	@Override
	public Object getValue(int columnNum) throws Exception
	{
		return rows.get(index)[columnNum];
	}

	/**
	 * Values whose type differs are converted from their string form (binary values as they are)
	 * using the column scale.
	 */
	@Override
	public Object getValue(int columnNum, int iTargetType) throws Exception
	{
		Object value = rows.get(index)[columnNum];
		
		if (value == null) return value;
		
		// A matching type returns the stored object unchanged; only a mismatch goes through the
		// converter.
		if (iTargetType != columnInfo[columnNum].getDataType())
		{
			int scale = columnInfo[columnNum].getScale();
			
			return converter.convert(value instanceof byte[] ? value : String.valueOf(value), iTargetType, scale);
		}
		
		return value;
	}

	@Override
	public int getColumnCount()
	{
		return columnInfo.length;
	}

	@Override
	public int getUpdateCount() throws Exception
	{
		return updateCount;
	}

	@Override
	public void addListener(CursorListener listener)
	{
	}
}
