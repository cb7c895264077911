/*
 * Adapts one HttpURLConnection to HttpResponse, forwarding content type and body stream and
 * disconnecting on close.
 */
package app.netcache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * HttpURLConnection-backed {@link HttpResponse}.
 */
public class HttpUrlConnectionResponse implements HttpResponse {

    private final HttpURLConnection connection;

    public HttpUrlConnectionResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public String getContentType() {
        return connection.getContentType();
    }

    @Override
    public InputStream openStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public void close() {
        connection.disconnect();
    }

    @Override
    public boolean isSuccessful() {
        try {
            // Integer division keeps only the hundreds digit, so any 2xx counts as success: 204 /
            // 100 == 2, while 304 / 100 == 3 fails; an IOException while reading the code also
            // yields false.
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }
}
