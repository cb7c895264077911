/*
 * Runs a Request over HttpURLConnection. It copies the method and headers, writes the encoded body
 * for POST or PUT, and records the status, message and headers into a NetResponse builder. A 2xx
 * body is read from the stream, while any other status becomes an IOException on the response. I/O
 * and argument errors are recorded rather than thrown, the stream and connection are always
 * closed, and the built response goes to dispatchResult along with the callback.
 */
package netclient;

import android.text.TextUtils;

import net.sydalor.NetResponse;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.velreren.video.v2.net.Request;
import org.velreren.video.v2.net.RequestHandler;

import app.device6.FileUtils2;

public class HttpUrlClient extends RequestHandler {

    @Override
    public NetResponse<?> execute(Request<?> request, ResponseCallback<?> callback) {

        HttpURLConnection urlConnection = null;
        InputStream is = null;
        NetResponse.Builder<String> builder = new NetResponse.Builder();
        try {
            URL url = new URL(request.url);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod(request.method.name());
            urlConnection.setUseCaches(false);

            Set<Map.Entry<String, String>> entrySet = request.headers.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // setDoOutput must be set before connect(). Once the connection is open it can no
            // longer be changed, and the later getOutputStream for the body would fail.
            if (request.method == Request.METHOD.POST
                    || request.method == Request.METHOD.PUT) {
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
            }

            urlConnection.connect();

            // A body is written only when encoding is non-empty and the method is POST or PUT, so
            // a GET that carries an encoding still sends no body.
            if (!TextUtils.isEmpty(request.encoding)) {
                if (request.method == Request.METHOD.POST
                        || request.method == Request.METHOD.PUT) {
                    // Closing the writer flushes the buffered text into the connection before the
                    // response code is requested.
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), request.charset));
                    writer.write(request.encoding);
                    writer.close();
                }
            }

            // getResponseCode sends the request if needed and blocks until the status line
            // arrives.
            int httpCode = urlConnection.getResponseCode();
            String responseMessage = urlConnection.getResponseMessage();
            builder.setStatusCode(httpCode)
                    .setMessage(responseMessage);

            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
            Set<Map.Entry<String, List<String>>> headerSet = headerFields.entrySet();
            for (Map.Entry<String, List<String>> header : headerSet) {
                // Each header's value list is flattened with List.toString, so one Content-Type
                // value is stored as "[text/html]". The map's status-line entry can have a null
                // key.
                builder.addHeader(header.getKey(), header.getValue().toString());
            }

            // The range is 200 to 299 inclusive. A 204 still reads the body stream, while a 304 or
            // 404 is recorded as an "Unexpected code" IOException.
            if (httpCode >= HttpURLConnection.HTTP_OK && httpCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                is = urlConnection.getInputStream();
                String content = readStream(is);
                builder.setErrorCode(content);
                if (TextUtils.isEmpty(content)) {

                }
            } else {
                String mes = "Unexpected code: " + httpCode + ", message: " + responseMessage;
                builder.setException(new IOException(mes));
            }
        } catch (IOException | IllegalArgumentException e) {
            builder.setException(e);
        } finally {
            // Runs on every path, so the input stream is closed and the connection released even
            // after an exception.
            FileUtils2.closeQuietly(is);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return dispatchResult(builder.build(), callback);
    }
}
