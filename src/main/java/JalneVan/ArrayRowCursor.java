package JalneVan;

import java.util.ArrayList;

// Implement a RowCursor using an ArrayList
class ArrayRowCursor implements RowCursor
{
	private ArrayList<Object[]> rows = new ArrayList<Object[]>();
	private ColumnMetadata[] columnInfo;
	
	private int index = -1;
	private ValueConverter converter;
	
	public ArrayRowCursor(ColumnMetadata[] columnInfo, ValueConverter converter)
	{
		this.columnInfo = columnInfo;
		this.converter = converter;
	}
	
	public void addRow(Object[] row)
	{
		rows.add(row);
	}
	
	@Override
	public boolean h() throws Exception
	{
		// Checks only for 0, so calling this at -1 moves index to -2.
		if (index == 0) return false;
		
		index--;
		
		return true;
	}

	@Override
	public boolean i() throws Exception
	{
		// Advances until the last row; on an empty cursor the first call returns false.
		if (index == rows.size() - 1) return false;
		
		index++;
		
		return true;
	}

	@Override
	public boolean c(int rowOffset) throws Exception
	{
		// True only for offsets strictly before the current index.
		return rowOffset >= 0 && rowOffset < index;
	}

	@Override
	public void j() throws Exception
	{
		index = -1;
		rows = new ArrayList<Object[]>();
	}

	@Override
	public ColumnMetadata[] k() throws Exception
	{
		return columnInfo;
	}

	@Override
	public Object d(int columnNum) throws Exception
	{
		return rows.get(index)[columnNum];
	}

	/**
	 * Values whose type differs are converted from their string form using the column scale.
	 */
	@Override
	public Object a(int columnNum, int iTargetType) throws Exception
	{
		Object value = rows.get(index)[columnNum];
		
		if (value == null) return value;
		
		if (iTargetType != columnInfo[columnNum].i())
		{
			int scale = columnInfo[columnNum].m();
			
			return converter.a((Object) String.valueOf(value), iTargetType, scale);
		}
		
		return value;
	}

	@Override
	public int l()
	{
		return rows.get(index).length;
	}

	@Override
	public int m() throws Exception
	{
		return -1;
	}

	@Override
	public void a(CursorListener listener)
	{
	}
}
