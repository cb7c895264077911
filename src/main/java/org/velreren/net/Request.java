package org.velreren.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLException;

import app.net.callback.CachedResponseCallback;
import cache.Cache;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.net.adapter.NetworkResponse;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.convert.gson.GsonConvertFactory;
import org.velreren.net.entity.IBody;
import org.velreren.net.exception.HttpException;

/**
 * A request of the app's net layer, built with {@link Builder} and sent on okhttp: the URL gets
 * its parameters (in the query for GET/HEAD/DELETE, as a form body for POST/PUT unless a body is
 * set) and, unless disabled, the app's common parameters; the answer is parsed by the given parser
 * or, without one, into the result class (String, JSONObject, JSONArray, byte[], InputStream, or
 * any class through Gson). {@link #sendRequest} runs on the net threads and calls back on the main
 * thread; {@link #execute} runs on the calling thread.
 */
public class Request<T> {

    public enum Method {
        GET, POST, PUT, DELETE, HEAD
    }

    /** Where the result comes from: the network only, the cache only, or the cache then the network. */
    public enum CACHE_MODE {
        ONLY_NET, ONLY_CACHE, CACHE_AND_NET
    }

    /** Queue priority of the request on the net threads. */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final AtomicLong sSequence = new AtomicLong();
    private static final AtomicLong sReqSn = new AtomicLong(System.currentTimeMillis());
    private static volatile Handler sMainHandler;
    private static volatile OkHttpClient sClient;
    private static volatile ThreadPoolExecutor sExecutor;
    private static final Gson sGson = new Gson();

    private String mUrl;
    private final Method mMethod;
    private final Map<String, String> mParams;
    private final Map<String, String> mHeaders;
    private final IResponseConvert<T> mParser;
    private final Class<T> mResultClass;
    private final CACHE_MODE mCacheMode;
    private final String mCacheKey;
    private final long mCacheExpireMs;
    private final int mConnectTimeout;
    private final int mReadTimeout;
    private final int mWriteTimeout;
    private final int mMaxRetry;
    private final boolean mAutoAddParams;
    private final boolean mAutoAddNetSecurityParams;
    private final boolean mCallbackOnWorkThread;
    private final IBody mBody;
    private final boolean mAddReqSn;
    private final boolean mUpdateReqSn;
    private final boolean mRetryOnSslError;
    private final boolean mAddTraceId;
    private final Priority mPriority;
    private final Object mTag;
    private final Map<Class<?>, Object> mTypedTags;
    private final player3.RequestCallback mPerformanceCallback;
    /** Resolves the request's host instead of the client's DNS; null keeps the client's. */
    private final okhttp3.Dns mDns;
    private final long mSequence = sSequence.incrementAndGet();

    private final boolean mSendByGateway;
    private final boolean mGatewayFallback;
    /** The error number of the last failed attempt (codes below), 0 after an answer. */
    private volatile int mErrno;
    /** The redirects (follow-ups) that led to the last answer, oldest first. */
    private volatile JSONArray mFollowUpInfo = new JSONArray();
    private final PerformanceListener mPerformanceListener = new PerformanceListener();

    private String mJsonBody;
    private String mBodyContentType;
    private String mModule;
    private volatile boolean mCanceled;
    private volatile Call mCall;

