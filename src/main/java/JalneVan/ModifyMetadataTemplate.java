/*
 * Implements a connector action that changes one enterprise metadata template schema with a single
 * JSON patch operation. execute checks TemplateKey and Op, then has buildPatchBody turn the
 * Op-specific inputs into a one-element patch array. It sends that array as a PUT through
 * BoxRequestHandler, with the connection configuration copied in. After the request,
 * buildSuccessResponse replaces the output row with a single Success flag; setResults and
 * getTagName add nothing to this flow.
 */
package JalneVan;

import java.util.ArrayList;

public class ModifyMetadataTemplate implements ConnectorAction, BatchCapable {

	/**
	 * Accepted Op values. Any other value is rejected in execute before a request is built, and
	 * each value here has its own branch in buildPatchBody.
	 */
	private static final String[] OPERATIONS = new String[] { "editTemplate", "addField", "editField", "removeField", "reorderFields", "addEnumOption", "editEnumOption", "removeEnumOption", "reorderEnumOptions", "addMultiSelectOption", "editMultiSelectOption", "removeMultiSelectOption",
			"reorderMultiSelectOptions" };
	/**
	 * Accepted FieldType values for addField; enum and multiSelect also require FieldOptions.
	 */
	private static final String[] FIELD_TYPES = new String[] { "string", "float", "date", "enum", "multiSelect" };

	@Override
	public void execute(RequestContext context)
			throws ProviderException {
		String templateKey = context.getInput("TemplateKey");
		if (StringUtils.isNullOrEmpty(templateKey)) 
			throw ParameterException.missingParameter(context, "TemplateKey"); 
		String op = context.getInput("Op");
		if (StringUtils.isNullOrEmpty(op)) 
			throw ParameterException.missingParameter(context, "Op"); 
		checkAllowedValue("Op", op, OPERATIONS);
		
		// The template key is concatenated into the path unchanged.
		String url = "https://api.box.com/2.0/metadata_templates/enterprise/" + templateKey + "/schema";
		String data = buildPatchBody(context, op);
		
		PropertyBag propBag = context.createContext();
		// The connection configuration is copied into the request bag, and then the url, the PUT
		// method, the patch body and the flag marking the body as a JSON patch are added.
		StringUtils.copyProperties(context.getConfiguration(), propBag, false);
		propBag.setProperty("url", url);
		propBag.setProperty("requesttype", "PUT");
		propBag.setProperty("postdata", data);
		propBag.setProperty("isjsonpatch", "true");

		try {
			context.send(new BoxRequestHandler(this), propBag);
		} catch (ServiceException exc) {
			// A generic error is cleared before the exception is rethrown, while any more specific
			// error attached to it is kept.
			if (exc.getError() instanceof ErrorInfo.Generic) {
				exc.setError(null);
			}
			throw exc;
		}
	}

	private String buildPatchBody(RequestContext context, String op) throws ProviderException {
		// Every body holds one patch element at index 0, and its op is written first. Each branch
		// below requires its own inputs and fills in that element, so editTemplate with no inputs
		// yields only the op.
		JsonBuilder json = new JsonBuilder();
		json.add("/json[0]/op", op, JsonValueType.STRING);
		if (StringUtils.equals(op, "editTemplate")) {
			addIfPresent(json, "/json[0]/data/displayName", context.getInput("DisplayName"));
			addBooleanIfPresent(json, "/json[0]/data/hidden", context.getInput("TemplateIsHidden"));
			addBooleanIfPresent(json, "/json[0]/data/copyInstanceOnItemCopy", context.getInput("CopyInstanceOnItemCopy"));
		} else if (StringUtils.equals(op, "addField")) {
			requireInput(context, "FieldKey", op);
			// FieldType is checked for presence before its value is validated, so a missing type
			// reports a required-input error rather than an invalid-value error.
			requireInput(context, "FieldType", op); 
			checkAllowedValue("FieldType", context.getInput("FieldType"), FIELD_TYPES);
			requireInput(context, "FieldDisplayName", op);
			if (StringUtils.arrayContains(new String[] {"enum", "multiSelect"}, context.getInput("FieldType"), true)) {
				requireInput(context, "FieldOptions", op); 
			}
			json.add("/json[0]/data/key", context.getInput("FieldKey"), JsonValueType.STRING);
			json.add("/json[0]/data/type", context.getInput("FieldType"), JsonValueType.STRING);
			json.add("/json[0]/data/displayName", context.getInput("FieldDisplayName"), JsonValueType.STRING);
			addIfPresent(json, "/json[0]/data/description", context.getInput("FieldDescription"));
			addBooleanIfPresent(json, "/json[0]/data/hidden", context.getInput("FieldIsHidden"));
			// Options are written whenever they are supplied, even for types that do not require
			// them.
			String options = context.getInput("FieldOptions");
			if (!StringUtils.isNullOrEmpty(options)) {
				addIndexedValues(json, "/json[0]/data/options[{0}]/key", options);
			}
		} else if (StringUtils.equals(op, "editField")) {
			requireInput(context, "FieldKey", op);
			json.add("/json[0]/fieldKey", context.getInput("FieldKey"), JsonValueType.STRING);
			addIfPresent(json, "/json[0]/data/key", context.getInput("FieldNewKey"));
			addIfPresent(json, "/json[0]/data/displayName", context.getInput("FieldDisplayName"));
			addIfPresent(json, "/json[0]/data/description", context.getInput("FieldDescription"));
			addBooleanIfPresent(json, "/json[0]/data/hidden", context.getInput("FieldIsHidden"));
		} else if (StringUtils.equals(op, "removeField")) {
			requireInput(context, "FieldKey", op);
			json.add("/json[0]/fieldKey", context.getInput("FieldKey"), JsonValueType.STRING);
		} else if (StringUtils.equals(op, "reorderFields")) {
			requireInput(context, "FieldKey", op);
			// Here FieldKey is a comma-separated list giving the new field order, so a,b becomes
			// fieldKeys[0]=a and fieldKeys[1]=b.
			addIndexedValues(json, "/json[0]/fieldKeys[{0}]", context.getInput("FieldKey"));
		} else if (StringUtils.equals(op, "addEnumOption") || StringUtils.equals(op, "addMultiSelectOption")) {
			requireInput(context, "FieldKey", op);
			requireInput(context, "OptionKey", op);
			json.add("/json[0]/fieldKey", context.getInput("FieldKey"), JsonValueType.STRING);
			json.add("/json[0]/data/key", context.getInput("OptionKey"), JsonValueType.STRING);
		} else if (StringUtils.equals(op, "editEnumOption") || StringUtils.equals(op, "editMultiSelectOption")) {
			requireInput(context, "FieldKey", op);
			requireInput(context, "OptionKey", op);
			requireInput(context, "OptionNewKey", op); 
			// The enum and multiSelect variants differ only in the name of the key that identifies
			// the existing option.
			boolean isEnum = isEnumOperation(op);
			json.add("/json[0]/fieldKey", context.getInput("FieldKey"), JsonValueType.STRING);
			json.add(isEnum ? "/json[0]/enumOptionKey" : "/json[0]/multiSelectOptionKey", context.getInput("OptionKey"), JsonValueType.STRING);
			json.add("/json[0]/data/key", context.getInput("OptionNewKey"), JsonValueType.STRING);
		} else if (StringUtils.equals(op, "removeEnumOption") || StringUtils.equals(op, "removeMultiSelectOption")) {
			requireInput(context, "FieldKey", op);
			requireInput(context, "OptionKey", op);
			boolean isEnum = isEnumOperation(op);
			json.add("/json[0]/fieldKey", context.getInput("FieldKey"), JsonValueType.STRING);
			json.add(isEnum ? "/json[0]/enumOptionKey" : "/json[0]/multiSelectOptionKey", context.getInput("OptionKey"), JsonValueType.STRING);
		} else if (StringUtils.equals(op, "reorderEnumOptions") || StringUtils.equals(op, "reorderMultiSelectOptions")) {
			boolean isEnum = isEnumOperation(op);
			requireInput(context, "FieldKey", op);
			requireInput(context, "FieldOptions", op); 
			json.add("/json[0]/fieldKey", context.getInput("FieldKey"), JsonValueType.STRING);
			addIndexedValues(json, isEnum ? "/json[0]/enumOptionKeys[{0}]" : "/json[0]/multiSelectOptionKeys[{0}]", context.getInput("FieldOptions"));
		}
		return json.toString();
	}
	
