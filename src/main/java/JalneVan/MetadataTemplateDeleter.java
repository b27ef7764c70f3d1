/*
 * Deletes an enterprise metadata template identified by the TemplateKey input. It sends a DELETE
 * for the template's schema through BoxRequestHandler, using a property bag built from the
 * connection configuration. After the request returns, one row with Success set to True is
 * emitted.
 */
package JalneVan;

public class MetadataTemplateDeleter implements BatchCapable {

    /**
     * Deletes a metadata template
     *
     * @param context - {RequestContext} The request context
     * @throws ProviderException - when unable to delete the template
     */
    @Override
    public void execute(RequestContext context)
            throws ProviderException {

        String key = context.getInput("TemplateKey");

        if (StringUtils.isNullOrEmpty(key)) {
            // A null or empty key fails here, before any request is built or sent.
            throw ParameterException.missingParameter(context, "TemplateKey");
        }

        // Form properties
        PropertyBag properties = context.createContext();
        // The configuration is copied first so the request-specific url and requesttype set next
        // land on this bag.
        StringUtils.copyProperties(context.getConfiguration(), properties, false);
        properties.setProperty("url",
                "https://api.box.com/2.0/metadata_templates/enterprise/" + key + "/schema");
        properties.setProperty("requesttype", "DELETE");

        // Execute request
        try {
            context.send(new BoxRequestHandler(), properties);
        } catch (ServiceException e) {
            ErrorInfo root = e.getError();
            if (root instanceof ErrorInfo.Generic) {
                // Generic error details are removed before rethrowing, so only specific error
                // information stays attached to the exception.
                e.setError(null);
            }
            throw e;
        }

        // Skipped whenever send throws, so a Success row means the request returned normally.
        context.setValue("Success", "True");
        context.emitRow();
    }

    @Override
    public String getTagName() {
        return null;
    }
}
