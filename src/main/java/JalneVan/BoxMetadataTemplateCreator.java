package JalneVan;

import java.util.ArrayList;

public class BoxMetadataTemplateCreator implements ConnectorAction, BatchCapable {

    private RequestContext context;
    private JsonBuilder jsonBuilder;
    private static final String[] ALLOWED_TYPES = { "string", "float", "date", "enum", "multiSelect", "taxonomy" };

    /**
     * Builds a POST to the Box metadata template schema endpoint; TemplateKey and DisplayName are
     * required and checked before any JSON is built.
     */
    @Override
    public void a(RequestContext request) throws ProviderException {
        context = request;
        PropertyBag properties = request.a();

        StringUtils.a(request.c(), properties, false);

        String templateKey = request.c("TemplateKey");
        if (StringUtils.I(templateKey)) {
            throw ParameterException.b(request, "TemplateKey");
        }

        String displayName = request.c("DisplayName");
        if (StringUtils.I(displayName)) {
            throw ParameterException.b(request, "DisplayName");
        }

        jsonBuilder = new JsonBuilder();
        // Scope is always "enterprise"; no request input changes it.
        jsonBuilder.a("/json/scope", "enterprise", JsonValueType.STRING);
        jsonBuilder.a("/json/templateKey", templateKey, JsonValueType.STRING);
        jsonBuilder.a("/json/displayName", displayName, JsonValueType.STRING);

        // Optional flags are written only when supplied, so an empty value leaves the key out of
        // the body rather than sending false.
        String isHidden = request.c("TemplateIsHidden");
        if (!StringUtils.I(isHidden)) {
            jsonBuilder.a("/json/hidden", isHidden, JsonValueType.BOOLEAN);
        }

        String copyInstanceOnItemCopy = request.c("CopyInstanceOnItemCopy");
        if (!StringUtils.I(copyInstanceOnItemCopy)) {
            jsonBuilder.a("/json/copyInstanceOnItemCopy", copyInstanceOnItemCopy, JsonValueType.BOOLEAN);
        }

        // A value containing "#TEMP" (case-insensitive) names a temp table whose rows become
        // fields; any other value is taken as raw JSON for the fields array.
        String fieldsAggregate = request.c("FieldsAggregate");
        if (!StringUtils.I(fieldsAggregate)) {
            if (StringUtils.f(fieldsAggregate, "#TEMP", true)) {
                addFieldRows(fieldsAggregate);
            } else {
                addFields(fieldsAggregate);
            }
        }

        properties.a("requesttype", "POST");
        properties.a("url", "https://api.box.com/2.0/metadata_templates/schema");
        properties.a("postdata", jsonBuilder.toString());

        ResultHandler resultHandler = new ResultHandler(this);
        request.a(resultHandler, properties);
    }

    @Override
    public String a() {
        return null;
    }

    /**
     * Keeps only the returned id and replaces the rest of the response with a single Success row.
     */
    @Override
    public void b(RequestContext request) throws ProviderException {
        PropertyBag responseBag = request.e();
        String id = responseBag.a("id");

        // Both the map and the list are cleared so no other response columns reach the caller.
        responseBag.getMap().clear();
        responseBag.getList().clear();

        responseBag.a("id", id);
        responseBag.a("Success", "True");

        request.f();
    }

    @Override
    public void a(ArrayList<PropertyBag> batches) throws ProviderException {
    }

    /**
     * The b(true)/b(false) pair brackets the raw JSON insert; keep the calls paired and in this
     * order.
     */
    private void addFields(String fieldsAggregate) throws ProviderException {
        jsonBuilder.b(true);
        jsonBuilder.a("/json/fields", fieldsAggregate, JsonValueType.JSON);
        jsonBuilder.b(false);
    }

