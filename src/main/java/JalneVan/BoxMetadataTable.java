/*
 * Builds and emits column-metadata rows for the Files table or for a table whose settings mark it
 * as a collection view. Other tables, and tables with no settings, get no rows. The fields list is
 * shared state: execute first fills it with built-in definitions read from a resource file. Then,
 * if custom fields are included, Box enterprise metadata template fields are added through onRow.
 * Only after both steps does writeField emit each entry as a session row, so the order of these
 * steps sets the column order.
 */
package JalneVan;

import java.util.ArrayList;

public class BoxMetadataTable extends QueryHandler implements RowListener, BatchCapable
{
	/**
	 * Column definitions in the order they are emitted: built-ins from the resource file first,
	 * then template fields.
	 */
	private ArrayList <ColumnDef> fields = new ArrayList<ColumnDef> ();
	/**
	 * Set from the table settings in execute; when it is false, only a table named Files gets any
	 * metadata.
	 */
	private boolean collectionView;	

	@Override
	public String getTagName()
	{
		return null;
	}
	
	/**
	 * Maps a template field type to a column type name, ignoring case: "enum" and "string" give
	 * "string", "integer" and "float" give "float", and "date" gives "date". Any other type gives
	 * the marker string on the last line.
	 */
	private static String mapDataType (String boxType)
	{
		String[] stringTypes = { "enum", "string" };
		String[] numberTypes = {"integer", "float"};
		String[] dateTypes = { "date" };


		for (String stringType : stringTypes)
		{
			if (StringUtils.equalsIgnoreCase (boxType, stringType))
				return "string";
		}
		for (String numberType : numberTypes)
		{
			if (StringUtils.equalsIgnoreCase (boxType, numberType))
				return "float";
		}
		for (String dateType : dateTypes)
		{
			if (StringUtils.equalsIgnoreCase (boxType, dateType))
				return "date";
		}
		return "DATA_TYPE_NOT_SPECIFIED";
	}

	@Override
	public void execute (RequestContext context) throws QueryException
	{
		init (context);

		// A table named Files, in any case, takes the files layout; every other name is treated as
		// a possible collection view.
		objectName = connectionSettings.getProperty ("TableName");
		filesTable = StringUtils.equalsIgnoreCase (objectName, "Files");

		// A null result means there are no settings for this table, and execute then writes
		// nothing.
		Settings tableProps = ColumnUtils.loadTableSettings (
			session, objectName, true);

		if (tableProps != null)
		{	
			collectionView = StringUtils.parseBoolean (
				tableProps.getProperty ("other:isCollectionView"), false);

			if (filesTable || collectionView)
			{
				loadBuiltInFields ();

				// The per-connection "__IncludeCustomFields" value is parsed first. The
				// IncludeCustomFields setting, itself falling back to false, is only used as the
				// fallback for that parse.
				if (StringUtils.parseBoolean (connection.getProperty (
					"__IncludeCustomFields"), StringUtils.parseBoolean (
						connectionSettings.getProperty ("IncludeCustomFields"), false)))
				{
					// This must run before the loop below, because template fields are added to
					// fields while this request is answered.
					requestTemplateFields ();
				}
				for (ColumnDef f : fields)
				{
					writeField (f);
				}
			}	
		}
	}

