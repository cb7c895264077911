/*
 * Executes one request through a retry loop and returns a NetworkResponse, or throws when the
 * request's retry policy gives up. performRequest first rewrites GET URLs with the request's
 * params, runs every registered interceptor once and picks a send policy. On each attempt it then
 * stamps the URL with attempt and time values, adds conditional-cache headers and picks the Ares,
 * Qtp, Cronet or primary stack. Each failure kind gets its own errno and goes to retryOnException,
 * which either returns so the loop tries again or rethrows. When gateway sending applies, success
 * or failure of each attempt is reported to the send-policy registry. The setters install the
 * optional stacks, the Ares switch and the host and status tables that steer server-error retries;
 * these fields are read on every attempt.
 */
package net.jalvovia.core;

import android.net.Uri;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLException;

import agent.HttpResponse;
import agent.NetworkResponse;
import util.ByteArrayPool;
import util.HttpDate;
import util.PayloadCodec;
import util.PooledByteArrayOutputStream;
import trace.BsLevelProvider;
import cache.Cache;
import dns.resolver.DnsManager;
import net.jalvovia.HttpStack;
import net.velmedor.RateLimitedNetwork;
import app.network3.HttpGateway;
import app.network3.OkHttpStack;
import player3.Marker2;
import player3.PerformanceCallback;
import send.policy.BaseSendPolicy;
import send.policy.GatewayFallbackSendPolicy;
import send.policy.GatewayHealthChecker;
import send.policy.SendPolicyRegistry;

import okhttp3.EventListener;

import org.velreren.net.HttpManager;
import org.velreren.net.NetLog;
import org.velreren.net.Request;
import org.velreren.net.dispatcher.IHttpInterceptor;
import org.velreren.net.exception.AuthFailureException;
import org.velreren.net.exception.ErrnoUtils;
import org.velreren.net.exception.HttpException;
import org.velreren.net.exception.ServerErrorException;
import org.velreren.net.ratelimit.ForbiddenByRateLimitException;

/**
 * 网络请求执行器 — 核心网络请求管道.
 *
 * <p>将 HTTP 联网、Gateway 分流、SendPolicy 策略选择、重试决策与缓存管理
 * 统一在 {@link #performRequest(Request)} 中协调。
 */
public class NetworkExecutor {

    /**
     * Fallback stack, used whenever none of the optional stacks is chosen; the OkHttp-specific
     * setters below act only on this stack.
     */
    protected final HttpStack primaryStack;

    /**
     * Used only when this field is set, the request enables Ares long connect and aresLongConnect
     * is true; a non-200 reply or an UnsupportedOperationException turns the request's flag off so
     * the next pass uses another stack.
     */
    protected HttpStack aresStack;

    /**
     * Chosen second, when set and both the request and HttpManager enable Qtp.
     */
    protected HttpStack qtpStack;

    /**
     * When null, or when HttpManager has Cronet off, every request that skips Ares and Qtp goes to
     * primaryStack.
     */
    protected HttpStack cronetStack;

    /**
     * Supplies the 1024-byte read chunks and the backing storage for the output streams used when
     * draining a response body.
     */
    protected final ByteArrayPool byteArrayPool;

    /**
     * Copy-on-write so performRequest can iterate a stable snapshot while other threads add
     * interceptors.
     */
    private final List<IHttpInterceptor> interceptors;

    /**
     * Executor-wide switch for the Ares stack; a request also needs its own flag set before
     * aresStack is used.
     */
    private boolean aresLongConnect;

    /**
     * When true, the nanosecond clock is passed to appendRequestSn in place of 0.
     */
    private boolean debugEnabled;

    private boolean paused;

    /**
     * Hosts whose failures are rethrown without asking the retry policy; null lets every host
     * retry.
     */
    private List<String> noRetryHosts;

    /**
     * Original hosts (before any URL rewrite) whose error statuses are looked up in
     * serverErrorPolicies; null disables that path.
     */
    private Set<String> serverErrorHosts;

    /**
     * Maps an HTTP status to the policy value passed to addSendPolicyForServerError and to
     * ServerErrorException.
     */
    private HashMap<Integer, Integer> serverErrorPolicies;

