/*
 * Adapts the library's request objects to an OkHttp client. The constructor builds one shared
 * client from the manager builder's settings (connection pool, DNS, fixed timeouts, network
 * interceptor, proxy, event listeners), and perform() turns each request into an OkHttp call, runs
 * it synchronously and wraps the result in an HttpResponse. When a request has its own DNS policy
 * or its send policy is not available, perform() derives a one-off client from the shared one
 * instead of changing it. SSL state lives in static volatile fields shared by every instance; the
 * constructor fills them at once, or initSslSocketFactory() fills them later.
 */
package app.network3;

import android.content.Context;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import util.PayloadCodec;
import util.SslCertificates;

import entity.HttpResponse;

import trace.BsLevelProvider;

import dns.resolver.DnsManager;
import dns.resolver.DnsManagerConfig;
import dns.resolver.SystemDnsResolver;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import app.http2.ByteArrayBody;
import app.http2.FormBody2;
import app.http2.JsonBody;
import app.http2.MapFormBody;
import app.http2.RequestBodySpec;

import app.net.DecompressInterceptor;

import app.network.DnsResolver;

import net.jalvovia.HostFallback;
import net.jalvovia.HttpStack;

import net.alvanex.LoggingInterceptor2;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionPoolCleaner;
import okhttp3.ConnectionPreCreator;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.QYConnectionPool;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.Version;
import okhttp3.internal.platform.Platform;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.HttpManager;
import org.velreren.net.exception.AuthFailureException;

import player3.StatusItem;

import metrics.CallHandle;
import metrics.CallResult;
import metrics.CallStatistics;
import metrics.ConnectionStatistics;
import metrics.ConnectListenerAdapter;
import metrics.EventListenerChain;
import metrics.ReleaseOnCancelListener;
import metrics.RequestStatistics;
import metrics.ResponseCallback;

import send.policy.BaseSendPolicy;

import wrapper.DnsWrapper;

/**
 * OkHttp3 implementation of {@link HttpStack}.
 */
public class OkHttpStack implements HttpStack {

    /**
     * Read once from OkHttp's version info; the network interceptor checks outgoing User-Agent
     * values against it to spot OkHttp's default value.
     */
    private final static String userAgent = Version.userAgent();

    /**
     * SSLSocketFactory
     */
    public static volatile SSLSocketFactory sslSocketFactory = null;
    /**
     * Set together with sslSocketFactory, either in the constructor or in initSslSocketFactory(),
     * and written before the factory so the volatile publication of the factory also makes this
     * visible.
     */
    public static volatile X509TrustManager trustManager = null;
    /**
     * Static, so every constructor call overwrites it; initSslSocketFactory() loads the raw
     * certificate with whichever context was stored last.
     */
    private static Context context = null;
    /**
     * Stored only when no trusted certificate was given; a non-null value is what lets
     * initSslSocketFactory() build the factory later.
     */
    private static int[] rawCertificate = null;
    /**
     * Replaced by setTimeouts(); perform() either uses it directly or derives a per-request client
     * from it.
     */
    private OkHttpClient client;
    /**
     * Created in configureEventListeners() during buildClient(); perform() asks it for each call's
     * statistics, and addEventListenerFactory() appends to it.
     */
    private EventListenerChain eventFactory;
    /**
     * Read by the network interceptor at request time, so assigning it after buildClient() still
     * affects every request.
     */
    private boolean addUserAgent = false;
    /**
     * Holds the fallback resolver only when it is a DnsManager; it stays null otherwise, which
     * drops the DNS event listener and skips connection pre-creation in buildClient().
     */
    private DnsManager dnsResolver = null;

