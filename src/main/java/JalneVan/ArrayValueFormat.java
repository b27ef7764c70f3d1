/*
 * Base for formats that turn a column's array values to and from text. The static create reads the
 * array-format setting and builds array metadata from the column's attributes: element type,
 * precision, scale and allowed targets. It then picks a value reader by element type and returns
 * an initialized formatter. Subclasses supply initialize, formatValue and parseValue.
 */
package JalneVan;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;

public abstract class ArrayValueFormat
{
	protected final ColumnDef columnInfo;

	protected final ValueReader valueHandler;

	protected final DataContext dataContext;
	protected final ValueConverter converter;

	protected ArrayValueFormat(ColumnDef columnInfo, ValueReader valueHandler, ValueConverter converter, DataContext dataContext)
	{
		this.columnInfo = columnInfo;
		this.valueHandler = valueHandler;
		this.converter = converter;
		this.dataContext = dataContext;
	}

	public abstract void initialize() throws Exception;

	public abstract String formatValue(List<Object> value) throws Exception;

	public abstract List<Object> parseValue(String arrayValue) throws Exception;

	public ColumnDef getColumnInfo()
	{
		return columnInfo;
	}

	public static ArrayValueFormat create(ExecutionContext context, ColumnDef colInfo) throws Exception
	{
		// With no array-format setting, create returns null and the caller gets no formatter.
		String arrayValueFormat = context.getSetting(FormatSetting.ArrayValueFormat, null);

		if (arrayValueFormat == null)
		{
			return null;
		}

		// Get all the targets for this column
		List outputTargets = TypeMapper.targetsFor(colInfo);

		String ovrTypeName = colInfo.getAttribute("ArrayValueTypeName");

		// Narrow the targets to the overriding type name.
		if (!StringUtils.isNullOrEmpty(ovrTypeName))
		{
			Hashtable map = new Hashtable();
			map.put("SystemDataType", ovrTypeName);
			outputTargets = TypeMapper.filterTargets(outputTargets, map);
		}
		
		DataContext dataContext = (DataContext)context.getService(DataContext.class);

		int iArrayValueType = 0;
		String typeName     = colInfo.getAttribute("ArrayValueType");

		// ArrayValueType is either an integer type code, used as is, or a type name resolved
		// through TypeNameResolver.
		if (StringUtils.isInteger(typeName))
		{
			iArrayValueType = StringUtils.parseInt(typeName);
		}
		else
		{
			iArrayValueType = TypeNameResolver.getType(typeName);
		}
		
		int precision;
		// Precision and scale attributes override the column's own values only when they parse as
		// integers; otherwise the column's values are kept.
		if (StringUtils.isInteger(colInfo.getAttribute("ArrayValuePrecision")))
		{
			precision = StringUtils.parseInt(colInfo.getAttribute("ArrayValuePrecision"));
		}
		else
		{
			precision = colInfo.getPrecision();
		}
		
		int scale;
		if (StringUtils.isInteger(colInfo.getAttribute("ArrayValueScale")))
		{
			scale = StringUtils.parseInt(colInfo.getAttribute("ArrayValueScale"));
		}
		else
		{
			scale = colInfo.getScale();
		}

		ArrayColumnMetadata newInfo = new ArrayColumnMetadata(colInfo, iArrayValueType, precision, scale, outputTargets);

		ValueReader valueHandler = null;

		// Date, time and timestamp elements get the complex handler; every other type code gets
		// the simple one.
		switch (iArrayValueType)
		{
			case(Types.DATE):
			case(Types.TIME):
			case(Types.TIMESTAMP):
				valueHandler = ComplexArrayHandler.create(context, newInfo);
				break;
			default:
				valueHandler = SimpleArrayHandler.create(context, newInfo);
				break;
		}

		// JSON, matched in any case, is the only accepted format; any other setting value throws
		// instead of returning null.
		if (StringUtils.equalsIgnoreCase("JSON", arrayValueFormat))
		{
			ArrayValueFormat jFormatter = new JsonArrayFormat(newInfo, valueHandler, context.getConnectionContext().getValueConverter(), dataContext);
			// initialize runs before the formatter is returned, so callers receive a ready
			// instance.
			jFormatter.initialize();
			
			return jFormatter;
		}
		else
		{
			throw ArrayFormatException.create(ErrorCategory.CORE, "The Array Value Format '" + arrayValueFormat + "' is unsupported.");
		}
	}
}
