package JalneVan;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;

public abstract class ArrayValueFormat
{
	protected final ColumnMetadata columnInfo;

	protected final ValueReader valueHandler;

	protected final DataContext dataContext;
	protected final ValueConverter converter;

	protected ArrayValueFormat(ColumnMetadata columnInfo, ValueReader valueHandler, ValueConverter converter, DataContext dataContext)
	{
		this.columnInfo = columnInfo;
		this.valueHandler = valueHandler;
		this.converter = converter;
		this.dataContext = dataContext;
	}

	public abstract void initialize() throws Exception;

	public abstract String formatValue(List<Object> value) throws Exception;

	public abstract List<Object> parseValue(String arrayValue) throws Exception;

	public ColumnMetadata getColumnInfo()
	{
		return columnInfo;
	}

	/**
	 * Returns null when no ArrayValueFormat setting is present. JSON is the only format supported;
	 * any other value throws.
	 */
	public static ArrayValueFormat create(ExecutionContext context, ColumnMetadata colInfo) throws Exception
	{
		String arrayValueFormat = context.a(FormatSetting.ArrayValueFormat, (String) null);

		if (arrayValueFormat == null)
		{
			return null;
		}

		// Get all the targets for this column
		List outputTargets = TypeMapper.a((ColumnDefinition)colInfo);

		String ovrTypeName = colInfo.a("ArrayValueTypeName");

		// Narrow the targets to the overriding type name.
		if (!StringUtils.I(ovrTypeName))
		{
			Hashtable map = new Hashtable();
			map.put("SystemDataType", ovrTypeName);
			outputTargets = TypeMapper.a(outputTargets, map);
		}
		
		DataContext dataContext = (DataContext)context.a(DataContext.class);

		int iArrayValueType = 0;
		String typeName     = colInfo.a("ArrayValueType");

		// ArrayValueType may be numeric, such as a java.sql.Types code, or a type name that gets
		// resolved.
		if (StringUtils.an(typeName))
		{
			iArrayValueType = StringUtils.A(typeName);
		}
		else
		{
			iArrayValueType = TypeNameResolver.b(typeName);
		}
		
		// Array precision and scale fall back to the column's own values when not given
		// numerically.
		int precision;
		if (StringUtils.an(colInfo.a("ArrayValuePrecision")))
		{
			precision = StringUtils.A(colInfo.a("ArrayValuePrecision"));
		}
		else
		{
			precision = colInfo.l();
		}
		
		int scale;
		if (StringUtils.an(colInfo.a("ArrayValueScale")))
		{
			scale = StringUtils.A(colInfo.a("ArrayValueScale"));
		}
		else
		{
			scale = colInfo.m();
		}

		ArrayColumnMetadata newInfo = new ArrayColumnMetadata(colInfo.a(), colInfo.c(),
				colInfo.d(), colInfo.e(), colInfo.f(), colInfo.g(), colInfo.h(), iArrayValueType,
				colInfo.j(), colInfo.k(), precision, scale,
				colInfo.o(), colInfo.p(), colInfo.q(),
				colInfo.r(), colInfo.s(), colInfo.t(),
				colInfo.u(), colInfo.v(), colInfo.w(),
				outputTargets);

		ValueReader valueHandler = null;

		// Date, time and timestamp elements use the complex handler; all others use the simple
		// one.
		switch (iArrayValueType)
		{
			case(Types.DATE):
			case(Types.TIME):
			case(Types.TIMESTAMP):
				valueHandler = ComplexArrayHandler.a(context, newInfo);
				break;
			default:
				valueHandler = SimpleArrayHandler.a(context, newInfo);
				break;
		}

		if (StringUtils.m("JSON", arrayValueFormat))
		{
			ArrayValueFormat jFormatter = new JsonArrayFormat(newInfo, valueHandler, context.M().a(), dataContext);
			// initialize runs before the formatter is returned.
			jFormatter.initialize();
			
			return jFormatter;
		}
		else
		{
			throw ArrayFormatException.a(ErrorCategory.CORE, "The Array Value Format '" + arrayValueFormat + "' is unsupported.");
		}
	}
}