    private RateLimitedNetwork uriTracker;

    /**
     * Created per executor; its checkGateway runs once per request before the loop when the
     * request is sent by gateway.
     */
    private GatewayHealthChecker sendPolicyController;

    /**
     * Gives this executor its own buffer pool, so buffers are not shared with other executors.
     */
    public NetworkExecutor(HttpStack httpStack) {
        this(httpStack, new ByteArrayPool(4096));
    }

    /**
     * All optional stacks start null and Ares long connect starts off, so until the setters run
     * every request goes to primaryStack.
     */
    public NetworkExecutor(HttpStack httpStack, ByteArrayPool byteArrayPool) {
        this.interceptors = new CopyOnWriteArrayList<IHttpInterceptor>();
        this.debugEnabled = false;
        this.aresStack = null;
        this.qtpStack = null;
        this.cronetStack = null;
        this.aresLongConnect = false;
        this.paused = false;
        this.noRetryHosts = null;
        this.serverErrorHosts = null;
        this.serverErrorPolicies = null;
        this.uriTracker = null;
        this.primaryStack = httpStack;
        this.byteArrayPool = byteArrayPool;
        this.sendPolicyController = new GatewayHealthChecker();
    }

    /**
     * Turns a cached entry into conditional headers: its encoding value goes in If-None-Match and
     * a positive staleAt goes in If-Modified-Since as an HTTP date; a null entry leaves the
     * request unconditional.
     */
    private void addCacheHeaders(Map<String, String> headers, Cache.CacheEntry cacheEntry) {
        if (cacheEntry != null) {
            if (cacheEntry.encoding != null)
                headers.put("If-None-Match", cacheEntry.encoding);
            if (cacheEntry.staleAt > 0)
                headers.put("If-Modified-Since", HttpDate.format(new Date(cacheEntry.staleAt)));
        }
    }

    private static void appendParams(Request<?> request) {
        Map<String, String> params = request.getParams();
        // POST keeps its params for the body, and a null or empty map leaves the URL unchanged.
        if (request.getMethod() == Request.Method.POST || params == null || params.size() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder(request.getUrl());
        // Picks the separator: "?" when the URL has none, nothing when it already ends with "?",
        // otherwise "&".
        if (!request.getUrl().contains("?")) {
            sb.append("?");
        } else if (!request.getUrl().endsWith("?")) {
            sb.append("&");
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(entry.getValue());
            sb.append('&');
        }
        // Each entry ends with "&", so the one after the last pair is dropped.
        if (sb.toString().endsWith("&")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        request.reBuildUrl(sb.toString());
    }

    /**
     * Decides whether the loop may go on: if it returns, the caller tries another attempt; if it
     * throws, the request fails. The label becomes the prefix of the "-retry" or
     * "-exception-giveup" marker.
     */
    private void retryOnException(String string, Request<?> request, HttpException exception) throws HttpException {
        if (null != exception && NetLog.DEBUG) {
            NetLog.log("attemptRetryOnException, seq = %d", request.getSequence());
            exception.printStackTrace();
        }
        // Listed hosts fail at once with the original exception, without touching the retry
        // policy's state.
        if (this.noRetryHosts != null && this.noRetryHosts.contains(request.getHost())) {
            throw exception;
        }
        RequestConfig2 retryPolicy = request.getRetryPolicy();
        try {
            // The retry policy either lets this call return, allowing another attempt, or throws
            // to stop retrying.
            retryPolicy.retry(request, exception);
        } catch (HttpException e) {
            request.addMarker(String.format("%s-exception-giveup", string));
            throw e;
        }
        request.addMarker(String.format("%s-retry", string));
    }

    /**
     * Wraps a string body so stream-type callers can read it; it is encoded with the platform
     * default charset.
     */
    private InputStream stringToStream(String string) {
        return new ByteArrayInputStream(string.getBytes());
    }

    private void recordUri(Uri uri, String string) {
        this.uriTracker.reportUri(uri, string);
    }

    /**
     * Runs before every attempt after the first: asks for br or gzip when Brotli is enabled and
     * resets the protocol policy to 1 if a previous attempt changed it.
     */
    private void prepareRequest(Request request) {
        if (request.isEnableBrotli()) {
            request.addHeader("Accept-Encoding", "br,gzip");
        }
        if (request.getProtocolPolicy() != 1) {
            request.setProtocolPolicy(1);
        }
    }

    /**
     * The controller is null unless gateway sending applies, so the call does nothing then;
     * performRequest passes 0 after a success and 1 after a failure, keyed by the send policy's
     * class.
     */
    private void notifySendPolicy(SendPolicyRegistry controller, Class policyClass, byte state) {
        if (controller != null) {
            controller.recordResult(policyClass, state);
        }
    }

    /**
     * Drains the body in 1024-byte chunks into a pooled stream presized from contentLength and
     * returns the bytes; the finally block closes the input, returns the chunk to the pool and
     * closes the output, whether or not the read succeeds.
     */
    private byte[] readResponseBytes(HttpResponse response) throws IOException, HttpException {
        PooledByteArrayOutputStream pooledByteArrayOutputStream = new PooledByteArrayOutputStream(this.byteArrayPool, (int) response.contentLength);
        byte[] bArray = null;
        InputStream inputStream = null;
        try {
            inputStream = response.stream;
            // A response with no stream and no string body cannot be read, so it fails as an
            // HttpException, not as an IOException.
            if (inputStream == null) {
                throw new HttpException("responseToBytes with empty InputStream");
            }
            bArray = this.byteArrayPool.get(1024);
            int n;
            while ((n = inputStream.read(bArray)) != -1) {
                pooledByteArrayOutputStream.write(bArray, 0, n);
            }
            return pooledByteArrayOutputStream.toByteArray();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    NetLog.log("Error occured when calling consumingContent");
                }
            }
            this.byteArrayPool.release(bArray);
            pooledByteArrayOutputStream.close();
        }
    }

