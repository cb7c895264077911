/*
 * Sends a Request2 over HttpURLConnection as a form-encoded POST. execute() first appends the
 * request's params to the URL as a query string. It then opens and configures the connection with
 * the request's timeouts and writes the body bundle through writeBody. Finally it wraps the status
 * code, together with the body or error stream, in an HttpResponse. Failures during the connection
 * steps leave execute() as IOException.
 */
package app.network2;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class HttpUrlClient implements HttpClient {
    /**
     * Writes the body as form data, key=value joined by &, both UTF-8 URL-encoded; each value is
     * String.valueOf (a byte[] as its UTF-8 text), so null becomes "null". Closing the wrapper
     * closes the connection's output stream.
     */
    private static void writeBody(OutputStream outputStream,
                                  Request2 request) {
        Bundle bundle = request.getBody();
        StringBuilder builder = new StringBuilder();
        boolean bool = true;
        // For example, a body of a="x y" and b=1 gives a=x+y&b=1, since URLEncoder turns a space
        // into +. Pair order follows the bundle's key iteration.
        for (String str : bundle.keySet()) {
            if (bool) {
                bool = false;
            } else {
                builder.append("&");
            }
            try {
                String param = valueOf(bundle.get(str));
                builder.append(URLEncoder.encode(str,
                        "UTF-8"));
                builder.append("=");
                builder.append(URLEncoder.encode(param,
                        "UTF-8"));
            } catch (UnsupportedEncodingException exception) {
                exception.printStackTrace();
            }
        }
        DataOutputStream dataOutputStream = null;
        try {
            dataOutputStream = new DataOutputStream(outputStream);
            dataOutputStream.write(builder.toString().getBytes("UTF-8"));
            dataOutputStream.close();
        } catch (IOException exception) {
            // The IOException leaves without being declared via sneakyThrow and reaches the catch
            // in execute(), which rethrows it as an IOException.
            throw sneakyThrow(exception);
        }
    }

    private static String valueOf(Object value) throws UnsupportedEncodingException {
        return value instanceof byte[] ? new String((byte[]) value, "UTF-8") : String.valueOf(value);
    }

    /**
     * addRequestProperty adds to any values already present for the name instead of replacing
     * them.
     */
    private static void applyHeaders(HttpURLConnection connection, Bundle bundle) {
        for (String str : bundle.keySet()) {
            connection.addRequestProperty(str, String.valueOf(bundle.get(str)));
        }
    }

    @Override
    public final Response2 execute(Request2 request) throws IOException {
        String requestUrl = request.getUrl();
        BaseBundle bundle = request.getParams();
        // Params are merged only when there are some and the URL is not empty; otherwise the URL
        // is used as given. For example, id=5 on a URL ending in /api gives /api?id=5, and a
        // byte[] value is decoded as UTF-8 first.
        if (bundle != null && bundle.size() != 0 && !TextUtils.isEmpty(requestUrl)) {
            Uri uri = Uri.parse(requestUrl);
            if (!bundle.isEmpty()) {
                Uri.Builder builder = uri.buildUpon();
                for (String str : bundle.keySet()) {
                    builder.appendQueryParameter(str, valueOf(bundle.get(str)));
                }
                uri = builder.build();
            }
            if (uri != null) {
                requestUrl = uri.toString();
            }
        }
        URL url = new URL(requestUrl);
        Object urlConnection = url.openConnection();
        InputStream inputStream = null;
        HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;
        try {
            // Every request is sent as a POST, and the body is written even when it is empty.
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("Charset", "UTF-8");
            Bundle headerBundle = new Bundle();
            headerBundle.putString("Content-Type", "application/x-www-form-urlencoded");
            applyHeaders(httpUrlConnection, headerBundle);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setReadTimeout(request.getReadTimeout());
            httpUrlConnection.setConnectTimeout(request.getConnectTimeout());
            // connect() runs before getOutputStream(), and the body is written and closed before
            // getResponseCode() waits for the reply.
            httpUrlConnection.connect();
            writeBody(httpUrlConnection.getOutputStream(), request);
            int responseCode = httpUrlConnection.getResponseCode();
            // Only status 200 reads the input stream; any other code reads the error stream. That
            // stream can be null, in which case an empty stream takes its place.
            if (responseCode == 200) {
                inputStream = httpUrlConnection.getInputStream();
            } else {
                inputStream = httpUrlConnection.getErrorStream();
            }
            // The stream is returned with the connection still open, so readBody() can read it;
            // the connection is only disconnected here when there is no stream to read.
            return new HttpResponse(responseCode,
                    inputStream != null ? inputStream : new ByteArrayInputStream(new byte[0]));
        } catch (Exception exception) {
            // Rethrows as an IOException, keeping the original exception as the cause.
            throw exception instanceof IOException ? (IOException) exception : new IOException(exception);
        } finally {
            if (httpUrlConnection != null && inputStream == null) {
                httpUrlConnection.disconnect();
            }
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