	/**
	 * Chooses the resource by table kind and turns each definition into a ColumnDef. Only
	 * definitions whose info:type is "data" or "input" (any case) are kept; a definition with no
	 * type or any other type is skipped.
	 */
	private void loadBuiltInFields () throws ServiceException
	{
		String resourceFile;

		if (filesTable)
			resourceFile = "FilesInternal.rsd";
		else
			resourceFile = "CollectionInternal.rsd";

		try
		{
			ResourceReader reader = new ResourceReader (connection, null);

			for (PropertyBag definition : reader.readDefinitions (
				reader.load (resourceFile)))
			{
				String type = definition.getProperty ("info:type");
				
				if (type != null && (type.equalsIgnoreCase ("data") || 
					type.equalsIgnoreCase ("input")))
				{
					ColumnDef.Builder builder = ColumnDef.builder ();

					mapField (definition, builder);
					fields.add (builder.build ());
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure is rethrown as a ServiceException; other exceptions are wrapped first,
			// and the error is marked as not reported before it is thrown.
			ServiceException edx = ex instanceof ServiceException ?
				(ServiceException)ex : ErrorFactory.wrap (ex);
			edx.setReported (false);

			throw edx;
		}
	}

	private void mapField (
		PropertyBag definition, 
		ColumnDef.Builder builder) throws QueryException
	{
		// Copies each definition attribute into the builder. Boolean attributes are parsed with
		// false as the fallback, so a definition that leaves one out gets false. Only "input"
		// definitions become pseudo-columns.
		builder.columnName (definition.getProperty ("info:name"))
			.tableName (objectName)
			.internalName (definition.getProperty ("other:internalname"))
			.dataType (definition.getProperty ("info:datatype"))
			.dynamic (StringUtils.parseBoolean (definition.getProperty (
				"other:isdynamic"), false))
			.filterable (StringUtils.parseBoolean (definition.getProperty (
				"other:filterable"), false))
			.updateable (StringUtils.parseBoolean (definition.getProperty (
				"other:isupdateable"), false))
			.key (StringUtils.parseBoolean (definition.getProperty (
				"info:iskey"), false))
			.pseudoColumn (StringUtils.equalsIgnoreCase (definition.getProperty (
				"info:type"), "input"))
			.required (StringUtils.parseBoolean (definition.getProperty (
				"info:required"), false))
			.orderBy (definition.getProperty ("other:OrderBy"))
			.description (definition.getProperty ("info:description"))
			.objectName (definition.getProperty ("other:objectname"))
			.urlIgnore (StringUtils.parseBoolean (definition.getProperty (
				"other:urlignore"), false))
			.urlName (definition.getProperty ("other:urlname"))
			.readOnly (
				StringUtils.parseBoolean (definition.getProperty (
				"info:isreadonly"), false))
			.sizeRangeColumn (StringUtils.parseBoolean (definition.getProperty (
				"other:sizerangecolumn"), false))
			.mirror (StringUtils.parseBoolean (definition.getProperty (
				"other:mirror"), false))
			.aggregate (definition.getProperty ("other:aggregate"))
			.vectorOutput (definition.getProperty ("other:vectoroutput"))
			.xpath (definition.getProperty ("other:xpath"))
			.templateKey (definition.getProperty ("other:templatekey"))
			.templateScope (definition.getProperty ("other:templateScope"))
			.references (definition.getProperty ("info:references"));
	}

	/**
	 * Overwrites the request settings to list enterprise metadata templates; each template field
	 * entry comes back through onRow.
	 */
	private void requestTemplateFields () throws QueryException
	{
		// These values stay on connectionSettings after the request, so any later use of these
		// settings sees the templates URL and repeat paths.
		connectionSettings.setProperty ("requesttype", "GET");
		connectionSettings.setProperty ("url", 
			"https://api.box.com/2.0/metadata_templates/enterprise");
		connectionSettings.setProperty ("repeatElementXpath", 
			"/json/entries");
		connectionSettings.setProperty (
			"subRepeatElement", "/json/entries/fields");

		// This object is passed as the listener, so its onRow receives the response rows.
		session.send (new BoxRequestHandler (), connectionSettings, this);
	}

	@Override
	public void onRow (
		OperationContext entry) throws QueryException
	{
		// Entries without a fields_key are ignored. The column name joins the normalized scope,
		// template key and field key with underscores. For example, scope "enterprise", template
		// "invoice" and key "amount" give "enterprise_invoice_amount" when normalization leaves
		// each part unchanged.
		String type = entry.getProperty (
			"fields_type");
		String key = entry.getProperty (
			"fields_key");
		String templateKey = entry.getProperty (
			"templateKey");
		String templateScope = entry.getProperty (
			"scope");

		if (key != null)
		{
			addField (StringUtils.normalizeName (templateScope) + "_" + 
				StringUtils.normalizeName (templateKey) +
				"_" + StringUtils.normalizeName (key),
				objectName, type, key, templateKey, 
				templateScope);
		}	
	}

	private void addField (
		String columnName, 
		String tableName, 
		String dataTypeName, 
		String internalColumnName,
		String templateKey,
		String scope)
	{
		// Both branches build dynamic, non-key, non-pseudo columns and keep the raw field key as
		// the internal name. Files columns are updateable, while collection-view columns are
		// read-only and not updateable.
		ColumnDef.Builder builder = ColumnDef.builder ();

		if (filesTable)
		{
			builder.columnName (columnName)
			   .tableName (tableName)
			   .dataType (mapDataType (dataTypeName))
			   .key (false)
			   .pseudoColumn (false)
			   .internalName (internalColumnName)
			   .dynamic (true)
			   .templateKey (templateKey)
			   .templateScope (scope)
			   .updateable (true)
			   .description ("This field is dynamic and maps to the " +
				"corresponding report field.");
		}
		else
		{
			builder.columnName (columnName)
				.tableName (tableName)
				.dataType (mapDataType (dataTypeName))
			   .key (false)
			   .pseudoColumn (false)
			   .internalName (internalColumnName)
			   .dynamic (true)
			   .templateKey (templateKey)
			   .templateScope (scope)
			   .readOnly (true)
			   .updateable (false)
			   .description ("This field is dynamic and maps to the " +
				"corresponding report field.");
		}
		fields.add (builder.build ());
	}

	private void writeField (ColumnDef field) throws QueryException
	{
		// Every metadata value has to be set on the session before emitRow, which emits the row.
		// Schema and catalog come from the connection, so they are the same on every row.
		session.setValue ("ColumnName", field.getName ());
		session.setValue ("TableName", field.getTableName ());
		session.setValue ("DataTypeName", field.getDataTypeName ());
		session.setValue ("BaseSchemaName", connection.getSchema ());
		session.setValue ("BaseCatalogName", connection.getCatalog ());
		session.setValue ("other:urlname", field.getUrlName ());
		session.setValue ("other:objectname", field.getObjectName ());
		session.setValue ("other:internalname", field.getInternalName ());
		session.setValue ("other:vectoroutput", field.getVectorOutput ());
		session.setValue ("References", field.getReferences ());
		session.setValue ("IsReadOnly", StringUtils.booleanToString (field.isReadOnly ()));
		session.setValue ("IsKey", StringUtils.booleanToString (field.isKey ()));
		session.setValue ("IsRequired", StringUtils.booleanToString (field.isRequired ()));
		session.setValue ("IsPseudoColumn", StringUtils.booleanToString (field.isPseudoColumn ()));
		session.setValue ("other:mirror", StringUtils.booleanToString (field.isMirror ()));
		session.setValue ("other:xpath", field.getXpath ());
		session.setValue ("other:aggregate", field.getAggregate ());
		session.setValue ("other:sizerangecolumn", StringUtils.booleanToString (field.isSizeRangeColumn ()));
		session.setValue ("Description", field.getDescription ());
		// Built-in fields count as standard unless their definition set other:isdynamic; template
		// fields are always dynamic, so they are never standard.
		session.setValue ("IsStandardColumn", StringUtils.booleanToString (
			!field.isDynamic ()));
		session.setValue ("other:isdynamic", StringUtils.booleanToString (
			field.isDynamic ()));
		session.setValue ("other:templatekey", field.getTemplateKey ());
		session.setValue ("other:OrderBy", StringUtils.cleanValue (field.getOrderBy ()));
		session.setValue ("other:templateScope", field.getTemplateScope ());
		session.setValue ("other:filterable", StringUtils.booleanToString (field.isFilterable ()));
		session.setValue ("other:urlignore", StringUtils.booleanToString (field.isUrlIgnore ()));
		session.setValue ("IsUpdateable", StringUtils.booleanToString (field.isUpdateable ()));

		session.emitRow ();
	}
}
