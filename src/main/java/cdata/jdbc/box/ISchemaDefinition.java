package cdata.jdbc.box;

import java.util.List;

/**
 * Lists schema names and returns one schema's text by its name.
 */
public interface ISchemaDefinition
{
    public List<String> listSchemas();

    public String getSchema(String name) throws Exception;
}
