package JalneVan;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * One Box API request: URL, method, headers, where the body of the response goes and where Box's
 * error message and code are read. Made from a settings bag and the connection, or from a
 * RequestContext (token and As-User taken from its inputs), in which case send() runs it.
 */
public class HttpRequest
{
    public static final String BOX_API = "https://api.box.com/2.0/";

    private final ConnectionContext connection;
    private String url;
    private String method;
    private String body;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
    private OutputStream outputStream;
    /**
     * By default the executor closes the caller's output stream once the body has been copied into
     * it.
     */
    private boolean closeStreamAfterTransfer = true;
    /**
     * These defaults are replaced only when the settings or setErrorPaths supply paths.
     */
    private String[] errorMessagePaths = ApiTableDefinitions.errorPaths;
    private String[] errorCodePaths = ApiTableDefinitions.statusPaths;
    private int statusCode;
    private String response;

    public HttpRequest(OperationContext settings, ConnectionContext connection)
    {
        this.connection = connection;
        if (settings != null) {
            String[] messages = settings.getPropertyValues("errormessagepath");
            String[] codes = settings.getPropertyValues("errorcodepath");
            // A list whose first entry is null keeps the defaults.
            if (messages != null && messages.length > 0 && messages[0] != null) errorMessagePaths = messages;
            if (codes != null && codes.length > 0 && codes[0] != null) errorCodePaths = codes;
        }
    }

    public HttpRequest(RequestContext context) throws QueryException
    {
        // Without a "connection" object the connection is null, and resolveUrl then returns the
        // URL unchanged.
        this(context.getConfiguration(), (ConnectionContext) context.getObject("connection"));
        String token = context.getInput("accesstoken");
        // The token input is bare because "Bearer " is added here. An empty token sends no
        // Authorization header.
        if (token != null && token.length() > 0) setAuthorization("Bearer " + token);
        String asUser = context.getInput("AsUserId");
        if (asUser != null && asUser.length() > 0) setHeader("As-User", asUser);
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }

    /** A path under the Box API, for example "files/12". */
    public void setPath(String path)
    {
        // BOX_API ends in '/', so the path should not start with one. "/files/12" would give
        // "2.0//files/12".
        this.url = BOX_API + path;
    }

    /**
     * The address the request goes to: a Box API URL is moved under the connection's BaseURL, the
     * one place where BaseURL applies.
     */
    String resolveUrl() throws QueryException
    {
        String base = connection == null ? null : connection.getProperty("BaseURL");
        // Only URLs under BOX_API are moved. With a BaseURL ending in "/box", "files/12" ends up
        // after "/box/".
        if (base == null || base.length() == 0 || !url.startsWith(BOX_API)) return url;
        return (base.endsWith("/") ? base : base + "/") + url.substring(BOX_API.length());
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    public String getMethod()
    {
        return method;
    }

    public void setAuthorization(String value)
    {
        setHeader("Authorization", value);
    }

    public void setAccept(String value)
    {
        setHeader("Accept", value);
    }

    public void setContentType(String value)
    {
        setHeader("Content-Type", value);
    }

    public void setHeader(String name, String value)
    {
        // A name spelled the same way replaces the earlier value. A name differing only in case
        // adds a second entry. Headers are sent in insertion order.
        headers.put(name, value);
    }

    public LinkedHashMap<String, String> getHeaders()
    {
        return headers;
    }

    /** Paths of Box's error message ("errormessagepath") and code ("errorcodepath"). */
    public void setErrorPaths(Hashtable<String, String[]> paths)
    {
        // A key that is absent leaves the current paths as they are.
        if (paths.get("errormessagepath") != null) errorMessagePaths = paths.get("errormessagepath");
        if (paths.get("errorcodepath") != null) errorCodePaths = paths.get("errorcodepath");
    }

    public String[] getErrorMessagePaths()
    {
        return errorMessagePaths;
    }

    public String[] getErrorCodePaths()
    {
        return errorCodePaths;
    }

    /** Options as "Name=Value" pairs separated by ';' or ','; CloseStreamAfterTransfer is known. */
    public void setOptions(String options)
    {
        // Pairs without '=' and unknown names are ignored. Any value other than "true" (in any
        // case) turns closing off.
        for (String pair : options.split("[;,]")) {
            String[] nv = pair.split("=", 2);
            if (nv.length == 2 && nv[0].trim().equalsIgnoreCase("CloseStreamAfterTransfer")) {
                closeStreamAfterTransfer = Boolean.parseBoolean(nv[1].trim());
            }
        }
    }

    public boolean isCloseStreamAfterTransfer()
    {
        return closeStreamAfterTransfer;
    }

    /** The stream the response body is written to instead of the response buffer. */
    public void setOutputStream(OutputStream outputStream)
    {
        this.outputStream = outputStream;
    }

    public OutputStream getOutputStream()
    {
        return outputStream;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    /** Runs the request, keeping the status and the body (getStatusCode, getResponse). */
    public void send() throws QueryException
    {
        // The buffer receives the body only when no output stream is set. Otherwise the response
        // ends up as an empty string.
        HttpExecutor executor = new HttpExecutor(this);
        ResponseBuffer buffer = new ResponseBuffer();
        executor.setResponseHandler(buffer);
        executor.setBody(body);
        try {
            // close runs even when execute throws. In that case the status and the response keep
            // their earlier values.
            executor.execute();
        } finally {
            executor.close();
        }
        statusCode = executor.getStatusCode();
        response = new String(buffer.getBytes(), StandardCharsets.UTF_8);
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public String getResponse()
    {
        return response;
    }
}
