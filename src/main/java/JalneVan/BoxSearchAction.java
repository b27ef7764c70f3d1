/*
 * Runs a single search against the Box API and emits the raw reply as one row. execute reads the
 * inputs and builds an authorized request, with an optional As-User header. It streams the
 * response into a buffer through the executor, closes the executor, then stores the buffered text
 * in Results.
 */
package JalneVan;

import java.util.Hashtable;

public class BoxSearchAction implements BatchCapable {
    @Override
    public void execute(RequestContext context) throws QueryException {
        String asUserId = context.getInput("AsUserId");
        ConnectionContext connection = (ConnectionContext)context.getObject("connection");
        String searchTerm = context.getInput("SearchTerm");
        // An empty or missing SearchTerm fails before any request is built.
        if (StringUtils.isNullOrEmpty(searchTerm)) {
            throw ParameterException.missingParameter(context, "SearchTerm");
        }
        // limit=200 caps this one request, and no further pages are fetched.
        String entryPoint = "https://api.box.com/2.0/search?limit=200&query=" + StringUtils.urlEncode(searchTerm);

        HttpRequest httpRequest = ColumnUtils.createRequest(connection);
        httpRequest.setUrl(entryPoint);
        httpRequest.setAuthorization("Bearer " + context.getInput("accesstoken"));
        httpRequest.setErrorPaths(BoxSearchAction.buildErrorPaths());
        if (!StringUtils.isNullOrEmpty(asUserId)) {
            httpRequest.setHeader("As-User", asUserId);
        }
        ResponseBuffer buffer = new ResponseBuffer();
        HttpExecutor httpExecutor = new HttpExecutor(httpRequest);
        httpExecutor.setResponseHandler(buffer);
        try {
            httpExecutor.execute();
        }
        finally {
            httpExecutor.close();
        }
        context.setValue("Results", buffer.getContent());
        context.emitRow();
    }

    /**
     * Gives two candidate locations for the error message and one for the status code in a JSON
     * error body.
     */
    private static Hashtable<String, String[]> buildErrorPaths() {
        Hashtable<String, String[]> errorPaths = new Hashtable<String, String[]>();
        errorPaths.put("errormessagepath", new String[]{"/json/message", "/json/context_info/message"});
        errorPaths.put("errorcodepath", new String[]{"/json/status"});
        return errorPaths;
    }

    @Override
    public String getTagName() {
        return "";
    }
}