    /**
     * Each temp-table row becomes fields[i]; Type is checked against ALLOWED_TYPES before any
     * column is written, so an invalid row fails without partial output for that row.
     */
    private void addFieldRows(String fieldsAggregate) throws ProviderException {
        DataSourceReader dataSourceReader = ((ConnectionContext) context.f("connection")).t();

        try {
            PropertyBag[] rows = dataSourceReader.b(fieldsAggregate);

            for (int i = 0; i < rows.length; i++) {
                String prefix = "/fields[" + i + "]";

                String type = rows[i].a("type");
                if (StringUtils.I(type)) {
                    throw ConnectorErrors.a(new ConnectorException(ErrorCategory.DATA_SOURCE,
                            "Temp-table row is missing required column 'Type'."));
                }
                if (!StringUtils.a(ALLOWED_TYPES, type, true)) {
                    throw ConnectorErrors.a(new ConnectorException(ErrorCategory.DATA_SOURCE,
                            "Invalid value '" + type + "' for Temp-table column 'Type'. Allowed values: "
                                    + StringUtils.c(", ", ALLOWED_TYPES) + "."));
                }

                // taxonomy rows require the taxonomy columns and selectable levels; enum and
                // multiSelect rows require Options. Other types treat these columns as optional.
                boolean isTaxonomy = StringUtils.m("taxonomy", type);
                boolean needsOptions = StringUtils.a(new String[] { "enum", "multiSelect" }, type, true);

                addStringField(rows[i], prefix + "/type", "Type", true);
                addStringField(rows[i], prefix + "/key", "Key", true);
                addStringField(rows[i], prefix + "/displayName", "DisplayName", true);
                addStringField(rows[i], prefix + "/description", "Description", false);
                addBooleanField(rows[i], prefix + "/hidden", "IsHidden", false);
                addListField(rows[i], prefix + "/options[{0}]/key", "Options", JsonValueType.STRING, needsOptions);
                addStringField(rows[i], prefix + "/taxonomyKey", "TaxonomyKey", isTaxonomy);
                addStringField(rows[i], prefix + "/taxonomyId", "TaxonomyId", isTaxonomy);
                addStringField(rows[i], prefix + "/namespace", "Namespace", isTaxonomy);
                addBooleanField(rows[i], prefix + "/optionsRules/multiSelect", "MultiSelect", isTaxonomy);
                addListField(rows[i], prefix + "/optionsRules/selectableLevels[{0}]", "SelectableLevels", JsonValueType.NUMBER, isTaxonomy);
            }
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw ConnectorErrors.b((Throwable) e);
        }
    }

    /**
     * An empty value is an error when required and is skipped otherwise.
     */
    private void addStringField(PropertyBag row, String jsonPath, String column, boolean required) throws ProviderException {
        String value = row.a(column);
        if (StringUtils.I(value)) {
            if (required) {
                throw ConnectorErrors.a(new ConnectorException(ErrorCategory.DATA_SOURCE,
                        "Temp-table row is missing required column '" + column + "'."));
            }
            return;
        }
        jsonBuilder.a("/json" + jsonPath, value, JsonValueType.STRING);
    }

    private void addBooleanField(PropertyBag row, String jsonPath, String column, boolean required) throws ProviderException {
        String value = row.a(column);
        if (StringUtils.I(value)) {
            if (required) {
                throw ConnectorErrors.a(new ConnectorException(ErrorCategory.DATA_SOURCE,
                        "Temp-table row is missing required column '" + column + "'."));
            }
            return;
        }
        jsonBuilder.a("/json" + jsonPath, value, JsonValueType.BOOLEAN);
    }

    /**
     * Splits the column on commas and fills {0} with each index, e.g. "a,b" gives options[0]/key=a
     * and options[1]/key=b.
     */
    private void addListField(PropertyBag row, String jsonTemplatePath, String column, int valueType, boolean required)
            throws ProviderException {
        String csv = row.a(column);
        if (StringUtils.I(csv)) {
            if (required) {
                throw ConnectorErrors.a(new ConnectorException(ErrorCategory.DATA_SOURCE,
                        "Temp-table row is missing required column '" + column + "'."));
            }
            return;
        }

        String[] values = StringUtils.a(csv, ',');
        for (int i = 0; i < values.length; i++) {
            String path = StringUtils.s("/json" + jsonTemplatePath, StringUtils.b(i));
            jsonBuilder.a(path, values[i], valueType);
        }
    }
}
