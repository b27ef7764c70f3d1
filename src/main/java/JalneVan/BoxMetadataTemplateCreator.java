/*
 * Creates an enterprise metadata template with one POST request. execute first checks the required
 * TemplateKey and DisplayName inputs and builds the JSON body in a shared builder. It adds the
 * fields either as raw JSON or from temp-table rows, then sends the request with this object
 * handed to the request handler. buildSuccessResponse reduces the reply to its id and a Success
 * flag and emits one row. The context and builder fields are reset by each execute and read by the
 * private helpers during that call.
 */
package JalneVan;

import java.util.ArrayList;

public class BoxMetadataTemplateCreator implements ConnectorAction, BatchCapable {

    /**
     * Set by execute so addFieldRows can reach the connection object.
     */
    private RequestContext context;
    /**
     * Replaced on each execute; every add helper writes into it under /json paths.
     */
    private JsonBuilder jsonBuilder;
    /**
     * Field types accepted from temp-table rows, compared case-insensitively.
     */
    private static final String[] ALLOWED_TYPES = { "string", "float", "date", "enum", "multiSelect", "taxonomy" };

    @Override
    public void execute(RequestContext request) throws ProviderException {
        context = request;
        PropertyBag properties = request.createContext();

        // Configuration values go into the request properties first; the request type, url and
        // post data are set on top afterward.
        StringUtils.copyProperties(request.getConfiguration(), properties, false);

        String templateKey = request.getInput("TemplateKey");
        if (StringUtils.isNullOrEmpty(templateKey)) {
            throw ParameterException.missingParameter(request, "TemplateKey");
        }

        String displayName = request.getInput("DisplayName");
        if (StringUtils.isNullOrEmpty(displayName)) {
            throw ParameterException.missingParameter(request, "DisplayName");
        }

        // Scope is fixed to enterprise, and the key and display name go in as JSON strings.
        jsonBuilder = new JsonBuilder();
        jsonBuilder.add("/json/scope", "enterprise", JsonValueType.STRING);
        jsonBuilder.add("/json/templateKey", templateKey, JsonValueType.STRING);
        jsonBuilder.add("/json/displayName", displayName, JsonValueType.STRING);

        String isHidden = request.getInput("TemplateIsHidden");
        // Optional flags are added only when given, typed BOOLEAN rather than STRING.
        if (!StringUtils.isNullOrEmpty(isHidden)) {
            jsonBuilder.add("/json/hidden", isHidden, JsonValueType.BOOLEAN);
        }

        String copyInstanceOnItemCopy = request.getInput("CopyInstanceOnItemCopy");
        if (!StringUtils.isNullOrEmpty(copyInstanceOnItemCopy)) {
            jsonBuilder.add("/json/copyInstanceOnItemCopy", copyInstanceOnItemCopy, JsonValueType.BOOLEAN);
        }

        String fieldsAggregate = request.getInput("FieldsAggregate");
        if (!StringUtils.isNullOrEmpty(fieldsAggregate)) {
            // An aggregate naming a #TEMP table is read row by row; anything else is taken as a
            // ready JSON fields array.
            if (StringUtils.containsText(fieldsAggregate, "#TEMP", true)) {
                addFieldRows(fieldsAggregate);
            } else {
                addFields(fieldsAggregate);
            }
        }

        properties.setProperty("requesttype", "POST");
        properties.setProperty("url", "https://api.box.com/2.0/metadata_templates/schema");
        properties.setProperty("postdata", jsonBuilder.toString());

        request.send(new BoxRequestHandler(this), properties);
    }

    @Override
    public String getTagName() {
        return null;
    }

    @Override
    public void buildSuccessResponse(RequestContext request) throws ProviderException {
        PropertyBag responseBag = request.getOutput();
        String id = responseBag.getProperty("id");

        // All other response properties and list entries are cleared, so the emitted row carries
        // only id and Success.
        responseBag.getMap().clear();
        responseBag.getList().clear();

        responseBag.setProperty("id", id);
        responseBag.setProperty("Success", "True");

        request.emitRow();
    }

    @Override
    public void setResults(ArrayList<PropertyBag> batches) throws ProviderException {
    }

