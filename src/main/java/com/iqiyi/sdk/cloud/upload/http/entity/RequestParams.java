/*
 * Collects everything needed to build one OkHttp request: a base URL, an HTTP method, an Android
 * Context, and four lazily created maps for query, header, string-entity and file-entity
 * parameters. Callers fill the maps through the add methods, may call checkParams to reject empty
 * header or file values, and then read the URL, headers and body from the getUrlWithQueryString,
 * getHeadersWithParams and getRequestBodyWithParams methods. Each map stays null until its first
 * add, and the getters use that null to mean "nothing of this kind". File values are either
 * filesystem paths or strings starting with "content", which are streamed through a
 * ContentUriRequestBody.
 */
package com.iqiyi.sdk.cloud.upload.http.entity;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.sdk.cloud.upload.http.consts.HttpMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * http请求参数封装
 */
public class RequestParams implements Serializable {

    private static final long serialVersionUID = 9029577035284941668L;

    /**
     * Charset used only when URL-encoding the query string in getUrlWithQueryString.
     */
    private static String ENCODING = "UTF-8";

    private String mContentType;
    private String mUrl;
    private HttpMethod mMethod;
    private Context context;
    /**
     * Each map is null until the first matching add call; the getters treat null as "no parameters
     * of this kind".
     */
    private Map<String, String> queryParams;
    private Map<String, String> headerParams;
    private Map<String, String> entityStringParams;
    private Map<String, String> entityFileParams;

    /**
     * No null checks here; url must be non-null if any query param is added, because
     * getUrlWithQueryString calls indexOf on it.
     */
    public RequestParams(String url, HttpMethod method, Context context) {
        this.mUrl = url;
        this.mMethod = method;
        this.context = context;
    }