    /**
     * Reads the body the same way as readResponseBytes but returns the collected bytes through the
     * output stream's toString.
     */
    private String readResponseString(HttpResponse response) throws IOException, HttpException {
        PooledByteArrayOutputStream pooledByteArrayOutputStream = new PooledByteArrayOutputStream(this.byteArrayPool, (int) response.contentLength);
        byte[] bArray = null;
        InputStream inputStream = null;
        try {
            inputStream = response.stream;
            if (inputStream == null) {
                throw new HttpException("responseToString with empty InputStream");
            }
            bArray = this.byteArrayPool.get(1024);
            int n;
            while ((n = inputStream.read(bArray)) != -1) {
                pooledByteArrayOutputStream.write(bArray, 0, n);
            }
            return pooledByteArrayOutputStream.toString();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    NetLog.log("Error occured when calling consumingContent");
                }
            }
            this.byteArrayPool.release(bArray);
            pooledByteArrayOutputStream.close();
        }
    }

    /**
     * 设置底层 HTTP 栈的超时时间（仅 OkHttpStack 支持）.
     */
    public void setStackTimeouts(int connectMs, int readMs, int writeMs) {
        // Timeouts can only be set on an OkHttpStack; any other primary stack is left alone.
        if (this.primaryStack != null && this.primaryStack instanceof OkHttpStack) {
            ((OkHttpStack) this.primaryStack).setTimeouts(connectMs, readMs, writeMs);
        }
    }

    /**
     * 添加单个请求拦截器.
     */
    public void addInterceptor(IHttpInterceptor interceptor) {
        // Interceptors run in the order they were added, once per performRequest call and before
        // the first attempt.
        this.interceptors.add(interceptor);
    }

    /**
     * 批量添加请求拦截器.
     */
    public void addInterceptors(List<IHttpInterceptor> interceptors) {
        // Appends the list in its iteration order after any interceptors already registered.
        this.interceptors.addAll(interceptors);
    }

    /**
     * 获取 Cronet HTTP 栈.
     */
    public HttpStack getCronetStack() {
        return this.cronetStack;
    }

    /**
     * 获取底层栈的 DNS 缓存管理器（仅 OkHttpStack）.
     *
     * @return DnsManager 或 null
     */
    public DnsManager getStackInfo() {
        // Only an OkHttpStack exposes a DNS cache, so any other primary stack yields null.
        if (this.primaryStack instanceof OkHttpStack) {
            return ((OkHttpStack) this.primaryStack).getDnsCache();
        }
        return null;
    }

    /**
     * 获取已添加的请求拦截器列表.
     */
    public List<IHttpInterceptor> getInterceptors() {
        // Returns the live list, so changes made through it affect later requests.
        return this.interceptors;
    }

    /**
     * 查询 Ares 长连接是否已启用.
     */
    public boolean isAresLongConnectEnabled() {
        return this.aresLongConnect;
    }

    /**
     * Returns on a 2xx body, a 206 or streamed 200, or a 304; every other outcome goes through the
     * catch blocks, which either retry or throw. A malformed URL ends in a RuntimeException, not
     * an HttpException.
     */
    public NetworkResponse performRequest(Request<?> request) throws HttpException {
        // One start time for the whole call, so each response's lifetime includes every earlier
        // attempt and retry wait.
        long start = SystemClock.elapsedRealtime();
        final Marker2 performanceCallback = request.getPerformanceListener();
        performanceCallback.onStart();
        // Only GET gets its params moved into the URL here.
        if (request.getMethod() == Request.Method.GET) {
            appendParams(request);
        }
        // Interceptors run once, not per attempt, so URL or header changes they make carry into
        // every retry.
        for (IHttpInterceptor interceptor : this.interceptors) {
            interceptor.intercept(request);
        }
        performanceCallback.onPrepared();
        performanceCallback.onTitleChanged(request.getSessionId());
        performanceCallback.onNetworkChanged(request.isEnableAresLongConnect());
        performanceCallback.onLockChanged(request.isCompressGet());
        performanceCallback.onBufferingChanged(HttpGateway.gatewayEnabled);
        performanceCallback.onFullscreenChanged(request.isSendByGateway());
        // The list must exist before findBestSendPolicy picks from it; each attempt then reads
        // getCurrentSendPolicy, which retries and server-error policies may change.
        request.generateSendPolicyList();
        performanceCallback.onUrlChanged("df");
        request.findBestSendPolicy();
        SendPolicyRegistry sendPolicyController = null;
        // The registry is kept only when the global gateway flag is on and the request uses the
        // gateway; otherwise it stays null and all notifySendPolicy calls are no-ops.
        if (HttpGateway.gatewayEnabled && request.isSendByGateway()) {
            if (request.isSendByGateway()) {
                this.sendPolicyController.checkGateway();
            }
            sendPolicyController = SendPolicyRegistry.getInstance();
        }
        // Starts at -1 so the first pass is attempt 0; the count also goes into req_times and the
        // request serial.
        int attempt = -1;
        // 循环直到成功返回，或由重试策略放弃并抛出异常
        while (true) {
            ++attempt;
            performanceCallback.getStatus();
            // On retries only, report the previous attempt's index and reapply the per-retry
            // request settings.
            if (attempt > 0) {
                performanceCallback.onSizeChanged(request.getSequence(), attempt - 1, false);
                prepareRequest(request);
            }
            NetLog.log("performRequest seq = %d, time = %d", request.getSequence(), attempt);
            performanceCallback.onRatioChanged(request.getSequence(), attempt);
            performanceCallback.onAdChanged(request.getUrl());
            performanceCallback.onVolumeChanged(attempt);
            BaseSendPolicy sendPolicy = request.getCurrentSendPolicy();
            performanceCallback.onRectChanged(sendPolicy.getConnectTimeout(), sendPolicy.getReadTimeout(), sendPolicy.getWriteTimeout(), attempt);
            // Clears the errno left by a failed earlier attempt so a later success does not carry
            // it.
            request.setErrno(0);
            // Starts as an empty map so failure handlers can build responses even when no headers
            // arrived.
            Map<String, String> responseHeaders = Collections.EMPTY_MAP;
            HttpResponse httpResponse = null;
            String content = null;
            byte[] bContent = null;
            try {
                // A fresh header map each attempt, so the conditional headers follow the current
                // cache entry.
                Map<String, String> requestHeaders = new HashMap<String, String>();
                addCacheHeaders(requestHeaders, request.getCacheEntry());
                // When neither autoAddSomeParam nor isAddReqSn is set, only isUpdateReqsn adds
                // params, e.g. attempt 2 at time T appends req_times=2 and req_sn=T; otherwise
                // appendRequestSn gets the attempt, the time and either the nano clock or 0.
                if (!request.autoAddSomeParam() && !request.isAddReqSn()) {
                    if (request.isUpdateReqsn()) {
                        long systemTime = System.currentTimeMillis();
                        performanceCallback.onPositionChanged(systemTime);
                        LinkedHashMap<String, String> newParams = new LinkedHashMap<String, String>();
                        newParams.put("req_times", String.valueOf(attempt));
                        newParams.put("req_sn", String.valueOf(systemTime));
                        request.reBuildUrl(PayloadCodec.appendParams(request.getUrl(), newParams));
                    }
                } else {
                    long systemTime = System.currentTimeMillis();
                    performanceCallback.onPositionChanged(systemTime);
                    long now2 = 0L;
                    if (this.debugEnabled) {
                        now2 = System.nanoTime();
                        performanceCallback.onTimeUpdate(now2);
                    }
                    request.reBuildUrl(PayloadCodec.appendRequestSn(request.getUrl(), attempt, systemTime, now2));
                }
                // Marks the request with the wsc header when it asks to add net-sec IP and port.
                if (request.isAddNetSecIpPort()) {
                    requestHeaders.put("wsc_header", "wsc");
                }
                performanceCallback.onPlayingChanged(request.isEnableAresLongConnect());
                // Stack order: Ares, then Qtp, then primary if Cronet is missing or globally off,
                // then Cronet if the request enables it or its policy is a level-3 gateway
                // fallback, else primary. Only the primary branches record the stack name on the
                // request.
                if (this.aresStack != null && request.isEnableAresLongConnect() && this.aresLongConnect) {
                    request.setUseAresHttpStack(true);
                    httpResponse = this.aresStack.perform(request, requestHeaders);
                } else if (this.qtpStack != null && request.isEnableQtp() && HttpManager.getInstance().isEnableQtp()) {
                    httpResponse = this.qtpStack.perform(request, requestHeaders);
                } else if (this.cronetStack == null || !HttpManager.getInstance().isEnableCronet()) {
                    httpResponse = this.primaryStack.perform(request, requestHeaders);
                    request.setHttpStack(this.primaryStack.getName());
                } else if (request.isEnbaleCronet()) {
                    httpResponse = this.cronetStack.perform(request, requestHeaders);
                } else if ((sendPolicy instanceof GatewayFallbackSendPolicy) && sendPolicy.getPolicyLevel() == 3) {
                    httpResponse = this.cronetStack.perform(request, requestHeaders);
                } else {
                    httpResponse = this.primaryStack.perform(request, requestHeaders);
                    request.setHttpStack(this.primaryStack.getName());
                }
                int code = httpResponse.statusCode;
                // A non-200 from Ares turns Ares off for this request, closes the body and loops
                // again without asking the retry policy, so the next attempt uses another stack.
                if (this.aresStack != null && request.isEnableAresLongConnect() && this.aresLongConnect && code != 200) {
                    request.setEnableAresLongConnect(false);
                    if (httpResponse.stream != null) {
                        try {
                            httpResponse.stream.close();
                        } catch (IOException ignored) {
                            NetLog.log("Error occured when calling consumingContent");
                        }
                    }
                    continue;
                }
                responseHeaders = httpResponse.headers;
                performanceCallback.onEvent(attempt, responseHeaders);
                // On 304 with a cache entry, the new headers are merged into the entry and its
                // cached data is returned; with no entry, the response has null data.
                if (code == 304) {
                    Cache.CacheEntry cacheEntry = request.getCacheEntry();
                    if (cacheEntry != null) {
                        cacheEntry.headers.putAll(responseHeaders);
                        notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 0);
                        return new NetworkResponse(304, cacheEntry.data, cacheEntry.headers, true, SystemClock.elapsedRealtime() - start, httpResponse.contentType, httpResponse.encoding, httpResponse.multiValueHeaders, httpResponse.reasonPhrase);
                    }
                    notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 0);
                    long requestLifetime = SystemClock.elapsedRealtime() - start;
                    return new NetworkResponse(304, null, responseHeaders, true, requestLifetime, httpResponse.contentType, httpResponse.encoding, httpResponse.multiValueHeaders, httpResponse.reasonPhrase);
                }
                // A 206, or a 200 on a stream-type request, is returned unread so the caller owns
                // and must close the stream; a string body is wrapped as a stream.
                if ((request.isStreamType() && code == 200) || code == 206) {
                    notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 0);
                    InputStream inputStream;
                    if (httpResponse.body == null) {
                        inputStream = httpResponse.stream;
                    } else {
                        inputStream = stringToStream(httpResponse.body);
                    }
                    long requestLifetime = SystemClock.elapsedRealtime() - start;
                    return new NetworkResponse(code, inputStream, responseHeaders, false, requestLifetime, httpResponse.contentLength, httpResponse.multiValueHeaders, httpResponse.reasonPhrase);
                }
                // String path: the body is read as text when the request allows it, with an empty
                // string when there is neither body nor stream.
                if (request.ifCanOptimizeConvert()) {
                    if (httpResponse.body != null) {
                        content = httpResponse.body;
                    } else if (httpResponse.stream != null) {
                        content = this.readResponseString(httpResponse);
                    } else {
                        content = "";
                    }
                    performanceCallback.onMessage(attempt, content);
                    if (code >= 200 && code <= 299) {
                        notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 0);
                        long requestLifetime = SystemClock.elapsedRealtime() - start;
                        return new NetworkResponse(code, content, responseHeaders, false, requestLifetime, httpResponse.contentLength, httpResponse.contentType, httpResponse.encoding, httpResponse.multiValueHeaders, httpResponse.reasonPhrase);
                    }
                    // A non-2xx reply goes to the IOException handler; because content is set, it
                    // builds a response from the body and handles the status there instead of
                    // doing a plain retry.
                    throw new IOException();
                }
                // Byte path: a string body is converted, a stream is drained, and no body gives an
                // empty array.
                if (httpResponse.body != null) {
                    bContent = httpResponse.body.getBytes();
                } else if (httpResponse.stream != null) {
                    bContent = this.readResponseBytes(httpResponse);
                } else {
                    bContent = new byte[0];
                }
                if (code >= 200 && code <= 299) {
                    // The body goes to the callback as text only when it is non-empty.
                    if (bContent != null && bContent.length > 0) {
                        performanceCallback.onMessage(attempt, new String(bContent));
                    }
                    notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 0);
                    long requestLifetime = SystemClock.elapsedRealtime() - start;
                    return new NetworkResponse(code, bContent, responseHeaders, false, requestLifetime, httpResponse.contentType, httpResponse.encoding, httpResponse.multiValueHeaders, httpResponse.reasonPhrase);
                }
                // As on the string path, a non-2xx status with its body read goes to the
                // IOException handler's status logic.
                throw new IOException();
            } catch (SocketTimeoutException e) {
                // Prefers an errno already recorded by the request's statistics entity; otherwise
                // the fixed timeout errno is used.
                if (request.getStatisticsEntity() != null && request.getStatisticsEntity().errno != 0) {
                    request.setErrno(request.getStatisticsEntity().errno);
                } else {
                    request.setErrno(80010701);
                }
                notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 1);
                retryOnException("SocketTimeoutException", request, new HttpException("socket timeout!", e));
            } catch (MalformedURLException e) {
                // A malformed URL cannot succeed on retry, so it ends the call at once.
                request.setErrno(80010201);
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (SSLException e) {
                if (NetLog.DEBUG) {
                    NetLog.debug("SSLException : " + request.getUrl());
                }
                request.setErrno(80010601);
                notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 1);
                retryOnException("SSLException", request, new HttpException("https ssl exception!", e));
            } catch (UnknownHostException e) {
                // The errno is taken from the exception itself; the host lookup failure is then
                // handed to the retry policy.
                ErrnoUtils.setErrno(request, e);
                notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 1);
                // UnknownHostException 是 IOException 的子类，直接重试
                retryOnException("UnknownHostException", request, new HttpException("UnknownHostException!", e));
            } catch (ConnectException e) {
                // This catch comes before the SocketException catch because ConnectException
                // extends SocketException.
                request.setErrno(80010501);
                notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 1);
                // ConnectException 是 IOException 的子类，直接重试
                retryOnException("ConnectException", request, new HttpException("ConnectException!", e));
            } catch (SocketException e) {
                request.setErrno(80011201);
                notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 1);
                // SocketException 是 IOException 的子类，直接重试
                retryOnException("SocketException", request, new HttpException("SocketException", e));
            } catch (ProtocolException e) {
                request.setErrno(80011101);
                notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 1);
                // ProtocolException 是 IOException 的子类，直接重试
                retryOnException("ProtocolException", request, new HttpException("ProtocolException", e));
            } catch (ForbiddenByRateLimitException e) {
                // Rate-limit refusals are not retried; they fail at once with their own errno.
                request.setErrno(80020501);
                throw new HttpException(e);
            } catch (IOException e) {
                // The status is taken from a response that arrived; with no response it is 0 and
                // the errno is taken from the exception.
                int code2;
                if (httpResponse != null) {
                    code2 = httpResponse.statusCode;
                } else {
                    ErrnoUtils.setErrno(request, e);
                    code2 = 0;
                }
                // Statuses of 400 or more get a server errno; anything lower keeps an errno
                // derived from the exception.
                if (code2 >= 400) {
                    ErrnoUtils.setServerErrno(request, code2);
                } else {
                    ErrnoUtils.setErrno(request, e);
                }
                if (NetLog.DEBUG) {
                    NetLog.error("Unexpected response code %d for %s", code2, request.getUrl());
                } else {
                    NetLog.error("Unexpected response code %d for %s", code2, e.getMessage());
                }
                // With no body read, the failure happened while sending or reading, so the attempt
                // is reported as failed and retried.
                if (content == null && bContent == null) {
                    notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 1);
                    retryOnException("IOException", request, new HttpException(e));
                    continue;
                }
                long requestLifetime;
                NetworkResponse networkResponse;
                // The response carries whichever body form was read, so retry exceptions and the
                // thrown error can hold it.
                if (bContent != null) {
                    requestLifetime = SystemClock.elapsedRealtime() - start;
                    networkResponse = new NetworkResponse(code2, bContent, responseHeaders, false, requestLifetime, httpResponse.contentType, httpResponse.encoding, httpResponse.multiValueHeaders, httpResponse.reasonPhrase);
                } else {
                    requestLifetime = SystemClock.elapsedRealtime() - start;
                    networkResponse = new NetworkResponse(code2, content, responseHeaders, false, requestLifetime, httpResponse.contentLength, httpResponse.contentType, httpResponse.encoding, httpResponse.multiValueHeaders, httpResponse.reasonPhrase);
                }
                // Configured server-error retry: with serverErrorHosts {"a.com"} and policies {502
                // to 3}, a 502 whose original host is a.com adds send policy 3 and retries with a
                // ServerErrorException carrying 3.
                if (this.serverErrorHosts != null && this.serverErrorHosts.contains(request.getOriginalHost()) && this.serverErrorPolicies != null && this.serverErrorPolicies.get(code2) != null) {
                    int policy = this.serverErrorPolicies.get(code2);
                    request.addSendPolicyForServerError(policy);
                    notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 1);
                    retryOnException("server " + code2, request, new ServerErrorException(networkResponse, code2, policy));
                } else {
                    // A status below 400 that reached here (not 2xx or 304) is not retried; it is
                    // thrown with the response attached.
                    if (code2 <= 399) {
                        throw new HttpException(networkResponse, "Error(no retry) " + code2);
                    }
                    // 401 and 403 are retried as auth failures; other statuses of 400 or more are
                    // retried as server errors with policy 0.
                    if (code2 == 401 || code2 == 403) {
                        notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 1);
                        retryOnException("auth " + code2, request, new AuthFailureException(networkResponse));
                    } else {
                        notifySendPolicy(sendPolicyController, sendPolicy.getClass(), (byte) 1);
                        retryOnException("server " + code2, request, new ServerErrorException(networkResponse, code2, 0));
                    }
                }
            } catch (OutOfMemoryError e) {
                // Out of memory is never retried; without a response it fails with one errno,
                // otherwise with another and a response that has no body.
                if (NetLog.DEBUG) {
                    NetLog.error("out of memory error and url:%s", request.getUrl());
                }
                if (httpResponse == null) {
                    request.setErrno(80020101);
                    throw new HttpException("out of memory!", e);
                }
                request.setErrno(80020102);
                int statusCode = httpResponse.statusCode;
                long requestLifetime = SystemClock.elapsedRealtime() - start;
                NetworkResponse networkResponse = new NetworkResponse(statusCode, null, responseHeaders, false, requestLifetime, httpResponse.contentLength, httpResponse.contentType, httpResponse.encoding, httpResponse.multiValueHeaders, httpResponse.reasonPhrase);
                throw new HttpException(networkResponse, e);
            } catch (UnsupportedOperationException e) {
                // Ares long connect is turned off and the loop goes on without using the retry
                // policy; on other stacks the exception ends the call.
                if (this.aresStack != null && request.isEnableAresLongConnect() && this.aresLongConnect) {
                    request.setEnableAresLongConnect(false);
                } else {
                    throw new HttpException(e);
                }
            }
        }
    }

    /**
     * Only an OkHttpStack has its SSL socket factory reset; other primary stacks are left as they
     * are.
     */
    public void releaseStack() {
        if (this.primaryStack != null && this.primaryStack instanceof OkHttpStack) {
            ((OkHttpStack) this.primaryStack).resetSslSocketFactory();
        }
    }

    /**
     * Adds the factory to an OkHttpStack primary; other stacks ignore it.
     */
    public void setEventListenerFactory(EventListener.Factory factory) {
        if (this.primaryStack != null && this.primaryStack instanceof OkHttpStack) {
            ((OkHttpStack) this.primaryStack).addEventListenerFactory(factory);
        }
    }

    /**
     * Global switch; it takes effect on the next attempt of any request that also enables Ares
     * long connect.
     */
    public void setAresLongConnectEnabled(boolean enabled) {
        this.aresLongConnect = enabled;
    }

    /**
     * Installs the stack that the Ares branch of performRequest uses.
     */
    public void setAresStack(HttpStack httpStack) {
        this.aresStack = httpStack;
    }

    public void setPerformanceCallback(PerformanceCallback callback) {
    }

    public void applyCacheConfig(BsLevelProvider traceRegistry, boolean enable) {
        if (traceRegistry != null) {
            // The trace registry is handed only to an OkHttpStack primary.
            if (this.primaryStack instanceof OkHttpStack) {
                ((OkHttpStack) this.primaryStack).setTrace(traceRegistry);
            }
            if (enable) {
                new Object() {
                };
                throw null;
            }
        }
    }

    /**
     * Installs the stack that the Qtp branch of performRequest uses.
     */
    public void setQtpStack(HttpStack httpStack) {
        this.qtpStack = httpStack;
    }

    /**
     * Read on each attempt that adds a request serial; when true, the nano clock is included.
     */
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * Read on each failed response with a status, so changes apply to the next failure.
     */
    public void setServerErrorHosts(Set<String> serverErrorHosts) {
        this.serverErrorHosts = serverErrorHosts;
    }

    /**
     * A status missing from this map gets the default 401/403 or server-error handling even for
     * listed hosts.
     */
    public void setServerErrorPolicies(HashMap<Integer, Integer> serverErrorPolicies) {
        this.serverErrorPolicies = serverErrorPolicies;
    }
}
