/*
 * Builder-style holder for one HTTP request's settings: URL, headers, form or body content,
 * caching, encryption, timeouts, retries, parser and callback. Instances come only from create,
 * which fixes the response class. Every setter returns this so calls can be chained, and senders
 * read the values back through the getters. Each instance gets a process-wide id from an atomic
 * counter, and getParser supplies a JSON pass-through parser when none was set.
 */
package http3;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.Map;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.ModuleManager;

public class HttpRequest2<T> {
    private Map<String, String> headers;
    private Map<String, String> formParams;
    private Map<String, Object> extraParams;

    private String url;
    /**
     * Set only by disableCache and separate from cacheMode; senders see both through isNoCache and
     * getCacheMode.
     */
    private boolean noCache;
    /**
     * Turned on only by enableEncryption; there is no way to turn it back off on the same request.
     */
    private boolean encrypted = false;

    private String apiName;
    private String apiVersion;
    private int cacheMode;
    private int cacheTime;
    private int timeout;
    private int retryCount;
    private Parser parser;
    private Class<T> responseClass;

    /**
     * Stored raw, so getCallback hands out Callback2 without its type argument.
     */
    private Callback2 callback;

    /** 0 for GET (the default), 1 for POST; the API builder sets POST for form requests. */
    private int method;
    /** A ready-made request body, sent instead of the form parameters (see setBody). */
    private String body;
    /** The body's content type when it is not a form ("application/json"); null for a form. */
    private String contentType;
    /** Parts of a multipart body (File values become file parts); null for none. */
    private Map<String, Object> multipartParams;
    /** Asks for an answer from the server, never from a cache. */
    private boolean forceNetwork;

    /**
     * Shared by all instances; incrementAndGet makes the first id "1", and concurrent creation
     * never yields a duplicate.
     */
    private static final java.util.concurrent.atomic.AtomicLong NEXT_REQUEST_ID = new java.util.concurrent.atomic.AtomicLong();
    /** Names this request among the ones sent in this process. */
    private final String requestId = String.valueOf(NEXT_REQUEST_ID.incrementAndGet());

    /**
     * Private so that every request goes through create and carries a response class.
     */
    private HttpRequest2() {

    }

    public static <T> HttpRequest2<T> create(Class<T> clazz) {
        HttpRequest2<T> httpRequest = new HttpRequest2<T>();
        httpRequest.responseClass = clazz;
        return httpRequest;
    }


    public HttpRequest2<T> setExtraParams(Map<String, Object> params) {
        this.extraParams = params;
        return this;
    }

    public HttpRequest2<T> setCacheMode(int mode) {
        this.cacheMode = mode;
        return this;
    }

    /** How long (ms) an answer of this request may be reused. */
    public HttpRequest2<T> setCacheTime(int time) {
        this.cacheTime = time;
        return this;
    }

    public HttpRequest2<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Sets only the name and leaves any earlier apiVersion in place.
     */
    @Deprecated
    public HttpRequest2<T> setApiName(String name) {
        this.apiName = name;
        return this;
    }

    public HttpRequest2<T> setApiNameAndVersion(String name, String version) {
        this.apiName = name;
        this.apiVersion = version;
        return this;
    }

    public HttpRequest2<T> enableEncryption() {
        encrypted = true;
        return this;
    }

    public HttpRequest2<T> setCallback(Callback2<T> callback) {
        this.callback = callback;
        return this;
    }

    public HttpRequest2<T> disableCache() {
        this.noCache = true;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Callback2 getCallback() {
        return callback;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public Class<T> getResponseClass() {
        return responseClass;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public Map<String, String> getFormParams() {
        return formParams;
    }

    /**
     * Creates the identity parser on first use and stores it, so later calls return the same
     * instance. After setParser(null), the next call installs a fresh identity parser.
     */
    public Parser getParser() {
        if (parser == null) {
            parser = new Parser<JSONObject>() {
                @Override
                public JSONObject parse(JSONObject json) {
                    return json;
                }
            };
        }
        return parser;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public String getUrl() {
        return url;
    }

    public HttpRequest2<T> setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public String toString() {
        // Prints only URL, headers and form parameters; body, method and API name are left out.
        return "HttpRequest{" +
                "u='" + url + '\'' +
                ", h=" + headers +
                ", p=" + formParams +
                '}';
    }

    public boolean isNoCache() {
        return noCache;
    }

    public int getMethod() {
        return method;
    }

    public HttpRequest2<T> setMethod(int method) {
        this.method = method;
        return this;
    }

    public String getBody() {
        return body;
    }

    /**
     * A non-null body replaces the form parameters as the request content; see the field comment.
     */
    public HttpRequest2<T> setBody(String body) {
        this.body = body;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public Map<String, Object> getMultipartParams() {
        return multipartParams;
    }

    public boolean isForceNetwork() {
        return forceNetwork;
    }

    public HttpRequest2<T> setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public HttpRequest2<T> setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpRequest2<T> setFormParams(Map<String, String> formParams) {
        this.formParams = formParams;
        return this;
    }

    public HttpRequest2<T> setParser(Parser parser) {
        this.parser = parser;
        return this;
    }

    /**
     * Stores the callback, then hands this request to the passport module inside a PassportExBean
     * obtained with code 312.
     */
    @Deprecated
    public void sendToPassport(Callback2<T> callback) {
        this.callback = callback;
        PassportExBean passportExBean = PassportExBean.obtain(312);
        passportExBean.httpRequest = this;
        ModuleManager.getInstance().getPassportModule().sendDataToModule(passportExBean);
    }
}
