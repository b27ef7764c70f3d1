/*
 * Fetches a feed from baseUrl plus pathSuffix and passes its response, read line by line as UTF-8,
 * to a FeedParser bound to the query context. Per-request options, looked up by the normalized
 * URL, can switch the call to POST or PUT; in that case the current namespace is serialized and
 * written as the body before the response is read.
 */
package JalneVan;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class RemoteFeedLoader implements RowHandler {

	private String pathSuffix = "";
	private String baseUrl = "";
	private URLConnection connection = null;
	private FeedParser parser = null;

	public RemoteFeedLoader(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * This must run before getInputStream, because setDoOutput can no longer be changed once the
	 * connection is open.
	 */
	private void writeBody(NamespaceContext ns) throws Exception {
		connection.setDoOutput(true);
		OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
		wr.write(AttributeUtils.serialize(ns));
		wr.close();
	}

	@Override
	public void handle(QueryContext queryContext, boolean debugNeeded) throws QueryException {
		String source = baseUrl + pathSuffix;
        try {
        	FeedOptions options = queryContext.requestOptions.get(StringUtils.normalizeName(source));
        	connection = new URL(source).openConnection();
            parser = new FeedParser(queryContext);

            NamespaceContext ns = queryContext.getCurrentNamespace();

            // POST, PUT
            if (options != null && options.method != null &&
            	("POST".equals(options.method) || "PUT".equals(options.method))) {
            	((HttpURLConnection) connection).setRequestMethod(options.method);

            	writeBody(ns);
            }
            BufferedReader containerReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String thisLine = "";
            while ((thisLine = containerReader.readLine()) != null) {
                parser.parseLine(thisLine);
            }
            // Errors recorded by the parser are raised only after the whole response has been
            // read.
            if (parser.getErrorCode() != null) {
                throw new QueryException(parser.getErrorCode(), parser.getErrorMessage());
            }
        } catch (QueryException fe) {
            // Parser errors and all other failures, including I/O, are rewrapped under the same
            // rsb:remote_feed_call code with the URL; the original code and cause are not carried
            // over.
            throw new QueryException("rsb:remote_feed_call",
            						 "Failed to get the feed '" + source +
            						 "' because of the following error. " + fe.getMessage());
        } catch (Exception e) {
            throw new QueryException("rsb:remote_feed_call",
            						 "Failed to get the feed '" + source +
            						 "' because of the following error. " + e.getMessage());
        }
	}

}
