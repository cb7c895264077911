package org.velreren.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import dns2.DnsListener;
import net.jalvovia.HostFallback;
import netevent.ConnectListener;
import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import app.net.callback.ErrorCallback2;
import org.velreren.net.convert.gson.GsonConvertFactory;
import org.velreren.net.dispatcher.IHttpInterceptor;
import org.velreren.net.exception.HttpException;
import org.velreren.net.performance.INetworkPerformanceCallback;

/**
 * The net layer's environment: {@link #initHttpEnvironment} takes the settings of a {@link Builder}
 * (cache folder, thread pools, DNS policy and listener, connect listener, IPv6 fallback, URL lists)
 * and builds the okhttp client and the thread pools that every {@link Request} is sent on. It also
 * keeps the requests that are queued or running, so that {@link #cancelRequestByTag} can stop all
 * that carry a tag (a request without a tag goes by its URL).
 */
public class HttpManager {

    private static final int DEFAULT_TIMEOUT = 10_000;

    private static volatile HttpManager sInstance;

    private Context context;
    private Builder builder = new Builder();
    private volatile boolean initialized;
    private volatile OkHttpClient client;
    private volatile ThreadPoolExecutor netExecutor;
    private volatile ThreadPoolExecutor pingbackExecutor;
    private final List<Interceptor> interceptors = new ArrayList<>();
    /** Requests queued or running, each with the number of times it was registered. */
    private final Map<Request<?>, Integer> running = new IdentityHashMap<>();
    private volatile int globalTimeOut = DEFAULT_TIMEOUT;
    private volatile long globalExpired;
    private volatile boolean whiteListEnabled;
    /** Whether requests are forwarded (their statistics then start afresh); not switched on here. */
    private volatile boolean fwdReq;

    public static HttpManager getInstance() {
        HttpManager manager = sInstance;
        if (manager == null) {
            synchronized (HttpManager.class) {
                manager = sInstance;
                if (manager == null) {
                    manager = new HttpManager();
                    sInstance = manager;
                }
            }
        }
        return manager;
    }