    /**
     * Only header values and file values are rejected; TextUtils.isEmpty makes both null and ""
     * fail, so running this first keeps null header values away from Headers.Builder.add, which
     * rejects them.
     */
    public void checkParams() throws IllegalArgumentException {

        // query params are not checked
        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
            }
        }

        // check header params
        if (headerParams != null) {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (TextUtils.isEmpty(value)) {
                    throw new IllegalArgumentException("The \"header param\" key \"" + key + "\", it's value is null");
                }
            }
        }

        // entity string params are not checked
        if (entityStringParams != null) {
            for (Map.Entry<String, String> entry : entityStringParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
            }
        }

        // check entity files
        if (entityFileParams != null) {
            for (Map.Entry<String, String> entry : entityFileParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (TextUtils.isEmpty(value)) {
                    throw new IllegalArgumentException("The \"entity file\" key \"" + key + "\", it's value is null");
                }
            }
        }

    }

    /**
     * set http content-type
     */
    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    /**
     * get http content-type
     */
    public String getContentType() {
        return mContentType;
    }

    /**
     * get http method
     */
    public HttpMethod getMethod() {
        return mMethod;
    }

    /**
     * add query param
     */
    public void addQueryParam(String name, long value) {
        this.addQueryParam(name, String.valueOf(value));
    }

    /**
     * add query param
     */
    public void addQueryParam(String name, float value) {
        this.addQueryParam(name, String.valueOf(value));
    }

    /**
     * add query param
     */
    public void addQueryParam(String name, double value) {
        this.addQueryParam(name, String.valueOf(value));
    }

    /**
     * add query param
     */
    public void addQueryParam(String name, int value) {
        this.addQueryParam(name, String.valueOf(value));
    }

    /**
     * add query param
     */
    public void addQueryParam(String name, boolean value) {
        this.addQueryParam(name, String.valueOf(value));
    }

    /**
     * add query param
     */
    public void addQueryParam(String name, String value) {
        // LinkedHashMap keeps insertion order, so the query string lists names in the order they
        // were added; adding the same name again replaces the earlier value rather than repeating
        // it.
        if (queryParams == null)
            queryParams = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        queryParams.put(name, value);
    }

    /**
     * Setting the map back to null, not just emptying it, makes getUrlWithQueryString return the
     * bare URL with no trailing "?".
     */
    public void clearQueryParams() {
        if (queryParams == null)
            return;
        queryParams.clear();
        queryParams = null;
    }

    /**
     * add header param
     */
    public void addHeaderParam(String name, long value) {
        this.addHeaderParam(name, String.valueOf(value));
    }

    /**
     * add header param
     */
    public void addHeaderParam(String name, float value) {
        this.addHeaderParam(name, String.valueOf(value));
    }

    /**
     * add header param
     */
    public void addHeaderParam(String name, double value) {
        this.addHeaderParam(name, String.valueOf(value));
    }

    /**
     * add header param
     */
    public void addHeaderParam(String name, int value) {
        this.addHeaderParam(name, String.valueOf(value));
    }

    /**
     * add header param
     */
    public void addHeaderParam(String name, boolean value) {
        this.addHeaderParam(name, String.valueOf(value));
    }

    /**
     * add header param
     */
    public void addHeaderParam(String name, String value) {
        // Plain HashMap, so header order in the built request is not the add order, and one name
        // can carry only one value; a second add overwrites the first.
        if (headerParams == null)
            headerParams = Collections.synchronizedMap(new HashMap<String, String>());
        headerParams.put(name, value);
    }

    public void clearHeaderParams() {
        if (headerParams == null)
            return;
        headerParams.clear();
        headerParams = null;
    }

    /**
     * add entity http params
     */
    public void addEntityStringParam(String name, String value) {
        // A null name is accepted here and has a special meaning in getRequestBodyWithParams: its
        // value becomes the whole raw body.
        if (entityStringParams == null)
            entityStringParams = Collections.synchronizedMap(new HashMap<String, String>());
        entityStringParams.put(name, value);
    }

    /**
     * add entity files
     */
    public void addEntityFileParam(String name, String files) {
        // The value is either a filesystem path or a string starting with "content", which the
        // body builder streams through ContentUriRequestBody instead of opening as a File.
        if (entityFileParams == null)
            entityFileParams = Collections.synchronizedMap(new HashMap<String, String>());
        entityFileParams.put(name, files);
    }

    /**
     * Reads queryParams without a null check; its only caller checks for null first.
     */
    private List<BasicNameValuePair> getQueryParamsList() {
        List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : queryParams.entrySet())
            lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        return lparams;
    }

    /**
     * get the http url with query string
     */
    public String getUrlWithQueryString() {
        String url = mUrl;
        if (queryParams != null) {
            String queryString = URLEncodedUtils.format(getQueryParamsList(), ENCODING);
            if (url.indexOf("?") == (-1)) {
                url += "?" + queryString;
            } else {
                url += "&" + queryString;
            }
        }
        return url;
    }

    /**
     * get the http header with params
     */
    public Headers getHeadersWithParams() {
        // Returning null for both a missing and an empty map lets callers skip setting headers
        // entirely.
        if (headerParams == null)
            return null;
        if (headerParams.size() == 0)
            return null;

        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headerParams.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }

    /**
     * get the http entity with params
     */
    public RequestBody getRequestBodyWithParams() throws IOException {

        // Null means the request has no body, which is what a GET or DELETE built from these
        // params needs.
        if (entityStringParams == null && entityFileParams == null)
            return null;

        /* Content-Type: application/x-www-form-urlencoded */
        if (entityFileParams == null) {
            // 如果只有一个key=null的字符串
            FormBody.Builder builder = new FormBody.Builder();
            // Example: entries {null:"a=1&b=2"} return "a=1&b=2" unchanged as the body, while
            // {"a":"1","b":"x y"} go through FormBody, which encodes each pair itself.
            for (Map.Entry<String, String> entry : entityStringParams.entrySet()) {
                // A HashMap holds at most one null key, so at most one raw-body entry can exist; a
                // null value, or a null key with a null value, is skipped instead of being sent.
                if (entry.getKey() == null && entry.getValue() != null)
                    return (RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), entry.getValue()));
                else if (entry.getKey() == null || entry.getValue() == null) {
                }else
                    builder.add(entry.getKey(), entry.getValue());
            }

            return builder.build();
        }

        /* 只有一个文件时，取消为multipart/form-data;boundary=------------  */
        if (entityFileParams != null ) {
            //Content-Type: application/octet-stream
            FormBody.Builder builder = new FormBody.Builder();

            // When any file param is set, the string entity params are not used for the body at
            // all.
            for (Map.Entry<String, String> entry : entityFileParams.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }

                // Entries with a null value were skipped above, so fileName is non-null here and
                // startsWith cannot throw.
                String fileName = entry.getValue();
                RequestBody requestBody;

                // A value starting with "content" is treated as an Android content URI; its length
                // comes from UriUtils.getContentLength and is handed to the body so the stream
                // size is known before upload.
                if (fileName.startsWith("content")) {
                    long mContentLength = com.iqiyi.sdk.cloud.upload.util.UriUtils.getContentLength(context, fileName);
                    requestBody = RequestParams.create(MediaType.parse("application/octet-stream"), mContentLength, fileName, context);
                } else {
                    // A plain path must exist now; a missing file fails with FileNotFoundException
                    // before any request is sent.
                    File file = new File(fileName);
                    if (!file.exists()) {
                        throw new FileNotFoundException("entity file not found!");
                    }
                    requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                }
                // Returning inside the loop sends only the first file entry with a non-null value;
                // the remaining file entries are not read.
                return requestBody;
            }

            // Reached only when every file value is null, giving an empty form body.
            return builder.build();
        }

        /**
         * Content-Type: multipart/form-data;boundary=------------
         */
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // entity file item
        if (entityFileParams != null) {
            for (Map.Entry<String, String> entry : entityFileParams.entrySet()) {
                String value = entry.getValue();
                if (value.startsWith("content")) {
                    long mContentLength = com.iqiyi.sdk.cloud.upload.util.UriUtils.getContentLength(context, value);
                    if (entry.getKey() == null)
                    {
                        return RequestParams.create(MediaType.parse("text/x-markdown; charset=utf-8"), mContentLength, value, context);
                    } else {
                        builder.addFormDataPart(entry.getKey(), "filename", RequestParams.create(null, mContentLength, value, context));
                    }
                } else {
                    File file = new File(value);
                    if (!file.exists()) {
                        throw new FileNotFoundException("entity file not found!");
                    }
                    if (entry.getKey() == null)
                    {
                        return RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), file);
                    } else {
                        builder.addFormDataPart(entry.getKey(), "filename", RequestBody.create(null, file));
                    }
                }
            }
        }

        // entity string param item
        if (entityStringParams != null) {
            for (Map.Entry<String, String> entry : entityStringParams.entrySet()) {
                if (entry.getValue() == null)
                    continue;
                if (entry.getKey() == null)
                    return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), entry.getValue());
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        return builder.build();
    }

    /**
     * The tag is this params object itself, so anything reading the request tag gets back these
     * same params.
     */
    public Object getTagWithParams() {
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("<url>:" + mUrl);
        sb.append(";<method>:" + mMethod);

        // query params
        if (queryParams != null && queryParams.size() != 0) {
            sb.append(";<queryParams>:");
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append(";");
            }
        }

        // header params
        if (headerParams != null && headerParams.size() != 0) {
            sb.append("<headerParams>:");
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append(";");
            }
        }

        // string entity params
        if (entityStringParams != null && entityStringParams.size() != 0) {
            sb.append("<entityStringParams>:");
            for (Map.Entry<String, String> entry : entityStringParams.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append(";");
            }
        }

        // entity file params
        if (entityFileParams != null && entityFileParams.size() != 0) {
            sb.append("<entityFileParams>:");
            for (Map.Entry<String, String> entry : entityFileParams.entrySet()) {
                sb.append(entry.getKey());
                // File entries print their path after a "[FILE]" marker, so file contents are
                // never read into the log string.
                sb.append("=[FILE]");
                sb.append(entry.getValue());
                sb.append(";");
            }
        }

        // return
        return sb.toString();
    }

    /**
     * Only the URL, leaving out headers and entity values for shorter output.
     */
    public String toShortString() {
        return "<url>:" + mUrl;
    }

    /**
     * Wraps a content URI string, with a length the caller already looked up, into a body that
     * ContentUriRequestBody reads through the given Context; a null content string fails at once
     * with NullPointerException.
     */
    public static RequestBody create(final MediaType mediaType, final long mContentLength, final String content, final Context context) {
        if (content == null)
            throw new NullPointerException("content == null");

        return new ContentUriRequestBody(mediaType, mContentLength, context, content);
    }
}