    public OkHttpStack(final Context ctx, HttpManager.Builder builder) {
        context = ctx;
        // A trusted certificate takes precedence and builds the SSL objects immediately; a raw
        // certificate is only kept, and is ignored when a trusted one is also set.
        if (builder.getBeliveCertificate() != null) {
            trustManager = SslCertificates.createTrustManager(builder.getBeliveCertificate());
            // create ssl socket factory
            sslSocketFactory =
                    SslCertificates.createSslSocketFactory(trustManager, builder.getSelfCertificate(), builder.getSelfCertificatePwd());
        } else if (builder.getRawCertificate() != null) {
            // the SSLSocketFactory is built later in initSslSocketFactory()
            rawCertificate = builder.getRawCertificate();
        }

        // buildClient() fills dnsResolver and eventFactory as side effects, so both are ready once
        // this returns.
        client = buildClient(builder);
        addUserAgent = (builder.isAddUserAgent());
    }

    static String getUserAgent() {
        return userAgent;
    }

    /**
     * Adds the network interceptors.
     * @param builder {@link okhttp3.OkHttpClient.Builder}
     * @param intentBuilder {@link org.velreren.net.HttpManager.Builder}
     **/
    private void configureNetworkInterceptors(OkHttpClient.Builder builder,
                                              final HttpManager.Builder intentBuilder) {
        // Added as a network interceptor, so it runs for each network attempt after a connection
        // is chosen, which is why the connection's socket can be read below.
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // remove the default user agent.
                if(!OkHttpStack.this.addUserAgent && request.header("User-Agent").contains(getUserAgent())) {
                    // Only OkHttp's own default value is removed; a caller-supplied User-Agent
                    // that doesn't contain that string is kept.
                    builder.removeHeader("User-Agent");
                }
                // May be replaced by the marker handling below; the GET compression step then
                // works from this rewritten URL, so the added query parameters end up inside the
                // compressed payload.
                HttpUrl httpUrl = request.url();

                // wsc_header
                if (request.header("wsc_header") != null) {
                    // The local port and local address of the socket are appended as query
                    // parameters; with no socket both are added with empty values, so the
                    // parameters are always present, and the marker header itself is never sent.
                    Socket socket = null;
                    if (chain.connection() != null) {
                        socket = chain.connection().socket();
                    }
                    HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
                    if (socket != null) {
                        int localPort =  socket.getLocalPort();
                        httpUrlBuilder.addQueryParameter("wsc_sp", String.valueOf(localPort));
                        httpUrlBuilder.addQueryParameter("wsc_iip",
                                socket.getLocalAddress().getHostAddress());
                    } else {
                        httpUrlBuilder.addQueryParameter("wsc_sp", "");
                        httpUrlBuilder.addQueryParameter("wsc_iip", "");
                    }

                    httpUrl = httpUrlBuilder.build();
                    builder.url(httpUrl).removeHeader("wsc_header");
                }

                // Only the exact value "1" leads to the signer lookup, but the header is removed
                // whenever it is present, even with an empty value.
                String dys = request.header("qdsf_header");
                if(!TextUtils.isEmpty(dys) && dys.equals("1")) {
                    intentBuilder.getSecuritySigner();
                }
                if (dys != null) {
                    builder.removeHeader("qdsf_header");
                }

                // compress GET requests into a gzipped POST
                if(request.header("comp_get")!=null){
                    // The marker header is stripped for every method, but only a GET is converted.
                    builder.removeHeader("comp_get");
                    if(request.method().equals("GET")){
                        // PayloadCodec splits the URL into its parameters and its base URL; when
                        // there are no parameters the request goes out unchanged as a GET.
                        String url = httpUrl.toString();
                        String param = PayloadCodec.getParams(url);
                        String newUrl = PayloadCodec.getBaseUrl(url);
                        if(!TextUtils.isEmpty(param)) {
                            // 创建json对象
                            JSONObject json = new JSONObject();
                            try {
                                // The parameter text is wrapped in a JSON object under the key
                                // "params", then gzipped as UTF-8 and sent as the POST body to the
                                // base URL.
                                json.put("params", param);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            byte[] encryptData = PayloadCodec.gzip(json.toString(),"UTF-8");
                            RequestBody bytesBody = new ByteArrayBody(encryptData, "application/json; charset=","UTF-8").create();
                            builder.url(newUrl).addHeader("convert-version","1.0")
                                    .addHeader("Content-Encoding", "gzip")
                                    .post(bytesBody);
                            // A length of -1 means unknown, so chunked transfer is used; the two
                            // framing headers are kept mutually exclusive so that only one of them
                            // is ever set.
                            long length = bytesBody.contentLength();
                            if(length!=-1) {
                                builder.header("Content-Length", Long.toString(length));
                                builder.removeHeader("Transfer-Encoding");
                            } else {
                                builder.header("Transfer-Encoding", "chunked");
                                builder.removeHeader("Content-Length");
                            }
                        }
                    }
                }

                // enable TCP_NODELAY for https connections
                if (chain.connection() != null) {
                    // TCP_NODELAY is turned on only for HTTPS URLs, and only when it is not
                    // already on, so a reused connection is not reconfigured.
                    Socket socket = chain.connection().socket();
                    if (socket != null) {
                        if (!socket.getTcpNoDelay() && request.url().isHttps()) {
                            socket.setTcpNoDelay(true);
                        }
                    }
                }

                // Every header and URL change above lives in this builder; the original request
                // object is left untouched.
                return chain.proceed(builder.build());
            }
        });

        // The logging interceptor is added only when the debug flag is on and the tag is loggable
        // at VERBOSE.
        if (org.velreren.net.NetLog.debug) {
            if (Log.isLoggable(org.velreren.net.NetLog.tag, Log.VERBOSE)) {
                builder.addNetworkInterceptor(new LoggingInterceptor2());
            }
        }
    }

    /**
     * Copies both header sets and, for POST only, the body text of the three supported body types;
     * any other body type leaves requestBody unchanged.
     */
    private void recordRequestInfo(Request okReq, Response okRes, org.velreren.net.Request<?> request, RequestStatistics rs) {
        rs.requestHeaders = headersToMap(okReq.headers());
        rs.responseHeaders = headersToMap(okRes.headers());
        if (okReq.method().equalsIgnoreCase("POST")) {
            RequestBodySpec b = request.getPostBody();
            if (b instanceof FormBody2) {
                rs.requestBody = ((FormBody2)b).getContent();
            }
            else if (b instanceof JsonBody) {
                rs.requestBody = ((JsonBody)b).getContent();
            }
            else if (b instanceof MapFormBody) {
                // The bytes are decoded with the platform default charset.
                rs.requestBody = new String(((MapFormBody)b).getBytes());
            }
        }
    }

    protected static Map<String, String> headersToMap(Headers headers) {
        // Lookups ignore case, and because put() overwrites, a repeated header keeps only its last
        // value; for example two Set-Cookie lines leave only the second.
        Map<String, String> resultMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            String key = headers.name(i);
            String value = headers.value(i);
            // Entries with a null name are skipped instead of stored.
            if (key == null) {
                // In case the okhttp3 library sets a null key...
                continue;
            }
            resultMap.put(key, value);
        }

        return resultMap;
    }

    /**
     * Builds the request body.
     *
     * @param request The application layer HTTP request
     * @return The HTTP request body write into OkHttp
     * @throws AuthFailureException
     */
    private static RequestBody buildRequestBody(org.velreren.net.Request<?> request)
            throws AuthFailureException {
        RequestBody requestBody = Util.EMPTY_REQUEST;
        // With no post body this returns an empty body, so POST and PUT go out with no content.
        if (request.getPostBody() != null) requestBody = request.getPostBody().create();
        return requestBody;
    }

    public static void initSslSocketFactory() {
        // Double-checked locking: the outer test avoids the lock once the factory exists, and it
        // is a no-op when no raw certificate was stored.
        if (sslSocketFactory == null && rawCertificate != null) {
            synchronized (OkHttpStack.class) {
                // Tested again under the lock so that two threads passing the outer test don't
                // both load the certificate.
                if (sslSocketFactory == null) {
                    trustManager = SslCertificates.loadTrustManager(context, rawCertificate);
                    sslSocketFactory = SslCertificates.loadSslSocketFactory(context, rawCertificate);
                }
            }
        }
    }

    private ConnectionPool createConnectionPool(HttpManager.Builder builder, OkHttpClient.Builder okHttpBuilder) {
        // Floors for the pool: at least 5 idle connections and at least 300 seconds of keep-alive;
        // for example 3 and 120 become 5 and 300, while 8 and 600 are kept.
        final int MIN_MAX_IDLE_CONN = 5;
        final int MIN_Keep_Alive_Duration = 300;

        final int maxIdleConnection = builder.getMaxIdleConnections() >= MIN_MAX_IDLE_CONN
                ? builder.getMaxIdleConnections() : MIN_MAX_IDLE_CONN;
        final int keepAliveDuration = builder.getConnKeepAliveDuration() > MIN_Keep_Alive_Duration
                ? builder.getConnKeepAliveDuration() : MIN_Keep_Alive_Duration;

        ConnectionPool connectionPool;
        // A pool supplied by the builder is used as is, and it gets no host whitelist.
        if (builder.getConnectionPool() != null) {
            connectionPool = builder.getConnectionPool();
        } else {
            // The QYConnectionPool type is chosen only when both the DNS cache and pool
            // optimization are on; buildClient() later needs this type to set up connection
            // pre-creation.
            if (builder.isDnsCacheEnable() && builder.isConnectionPoolOptimize()) {
                connectionPool = new QYConnectionPool(maxIdleConnection,
                        keepAliveDuration, TimeUnit.SECONDS);
            } else {
                connectionPool = new ConnectionPool(maxIdleConnection,
                        keepAliveDuration, TimeUnit.SECONDS);
            }

            // Any failure while building or setting the host whitelist is swallowed, so the pool
            // still works without one.
            try {
                connectionPool.setHostWhiteList(StatusItem.getSelectedNames(
                        builder.getHostInfoEntityList()));
            } catch (Throwable ignore) {
            }
        }
        okHttpBuilder.connectionPool(connectionPool);
        return connectionPool;
    }

    /**
     * Must run after createConnectionPool(), because the resolver it builds wraps that pool in a
     * ConnectionPoolCleaner.
     */
    private void configureDns(HttpManager.Builder builder, OkHttpClient.Builder okHttpBuilder,
                              ConnectionPool connectionPool) {
        OkHttpDns dns;

        // A supplied OkHttpDns is used as is; only its fallback resolver is examined, to fill
        // dnsResolver when it is a DnsManager.
        if (builder.getOkHttpDns() != null) {
            dns = builder.getOkHttpDns();
            if (dns.getFallbackDns() instanceof DnsManager) {
                dnsResolver = (DnsManager) dns.getFallbackDns();
            }
        } else {
            // Otherwise a resolver is configured from the builder's cache, timeout, thread-count,
            // prefetch-host and persistence settings.
            DnsManagerConfig config = new DnsManagerConfig()
                    .setContext(context)
                    .setEnabled(builder.isDnsCacheEnable())
                    .setCacheTtl(builder.getDnsCacheExpireTime())
                    .setPreCreateEnabled(builder.isDnsTimeoutEnable())
                    .setKeepAliveMillis(builder.getDnsTimeout())
                    .setPoolSize(builder.getCoreNetThreadNum())
                    .setMaxPoolSize(builder.getMaxNetThreadNum());
            builder.getNetExecutors();
            config = config
                    .setExecutor(null)
                    .setPrefetchHosts(builder.getHostInfoEntityList())
                    .setDnsMode(builder.getHttpDnsPolicy());
            builder.getHttpDns();
            config = config
                    .setConfig(null)
                    .setHttpDnsPersistCache(builder.getHttpDnsPersistCache())
                    .setLocalDnsPersistCache(builder.getLocalDnsPersistCache());
            builder.getNetExecutors();
            DnsResolver fallbackDns = config
                    .setPrefetchExecutor(null)
                    .setPoolCleaner(new ConnectionPoolCleaner(connectionPool))
                    .build();

            if (fallbackDns instanceof DnsManager) {
                dnsResolver = (DnsManager) fallbackDns;
            }

            // The built resolver becomes the fallback of a new OkHttpDns; a DNS policy and a
            // customizer are attached only when the builder has them.
            dns = new OkHttpDns(fallbackDns);

            if (builder.getDnsPolicy() != null) {
                dns.setDnsPolicy(builder.getDnsPolicy());
            }

            if (builder.getDnsCustomizer() != null) {
                dns.setDnsCallback(builder.getDnsCustomizer());
            }

        }
        okHttpBuilder.dns(dns);
    }

    /**
     * Prepares the {@code request} to be executed.
     *
     * @param request       the request waiting to be executed.
     * @param requestBuilder the builder when building an OkHttp request.
     * @throws IOException
     * @throws AuthFailureException
     */
    private static void applyMethod(Request.Builder requestBuilder, org.velreren.net.Request<?> request)
            throws IOException, AuthFailureException {
        // POST and PUT get a body from buildRequestBody(); GET, DELETE and HEAD carry none, and
        // any other method value throws IllegalStateException.
        switch (request.getMethod()) {
            case GET:
                requestBuilder.get();
                break;
            case DELETE:
                requestBuilder.delete();
                break;
            case POST:
                requestBuilder.post(buildRequestBody(request));
                break;
            case PUT:
                requestBuilder.put(buildRequestBody(request));
                break;
            case HEAD:
                requestBuilder.head();
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    @Override
    public HttpResponse perform(final org.velreren.net.Request<?> request, Map<String, String> headers)
            throws IOException, AuthFailureException {
        // add mark
        request.getPerformanceListener().mark(0);

        // The send policy decides whether the shared client can be used and may reshape both the
        // client and the request below.
        BaseSendPolicy sendPolicy = request.getCurrentSendPolicy();

        OkHttpClient client;
        // The shared client is used only when the request has no DNS policy of its own and the
        // send policy reports itself available; otherwise a derived client is built for this
        // request alone.
        HostFallback dnsPolicy = request.getDnsPolicy();
        if (dnsPolicy == null) {
            request.getRequestModifier();
        }
        if ((dnsPolicy == null) && sendPolicy.isAvailable(request)) {
            // Use default OkHttp3 client
            client = this.client;
        } else {
            // For send policy, should create new client
            OkHttpClient.Builder builder = this.client.newBuilder();
            // newBuilder() copies the shared client's settings, so changes made here leave the
            // shared client untouched.
            sendPolicy.configureClient(request, builder);
            if (request.getDnsPolicy() != null) {
                // A per-request DNS policy is applied on top of a system resolver, not the shared
                // client's resolver.
                OkHttpDns dnsResolver = new OkHttpDns(new SystemDnsResolver());
                dnsResolver.setDnsPolicy(request.getDnsPolicy());
                builder.dns(dnsResolver);
            }
            // Policy level 1 forces HTTP/1.1 and takes precedence; otherwise a protocol policy of
            // 2 forces HTTP/2 with prior knowledge, which skips protocol negotiation.
            if (sendPolicy.getPolicyLevel() == 1) {
                List<Protocol> allowedProtocols = new ArrayList<>();
                allowedProtocols.add(Protocol.HTTP_1_1);
                builder.protocols(allowedProtocols);
            } else if (request.getProtocolPolicy() == 2) {
                List<Protocol> allowedProtocols = new ArrayList<>();
                allowedProtocols.add(Protocol.H2_PRIOR_KNOWLEDGE);
                builder.protocols(allowedProtocols);
            }
            // Timeouts are applied only when the send policy is configured; otherwise the values
            // copied from the shared client stay.
            if (!sendPolicy.isUnconfigured()) {
                sendPolicy.applyTimeouts(builder, null);
            }
            request.getRequestModifier();

            client = builder.build();
            // When the derived client's resolver is a DnsWrapper, it is pointed at the shared
            // client's resolver as its delegate.
            if (client.dns() instanceof DnsWrapper) {
                ((DnsWrapper)client.dns()).setDelegate(this.client.dns());
            }
        }

        // Create okRequest
        Request.Builder requestBuilder = new Request.Builder();

        // Add headers of origin HTTP request.
        Map<String, String> requestHeaders = request.getHeaders();
        // addHeader() appends, so a name present in both maps is sent twice instead of being
        // replaced; the request's own headers go first.
        for (String key : requestHeaders.keySet()) {
            requestBuilder.addHeader(key, requestHeaders.get(key));
        }

        // Add the additional headers.
        for (String key : headers.keySet()) {
            requestBuilder.addHeader(key, headers.get(key));
        }

        try {
            // Set basic url, method, postBody.
            requestBuilder.url(request.getUrl());
            applyMethod(requestBuilder, request);

            // Let the send policy adjust the request.
            sendPolicy.configureRequest(request, requestBuilder);

            // The send policy has already adjusted the builder, so the URI recorded next reflects
            // its changes.
            Request okRequest = requestBuilder.build();
            request.setOkhttpUri(Uri.parse(okRequest.url().toString()));
            Call okCall = client.newCall(okRequest);
            CallStatistics statistics = null;
            // With no result for this call, statistics stay null, and no callback or request
            // details are recorded.
            CallResult callHandle = this.eventFactory.getResult(okCall);
            if (callHandle != null) {
                statistics = callHandle.getStatistics();
                // Request details are collected only when forwarding is on; recordRequestInfo()
                // runs later only in that case.
                if (HttpManager.getInstance().isFwdReq()) {
                    statistics.requestStatistics = new RequestStatistics();
                }
                statistics.stackName = getName();
                request.setOkHttpStatisticsEntity(statistics);
                request.getPerformanceListener().setStatistics(statistics);
                this.eventFactory.register(okCall);
                CallHandle handle = callHandle.getHandle();
                // Use the callback to report the end of a sync request
                if (handle != null && request.isSyncRequest()) {
                    // For sync requests the end of the request is reported from this callback, and
                    // only on success with a recorded end time greater than zero.
                    handle.setCallback(new ResponseCallback() {
                        @Override
                        public void onComplete(Call call, CallStatistics callStatistics,
                                                 IOException e) {
                            if (e == null && callStatistics.requestEndTime > 0) {
                                request.getPerformanceListener().onRequestFinished();
                                if (request.getPerformanceDataCallback() != null) {
                                    request.getPerformanceDataCallback().onRequestEnd(request.generatePerformanceData());
                                }
                            }
                        }
                    });
                }
            }

            request.addMarker("okhttp3 request start...");
            // Blocks until the response headers arrive; the body is not read here.
            Response okResponse = okCall.execute();
            request.addMarker("okhttp3 request end.");
            ResponseBody responseBody = okResponse.body();
            // The body stream is handed to the HttpResponse as is, so the caller consumes it.
            HttpResponse response = new HttpResponse(okResponse.code());
            response.content = responseBody.byteStream();
            // This is -1 when the server gave no length.
            response.contentLength = responseBody.contentLength();
            response.headers = headersToMap(okResponse.headers());
            response.setProtocol(okResponse.protocol());
            response.setRequest(okRequest);
            // Keeps every value of each header name, unlike the single-value headers map set
            // above.
            response.allHeaders = okResponse.headers().toMultimap();
            // Taken from the response's request, so it reflects redirects and interceptor rewrites
            // rather than the URL that was first asked for.
            response.finalUrl = okResponse.request().url().toString();
            RequestStatistics requestStatistics = null;
            if (statistics != null) {
                requestStatistics = statistics.requestStatistics;
                if (requestStatistics != null) {
                    recordRequestInfo(okRequest, okResponse, request, requestStatistics);
                }
            }

            return response;
        } catch (UnsatisfiedLinkError | NoSuchMethodError | IllegalArgumentException e) {
            // These errors are rethrown unchanged in debug builds; otherwise they are wrapped in
            // an IOException, so callers only have to handle IOException.
            if (org.velreren.net.NetLog.debug) {
                org.velreren.net.NetLog.log("throw exception " + request.getUrl());
                throw e;
            }
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public String getName() {
        return "okhttp";
    }

    /**
     * Returns null when the resolver in use is not a DnsManager.
     */
    public DnsManager getDnsCache() {
        return dnsResolver;
    }

    public void configureEventListeners(OkHttpClient.Builder builder,
                                        final HttpManager.Builder intentBuilder, ConnectionPool connectionPool) {
        // Listener factories are added in a fixed order: connect listener, DNS resolver,
        // release-on-cancel listener, then gateway statistics.
        eventFactory = new EventListenerChain(true);
        if (intentBuilder.getConnectListener() != null) {
            EventListener connectListener =
                    new ConnectListenerAdapter(intentBuilder.getConnectListener());
            // The same adapter instance is returned for every call, so any state it keeps is
            // shared across calls.
            eventFactory.addFactory(new EventListener.Factory() {
                @Override
                public EventListener create(Call call) {
                    return connectListener;
                }
            });
        }

        // The DnsManager is also registered as an event listener, but only when the DNS cache is
        // enabled and a DnsManager exists.
        if (intentBuilder.isDnsCacheEnable() && dnsResolver != null) {
            eventFactory.addFactory(new EventListener.Factory() {
                @Override
                public EventListener create(Call call) {
                    return dnsResolver;
                }
            });
        }
        // A new listener is created for each call and carries the builder's settings for releasing
        // HTTP/2 on cancel and on timeout.
        eventFactory.addFactory(new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return new ReleaseOnCancelListener(intentBuilder.isReleaseH2OnCancel(),
                        intentBuilder.isReleaseH2OnTimeout());
            }
        });
        // A single statistics object, built from the gateway's counters and retry limit, is shared
        // by all calls.
        if (HttpGateway.gatewayEnabled) {
            eventFactory.addFactory(new ConnectionStatistics.ListenerFactory(new ConnectionStatistics(
                    HttpGateway.failCount, HttpGateway.successCount, HttpGateway.retryLimit)));
        }
        // Must be set before builder.build(); factories added later through
        // addEventListenerFactory() still land in this same chain.
        builder.eventListenerFactory(eventFactory);
    }

    protected OkHttpClient buildClient(HttpManager.Builder intentBuilder) {
        OkHttpClient.Builder builder;
        ConnectionPool connectionPool;
        // With a pre-creator, its client's pool and resolver are reused instead of building new
        // ones.
        ConnectionPreCreator connectionPreCreator = intentBuilder.getConnectionPreCreator();
        if (connectionPreCreator != null) {
            OkHttpClient client = connectionPreCreator.getOkHttpClient();
            connectionPool = client.connectionPool();
            builder = client.newBuilder();
            Dns dns = client.dns();
            if (dns instanceof OkHttpDns) {
                OkHttpDns dnsResolver = (OkHttpDns)dns;
                if (dnsResolver.getFallbackDns() instanceof DnsManager) {
                    this.dnsResolver = (DnsManager)dnsResolver.getFallbackDns();
                    // The DnsManager found is handed back to the pre-creator only when it has none
                    // yet.
                    if (connectionPreCreator.getDnsCache() == null) {
                        connectionPreCreator.setDnsCache(this.dnsResolver);
                    }
                }
            }
        } else {
            // Without a pre-creator the pool is created first, because configureDns() wraps it.
            builder = new OkHttpClient.Builder();

            connectionPool = createConnectionPool(intentBuilder, builder);

            // configure dns
            configureDns(intentBuilder, builder, connectionPool);
        }

        // config the timeouts
        final int MAX_TIMEOUT = 10000;
        // Fixed 10-second timeouts override any the pre-creator's client had; setTimeouts() can
        // change them later.
        builder.readTimeout(MAX_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.connectTimeout(MAX_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(MAX_TIMEOUT,TimeUnit.MILLISECONDS);

        // No cookies are stored or sent by this client.
        builder.cookieJar(CookieJar.NO_COOKIES);

        builder.healthCheckForNewConnection(intentBuilder.isHealthCheckForNewConnection());
        builder.enableCronet(intentBuilder.isEnableCronet());

        // Network interceptors: header adjustments and GET request compression.
        configureNetworkInterceptors(builder, intentBuilder);

        // Application interceptor.
        builder.addInterceptor(new DecompressInterceptor());
        // config proxy
        if (intentBuilder.onlyProxy) {
            // With onlyProxy set, the system default HTTP proxy is used only when a host is set
            // and the port is positive; otherwise there is no explicit proxy.
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            if (proxyHost != null && proxyPort > 0) {
                org.velreren.net.NetLog.log("System default proxy configuration: host=%s, port=%d",
                        proxyHost, proxyPort);
                InetSocketAddress address = new InetSocketAddress(proxyHost, proxyPort);
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, address);
                builder.proxy(proxy);
            }
        }

        // set timeout for ipv6 to fallback to ipv4
        if (intentBuilder.getIpv6Timeout() > 0) {
            // A custom IPv6 connect timeout is set only when the value is positive.
            builder.ipv6ConnectTimeout(intentBuilder.getIpv6Timeout());
        }
        builder.ipv6FallbackToIpv4(intentBuilder.isV6FallbackV4());

        // register the event listeners
        configureEventListeners(builder, intentBuilder, connectionPool);
        // The network interceptor, the DecompressInterceptor application interceptor and the event
        // listener chain are all on the builder by now, and building fixes them into the client.
        OkHttpClient client = builder.build();
        // Pre-creation is set up only when a DnsManager exists without one, optimization is on,
        // and the pool is a QYConnectionPool; that last check is what makes the cast below hold.
        if (dnsResolver != null && dnsResolver.getPreCreator() == null
                && intentBuilder.isConnectionPoolOptimize()
                && connectionPool instanceof QYConnectionPool) {
            QYConnectionPool qyConnectionPool = (QYConnectionPool)client.connectionPool();
            intentBuilder.getNetExecutors();
            connectionPreCreator =
                    new ConnectionPreCreator(client, qyConnectionPool, dnsResolver,
                            null);
            dnsResolver.setPreCreator(connectionPreCreator);
        }
        return client;
    }

    /**
     * Resets the sslSocketFactory to the platform default.
     */
    public void resetSslSocketFactory() {
        // Clearing the factory first lets initSslSocketFactory() rebuild it from the raw
        // certificate, if one was stored.
        sslSocketFactory = null;
        initSslSocketFactory();
        // The live client then switches to a factory built on the platform trust manager, which is
        // also installed on OkHttp's Platform.
        X509TrustManager trustManager = Util.platformTrustManager();
        SSLSocketFactory sysSocketFactory = SslCertificates.buildSslSocketFactory(trustManager);
        Platform.get().configureSslSocketFactory(sysSocketFactory);
        if (client != null) {
            // The client's private field is overwritten through reflection; if that fails, the
            // error is printed and the client keeps its old factory.
            try {
                //reflection for sslSocketFactory
                Field filed = client.getClass().getDeclaredField("sslSocketFactory");
                filed.setAccessible(true);
                filed.set(client, sysSocketFactory);
                org.velreren.net.NetLog.logInfo("new sslSocketFactory = %s", client.sslSocketFactory());
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void addEventListenerFactory(EventListener.Factory factory) {
        // Ignored for a null factory or before the chain exists; otherwise it is appended to the
        // chain already installed on the client.
        if (eventFactory != null && factory != null) {
            eventFactory.addFactory(factory);
        }
    }

    public void setTrace(BsLevelProvider provider) {
        return;
    }

    public void setTimeouts(int connectionTimeout, int readTimeout, int writeTimeout) {
        // Values of zero or less keep the current timeout; for example (5000, 0, -1) changes only
        // the connect timeout.
        OkHttpClient.Builder builder = client.newBuilder();
        if (connectionTimeout > 0) {
            builder.connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout > 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        // Only the reference changes; derived clients already built keep their old timeouts.
        client = builder.build();
    }
}
