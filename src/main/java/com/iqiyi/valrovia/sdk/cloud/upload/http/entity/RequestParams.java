/*
 * Collects everything needed to build one OkHttp request: the URL, the method, and four lazily
 * created maps for headers, query parameters, string body fields and file paths. Callers add
 * entries, may call checkParams to reject empty header or file values, then ask for the final URL,
 * the Headers and the RequestBody. getRequestBodyWithParams picks the body shape from which maps
 * exist and from the upload type: a form body, a single raw file, or a multipart form. A null key
 * in a body map switches to sending that one value or file as the whole body.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.entity;

import android.text.TextUtils;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpCacheType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * http请求的参数
 */
public class RequestParams implements Serializable {

    private static final long serialVersionUID = 9029577035284941668L;

    /**
     * Charset passed to URLEncodedUtils when the query string is built.
     */
    private static String ENCODING = "UTF-8";


    private String mUrl;

    /**
     * Every parameter map stays null until its first add call; header and body maps are HashMaps
     * with no fixed order, while the query map keeps insertion order.
     */
    private Map<String, String> headerParams;

    private Map<String, String> queryParams;

    private Map<String, String> entityStringParams;

    private Map<String, String> entityFileParams;

    private HttpMethod mMethod;

    /**
     * Requests default to no caching unless setRequestCacheType changes it.
     */
    private HttpCacheType mCacheType = HttpCacheType.HTTP_CACHE_TYPE_NON;

    private String mContentType;

    private String mUploadType;


    public RequestParams(String url, HttpMethod method) {
        this.mUrl = url;
        this.mMethod = method;
    }



    /**
     * The value is a file path; the file is only opened when the body is built, so a missing file
     * surfaces there as FileNotFoundException, not here. A repeated key replaces the earlier path,
     * and a null key makes the file the entire request body.
     */
    public void addEntityFileParam(String key, String value) {
        if (entityFileParams == null) {
            entityFileParams = Collections.synchronizedMap(new HashMap<String, String>());
        }

        entityFileParams.put(key, value);
    }

    /**
     * A null key with a non-null value is later sent as the whole raw form-urlencoded body instead
     * of as a named field.
     */
    public void addEntityStringParam(String key, String value) {
        if (entityStringParams == null) {
            entityStringParams = Collections.synchronizedMap(new HashMap<String, String>());
        }

        entityStringParams.put(key, value);
    }

    /**
     * Each typed overload stores String.valueOf of the value, e.g. 1.5 becomes "1.5" and true
     * becomes "true"; a repeated key overwrites the earlier value.
     */
    public void addHeaderParam(String key, double value) {
        addHeaderParam(key, String.valueOf(value));
    }

    public void addHeaderParam(String key, float value) {
        addHeaderParam(key, String.valueOf(value));
    }

    public void addHeaderParam(String key, int value) {
        addHeaderParam(key, String.valueOf(value));
    }

    public void addHeaderParam(String key, long value) {
        addHeaderParam(key, String.valueOf(value));
    }

    public void addHeaderParam(String key, String value) {
        if (headerParams == null) {
            headerParams = Collections.synchronizedMap(new HashMap<String, String>());
        }

        headerParams.put(key, value);
    }

    public void addHeaderParam(String key, boolean value) {
        addHeaderParam(key, String.valueOf(value));
    }

    public void addQueryParam(String key, double value) {
        addQueryParam(key, String.valueOf(value));
    }

    public void addQueryParam(String key, float value) {
        addQueryParam(key, String.valueOf(value));
    }

    public void addQueryParam(String key, int value) {
        addQueryParam(key, String.valueOf(value));
    }

    public void addQueryParam(String key, long value) {
        addQueryParam(key, String.valueOf(value));
    }

    /**
     * Insertion order is kept so the query string lists parameters in the order they were added,
     * e.g. a then b gives "a=1&b=2".
     */
    public void addQueryParam(String key, String value) {
        if (queryParams == null) {
            queryParams = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        }

        queryParams.put(key, value);
    }

    public void addQueryParam(String key, boolean value) {
        addQueryParam(key, String.valueOf(value));
    }

