/*
 * Opens a URL as an HTTP GET through HttpURLConnection, connecting before returning so the caller
 * gets a ready response to read and close.
 */
package app.netcache;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Default URL connector, backed by HttpURLConnection.
 */
public class DefaultHttpConnector implements HttpConnector {

    @Override
    public HttpResponse open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        return new HttpUrlConnectionResponse(connection);
    }
}