    private Request(Builder<T> builder, Class<T> resultClass) {
        mUrl = builder.url;
        mMethod = builder.method;
        mParams = builder.params;
        mHeaders = builder.headers;
        mParser = builder.parser;
        mResultClass = resultClass;
        mCacheMode = builder.cacheMode;
        mCacheKey = builder.cacheKey;
        mCacheExpireMs = builder.cacheExpireMs;
        mConnectTimeout = builder.connectTimeout;
        mReadTimeout = builder.readTimeout;
        mWriteTimeout = builder.writeTimeout;
        mMaxRetry = builder.maxRetry;
        mAutoAddParams = builder.autoAddParams;
        mAutoAddNetSecurityParams = builder.autoAddNetSecurityParams;
        mCallbackOnWorkThread = builder.callbackOnWorkThread;
        mBody = builder.body;
        mAddReqSn = builder.reqSn;
        mUpdateReqSn = builder.updateReqSn;
        mRetryOnSslError = builder.retryOnSslError;
        mAddTraceId = builder.addTraceId;
        mPriority = builder.priority;
        mTag = builder.tag;
        mTypedTags = builder.typedTags;
        mPerformanceCallback = builder.performanceCallback;
        mDns = builder.dns;
        mSendByGateway = builder.sendByGateway;
        mGatewayFallback = builder.gatewayFallback;
    }

    /**
     * Whether the request was asked to go through the HTTP gateway. Kept for the gateway sender;
     * this request itself always sends to its own url.
     */
    public boolean isSendByGateway() {
        return mSendByGateway;
    }

    /**
     * The error number of the last failed attempt, 0 when the server answered (or no attempt was
     * made): 80010701 socket timeout, 80010201 bad url, 80010601 SSL, 80010501 connect, 80011201
     * socket, 80011101 protocol (the numbers the net executor uses).
     */
    public int getErrno() {
        return mErrno;
    }

    /**
     * The redirects that led to the last answer, oldest first: one {"url", "code"} object per
     * earlier response; empty when the answer came at once.
     */
    public JSONArray getFollowUpInfo() {
        return mFollowUpInfo;
    }

    /** Keeps what the request last reported to its performance callback. */
    public PerformanceListener getPerformanceListener() {
        return mPerformanceListener;
    }

    /** The timing and outcome of the request, as last reported (see reportPerformance). */
    public static final class PerformanceListener {
        private volatile HashMap<String, Object> entity;

        /**
         * url, seq, http_code, success, total_time, content_length and error (on failure); null
         * before the request has ended.
         */
        public HashMap<String, Object> getEntity() {
            return entity;
        }
    }

    // ---- the request -----------------------------------------------------------------------

    public String getUrl() {
        return mUrl;
    }