    /**
     * 参数校验
     */
    public void checkParams() {
        if (queryParams != null) {
            for (Entry<String, String> local : queryParams.entrySet()) {
                local.getKey();
                local.getValue();
            }
        }

        if (headerParams != null) {
            for (Entry<String, String> local : headerParams.entrySet()) {
                String key = local.getKey();
                String value = local.getValue();
                if (TextUtils.isEmpty(value)) {
                    throw new IllegalArgumentException("The " + "\"header param\"" + " key " + "\"" + key + "\"" + ", it's value is null");
                }
            }
        }

        if (entityStringParams != null) {
            for (Entry<String, String> local : entityStringParams.entrySet()) {
                local.getKey();
                local.getValue();
            }
        }

        if (entityFileParams != null) {
            for (Entry<String, String> local : entityFileParams.entrySet()) {
                String key = local.getKey();
                String value = local.getValue();
                if (TextUtils.isEmpty(value)) {
                    throw new IllegalArgumentException("The " + "\"entity file\"" + " key " + "\"" + key + "\"" + ", it's value is null");
                }
            }
        }
    }

    /**
     * Setting the map back to null makes getHeadersWithParams return null and lets the next add
     * create a fresh map.
     */
    public void clearHeaderParams() {
        if (headerParams != null) {
            headerParams.clear();
            headerParams = null;
        }
    }

    public void clearQueryParams() {
        if (queryParams != null) {
            queryParams.clear();
            queryParams = null;
        }
    }

    /**
     * 获取ContentType
     */
    public String getContentType() {
        return mContentType;
    }

    /**
     * Returns null, not an empty Headers, when no header was added; OkHttp's builder rejects a
     * null value, which checkParams catches first.
     */
    public Headers getHeadersWithParams() {
        Headers headers = null;

        if (headerParams != null && headerParams.size() != 0) {
            Headers.Builder builder = new Headers.Builder();

            for (Entry<String, String> local : headerParams.entrySet()) {
                builder.add(local.getKey(), local.getValue());
            }

            headers = builder.build();
        }

        return headers;
    }

    public HttpMethod getMethod() {
        return mMethod;
    }

    /**
     * Assumes queryParams is non-null; its only caller checks this before calling.
     */
    private List<BasicNameValuePair> getQueryParamsList() {
        List<BasicNameValuePair> nameValuePairs = new LinkedList<BasicNameValuePair>();

        for (Entry<String, String> local : queryParams.entrySet()) {
            nameValuePairs.add(new BasicNameValuePair(local.getKey(), local.getValue()));
        }

        return nameValuePairs;
    }

    /**
     * Returns null when neither body map exists. With string fields only, a form body is built;
     * with upload type "FaceSwap", the first file whose path is non-null is sent alone as
     * octet-stream and string fields are ignored; otherwise files and strings go into one
     * multipart form.
     */
    public RequestBody getRequestBodyWithParams() throws FileNotFoundException {
        RequestBody requestBody = null;

        if (entityStringParams != null || entityFileParams != null) {
            if (entityFileParams == null) {
                FormBody.Builder builder = new FormBody.Builder();
                for (Entry<String, String> local : entityStringParams.entrySet()) {
                    // An entry with a null key returns its value as the whole body at once,
                    // dropping fields already added, e.g. {null:"a=1&b=2"} sends exactly
                    // "a=1&b=2". Entries with a null value are skipped.
                    if (local.getKey() == null && local.getValue() != null) {
                        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), local.getValue());
                    }
                    if (local.getKey() != null && local.getValue() != null) {
                        builder.add(local.getKey(), local.getValue());
                    }
                }
                return builder.build();
            }

            if ("FaceSwap".equals(getUploadType()) && entityFileParams != null) {
                FormBody.Builder builder = new FormBody.Builder();
                // HashMap order decides which file wins when several are present; if every path is
                // null, an empty form body is returned.
                for (Entry<String, String> local : entityFileParams.entrySet()) {

                    if (local.getValue() != null) {
                        String value = local.getValue();
                        File file = new File(value);

                        if (!file.exists()) {
                            throw new FileNotFoundException("entity file not found!");
                        }
                        return RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    }
                }
                return builder.build();
            }