	/**
	 * When value is not in allowed, throws a DATA_SOURCE connector error that names the input and
	 * lists every allowed value.
	 */
	private static void checkAllowedValue(String name, String value, String[] allowed) throws ServiceException {
		if (!StringUtils.arrayContains(allowed, value, true)) {
			throw ConnectorErrors.create(new ConnectorException(ErrorCategory.DATA_SOURCE, 
					"Invalid value '" + value + "' for input '" + name + "'. Allowed values: " + StringUtils.join(", ", allowed) + "."));
		}
	}
	
	/**
	 * Splits a comma-separated list and writes each piece at the template path, with {0} replaced
	 * by the piece's index. For example, options x,y gives options[0]/key=x and options[1]/key=y.
	 */
	private static void addIndexedValues(JsonBuilder json, String pathTemplate, String values) throws ProviderException {
		String[] valuesArr = StringUtils.split(values, ",");
		for (int i = 0; i < valuesArr.length; i++) {
			json.add(StringUtils.format(pathTemplate, StringUtils.intToString(i)), valuesArr[i], JsonValueType.STRING);
		}
	}
	
	private void addIfPresent(JsonBuilder json, String path, String value) throws ProviderException {
		if (!StringUtils.isNullOrEmpty(value))
			json.add(path, value, JsonValueType.STRING);
	}
	
	/**
	 * The raw input string is written with boolean type; its content is not checked here.
	 */
	private void addBooleanIfPresent(JsonBuilder json, String path, String value) throws ProviderException {
		if (!StringUtils.isNullOrEmpty(value))
			json.add(path, value, JsonValueType.BOOLEAN);
	}
	
	/**
	 * Only the four Enum operation names return true; every multiSelect operation returns false.
	 */
	private boolean isEnumOperation(String op) {
		return StringUtils.equals(op, "addEnumOption") || StringUtils.equals(op, "editEnumOption") || StringUtils.equals(op, "removeEnumOption") || StringUtils.equals(op, "reorderEnumOptions");
	}
	
	private void requireInput(RequestContext context, String inputName, String op) throws ProviderException {
		if (StringUtils.isNullOrEmpty(context.getInput(inputName))) {
			throw requiredInputError(inputName, op);
		}
	}
	
	private static ServiceException requiredInputError(String inputName, String op) {
		return ConnectorErrors.create(new ConnectorException(ErrorCategory.DATA_SOURCE, 
				"Input '" + inputName + "' is required when Op='" + op + "' for procedure ModifyMetadataTemplate."));
	}

	/**
	 * Results of the request are ignored here.
	 */
	@Override
	public void setResults(ArrayList<PropertyBag> results) 
			throws ProviderException {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public void buildSuccessResponse(RequestContext context)
			throws ProviderException {
		// Any prior list and map entries are cleared from the output bag, so the emitted row
		// carries just Success=True.
		PropertyBag propBag = context.getOutput();
		propBag.getList().clear();
		propBag.getMap().clear();
		propBag.setProperty("Success", "True");
		context.emitRow();
	}

}