    /**
     * Adds the fields aggregate to the body as raw JSON.
     */
    private void addFields(String fieldsAggregate) throws ProviderException {
        jsonBuilder.add("/json/fields", fieldsAggregate, JsonValueType.RAW);
    }

    /**
     * Each temp-table row becomes fields[i]. For example, row 0 of type enum writes
     * /json/fields[0]/type, key and displayName plus options[n]/key entries, and it must have
     * Options. Taxonomy rows must supply the taxonomy key, id, namespace, the multiSelect rule and
     * selectable levels.
     */
    private void addFieldRows(String fieldsAggregate) throws ProviderException {
        DataSourceReader dataSourceReader = ((ConnectionContext) context.getObject("connection")).getDataSourceReader();

        try {
            PropertyBag[] rows = dataSourceReader.readTempTable(fieldsAggregate);

            for (int i = 0; i < rows.length; i++) {
                String prefix = "/fields[" + i + "]";

                String type = rows[i].getProperty("type");
                // Type is checked before the other columns because it decides which of them are
                // required.
                if (StringUtils.isNullOrEmpty(type)) {
                    throw ConnectorErrors.create(new ConnectorException(ErrorCategory.DATA_SOURCE,
                            "Temp-table row is missing required column 'Type'."));
                }
                if (!StringUtils.arrayContains(ALLOWED_TYPES, type, true)) {
                    throw ConnectorErrors.create(new ConnectorException(ErrorCategory.DATA_SOURCE,
                            "Invalid value '" + type + "' for Temp-table column 'Type'. Allowed values: "
                                    + StringUtils.join(", ", ALLOWED_TYPES) + "."));
                }

                boolean isTaxonomy = StringUtils.equalsIgnoreCase("taxonomy", type);
                boolean needsOptions = StringUtils.arrayContains(new String[] { "enum", "multiSelect" }, type, true);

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
            // ServiceException is rethrown as is; any other exception is wrapped by ErrorFactory
            // below.
            throw e;
        } catch (Exception e) {
            throw ErrorFactory.wrap(e);
        }
    }

    /**
     * A missing or empty value throws when required; otherwise the path is left out of the body.
     */
    private void addStringField(PropertyBag row, String jsonPath, String column, boolean required) throws ProviderException {
        String value = row.getProperty(column);
        if (StringUtils.isNullOrEmpty(value)) {
            if (required) {
                throw ConnectorErrors.create(new ConnectorException(ErrorCategory.DATA_SOURCE,
                        "Temp-table row is missing required column '" + column + "'."));
            }
            return;
        }
        jsonBuilder.add("/json" + jsonPath, value, JsonValueType.STRING);
    }

    private void addBooleanField(PropertyBag row, String jsonPath, String column, boolean required) throws ProviderException {
        String value = row.getProperty(column);
        if (StringUtils.isNullOrEmpty(value)) {
            if (required) {
                throw ConnectorErrors.create(new ConnectorException(ErrorCategory.DATA_SOURCE,
                        "Temp-table row is missing required column '" + column + "'."));
            }
            return;
        }
        jsonBuilder.add("/json" + jsonPath, value, JsonValueType.BOOLEAN);
    }

    /**
     * Splits on commas and fills the {0} placeholder with each index. For row 2 with Options
     * "a,b", it writes /json/fields[2]/options[0]/key = a and /json/fields[2]/options[1]/key = b.
     */
    private void addListField(PropertyBag row, String jsonTemplatePath, String column, int valueType, boolean required)
            throws ProviderException {
        String csv = row.getProperty(column);
        if (StringUtils.isNullOrEmpty(csv)) {
            if (required) {
                throw ConnectorErrors.create(new ConnectorException(ErrorCategory.DATA_SOURCE,
                        "Temp-table row is missing required column '" + column + "'."));
            }
            return;
        }

        String[] values = StringUtils.splitByChar(csv, ',');
        for (int i = 0; i < values.length; i++) {
            String path = StringUtils.format("/json" + jsonTemplatePath, StringUtils.intToString(i));
            jsonBuilder.add(path, values[i], valueType);
        }
    }
}
