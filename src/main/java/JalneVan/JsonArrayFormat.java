/*
 * Converts a list of element values to and from JSON array text. Each non-null element goes
 * through valueHandler: write when formatting, read when parsing. Nulls become JSON null in both
 * directions without reaching the handler. initialize refuses ARRAY, STRUCT and JAVA_OBJECT as the
 * element type.
 */
package JalneVan;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Array values as JSON arrays, e.g. [1,2,null].
 */
class JsonArrayFormat extends ArrayValueFormat
{
	JsonArrayFormat(ColumnDef columnInfo, ValueReader valueHandler, ValueConverter converter, DataContext dataContext)
	{
		super(columnInfo, valueHandler, converter, dataContext);
	}

	/** Elements must be scalars; arrays of arrays or structures are refused. */
	@Override
	public void initialize() throws Exception
	{
		int type = columnInfo.getDataType();
		if (type == Types.ARRAY || type == Types.STRUCT || type == Types.JAVA_OBJECT)
		{
			throw ArrayFormatException.create(ErrorCategory.CORE, "Array elements of type {0} cannot be written as JSON.", type);
		}
	}

	@Override
	public String formatValue(List<Object> value) throws Exception
	{
		// A null list gives null text rather than "[]"; an empty list gives "[]".
		if (value == null) return null;
		JSONArray array = new JSONArray();
		for (Object v : value)
		{
			array.put(v == null ? JSONObject.NULL : valueHandler.write(v));
		}
		return array.toString();
	}

	@Override
	public List<Object> parseValue(String arrayValue) throws Exception
	{
		if (arrayValue == null) return null;
		JSONArray array = new JSONArray(arrayValue);
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++)
		{
			// Each element reaches read as its string form: [1,null,"a"] calls read with "1" and
			// then "a", and gives 1, null and a in order.
			values.add(array.isNull(i) ? null : valueHandler.read(String.valueOf(array.get(i))));
		}
		return values;
	}
}
