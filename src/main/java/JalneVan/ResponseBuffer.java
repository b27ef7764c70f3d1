package JalneVan;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * Receives a response: its headers (onHeader, which subclasses extend) and, unless the request
 * writes it to a stream, its body.
 */
public class ResponseBuffer
{
    final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();

    public void onHeader(String headerName, String headerValue)
    {
        headers.put(headerName.toLowerCase(), headerValue);
    }

    public byte[] getBytes()
    {
        return body.toByteArray();
    }

    public String getContent()
    {
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Runs the request with the method into this buffer and closes it; returns the buffered body. */
    public byte[] send(HttpExecutor executor, String method) throws QueryException
    {
        executor.setResponseHandler(this);
        executor.setMethod(method);
        try {
            executor.execute();
        } finally {
            executor.close();
        }
        return getBytes();
    }
}
