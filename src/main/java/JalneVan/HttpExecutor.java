package JalneVan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Sends an HttpRequest with the JDK's HTTP client. The method is the request's, else POST when a
 * body is given, else GET. The response headers go to the handler (onHeader) before the body is
 * read, so the handler can redirect the body; the body goes to the request's output stream, else
 * the handler's buffer. A status of 400 or more becomes a ServiceException with Box's message.
 */
public class HttpExecutor
{
    /**
     * One client is shared by every executor. Redirects are followed except from https to http.
     * The 60-second timeout covers connecting only, not waiting for the response.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
        .followRedirects(HttpClient.Redirect.NORMAL).connectTimeout(Duration.ofSeconds(60)).build();
    /** Headers the JDK client sets itself and refuses from callers. */
    private static final Set<String> RESTRICTED = Set.of("connection", "content-length", "expect", "host", "upgrade");

    private final HttpRequest request;
    private ResponseBuffer handler;
    private String body;
    private int statusCode;
    private OutputStream redirect;
    private InputStream stream;

    public HttpExecutor(HttpRequest request)
    {
        this.request = request;
    }

    public void setResponseHandler(ResponseBuffer handler)
    {
        this.handler = handler;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public void setMethod(String method)
    {
        request.setMethod(method);
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    /** Sends the rest of the body to this stream; called from onHeader. */
    public void redirectOutput(OutputStream os)
    {
        redirect = os;
    }

    public void execute() throws QueryException
    {
        // An empty string counts as no body, so the method defaults to GET and no Content-Type is
        // added.
        boolean hasBody = body != null && body.length() > 0;
        String method = request.getMethod();
        if (method == null || method.length() == 0) method = hasBody ? "POST" : "GET";
        // The method is uppercased, so "post" and "POST" behave alike.
        java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(toUri(request.resolveUrl()))
            .method(method.toUpperCase(), hasBody ? java.net.http.HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8)
                : java.net.http.HttpRequest.BodyPublishers.noBody());
        boolean hasType = false;
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            // Restricted names are dropped silently, because builder.header throws
            // IllegalArgumentException for them. The check is lowercase, so any spelling of "Host"
            // is caught. Null values are skipped.
            if (h.getValue() == null || RESTRICTED.contains(h.getKey().toLowerCase())) continue;
            builder.header(h.getKey(), h.getValue());
            // The check ignores case, so a caller's "content-type" header stops the JSON default
            // from being added a second time.
            hasType |= h.getKey().equalsIgnoreCase("Content-Type");
        }
        if (hasBody && !hasType) builder.header("Content-Type", "application/json");
        HttpResponse<InputStream> response;
        try {
            // ofInputStream returns once the headers arrive and the body is read from the stream
            // afterwards. close() releases that stream.
            response = CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofInputStream());
        } catch (IOException e) {
            throw new QueryException("http", "The request to " + request.getUrl() + " failed: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            // This restores the interrupt flag that catching InterruptedException cleared, so
            // callers up the stack still see it.
            Thread.currentThread().interrupt();
            throw new QueryException("http", "The request to " + request.getUrl() + " was interrupted.", e);
        }
        statusCode = response.statusCode();
        stream = response.body();
        try {
            // An error body is read in full and thrown before any header reaches the handler, so
            // onHeader is never called for a status of 400 or more.
            if (statusCode >= 400) {
                ByteArrayOutputStream error = new ByteArrayOutputStream();
                stream.transferTo(error);
                throw errorOf(statusCode, new String(error.toByteArray(), StandardCharsets.UTF_8));
            }
            // Headers go out before the target is chosen, so a redirectOutput call made inside
            // onHeader takes effect for this body.
            if (handler != null) {
                for (Map.Entry<String, List<String>> h : response.headers().map().entrySet()) {
                    for (String v : h.getValue()) handler.onHeader(h.getKey(), v);
                }
            }
            OutputStream target = redirect != null ? redirect : request.getOutputStream();
            if (target != null) {
                stream.transferTo(target);
                // Only a target stream is closed here. The handler's buffer is left open.
                if (request.isCloseStreamAfterTransfer()) target.close();
            } else {
                // With neither a target nor a handler, the body is still drained and then
                // discarded.
                stream.transferTo(handler != null ? handler.body : OutputStream.nullOutputStream());
            }
        } catch (IOException e) {
            throw new QueryException("http", "Reading the response of " + request.getUrl() + " failed: " + e.getMessage(), e);
        }
    }

    /**
     * Box's error JSON as an exception: the message read at the error message paths (else the
     * body), the HTTP status and the code read at the error code paths.
     */
    private ServiceException errorOf(int status, String text)
    {
        String message = null;
        String code = null;
        try {
            Object json = JsonParser.read(text);
            message = JsonParser.first(json, request.getErrorMessagePaths());
            code = JsonParser.first(json, request.getErrorCodePaths());
        } catch (JSONException e) {
            // not JSON: the body itself is the message
        }
        // If the body is empty and a 404 comes back, the message becomes "HTTP status 404".
        if (message == null) message = text.length() > 0 ? text : "HTTP status " + status;
        ErrorInfo info = new ErrorInfo(ErrorCategory.DATA_SOURCE, status).setProperty("status", String.valueOf(status));
        if (code != null) info.setProperty("code", code);
        return new ServiceException(message, info, null);
    }

    public void close()
    {
        try {
            if (stream != null) stream.close();
        } catch (IOException e) {
            // the response is done with; a failed close loses nothing
        }
        // Clearing the field makes a second close() do nothing.
        stream = null;
    }

    /** The URL as a URI, with characters a URI may not hold percent-encoded (UTF-8). */
    private static URI toUri(String url)
    {
        StringBuilder sb = new StringBuilder();
        // Escaping works on UTF-8 bytes, so one non-ASCII character yields one escape per byte:
        // "é" becomes "%C3%A9".
        for (byte c : url.getBytes(StandardCharsets.UTF_8)) {
            int ch = c & 0xff;
            // Space, control bytes and bytes 127 and above are escaped. '%', '?' and '#' pass
            // through, so escapes already in the URL are kept as they are.
            if (ch > 32 && ch < 127 && "\"<>\\^`{|}".indexOf(ch) == -1) sb.append((char) ch);
            else sb.append('%').append(String.format("%02X", ch));
        }
        return URI.create(sb.toString());
    }
}