    /** Replaces the URL (interceptors rebuild it with signed or extra parameters). */
    public void reBuildUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        }
    }

    public Method getMethod() {
        return mMethod;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void addHeader(String name, String value) {
        if (!TextUtils.isEmpty(name) && value != null) {
            mHeaders.put(name, value);
        }
    }

    public void addHeaderIfNotExist(String name, String value) {
        if (!TextUtils.isEmpty(name) && value != null && !mHeaders.containsKey(name)) {
            mHeaders.put(name, value);
        }
    }

    /** Whether the app's common parameters are added to the URL. */
    public boolean autoAddSomeParam() {
        return mAutoAddParams;
    }

    /** Whether the network security parameters are to be added; the app adds them on request. */
    public boolean autoAddNetSecurityParam() {
        return mAutoAddNetSecurityParams;
    }

    public void setBodyContentType(String contentType) {
        mBodyContentType = contentType;
    }

    /** Sends json as the body (POST/PUT), in place of the parameters. */
    public void setJsonBody(String json) {
        mJsonBody = json;
    }

    /** The module the request belongs to, written into the log. */
    public void setModule(String module) {
        mModule = module;
    }

    public Object getTag() {
        return mTag;
    }

    @SuppressWarnings("unchecked")
    public <S> S getTag(Class<S> type) {
        return mTypedTags == null ? null : (S) mTypedTags.get(type);
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Stops the request: an ongoing call is aborted and no callback follows. */
    public void cancel() {
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    // ---- sending ---------------------------------------------------------------------------

    /** Sends the request on the net threads; callback hears the result (main thread by default). */
    public void sendRequest(final IHttpCallback<T> callback) {
        final HttpManager manager = HttpManager.getInstance();
        ThreadPoolExecutor pool = manager.executorFor(mUrl);
        manager.track(this);
        (pool != null ? pool : executor()).execute(new Task(manager.priorityFor(mUrl, mPriority), mSequence) {
            @Override
            public void run() {
                try {
                    if (mCanceled) {
                        return;
                    }
                    if (mCacheMode == CACHE_MODE.CACHE_AND_NET) {
                        T cached = readCache();
                        if (cached != null) {
                            deliver(callback, Response.success(cached, 200, 0, null, mUrl));
                        }
                    }
                    long start = System.currentTimeMillis();
                    Response<T> response = execute();
                    reportPerformance(response, System.currentTimeMillis() - start);
                    if (!response.isSuccess()) {
                        manager.reportError(Request.this, response.error);
                    }
                    deliver(callback, response);
                } finally {
                    manager.untrack(Request.this);
                }
            }
        });
    }

    /** Hands the request's timing and outcome to the performance callback, when one is set. */
    private void reportPerformance(Response<T> response, long costMs) {
        if (mCanceled) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("url", mUrl);
        data.put("seq", mSequence);
        data.put("http_code", response.statusCode);
        data.put("success", response.isSuccess());
        data.put("total_time", costMs);
        data.put("content_length", response.contentLength);
        if (response.error != null) {
            data.put("error", String.valueOf(response.error.getMessage()));
        }
        mPerformanceListener.entity = data;
        if (mPerformanceCallback == null) {
            return;
        }
        java.util.List<HashMap<String, Object>> list = new java.util.ArrayList<>();
        list.add(data);
        mPerformanceCallback.onRequestEnd(list);
    }

    private void deliver(final IHttpCallback<T> callback, final Response<T> response) {
        if (callback == null || mCanceled) {
            return;
        }
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (mCanceled) {
                    return;
                }
                if (response.isSuccess() && callback instanceof CachedResponseCallback) {
                    // a callback that reads the answer's headers takes the whole response
                    ((CachedResponseCallback<T>) callback).dispatchResponse(response);
                } else if (response.isSuccess()) {
                    callback.onResponse(response.result);
                } else {
                    callback.onErrorResponse(response.error);
                }
            }
        };
        if (mCallbackOnWorkThread || Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            mainHandler().post(delivery);
        }
    }

    /** Sends the request on the calling thread and returns its outcome. */
    public Response<T> execute() {
        if (mCacheMode == CACHE_MODE.ONLY_CACHE) {
            T cached = readCache();
            return cached != null ? Response.success(cached, 200, 0, null, mUrl)
                    : Response.<T>error(new HttpException("no valid cache for " + mUrl), 0);
        }
        if (TextUtils.isEmpty(mUrl)) {
            return Response.error(new HttpException("empty url"), 0);
        }
        if (!HttpManager.getInstance().isAllowed(mUrl)) {
            return Response.error(new HttpException("url not in the white list: " + mUrl), 0);
        }
        HttpManager.getInstance().track(this);
        try {
            HttpManager.getInstance().intercept(this);
            return executeOnNet();
        } finally {
            HttpManager.getInstance().untrack(this);
        }
    }

    private Response<T> executeOnNet() {
        String url = mUrl;
        IOException lastError = null;
        int attempts = Math.max(0, mMaxRetry) + 1;
        boolean sslRetried = false;
        for (int attempt = 0; attempt < attempts && !mCanceled; attempt++) {
            try {
                return perform(url, attempt);
            } catch (SSLException e) {
                lastError = e;
                mErrno = errnoOf(e);
                if (mRetryOnSslError && !sslRetried && url.startsWith("https://")) {
                    sslRetried = true;
                    url = "http://" + url.substring("https://".length());
                    attempt--;
                }
            } catch (IOException e) {
                lastError = e;
                mErrno = errnoOf(e);
            }
            if (!mCanceled) {
                NetLog.log("request seq = %d failed (attempt %d): %s", mSequence, attempt + 1, lastError);
            }
        }
        if (mCanceled) {
            return Response.error(new HttpException("canceled"), 0);
        }
        return Response.error(new HttpException(describe(lastError), lastError), 0);
    }

    /** The error number of a failed attempt (see getErrno); 0 for other failures. */
    private static int errnoOf(IOException e) {
        if (e instanceof java.net.SocketTimeoutException) {
            return 80010701;
        }
        if (e instanceof java.net.MalformedURLException) {
            return 80010201;
        }
        if (e instanceof SSLException) {
            return 80010601;
        }
        if (e instanceof java.net.ConnectException) {
            return 80010501;
        }
        if (e instanceof java.net.SocketException) {
            return 80011201;
        }
        if (e instanceof java.net.ProtocolException) {
            return 80011101;
        }
        return 0;
    }

    private static String describe(IOException e) {
        if (e instanceof java.net.SocketTimeoutException) {
            return "socket timeout!";
        }
        if (e instanceof java.net.UnknownHostException) {
            return "UnknownHostException!";
        }
        if (e instanceof java.net.ConnectException) {
            return "ConnectException!";
        }
        if (e instanceof SSLException) {
            return "https ssl exception!";
        }
        return "request fail:" + (e == null ? "" : e.getMessage());
    }

    private Response<T> perform(String url, int attempt) throws IOException {
        long start = System.currentTimeMillis();
        okhttp3.Request okRequest = buildOkRequest(url, attempt);
        OkHttpClient client = client().newBuilder()
                .connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(mReadTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(mWriteTimeout, TimeUnit.MILLISECONDS)
                .dns(mDns != null ? mDns : client().dns())
                .build();
        NetLog.log("request seq = %d, module = %s, %s %s", mSequence, mModule, okRequest.method(), okRequest.url());
        Call call = client.newCall(okRequest);
        mCall = call;
        try (okhttp3.Response okResponse = call.execute()) {
            ResponseBody body = okResponse.body();
            byte[] data = body == null ? new byte[0] : body.bytes();
            Map<String, String> headers = toMap(okResponse.headers());
            int code = okResponse.code();
            long time = System.currentTimeMillis() - start;
            mErrno = 0;
            mFollowUpInfo = followUpsOf(okResponse);
            if (!okResponse.isSuccessful()) {
                NetworkResponse raw = rawResponse(okResponse, code, data, headers, time);
                return Response.error(new HttpException(raw, "Unexpected response code " + code + " for " + url), code);
            }
            String charset = charsetOf(body);
            T result;
            try {
                result = parse(data, charset);
            } catch (Exception e) {
                NetworkResponse raw = rawResponse(okResponse, code, data, headers, time);
                return Response.error(new HttpException(raw, e), code);
            }
            if (mParser != null && !mParser.isSuccessData(result)) {
                NetworkResponse raw = rawResponse(okResponse, code, data, headers, time);
                return Response.error(new HttpException(raw, "response is not success data"), code);
            }
            if (mCacheMode == CACHE_MODE.CACHE_AND_NET) {
                writeCache(data, charset);
            }
            Response<T> response = Response.success(result, code, data.length, headers, okResponse.request().url().toString());
            Cache.CacheEntry entry = new Cache.CacheEntry();
            entry.data = data;
            entry.encoding = charset;
            entry.contentType = okResponse.header("Content-Type");
            entry.timestamp = System.currentTimeMillis();
            entry.headers = headers;
            entry.multiValueHeaders = okResponse.headers().toMultimap();
            response.cacheEntry = entry;
            return response;
        } finally {
            mCall = null;
        }
    }

    private okhttp3.Request buildOkRequest(String url, int attempt) {
        Map<String, String> params = new LinkedHashMap<>(mParams);
        if (mAutoAddParams) {
            addCommonParams(url, params);
        }
        if (mAddReqSn && (attempt == 0 || mUpdateReqSn || !params.containsKey("req_sn"))) {
            params.put("req_sn", String.valueOf(sReqSn.incrementAndGet()));
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (mAddTraceId && !mHeaders.containsKey("X-Trace-Id")) {
            builder.header("X-Trace-Id", UUID.randomUUID().toString().replace("-", ""));
        }
        switch (mMethod) {
            case POST:
            case PUT: {
                RequestBody body;
                String fullUrl = url;
                if (mBody != null) {
                    body = mBody.create();
                    fullUrl = appendParams(url, params);
                } else if (mJsonBody != null) {
                    String type = TextUtils.isEmpty(mBodyContentType) ? "application/json" : mBodyContentType;
                    body = RequestBody.create(MediaType.parse(type + "; charset=utf-8"), mJsonBody);
                    fullUrl = appendParams(url, params);
                } else {
                    okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            form.add(entry.getKey(), entry.getValue());
                        }
                    }
                    body = form.build();
                }
                builder.url(fullUrl);
                if (mMethod == Method.POST) {
                    builder.post(body);
                } else {
                    builder.put(body);
                }
                break;
            }
            case DELETE:
                builder.url(appendParams(url, params)).delete();
                break;
            case HEAD:
                builder.url(appendParams(url, params)).head();
                break;
            case GET:
            default:
                builder.url(appendParams(url, params)).get();
                break;
        }
        return builder.build();
    }

    /** The app's common parameters, for every one the URL and the parameters do not have yet. */
    private static void addCommonParams(String url, Map<String, String> params) {
        Map<String, String> common = new LinkedHashMap<>();
        common.put("app_k", QyContext.getAppKey());
        common.put("app_v", QyContext.getClientVersion(QyContext.getAppContext()));
        common.put("qyid", QyContext.getQiyiId(QyContext.getAppContext()));
        common.put("dev_os", Build.VERSION.RELEASE);
        common.put("dev_ua", Build.MODEL);
        common.put("platform_id", "10");
        for (Map.Entry<String, String> entry : common.entrySet()) {
            String key = entry.getKey();
            if (!params.containsKey(key) && !hasQueryParam(url, key) && entry.getValue() != null) {
                params.put(key, entry.getValue());
            }
        }
    }

    private static boolean hasQueryParam(String url, String key) {
        int q = url.indexOf('?');
        if (q < 0) {
            return false;
        }
        String query = "&" + url.substring(q + 1);
        return query.contains("&" + key + "=");
    }

    private static String appendParams(String url, Map<String, String> params) {
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char last = url.charAt(url.length() - 1);
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else if (last != '?' && last != '&') {
            sb.append('&');
        }
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static Map<String, String> toMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }

    /** The server's answer for an error, with its address, protocol, all headers and its text. */
    private static NetworkResponse rawResponse(okhttp3.Response okResponse, int code, byte[] data,
                                               Map<String, String> headers, long time) {
        NetworkResponse raw = new NetworkResponse(code, data, headers, false, time);
        raw.finalUrl = okResponse.request().url().toString();
        raw.httpVersion = okResponse.protocol().toString();
        raw.multiHeaders = okResponse.headers().toMultimap();
        String charset = charsetOf(okResponse.body());
        try {
            raw.stringContent = new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            raw.stringContent = new String(data, StandardCharsets.UTF_8);
        }
        raw.content = raw.stringContent;
        return raw;
    }

    /** One {"url", "code"} per response before the final one (redirects), oldest first. */
    private static JSONArray followUpsOf(okhttp3.Response okResponse) {
        java.util.LinkedList<okhttp3.Response> prior = new java.util.LinkedList<>();
        for (okhttp3.Response r = okResponse.priorResponse(); r != null; r = r.priorResponse()) {
            prior.addFirst(r);
        }
        JSONArray array = new JSONArray();
        for (okhttp3.Response r : prior) {
            try {
                JSONObject item = new JSONObject();
                item.put("url", r.request().url().toString());
                item.put("code", r.code());
                array.put(item);
            } catch (org.json.JSONException ignored) {
                // put with a string key and plain values does not fail
            }
        }
        return array;
    }

    private static String charsetOf(ResponseBody body) {
        MediaType type = body == null ? null : body.contentType();
        Charset charset = type == null ? null : type.charset();
        return charset == null ? DEFAULT_CHARSET : charset.name();
    }

    // ---- parsing ---------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private T parse(byte[] data, String charset) throws Exception {
        if (mParser != null) {
            return mParser.convert(data, charset);
        }
        Class<T> cls = mResultClass;
        if (cls == null || cls == String.class || cls == Object.class) {
            return (T) new String(data, charset);
        }
        if (cls == byte[].class) {
            return (T) data;
        }
        if (cls == InputStream.class) {
            return (T) new ByteArrayInputStream(data);
        }
        if (cls == JSONObject.class) {
            return (T) new JSONObject(new String(data, charset));
        }
        if (cls == JSONArray.class) {
            return (T) new JSONArray(new String(data, charset));
        }
        GsonConvertFactory factory = HttpManager.getInstance().getConvertFactory();
        if (factory != null) {
            return factory.fromJson(new String(data, charset), cls);
        }
        return sGson.fromJson(new String(data, charset), (Type) cls);
    }

    // ---- cache -----------------------------------------------------------------------------

    private File cacheFile() {
        File dir = HttpManager.getInstance().getCacheDir();
        if (dir == null) {
            android.content.Context context = QyContext.getAppContext();
            if (context == null) {
                return null;
            }
            dir = new File(context.getCacheDir(), "http_cache");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String key = TextUtils.isEmpty(mCacheKey) ? mUrl : mCacheKey;
        return new File(dir, md5(key == null ? "" : key));
    }

    private void writeCache(byte[] data, String charset) {
        File file = cacheFile();
        if (file == null) {
            return;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeLong(System.currentTimeMillis());
            out.writeUTF(charset);
            out.write(data);
        } catch (IOException e) {
            NetLog.log("write cache failed for %s: %s", mUrl, e);
        }
    }

    /** The cached result, or null when there is none, it expired, or it no longer parses. */
    private T readCache() {
        File file = cacheFile();
        if (file == null || !file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long time = in.readLong();
            if (mCacheExpireMs > 0 && System.currentTimeMillis() - time > mCacheExpireMs) {
                return null;
            }
            if (HttpManager.getInstance().isExpiredByTicket(TextUtils.isEmpty(mCacheKey) ? mUrl : mCacheKey, time)) {
                return null;
            }
            String charset = in.readUTF();
            byte[] data = new byte[(int) Math.max(0, file.length() - 8 - 2 - charset.getBytes(StandardCharsets.UTF_8).length)];
            in.readFully(data);
            T result = parse(data, charset);
            return mParser != null && !mParser.isSuccessData(result) ? null : result;
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }

    // ---- threads and client ----------------------------------------------------------------

    private static Handler mainHandler() {
        Handler handler = sMainHandler;
        if (handler == null) {
            synchronized (Request.class) {
                handler = sMainHandler;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                    sMainHandler = handler;
                }
            }
        }
        return handler;
    }

    private static OkHttpClient client() {
        OkHttpClient managed = HttpManager.getInstance().getOkHttpClient();
        if (managed != null) {
            return managed;
        }
        OkHttpClient client = sClient;
        if (client == null) {
            synchronized (Request.class) {
                client = sClient;
                if (client == null) {
                    client = new OkHttpClient.Builder().build();
                    sClient = client;
                }
            }
        }
        return client;
    }

    private static ThreadPoolExecutor executor() {
        ThreadPoolExecutor executor = sExecutor;
        if (executor == null) {
            synchronized (Request.class) {
                executor = sExecutor;
                if (executor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    executor = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                            r -> {
                                Thread t = new Thread(r, "NetRequest-" + count.incrementAndGet());
                                t.setDaemon(true);
                                return t;
                            });
                    executor.allowCoreThreadTimeOut(true);
                    sExecutor = executor;
                }
            }
        }
        return executor;
    }

    /** A queued send: higher priority first, then in the order sent. */
    private abstract static class Task implements Runnable, Comparable<Task> {
        private final Priority priority;
        private final long sequence;

        Task(Priority priority, long sequence) {
            this.priority = priority == null ? Priority.NORMAL : priority;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Task other) {
            if (priority != other.priority) {
                return other.priority.ordinal() - priority.ordinal();
            }
            return Long.compare(sequence, other.sequence);
        }
    }

    // ---- builder ---------------------------------------------------------------------------

    public static class Builder<T> {
        private String url;
        private Method method = Method.GET;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private IResponseConvert<T> parser;
        private CACHE_MODE cacheMode = CACHE_MODE.ONLY_NET;
        private String cacheKey;
        private long cacheExpireMs;
        private int connectTimeout = HttpManager.getInstance().getGlobalTimeOut();
        private int readTimeout = HttpManager.getInstance().getGlobalTimeOut();
        private int writeTimeout = HttpManager.getInstance().getGlobalTimeOut();
        private int maxRetry = 1;
        private boolean enableQtp;
        private boolean sendByCronet;
        private boolean autoAddParams = true;
        private boolean autoAddNetSecurityParams;
        private boolean callbackOnWorkThread;
        private IBody body;
        private boolean reqSn;
        private boolean updateReqSn = true;
        private boolean retryOnSslError;
        private boolean addTraceId;
        private Priority priority = Priority.NORMAL;
        private Object tag;
        private Map<Class<?>, Object> typedTags;
        private player3.RequestCallback performanceCallback;
        private okhttp3.Dns dns;
        private boolean sendByGateway;
        private boolean gatewayFallback;

        public Builder() {
        }

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> method(Method method) {
            if (method != null) {
                this.method = method;
            }
            return this;
        }

        public Builder<T> addParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                params.put(key, value == null ? "" : value);
            }
            return this;
        }

        public Builder<T> setParams(Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    addParam(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /** One header of the request; a null name or value is left out. */
        public Builder<T> addHeader(String name, String value) {
            if (name != null && value != null) {
                this.headers.put(name, value);
            }
            return this;
        }

        public Builder<T> setHeaders(Map<String, String> headers) {
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        this.headers.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            return this;
        }

        public Builder<T> parser(IResponseConvert<T> parser) {
            this.parser = parser;
            return this;
        }

        /**
         * @param key      cache key; empty for the URL
         * @param expireMs how long a cached answer stays valid; 0 or less for no limit
         */
        public Builder<T> cacheMode(CACHE_MODE mode, String key, long expireMs) {
            if (mode != null) {
                this.cacheMode = mode;
            }
            this.cacheKey = key;
            this.cacheExpireMs = expireMs;
            return this;
        }

        /** Timeouts in milliseconds. */
        public Builder<T> timeOut(int connectMs, int readMs, int writeMs) {
            this.connectTimeout = connectMs;
            this.readTimeout = readMs;
            this.writeTimeout = writeMs;
            return this;
        }

        public Builder<T> connectTimeOut(int connectMs) {
            this.connectTimeout = connectMs;
            return this;
        }

        public Builder<T> readTimeOut(int readMs) {
            this.readTimeout = readMs;
            return this;
        }

        public Builder<T> writeTimeOut(int writeMs) {
            this.writeTimeout = writeMs;
            return this;
        }

        /** How often a request that got no answer is sent again. */
        public Builder<T> maxRetry(int maxRetry) {
            this.maxRetry = Math.max(0, maxRetry);
            return this;
        }

        /**
         * Asks for the QTP transport. This stack sends every request through OkHttp, so the
         * choice is only recorded.
         */
        public Builder<T> setEnableQTP(boolean enable) {
            this.enableQtp = enable;
            return this;
        }

        /** Asks for the Cronet transport; recorded like {@link #setEnableQTP}. */
        public Builder<T> sendByCronet(boolean cronet) {
            this.sendByCronet = cronet;
            return this;
        }

        /** Leaves out the app's common parameters. */
        public Builder<T> disableAutoAddParams() {
            this.autoAddParams = false;
            return this;
        }

        /** Calls back on the net thread instead of the main thread. */
        /** Asks for the network security parameters on this request. */
        public Builder<T> autoAddNetSecurityParams() {
            this.autoAddNetSecurityParams = true;
            return this;
        }

        public Builder<T> callBackOnWorkThread() {
            this.callbackOnWorkThread = true;
            return this;
        }

        public Builder<T> setBody(IBody body) {
            this.body = body;
            return this;
        }

        public Builder<T> setBody(final String contentType, final String content, final String charset) {
            final String cs = TextUtils.isEmpty(charset) ? DEFAULT_CHARSET : charset;
            this.body = new IBody() {
                @Override
                public String getContentType() {
                    return contentType + "; charset=" + cs;
                }

                @Override
                public RequestBody create() {
                    byte[] bytes = content == null ? new byte[0] : content.getBytes(Charset.forName(cs));
                    return RequestBody.create(MediaType.parse(getContentType()), bytes);
                }
            };
            return this;
        }

        /** Adds a serial number (req_sn) to the request. */
        public Builder<T> reqSn(boolean add) {
            this.reqSn = add;
            return this;
        }

        /** Whether a retry gets a new serial number. */
        public Builder<T> updateReqsn(boolean update) {
            this.updateReqSn = update;
            return this;
        }

        /** On an SSL failure, sends the request once more over plain http. */
        public Builder<T> retryOnSslError(boolean retry) {
            this.retryOnSslError = retry;
            return this;
        }

        /** Asks for a gzip-compressed answer to a GET. */
        public Builder<T> compressGet(boolean compress) {
            if (compress) {
                headers.put("Accept-Encoding", "gzip");
            } else {
                headers.remove("Accept-Encoding");
            }
            return this;
        }

        /** Asks for the network security parameters (the client's net ip and port) on the request. */
        public Builder<T> addNetSecIpPort(boolean add) {
            this.autoAddNetSecurityParams = add;
            return this;
        }

        /** Receives the request's timing and outcome once it ends. */
        public Builder<T> setRequestPerformanceDataCallback(player3.RequestCallback callback) {
            this.performanceCallback = callback;
            return this;
        }

        /** Resolves this request's host with the given DNS instead of the client's. */
        public Builder<T> setDnsPolicy(okhttp3.Dns dns) {
            this.dns = dns;
            return this;
        }

        /**
         * Asks for the request to go through the HTTP gateway; fallback: whether it may go
         * directly when the gateway fails. Kept on the request (isSendByGateway) for the gateway
         * sender.
         */
        public Builder<T> sendByGateway(boolean byGateway, boolean fallback) {
            this.sendByGateway = byGateway;
            this.gatewayFallback = fallback;
            return this;
        }

        /** Adds a trace id header, to follow the request in the server logs. */
        public Builder<T> addTraceId(boolean add) {
            this.addTraceId = add;
            return this;
        }

        public Builder<T> priority(Priority priority) {
            if (priority != null) {
                this.priority = priority;
            }
            return this;
        }

        public Builder<T> tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public <S> Builder<T> tag(Class<? super S> type, S value) {
            if (typedTags == null) {
                typedTags = new HashMap<>();
            }
            typedTags.put(type, value);
            return this;
        }

        public Request<T> build(Class<T> resultClass) {
            return new Request<>(this, resultClass);
        }

        public Request<T> build() {
            return new Request<>(this, null);
        }
    }

    @Override
    public String toString() {
        return "Request{seq=" + mSequence + ", " + mMethod + " " + mUrl + "}";
    }
}