    /**
     * Takes the builder's settings and builds the client and the pools; a second call replaces
     * them (requests already running finish on the old ones).
     */
    public synchronized void initHttpEnvironment(Context context, Builder builder) {
        this.context = context == null ? null : context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }
        this.builder = builder == null ? new Builder() : builder;
        if (this.builder.debugMode) {
            HttpLog.DEBUG = true;
            NetLog.debug = true;
        }
        ThreadPoolExecutor oldNet = netExecutor;
        ThreadPoolExecutor oldPingback = pingbackExecutor;
        netExecutor = newExecutor("HttpManager-net-", this.builder.coreNetThreadNum, this.builder.maxNetThreadNum);
        pingbackExecutor = newExecutor("HttpManager-pingback-", this.builder.corePingbackThreadNum,
                this.builder.maxPingbackThreadNum);
        if (oldNet != null) {
            oldNet.shutdown();
        }
        if (oldPingback != null) {
            oldPingback.shutdown();
        }
        client = buildClient();
        initialized = true;
        NetLog.log("HttpManager initialised, cache dir = %s", this.builder.cacheDir);
    }

    /** An interceptor for every request sent from now on (after the ones added before). */
    public synchronized void addInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        interceptors.add(interceptor);
        if (client != null) {
            client = client.newBuilder().addInterceptor(interceptor).build();
        }
    }

    /** Cancels every queued or running request whose tag (or, without a tag, whose URL) is tag. */
    public void cancelRequestByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        List<Request<?>> matched = new ArrayList<>();
        synchronized (running) {
            for (Request<?> request : running.keySet()) {
                Object requestTag = request.getTag();
                if (requestTag != null ? tag.equals(requestTag) : tag.equals(request.getUrl())) {
                    matched.add(request);
                }
            }
        }
        for (Request<?> request : matched) {
            request.cancel();
        }
    }

    /**
     * The cache ticket of the init answer: a cached answer written before it is stale (a ticket
     * in seconds is taken as such); 0 or less sets no limit.
     */
    public void setGlobalExpired(long ticket) {
        globalExpired = ticket;
    }

    /** Connect, read and write time out of requests that do not set their own, in ms. */
    public synchronized void setGlobalTimeOut(int timeOutMs) {
        if (timeOutMs <= 0) {
            return;
        }
        globalTimeOut = timeOutMs;
        OkHttpClient current = client;
        if (current != null) {
            client = current.newBuilder()
                    .connectTimeout(timeOutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeOutMs, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    public int getGlobalTimeOut() {
        return globalTimeOut;
    }

    /** Whether the white list of URLs (Builder.addWhiteListUrl) is enforced. */
    public void enableWhiteList(boolean enabled) {
        whiteListEnabled = enabled;
    }

    /** The pool the app's requests run on (built with the default sizes before init). */
    public ThreadPoolExecutor getThreadPoolExecuterLoader() {
        ThreadPoolExecutor executor = netExecutor;
        if (executor == null) {
            synchronized (this) {
                executor = netExecutor;
                if (executor == null) {
                    executor = newExecutor("HttpManager-net-", builder.coreNetThreadNum, builder.maxNetThreadNum);
                    netExecutor = executor;
                }
            }
        }
        return executor;
    }

    /** The converter added through the builder, or null when the default Gson reads the models. */
    public GsonConvertFactory getConvertFactory() {
        return builder.convertFactory;
    }

    public boolean isEnableQtp() {
        return builder.enableQtp;
    }

    public boolean isEnableCronet() {
        return builder.enableCronet;
    }

    public boolean isFwdReq() {
        return fwdReq;
    }

    // ---- what Request asks ------------------------------------------------------------------

    /** The client of the environment, or null before init. */
    OkHttpClient getOkHttpClient() {
        return client;
    }

    /** The pool for url: the pingback pool for a pingback URL, else the net pool; null before init. */
    ThreadPoolExecutor executorFor(String url) {
        if (!initialized) {
            return null;
        }
        return matchesAny(url, builder.pingbackUrls) ? pingbackExecutor : netExecutor;
    }

    /** The priority given to url by Builder.specifyPriorityForUrl, else fallback. */
    Request.Priority priorityFor(String url, Request.Priority fallback) {
        if (url != null) {
            for (Map.Entry<String, Request.Priority> entry : builder.urlPriorities.entrySet()) {
                if (entry.getKey() != null && url.startsWith(entry.getKey()) && entry.getValue() != null) {
                    return entry.getValue();
                }
            }
        }
        return fallback;
    }

    /** False only while the white list is enforced, not empty, and url is on none of its entries. */
    boolean isAllowed(String url) {
        Set<String> whiteList = builder.whiteListUrls;
        return !whiteListEnabled || whiteList.isEmpty() || matchesAny(url, whiteList);
    }

    /**
     * The folder of the answer cache: the builder's, else http_cache in the app's cache folder;
     * null before init when the builder gave none.
     */
    File getCacheDir() {
        if (builder.cacheDir != null) {
            return builder.cacheDir;
        }
        Context app = context;
        return app == null ? null : new File(app.getCacheDir(), "http_cache");
    }

    /** Whether a cache entry under key written at writtenAtMs is older than the global ticket. */
    boolean isExpiredByTicket(String key, long writtenAtMs) {
        long ticket = globalExpired;
        if (ticket <= 0 || (key != null && builder.permanentCacheKeys.contains(key))) {
            return false;
        }
        // A ticket before 2001 in ms (10^12) is in seconds.
        long ticketMs = ticket < 1_000_000_000_000L ? ticket * 1000L : ticket;
        return writtenAtMs < ticketMs;
    }

    /** Hands a failed request's exception to the error callback set through the builder. */
    void reportError(Request<?> request, HttpException error) {
        ErrorCallback2 callback = builder.errorCallback;
        if (callback != null && error != null) {
            callback.onError(request, error);
        }
    }

    /** Lets the request interceptors of the builder see (and change) a request before it is sent. */
    void intercept(Request<?> request) {
        for (IHttpInterceptor interceptor : builder.requestInterceptors) {
            interceptor.intercept(request);
        }
    }

    void track(Request<?> request) {
        synchronized (running) {
            Integer count = running.get(request);
            running.put(request, count == null ? 1 : count + 1);
        }
    }

    void untrack(Request<?> request) {
        synchronized (running) {
            Integer count = running.get(request);
            if (count == null || count <= 1) {
                running.remove(request);
            } else {
                running.put(request, count - 1);
            }
        }
    }

    // ---- building ---------------------------------------------------------------------------

    private static boolean matchesAny(String url, Set<String> prefixes) {
        if (url == null || prefixes.isEmpty()) {
            return false;
        }
        for (String prefix : prefixes) {
            if (!TextUtils.isEmpty(prefix) && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static ThreadPoolExecutor newExecutor(final String name, int core, int max) {
        int size = Math.max(1, Math.max(core, max));
        final AtomicInteger count = new AtomicInteger();
        // The queue orders by priority, so the pool is as large as the maximum and idle threads die.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), r -> {
                    Thread t = new Thread(r, name + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private OkHttpClient buildClient() {
        final Builder b = builder;
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(globalTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(globalTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(globalTimeOut, TimeUnit.MILLISECONDS)
                .dns(new PolicyDns(b));
        if (b.ipv6ConnectTimeout > 0) {
            // okhttp tries an address within the connect time out; the IPv6 one is the shorter.
            okBuilder.connectTimeout(Math.min(globalTimeOut, b.ipv6ConnectTimeout), TimeUnit.MILLISECONDS);
        }
        if (b.connectListener != null) {
            okBuilder.eventListener(new ConnectEvents(b.connectListener));
        }
        for (Interceptor interceptor : interceptors) {
            okBuilder.addInterceptor(interceptor);
        }
        if (!b.addUserAgent) {
            // okhttp gives a request without a User-Agent its own; without the switch none is sent.
            okBuilder.addNetworkInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    okhttp3.Request request = chain.request();
                    String agent = request.header("User-Agent");
                    if (agent != null && agent.startsWith("okhttp/")) {
                        request = request.newBuilder().removeHeader("User-Agent").build();
                    }
                    return chain.proceed(request);
                }
            });
        }
        return okBuilder.build();
    }

    /** Resolves through the DNS policy first, then the system; the listener hears each answer. */
    private static final class PolicyDns implements Dns {
        private final Builder builder;

        PolicyDns(Builder builder) {
            this.builder = builder;
        }

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            List<InetAddress> addresses = null;
            String reason = "system";
            HostFallback policy = builder.dnsPolicy;
            if (policy != null) {
                String other = policy.fallbackFor(hostname);
                if (!TextUtils.isEmpty(other)) {
                    try {
                        InetAddress[] resolved = InetAddress.getAllByName(other);
                        List<InetAddress> list = new ArrayList<>();
                        for (InetAddress address : resolved) {
                            list.add(InetAddress.getByAddress(hostname, address.getAddress()));
                        }
                        addresses = list;
                        reason = "policy";
                    } catch (UnknownHostException e) {
                        // The policy's host did not resolve; the system resolver answers below.
                    }
                }
            }
            if (addresses == null) {
                addresses = Dns.SYSTEM.lookup(hostname);
            }
            if (builder.v6FallbackV4) {
                // IPv6 first, IPv4 after it, so a failed IPv6 connect falls back to IPv4.
                List<InetAddress> ordered = new ArrayList<>(addresses.size());
                for (InetAddress address : addresses) {
                    if (address instanceof Inet6Address) {
                        ordered.add(address);
                    }
                }
                for (InetAddress address : addresses) {
                    if (!(address instanceof Inet6Address)) {
                        ordered.add(address);
                    }
                }
                addresses = ordered;
            }
            DnsListener listener = builder.dnsCustomizer;
            if (listener != null) {
                listener.onResolved(addresses, reason);
            }
            return addresses;
        }
    }

    /** Hands okhttp's connect events of each call to the connect listener. */
    private static final class ConnectEvents extends EventListener {
        private final ConnectListener listener;

        ConnectEvents(ConnectListener listener) {
            this.listener = listener;
        }

        private static String host(Call call) {
            return call.request().url().host();
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            listener.onConnectStarted(host(call), inetSocketAddress, proxy, call.request().url().scheme());
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            listener.onConnected(host(call), inetSocketAddress, proxy);
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol,
                                  IOException ioe) {
            String host = host(call);
            listener.onConnectFailed(host, inetSocketAddress, proxy, protocol == null ? null : protocol.toString(), ioe);
            InetAddress address = inetSocketAddress == null ? null : inetSocketAddress.getAddress();
            if (address instanceof Inet6Address) {
                listener.onIpv6Failed(host, (Inet6Address) address, null, ioe);
            } else if (address instanceof Inet4Address) {
                listener.onIpv4Failed(host, null, (Inet4Address) address, ioe);
            }
        }
    }

    /** The settings of the net environment, handed to {@link #initHttpEnvironment}. */
    public static class Builder {
        File cacheDir;
        int coreNetThreadNum = 4;
        int maxNetThreadNum = 4;
        int corePingbackThreadNum = 2;
        int maxPingbackThreadNum = 2;
        boolean debugMode;
        INetworkPerformanceCallback statisticsCallback;
        ErrorCallback2 errorCallback;
        boolean addUserAgent = true;
        final List<IHttpInterceptor> requestInterceptors = new ArrayList<>();
        final Set<String> pingbackUrls = new HashSet<>();
        final Set<String> whiteListUrls = new HashSet<>();
        final Set<String> permanentCacheKeys = new HashSet<>();
        final Map<String, Request.Priority> urlPriorities = new HashMap<>();
        InputStream beliveCertificate;
        HostFallback dnsPolicy;
        DnsListener dnsCustomizer;
        ConnectListener connectListener;
        int ipv6ConnectTimeout;
        boolean v6FallbackV4;
        boolean enableQtp;
        boolean enableCronet;
        GsonConvertFactory convertFactory;

        public Builder() {
        }

        /** The Gson that reads response bodies into model classes; the last one added is used. */
        public Builder addConvertFactory(GsonConvertFactory factory) {
            if (factory != null) {
                this.convertFactory = factory;
            }
            return this;
        }

        public Builder cacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder netThreadPoolSize(int core, int max) {
            this.coreNetThreadNum = core;
            this.maxNetThreadNum = max;
            return this;
        }

        public Builder pingbackThreadPoolSize(int core, int max) {
            this.corePingbackThreadNum = core;
            this.maxPingbackThreadNum = max;
            return this;
        }

        /** Hears the timings of each request when it ends (debug builds). */
        public Builder statisticsCallback(INetworkPerformanceCallback callback) {
            this.statisticsCallback = callback;
            return this;
        }

        /** Hears every request that failed, with its exception. */
        public Builder statisticsCallback(ErrorCallback2 callback) {
            this.errorCallback = callback;
            return this;
        }

        /** Whether a request without its own User-Agent is sent with okhttp's default one. */
        public Builder setAddUserAgent(boolean addUserAgent) {
            this.addUserAgent = addUserAgent;
            return this;
        }

        /** An interceptor that sees each request before it is sent (in the order added). */
        public Builder addRequestInterceptor(IHttpInterceptor interceptor) {
            if (interceptor != null) {
                requestInterceptors.add(interceptor);
            }
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /** URLs (prefixes) sent on the pingback pool. */
        public Builder addPingBackUrl(Set<String> urls) {
            if (urls != null) {
                pingbackUrls.addAll(urls);
            }
            return this;
        }

        /** URLs (prefixes) allowed while the white list is enforced. */
        public Builder addWhiteListUrl(Set<String> urls) {
            if (urls != null) {
                whiteListUrls.addAll(urls);
            }
            return this;
        }

        /** Cache keys whose entries the global expiry ticket leaves alone. */
        public Builder addPermanentCacheKey(Set<String> keys) {
            if (keys != null) {
                permanentCacheKeys.addAll(keys);
            }
            return this;
        }

        /** A queue priority for the requests to each URL (prefix). */
        public Builder specifyPriorityForUrl(Map<String, Request.Priority> priorities) {
            if (priorities != null) {
                urlPriorities.putAll(priorities);
            }
            return this;
        }

        public Builder beliveCertificate(InputStream certificate) {
            this.beliveCertificate = certificate;
            return this;
        }

        public Builder setDnsPolicy(HostFallback dnsPolicy) {
            this.dnsPolicy = dnsPolicy;
            return this;
        }

        public Builder setDnsCustomizer(DnsListener dnsCustomizer) {
            this.dnsCustomizer = dnsCustomizer;
            return this;
        }

        public Builder setConnectListener(ConnectListener connectListener) {
            this.connectListener = connectListener;
            return this;
        }

        public Builder ipv6ConnectTimeout(int timeoutMs) {
            this.ipv6ConnectTimeout = timeoutMs;
            return this;
        }

        public Builder v6FallbackV4(boolean fallback) {
            this.v6FallbackV4 = fallback;
            return this;
        }

        public File getCacheDir() {
            return cacheDir;
        }

        public int getCoreNetThreadNum() {
            return coreNetThreadNum;
        }

        public int getMaxNetThreadNum() {
            return maxNetThreadNum;
        }

        public InputStream getBeliveCertificate() {
            return beliveCertificate;
        }

        public HostFallback getDnsPolicy() {
            return dnsPolicy;
        }

        public DnsListener getDnsCustomizer() {
            return dnsCustomizer;
        }

        public ConnectListener getConnectListener() {
            return connectListener;
        }

        public int getIpv6Timeout() {
            return ipv6ConnectTimeout;
        }

        public boolean isV6FallbackV4() {
            return v6FallbackV4;
        }

        public boolean isEnableCronet() {
            return enableCronet;
        }
    }
}
