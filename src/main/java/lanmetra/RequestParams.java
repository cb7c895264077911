/*
 * Mutable description of one HTTP request: URL, method code, timeouts, retry count, content type
 * with its matching body fields, parameters, headers and expected response class, plus cancelled
 * and ready flags. OkHttpRequestAdapter reads it through the getters to build a request and checks
 * the flags when results arrive.
 */
package lanmetra;

import android.content.Context;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class RequestParams<T> {
    private List<? extends NameValuePair> params;
    /**
     * Set by cancel and never cleared, so a cancelled instance stays cancelled.
     */
    private boolean cancelled;
    private int connectTimeout;
    private String contentType;
    /**
     * Method code read by the adapter: 1 means GET, 2 means POST.
     */
    private int method;
    private int maxRetry;
    private int qosType;
    private int readTimeout;
    private int writeTimeout;
    private String url;
    /**
     * body is sent for application/json and textBody for text/plain, while bodyMap feeds
     * octet-stream parts or the audio/aac "filePath" entry.
     */
    private String body;
    private String textBody;
    private Map<String, Object> bodyMap;
    /**
     * When left null, getResponseClass reports String instead.
     */
    private Class<?> responseClass;
    private Map<String, String> headers;
    private boolean ready;
    private boolean autoAddParams;

    public RequestParams() {
        // Defaults: GET, 10000 for the connect, write and read timeouts, no retries, ready set,
        // auto-added params on, and an empty Hashtable for headers, which rejects null keys and
        // values.
        this.method = 1;
        this.ready = true;
        this.headers = new Hashtable();
        this.maxRetry = 0;
        this.connectTimeout = 10000;
        this.writeTimeout = 10000;
        this.readTimeout = 10000;
        this.autoAddParams = true;
    }

    public void markReady() {
        this.ready = true;
    }

    public void setBody(String str) {
        this.body = str;
    }

    public void setMaxRetry(int i) {
        this.maxRetry = i;
    }

    public void setMethod(int i) {
        this.method = i;
    }

    public void setParams(List<? extends NameValuePair> list) {
        this.params = list;
    }

    public void setReadTimeout(int i) {
        this.readTimeout = i;
    }

    public void setQosType(int i) {
        this.qosType = i;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setTextBody(String str) {
        this.textBody = str;
    }

    public void setWriteTimeout(int i) {
        this.writeTimeout = i;
    }

    /**
     * Always false in this class, so subclasses must override it for the adapter to add security
     * params.
     */
    public boolean isAutoSecurityParams() {
        return false;
    }

    /**
     * Ignores the context and extra arguments and returns the stored URL unchanged.
     */
    public String buildUrl(Context context, Object... objArr) {
        return this.url;
    }

    public void disableAutoAddParams() {
        this.autoAddParams = false;
    }

    public boolean isAutoAddParams() {
        return this.autoAddParams;
    }

    public String getContentType() {
        return this.contentType;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public Map<String, Object> getBodyMap() {
        return this.bodyMap;
    }

    public Class<?> getResponseClass() {
        // Falls back to String.class, so an unset class makes mock bodies stay raw strings.
        return this.responseClass == null ? String.class : this.responseClass;
    }

    public String getBody() {
        return this.body;
    }

    public int getMaxRetry() {
        return this.maxRetry;
    }

    public int getMethod() {
        return this.method;
    }

    public List<? extends NameValuePair> getParams() {
        return this.params;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public int getQosType() {
        return this.qosType;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTextBody() {
        return this.textBody;
    }

    public int getWriteTimeout() {
        return this.writeTimeout;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setContentType(String str) {
        this.contentType = str;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void setConnectTimeout(int i) {
        this.connectTimeout = i;
    }

    public void setBodyMap(Map<String, Object> map) {
        this.bodyMap = map;
    }

    public void setResponseClass(Class<?> cls) {
        this.responseClass = cls;
    }

    public void setHeaders(Map<String, String> map) {
        // Replaces the default Hashtable; a null map is accepted, and the adapter then adds no
        // headers.
        this.headers = map;
    }
}
