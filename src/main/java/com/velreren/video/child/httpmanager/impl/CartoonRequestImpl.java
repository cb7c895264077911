/*
 * Holds the settings of one HTTP request, which CartoonOkHttpRequestAdapter reads when it builds
 * and sends the network request. Defaults are GET, no retries, a connect timeout of 10000,
 * auto-added params on and no content type. Subclasses such as VideoReportRequestImpl override
 * buildRequestUrl to derive the URL from call arguments. The cancel flag is set by the adapter's
 * cancelRequest and checked before each callback.
 */
package com.velreren.video.child.httpmanager.impl;

import android.content.Context;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class CartoonRequestImpl <T> {

    /**
     * Method codes the adapter compares against when it picks the HTTP method.
     */
    public static final int GET = 1;
    public static final int POST = 2;


    /**
     * Only ever turned on; no member here resets it, so a cancelled instance stays cancelled.
     */
    private boolean cancelled;
    private int method = GET;

    /**
     * default 的value设置为true，这个要注意
     */
    private boolean finished = true;

    /**
     * Starts as a Hashtable, which rejects null keys and values; setHeaders replaces the map
     * outright, and a null map is treated by the adapter as no headers.
     */
    private Map<String,String> requestHeader = new Hashtable<String, String>();
    private List<? extends NameValuePair> postParams;
    private String requestUrl;
    private int requestKey;
    private String jsonBody;
    private String bodyContentType;
    private Map<String,Object> fileParams;
    private Class<?> genericType;
    private int maxRetries = 0;
    private int connectionTimeout = 10000;
    private boolean autoAddParams = true;

    public CartoonRequestImpl() {

    }

    public int getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(final int requestKey) {
        this.requestKey = requestKey;
    }

    public Class<?> getGenericType() {
        // Without an explicit type the response is requested as String, the form
        // GetAccessTokenResponse parses as text.
        return genericType == null ? String.class : genericType;
    }

    public void setGenericType(Class<?> genericType) {
        this.genericType = genericType;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setCancel() {
        this.cancelled = true;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(final int method) {
        this.method = method;
    }

    public void setRequestUrl(String request) {
        this.requestUrl = request;
    }

    @SuppressWarnings("unchecked")
    public void setPostParams(List<? extends NameValuePair> postParams) {
        this.postParams = postParams;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public void setBodyContentType(String contentType) {
        this.bodyContentType = contentType;
    }

    public String getBodyContentType() {
        return bodyContentType;
    }

    public void setHeaders(Map<String, String> headers) {
        this.requestHeader = headers;
    }

    public Map<String, String> getRequestHeader() {
        return this.requestHeader;
    }

    public void setIsFinish() {
        this.finished = true;
    }

    public boolean isFinish() {
        return finished;
    }

    public boolean isCancel() {
        return cancelled;
    }

    public void setMaxRetriesAndTimeout(int maxRetries, int connectionTimeout) {
        this.maxRetries = maxRetries;
        this.connectionTimeout = connectionTimeout;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * The base version ignores context and args and returns the stored URL; the adapter calls
     * this, not getRequestUrl, when building.
     */
    public String buildRequestUrl(Context context, Object... args){
        return requestUrl;
    }

    public List<? extends  NameValuePair> getPostParams(){
        return postParams;
    }


    public void disableAutoAddParams(){
        autoAddParams = false;
    }

    public boolean getAutoAddParams(){
        return autoAddParams;
    }

    /**
     * Always false here, so the adapter adds net security params only for subclasses that override
     * this.
     */
    public boolean autoAddNetSecurityParams(){
        return false;
    }

    /**
     * Values may be File, byte[] or any object whose toString becomes a text param; the map is
     * used only with the application/octet-stream content type.
     */
    public Map<String,Object> getFileParams() {
        return fileParams;
    }

    public void setFileParams(Map<String,Object> fileParams) {
        this.fileParams = fileParams;
    }
}
