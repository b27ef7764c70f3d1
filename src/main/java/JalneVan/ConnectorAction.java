package JalneVan;

import java.util.ArrayList;

/**
 * An action whose request is run by a ResultHandler: the handler calls buildSuccessResponse once
 * per response row (the row is the context's output) and setResults with all rows at the end.
 */
public interface ConnectorAction
{
    /**
     * Called once per response row, before setResults.
     */
    void buildSuccessResponse(RequestContext context) throws ProviderException;

    void setResults(ArrayList<PropertyBag> rows) throws ProviderException;
}
