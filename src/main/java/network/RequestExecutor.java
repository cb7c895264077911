/*
 * Performs the HTTP exchange for an HttpRequest with HttpURLConnection, repeating attempts until
 * one succeeds or the attempt limit is reached. Each attempt opens a fresh connection with its own
 * timeout and URL suffixes and sets headers and body before connecting. It then writes the body,
 * reads the status code and, for 2xx, reads the text, gzip-decoding it when needed. Failures are
 * not thrown out; they become a status and message on the returned response.
 */
package network;

import android.os.Build;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import app.common.Base64GzipCodec;
import network.Constants.Status;
import app.ads.scan.CommonUtils;

class RequestExecutor {
    static HttpResponse executeWithRetry(HttpRequest request) {
        int i = 0;
        HttpResponse response = null;
        while (true) {
            int requestSeq = ++i;
            // retryCount is the attempt limit: with 2, attempts 1 and 2 run and the loop stops
            // before a third, while a limit of 0 runs none.
            if (requestSeq > request.retryCount) {
                break;
            }
            long retryStartTime = SystemClock.elapsedRealtime();
            response = executeOnce(request, requestSeq);
            response.requestDuration = SystemClock.elapsedRealtime() - retryStartTime;
            response.requestCount = requestSeq;
            // Only the last attempt's response is returned; earlier failed ones are discarded.
            if (response.status == Status.SUCCESS) {
                break;
            }
        }
        if (response == null) response = new HttpResponse();
        return response;
    }

    private static HttpResponse executeOnce(HttpRequest request, int requestSeq) {
        HttpResponse response = new HttpResponse();
        response.requestTimestamp = System.currentTimeMillis();

        HttpURLConnection connection = null;
        try {
            connection = RequestExecutor.openConnection(request, requestSeq);
            // Body and headers must be set before connect, since HttpURLConnection rejects request
            // setup once connected.
            byte[] body = RequestExecutor.writeBody(connection, request);
            long connectStartTime = SystemClock.elapsedRealtime();
            connection.connect();
            long uploadStartTime = SystemClock.elapsedRealtime();
            response.connectDuration = uploadStartTime - connectStartTime;
            if (body != null && body.length > 0) {
                response.requestContentLength = body.length;
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                    out.flush();
                } catch (Exception e) {
                    // With retryOnError set, a write failure is swallowed and the attempt goes on
                    // to read a response code.
                    if (!request.retryOnError) {
                        throw new Exception("post_error", e);
                    }
                }
            }
            int responseCode = connection.getResponseCode();
            long readStartTime = SystemClock.elapsedRealtime();
            // This span covers the body upload and the wait for the status line, since
            // getResponseCode blocks until headers arrive.
            response.uploadDuration = readStartTime - uploadStartTime;
            response.responseCode = responseCode;
            if (responseCode >= 200 && responseCode < 300) {
                response.status = Status.SUCCESS;
                response.data = readResponseBody(connection);
                // Takes the larger of the decoded character count and Content-Length. For example,
                // 120 decoded chars against a gzip header of 80 gives 120, and a missing header
                // (-1) yields the char count.
                response.responseContentLength = Math.max(response.data.length(), getContentLength(connection));
            } else {
                // A non-2xx code leaves data null.
                response.status = Status.FAIL;
            }
            response.readDuration = SystemClock.elapsedRealtime() - readStartTime;
        } catch (MalformedURLException err) {
            response.status = Status.PARAM_ERROR;
            response.data = err.getMessage();
        } catch (SocketTimeoutException err) {
            response.status = Status.TIMEOUT;
            response.data = err.getMessage();
        } catch (Throwable err) {
            response.status = Status.FAIL;
            response.data = err.getMessage();
        } finally {
            // Only attempts that did not succeed are disconnected here.
            if (connection != null && response.status != Status.SUCCESS) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static long getContentLength(HttpURLConnection connection) {
        // getContentLengthLong exists from API 24; older levels parse the header instead,
        // returning -1 when it is absent.
        if (Build.VERSION.SDK_INT >= 24) {
            return connection.getContentLengthLong();
        }
        String contentLength = connection.getHeaderField("content-length");
        if (contentLength == null) {
            return -1;
        }
        return Long.parseLong(contentLength);
    }

    private static String readResponseBody(HttpURLConnection connection) throws IOException {
        try (InputStream inputStream = connection.getInputStream()) {
            // Decompresses only when Content-Encoding is exactly "gzip", matching the
            // Accept-Encoding sent in openConnection.
            InputStream reader = "gzip".equals(connection.getContentEncoding()) ? new GZIPInputStream(inputStream) : inputStream;
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(reader, "UTF-8"))) {
                StringBuilder builder = new StringBuilder();

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine drops line terminators, so a multi-line body is joined without
                    // newlines.
                    builder.append(line);
                }

                return builder.toString();
            }
        }
    }

    private static int getTimeout(int[] timeouts, int requestSeq) {
        if (timeouts == null) {
            // Null timeouts mean 5000 ms for both connect and read.
            return 5 * 1000;
        }
        // Clamps the attempt number into the array: with {3000, 6000}, attempt 1 gets 3000, and
        // attempts 2 and 3 get 6000.
        if (requestSeq > timeouts.length) {
            requestSeq = timeouts.length;
        }
        if (requestSeq < 1) {
            requestSeq = 1;
        }
        return timeouts[requestSeq - 1];
    }

    private static URL buildUrl(HttpRequest request, int requestSeq) throws Exception {
        String requestUrl = request.url;
        if (request.appendRequestSeq) {
            // Suffixes start with '&', so the URL is expected to already carry a query string. The
            // attempt number and a fresh millisecond timestamp differ on each attempt.
            requestUrl += "&rsn=" + requestSeq;
        }
        if (request.appendTimestamp) {
            requestUrl += "&tsp=" + System.currentTimeMillis();
        }
        return new URL(requestUrl);
    }


    private static HttpURLConnection openConnection(HttpRequest request, int requestSeq) throws Exception {
        // The same timeout applies to connecting and to each read.
        int timeout = getTimeout(request.timeouts, requestSeq);
        HttpURLConnection connection = (HttpURLConnection) buildUrl(request, requestSeq).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestProperty("User-Agent", CommonUtils.getUserAgent());
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestMethod(request.method);
        return connection;
    }

    private static byte[] writeBody(HttpURLConnection connection, HttpRequest request) {
        byte[] body = request.body;
        // Returns null for no body, so setDoOutput is skipped and executeOnce does no upload.
        if (body == null || body.length == 0) return null;
        connection.setDoOutput(true);
        if (request.gzipBody) {
            try {
                body = Base64GzipCodec.gzipCompress(request.body);
                connection.setRequestProperty("Content-Encoding", "gzip");
            } catch (Exception ignore) {
                // If compression fails, the raw body is sent without a Content-Encoding header.
                body = request.body;
            }
        }
        // Length is taken after optional compression, so it matches the bytes actually written.
        connection.setRequestProperty("Content-Length", String.valueOf(body.length));
        connection.setRequestProperty("Content-Type", request.contentType);
        return body;
    }
}
