/*
 * Runs one HTTP GET or POST on a new background thread and reports the outcome through a
 * two-method callback. SendHttpRequest hands an NLEHttpRequest and an INLEHttpHandler to a fresh
 * HttpRequestThread and starts it. The thread's run() builds the final URL from the base URL plus
 * encoded query parameters and opens the connection. It then applies default and caller headers,
 * sends the body for POST and reads the response. Results reach the handler on the worker thread:
 * OnComplete with the body for status 200, otherwise OnError with the status or -1.
 */
package com.iqiyi.nle_editengine.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NLEHttp {

    /**
     * Each call creates and starts its own thread, so requests run in parallel with no queue or
     * limit. If start() throws an Exception, OnError(-1) is delivered on the calling thread
     * instead of on a worker.
     */
    public static void SendHttpRequest(final NLEHttpRequest request, final INLEHttpHandler handler){

        HttpRequestThread thread = new HttpRequestThread();
        thread.setHttpRequest(request);
        thread.setNleHttpHandler(handler);
        try {
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("NLEHttp", "create request failed");
            handler.OnError(-1);
        }
    }

    /**
     * Mutable holder that the worker thread reads field by field inside run(); httpMethod defaults
     * to 0, which is NLE_HTTP_GET.
     */
    static class NLEHttpRequest {
        public final static int NLE_HTTP_GET = 0;
        public final static int NLE_HTTP_POST = 1;
        private String httpURL;
        private Map getParams;
        private String postData;
        private Map httpHeaders;
        private int timeout;
        private int httpMethod;

        public int getHttpMethod() {
            return httpMethod;
        }

        public int getTimeout() {
            return timeout;
        }

        public Map getGetParams() {
            return getParams;
        }

        public Map getHttpHeaders() {
            return httpHeaders;
        }

        public String getHttpURL() {
            return httpURL;
        }

        public String getPostData() {
            return postData;
        }

        public void setGetParams(Map getParams) {
            this.getParams = getParams;
        }

        public void setHttpHeaders(Map httpHeaders) {
            this.httpHeaders = httpHeaders;
        }

        public void setHttpMethod(int httpMethod) {
            this.httpMethod = httpMethod;
        }

        public void setHttpURL(String httpURL) {
            this.httpURL = httpURL;
        }

        public void setPostData(String postData) {
            this.postData = postData;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }
    }

    /**
     * Both setters have to be called before start(), since run() dereferences the request and
     * handler without null checks.
     */
    static class HttpRequestThread extends Thread {
        private NLEHttpRequest httpRequest;
        private INLEHttpHandler nleHttpHandler;

        public void run() {
            HttpURLConnection connection = null;
            String urlStr = httpRequest.getHttpURL();
            try {
                Map getParams = httpRequest.getGetParams();
                if (getParams != null && !getParams.isEmpty()) {
                    StringBuilder query = new StringBuilder(urlStr);
                    query.append(urlStr.indexOf('?') < 0 ? '?' : '&');
                    boolean first = true;
                    for (Object key : getParams.keySet()) {
                        if (!first) {
                            query.append('&');
                        }
                        first = false;
                        query.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(getParams.get(key)), "UTF-8"));
                    }
                    urlStr = query.toString();
                }
                URL url = new URL(urlStr);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                // These defaults are set first, so a caller header with the same name, applied in
                // the loop below, replaces them.
                connection.setRequestProperty("Content-Encoding", "gzip");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("User-Agent", "MctoNLE");
                Map headers = httpRequest.getHttpHeaders();
                if (headers != null) {
                    for (Object key : headers.keySet()) {
                        connection.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
                    }
                }
                connection.setConnectTimeout(httpRequest.getTimeout());
                // The read timeout is fixed at 10 seconds; the request's own timeout only covers
                // connecting, in milliseconds.
                connection.setReadTimeout(10 * 1000);
                // A method value other than GET or POST sets no method and makes no explicit
                // connect; getResponseCode below then connects with the connection's default
                // method.
                if (httpRequest.getHttpMethod() == NLEHttpRequest.NLE_HTTP_GET) {
                    connection.setRequestMethod("GET");
                    connection.connect();
                }
                else if (httpRequest.getHttpMethod() == NLEHttpRequest.NLE_HTTP_POST)
                {
                    connection.setRequestMethod("POST");
                    connection.connect();

                    OutputStream dos = connection.getOutputStream();
                    // The body is encoded with the platform default charset; a null postData
                    // throws here and ends in OnError(-1) through the catch-all below.
                    byte[] postBytes = httpRequest.getPostData().getBytes();
                    dos.write(postBytes);
                    dos.flush();
                    dos.close();
                }
                int responseCode = connection.getResponseCode();

                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to OnError unchanged.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int read = 0;
                    while ((read = inputStream.read(buf)) > 0) {
                        arrayOutputStream.write(buf, 0, read);
                    }

                    byte[] resultByte = arrayOutputStream.toByteArray();

                    nleHttpHandler.OnComplete(resultByte, responseCode);
                }
                else
                {
                    nleHttpHandler.OnError(responseCode);
                }

            } catch (SocketTimeoutException e) {
                // Timeouts, other I/O failures such as a malformed URL, and any other throwable,
                // including one thrown by OnComplete itself, all become error code -1.
                nleHttpHandler.OnError(-1);
            } catch (IOException e) {
                nleHttpHandler.OnError(-1);
            } catch (Throwable e) {
                e.printStackTrace();
                nleHttpHandler.OnError(-1);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        public void setHttpRequest(NLEHttpRequest httpRequest) {
            this.httpRequest = httpRequest;
        }

        public void setNleHttpHandler(INLEHttpHandler nleHttpHandler) {
            this.nleHttpHandler = nleHttpHandler;
        }
    }

    /**
     * reponse holds the full body of a 200 response; errorCode is either a non-200 HTTP status or
     * -1 for local failures.
     */
    public interface INLEHttpHandler {
        public void OnComplete(byte[] reponse, int responseCode);
        public void OnError(int errorCode);
    }
}