            // Files are added before string fields, so a file entry with a null key returns before
            // any string field is looked at.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (entityFileParams != null) {
                for (Entry<String, String> local : entityFileParams.entrySet()) {
                    String value = local.getValue();
                    File file = new File(value);

                    if (!file.exists()) {
                        throw new FileNotFoundException("entity file not found!");
                    }

                    if (local.getKey() == null) {
                        // A null-key file replaces the whole multipart form and is sent alone,
                        // typed text/x-markdown with UTF-8.
                        return RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), file);
                    }

                    // Every file part uses the literal filename "filename" and no media type; only
                    // the form key tells the parts apart.
                    builder.addFormDataPart(local.getKey(), "filename", RequestBody.create(null, file));
                }
            }

            if (entityStringParams != null) {
                for (Entry<String, String> local : entityStringParams.entrySet()) {
                    if (local.getValue() == null)
                        continue;
                    // A null-key value here likewise replaces the whole multipart body with that
                    // raw string.
                    if (local.getKey() == null)
                        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), local.getValue());
                    builder.addFormDataPart(local.getKey(), local.getValue());
                }
            }

            // OkHttp's multipart build throws IllegalStateException when no part was added, e.g.
            // when the file map is empty and every string value is null.
            requestBody = builder.build();
        }

        return requestBody;
    }

    /**
     * 获取缓存类型
     */
    public HttpCacheType getRequestCacheType() {
        return mCacheType;
    }

    /**
     * The request parameters object itself serves as the request tag, so a caller holding the tag
     * can reach all of these settings.
     */
    public Object getTagWithParams() {
        return this;
    }

    public String getUploadType() {
        return mUploadType;
    }

    /**
     * 获得请求的url
     */
    public String getUrlWithQueryString() {
        String url = mUrl;

        if (queryParams != null) {
            String queryString = URLEncodedUtils.format(getQueryParamsList(), ENCODING);
            if (url.indexOf("?") == -1) {
                url = url + "?" + queryString;
            } else {
                url = url + "&" + queryString;
            }
        }

        return url;
    }

    /**
     * 设置ContentType
     * <br/>
     * application/x-www-form-urlencoded <br/>
     * application/json <br/>
     */
    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    /**
     * 设置缓存类型
     * <p>
     * 默认不缓存
     */
    public void setRequestCacheType(HttpCacheType cacheType) {
        this.mCacheType = cacheType;
    }


    public void setUploadType(String uploadType) {
        this.mUploadType = uploadType;
    }


    /**
     * Gives only the URL, leaving out method, headers and body values.
     */
    public String toShortString() {
        StringBuilder toStringBuilder = new StringBuilder();

        toStringBuilder.append("<url>:" + mUrl);

        return toStringBuilder.toString();
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder();

        toStringBuilder.append("<url>:" + mUrl);
        toStringBuilder.append(";<method>:" + mMethod);

        if (queryParams != null && queryParams.size() != 0) {
            toStringBuilder.append(";<queryParams>:");
            for (Entry<String, String> local : queryParams.entrySet()) {
                toStringBuilder.append(local.getKey());
                toStringBuilder.append("=");
                toStringBuilder.append(local.getValue());
                toStringBuilder.append(";");
            }
        }
        if (headerParams != null && headerParams.size() != 0) {
            toStringBuilder.append("<headerParams>:");
            for (Entry<String, String> local : headerParams.entrySet()) {
                toStringBuilder.append(local.getKey());
                toStringBuilder.append("=");
                toStringBuilder.append(local.getValue());
                toStringBuilder.append(";");
            }
        }

        if (entityStringParams != null && entityStringParams.size() != 0) {
            toStringBuilder.append("<entityStringParams>:");
            for (Entry<String, String> local : entityStringParams.entrySet()) {
                toStringBuilder.append(local.getKey());
                toStringBuilder.append("=");
                toStringBuilder.append(local.getValue());
                toStringBuilder.append(";");
            }
        }

        if (entityFileParams != null && entityFileParams.size() != 0) {
            toStringBuilder.append("<entityFileParams>:");
            for (Entry<String, String> local : entityFileParams.entrySet()) {
                toStringBuilder.append(local.getKey());
                toStringBuilder.append("=[F" + "ILE]" + local.getValue());
                toStringBuilder.append(";");
            }
        }

        return toStringBuilder.toString();
    }
}
