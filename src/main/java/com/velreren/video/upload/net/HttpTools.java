/*
 * Builds one shared Apache HttpClient and sends GET requests through it. The constructor registers
 * plain sockets for http on port 80 and a NewSSLSocketFactory for https on 443, pools connections
 * in a thread-safe manager, and sets timeouts and a retry handler. If any of those steps throws, a
 * client with library defaults is used instead. getInstance lazily creates the shared object,
 * clear shuts down its connections, and the GET method builds a query URL and returns the body as
 * text.
 */
package com.velreren.video.upload.net;

import com.velreren.video.upload.util.VCOPUtil;

import java.security.KeyStore;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpTools {
    private HttpClient httpClient;
    private HttpParams httpParams;
    private final int connectTimeout = 5000;
    private final int socketTimeout = 15000;
    private static HttpTools instance = null;

    public HttpTools() {
        try {
            // An empty keystore of the platform's default type: load(null, null) initialises it
            // with no entries so it can be handed to the socket factory.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = new NewSSLSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            httpParams = new BasicHttpParams();
            // These 10000 ms values do not last. The same params object gets connectTimeout and
            // socketTimeout below, before the client is built, so the client ends up with 5000 ms
            // to connect and 15000 ms to read.
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https", sf, 443));

            // 这里创建了线程安全的客户端连接管理器
            ClientConnectionManager conManager = new ThreadSafeClientConnManager(httpParams, schReg);

            // 设置连接超时,读取超时参数
            HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
            // 创建client实例
            httpClient = new DefaultHttpClient(conManager, httpParams);

            // 最多重试3次，已发送的请求也重试
            HttpRequestRetryHandler handler = new DefaultHttpRequestRetryHandler(3, true);
            ((AbstractHttpClient) httpClient).setHttpRequestRetryHandler(handler);
        } catch (Exception e) {
            // Fallback client with no custom scheme registry, timeouts or retry handler, so
            // requests run with the library's defaults.
            httpClient = new DefaultHttpClient();
        }
    }

    public void clear() {
        // Shutting down the manager closes the pooled connections. The replacement is a plain
        // default client, so the custom HTTPS factory, timeouts and retries from the constructor
        // no longer apply after clear.
        httpClient.getConnectionManager().shutdown();
        httpClient = new DefaultHttpClient();
    }

    public static HttpTools getInstance() {
        // Lazy creation with no locking: the first call pays for building the client and later
        // calls reuse it.
        if (instance == null) {
            instance = new HttpTools();
        }
        return instance;
    }
    /**
     * get Http请求
     */
    public String HttpToolsGetMethodWithoutHeader(String Url, List<NameValuePair> params) {
        String response = "";
        try {
            try {
                // The base URL must carry no query of its own, because a '?' is always appended
                // before the encoded pairs.
                String realUrl = Url + "?" + VCOPUtil.ParamsConstructUrl(params);
                HttpGet httpget = new HttpGet(realUrl);
                // No status code is checked, so an error page is read and returned as text just
                // like a successful body.
                HttpResponse httpResponse = httpClient.execute(httpget);
                response = VCOPUtil.readstream(httpResponse.getEntity().getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        // Any failure while building the URL, executing the request or reading the body leaves the
        // empty string, so callers cannot tell an error from an empty body.
        return response;
    }
}
