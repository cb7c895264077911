/*
 * Holds one image request's URL, method, headers, body, tag, owning client and callbacks, built
 * through Builder. buildRequest turns it into a transport Request.Builder using the client's
 * timeouts and transport flags, and execute4 builds and runs that request synchronously on the
 * calling thread.
 */
package image.net;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;

import app.http2.RequestBodySpec;
import player3.RequestCallback;

public class ImageRequest2 {

    HttpUrl url;
    Request.Method method;
    Map<String, String> headers;
    RequestBodySpec body;
    String tag;

    ImageNetClient client;

    RequestCallback performanceCallback = null;
    /**
     * Raw IHttpCallback: ImageNetClient passes it Response objects on success and HttpException
     * errors on failure.
     */
    IHttpCallback callback;


    public ImageRequest2(Builder b) {
        this.url = b.url;
        this.method = b.method;
        this.headers = b.headers;
        this.body = b.body;
        this.tag = b.tag;
        this.client = b.client;
        this.performanceCallback = b.performanceCallback;
        this.callback = b.callback;
    }

    /**
     * Returns null without a client or URL. Only set values are copied: headers one by one, the
     * tag when not empty, the method when given, and each client timeout only when above zero.
     * Example: readTimeout 10000 and connectTimeout 0 set only the read timeout. The retry count
     * is the constant 1 for every request.
     */
    public Request.Builder<InputStream> buildRequest() {

        if(this.client == null)
            return null;

        if (null == this.url) {
            return null;
        }

        Request.Builder<InputStream> requestBuilder = new Request.Builder<InputStream>();
        requestBuilder.url(this.url.toString());
        requestBuilder.setEnableQTP(client.isQtpEnabled());
        requestBuilder.sendByCronet(client.isCronetEnabled());
        if (null != this.body) {
            requestBuilder.setBody(this.body);
        }

        if (null != this.headers && this.headers.size() > 0) {
            for (String key : this.headers.keySet()) {
                requestBuilder.addHeader(key, this.headers.get(key));
            }
        }

        if (!TextUtils.isEmpty(this.tag)) {
            requestBuilder.tag(this.tag);
        }

        if (null != this.method) {
            requestBuilder.method(this.method);
        }

        if (this.client.readTimeout > 0) {
            requestBuilder.readTimeOut(this.client.readTimeout);
        }

        if (this.client.connectTimeout > 0) {
            requestBuilder.connectTimeOut(this.client.connectTimeout);
        }

        if (this.client.writeTimeout > 0) {
            requestBuilder.writeTimeOut(this.client.writeTimeout);
        }

        if (this.performanceCallback != null) {
            requestBuilder.setRequestPerformanceDataCallback(this.performanceCallback);
        }

        int maxRetry = 1;
        requestBuilder.maxRetry(maxRetry);
        return requestBuilder;
    }

    /**
     * Shallow copy: the new builder shares this request's header map and callbacks, so header
     * changes through it also affect this request.
     */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.url = this.url;
        builder.method = this.method;
        builder.headers = this.headers;
        builder.body = this.body;
        builder.tag = this.tag;
        builder.client = this.client;
        builder.performanceCallback = this.performanceCallback;
        builder.callback = this.callback;
        return builder;
    }

    public static final class Builder {
         HttpUrl url;
         Request.Method method;
         Map<String, String> headers;
         RequestBodySpec body;
         String tag;
        ImageNetClient client;


        private RequestCallback performanceCallback = null;
        private IHttpCallback callback;

        /**
         * The map is created only if none exists; a builder from newRequest already holds the
         * client's map, so this writes into it.
         */
        public ImageRequest2.Builder addHeader(String name, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(name, value);
            return this;
        }

        public ImageRequest2 build3() {
            return new ImageRequest2(this);
        }

        public HttpUrl getUrl() {
            return url;
        }

        // Removes the header and always returns null.
        public String clearHeader(String name) {
            if (headers != null) {
                headers.remove(name);
            }

            return null;
        }

        public ImageRequest2.Builder removeHeader(String name) {
            if (headers != null) {
                headers.remove(name);
            }

            return this;
        }

        public ImageRequest2.Builder setCallback(IHttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public void setClient(ImageNetClient client) {
            this.client = client;
        }

        public ImageRequest2.Builder setPerformanceCallback(RequestCallback performanceCallback) {
            this.performanceCallback = performanceCallback;
            return this;
        }

        public ImageRequest2.Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }


        public ImageRequest2.Builder setUrl(String url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }

            // Silently replace web socket URLs with HTTP URLs.
            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                url = "http:" + url.substring(3);
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                url = "https:" + url.substring(4);
            }

            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            return setUrl(parsed);
        }

        public ImageRequest2.Builder setUrl(HttpUrl url) {
            this.url = url;
            return this;
        }
    }


    /**
     * Called from ImageNetClient's terminal interceptor on a worker thread; it blocks until the
     * transport returns the response, and requires buildRequest to find a client and URL.
     */
    public Response execute4() {
        Request.Builder<InputStream> builder = buildRequest();
        org.velreren.net.Request<InputStream> dsReq = builder.build(InputStream.class);
        return dsReq.execute();
    }

    public HttpUrl getUrl(){
        return url;
    }
}
