package JalneVan;

/**
 * The call site of an operation in a script: its own attributes, the names of the parameters the
 * step takes, and whether it is isolated (sees only those parameters of the caller's variables)
 * or sees all of them.
 */
public class RenderedSection
{
    public boolean isolated = false;
    private final NamespaceContext attributes;
    private final String name;
    /**
     * Empty by default, so an operation without parameters takes none and resolve copies no
     * variables.
     */
    private String[] parameters = new String[0];

    public RenderedSection(NamespaceContext attributes, String name)
    {
        this.attributes = attributes;
        this.name = name;
    }

    public void setParameters(String[] parameters)
    {
        this.parameters = parameters;
    }

    /** The namespace prefix of the input names the step reads ("scope" attribute), or null. */
    public String getScope() throws QueryException
    {
        return attributes == null ? null : attributes.getProperty("scope");
    }

    /** The step's inputs: the section's attributes, the bound input row, the named parameters. */
    public NamespaceContext resolve(NamespaceContext variables, QueryContext context) throws QueryException
    {
        NamespaceContext out = new NamespaceContext();
        if (attributes != null) out.copyFrom(attributes);
        out.copyFrom(context.getInputNamespace());
        // Only the declared parameters are read from the caller's variables. A null variable is
        // skipped, leaving any attribute or input value of that name untouched.
        for (String p : parameters) {
            String value = variables.getProperty(p);
            if (value != null) out.setProperty(p, value);
        }
        return out;
    }

    /** Copies the section's attributes into the feed's info item. */
    public void apply(NamespaceContext info) throws QueryException
    {
        if (attributes != null) info.copyFrom(attributes);
    }

    /** The operation as XML: its name and the parameters it takes. */
    public String toXml()
    {
        // The name and parameters are XML-escaped, so quotes or angle brackets in them cannot
        // break the markup.
        StringBuilder xml = new StringBuilder("<rsb:operation name=\"" + StringEncoder.escapeXml(name) + "\">");
        for (String p : parameters) xml.append("<rsb:parameter>").append(StringEncoder.escapeXml(p)).append("</rsb:parameter>");
        return xml.append("</rsb:operation>\n").toString();
    }

    /** Describes the operation instead of running it: one row with its name and parameters. */
    public void writeInfo(QueryContext context) throws QueryException
    {
        NamespaceContext row = context.getOutputNamespace();
        row.setProperty("info:name", name);
        // Every parameter goes under the same "info:parameter#" name, one call per parameter.
        for (String p : parameters) row.setProperty("info:parameter#", p);
        // The row is passed on only when a next operation exists. Otherwise it just stays in the
        // output namespace.
        if (context.getNextOperation() != null) context.getNextOperation().process(context, row);
    }
}
