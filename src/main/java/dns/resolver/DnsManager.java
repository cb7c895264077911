/*
 * Resolves hostnames through per-network DNS caches, cache chains and a fallback resolver, and
 * refreshes those caches in the background. DnsManagerBuilder creates the instance, and
 * applyConfig wires up the caches, the chains and three prefetchers (local, HTTP and public)
 * according to a numeric mode: 2 favours HTTP, 3 public, and other values local. Lookups go
 * through resolveHost, and successful fallback answers are stored back by result type. Network
 * changes, failed OkHttp calls and explicit refresh calls trigger prefetches, and connection
 * outcomes feed address priorities back into the caches.
 */
package dns.resolver;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import app.dns.DnsListener;
import app.dns.DnsQueryHandler;
import app.network.DnsResolver;
import app.network.DnsResult;
import app.network3.HttpGateway;
import publicdns.PublicDnsPrefetcher;
import okhttp3.Call;
import okhttp3.ConnectionPoolCleaner;
import okhttp3.ConnectionPreCreator;
import okhttp3.EventListener;
import org.velreren.net.NetLog;
import org.velreren.net.NetworkMonitor;
import org.velreren.net.dns.NetworkKeyManager;
import org.velreren.net.toolbox.NetworkUtils;
import player3.StatusItem;

public class DnsManager extends EventListener implements DnsResolver, NetworkStatusListener2, DnsCacheReader {

    private DnsResolver fallbackResolver;
    /**
     * Uptime of the last local prefetch; onNetworkStatusChanged also reads it to throttle
     * prefetches.
     */
    private AtomicLong lastPrefetchTime = new AtomicLong(0);
    private AtomicLong httpPrefetchTime = new AtomicLong(0);
    private AtomicLong publicPrefetchTime = new AtomicLong(0);
    private NetworkKeyManager keyManager;
    /**
     * Status seen at the last accepted network-change prefetch; a repeat of the same status within
     * one second is ignored.
     */
    private NetworkUtils.NetworkStatus lastNetworkStatus;
    private ConnectionPreCreator preCreator;
    private ConnectionPoolCleaner poolCleaner;
    /**
     * Up to ten recently resolved hostnames, filled by resolveRecords for matching hosts and
     * replayed on network changes and refreshes.
     */
    private LruCache<String, String> hostCache;
    private DnsCache localCache = null;
    private DnsCache httpCache = null;
    private DnsCache publicCache = null;
    private DnsCacheChain localChain = null;
    private DnsCacheChain httpChain = null;
    private DnsCacheChain publicChain = null;
    /**
     * Cache consulted first by get, resolveHost and callFailed; setupCaches sets it for each mode.
     */
    private DnsCache primaryCache = null;
    /**
     * Searched with expired entries allowed, after the primary cache and the fallback resolver
     * give no addresses.
     */
    private DnsCacheChain activeChain = null;
    /**
     * Selects the caches and prefetchers in use: 2 HTTP, 3 public, anything else local.
     */
    private int dnsMode = 0;
    private List<StatusItem> prefetchHosts = null;
    private NetworkMonitor networkMonitor = null;
    private DnsPrefetcher2 localPrefetcher;
    private DnsQueryHandler httpPrefetcher;
    private PublicDnsPrefetcher publicPrefetcher;

    private DnsManager() {
    }

    /**
     * Routes a result to the cache for its type under the current network key: type 1 to the local
     * cache, 2 or 5 to the HTTP cache, 4 to the public cache. Nothing is stored when there is no
     * key, for any other type, or when the matching cache was not built for the current mode.
     * localCache needs no null check because every branch of setupCaches creates it.
     */
    private void storeResolvedAddresses(String hostname, DnsResult result) {
        String key = keyManager.getCurrentKey();
        if (!TextUtils.isEmpty(key)) {
            int tp = result.getType();
            if (tp == 1) {
                NetLog.logf("update local dns cache for %s : %s", key, hostname);
                localCache.store(key, hostname, result);
            } else if ((tp == 5 || tp == 2) && httpCache != null) {
                NetLog.logf("update http/fast dns cache for %s : %s", key, hostname);
                httpCache.store(key, hostname, result);
            } else if (tp == 4 && publicCache != null) {
                NetLog.logf("update public dns cache for %s : %s", key, hostname);
                publicCache.store(key, hostname, result);
            }
        }
    }

    public void prefetchPublicWithCallback(List<String> hosts, PrefetchListener listener) {
        publicPrefetchTime.set(SystemClock.elapsedRealtime());
        publicPrefetcher.prefetch(hosts, listener);
    }

    private DnsResult fallbackLookup(String hostname) throws UnknownHostException {
        NetLog.logf("get dns by fallback lookup for %s", hostname);
        return fallbackResolver.resolveRecords(hostname);
    }

    /**
     * Refreshes hosts from hostCache plus every configured prefetch host. Here mode 1 means HTTP
     * and mode 2 public, whereas dnsMode uses 2 and 3. In those two modes, the entries that cache
     * returns from getCachedTypes for the current key go to its own prefetcher, and all hosts go
     * to the local prefetcher. In any other mode, the local cache's entries are appended to the
     * host list, and the whole list is prefetched locally.
     */
    public void refreshDns(int mode) {
        // The snapshot's keys are copied into a new set, so adding to it below leaves hostCache
        // unchanged.
        Set<String> hosts = new HashSet<>(hostCache.snapshot().keySet());
        if (prefetchHosts != null) {
            for (StatusItem item : prefetchHosts) {
                hosts.add(item.getName());
            }
        }
        List<String> prefetchAll = new ArrayList<>(hosts);
        List<String> prefetchByType;
        String key1 = keyManager.getCurrentKey();
        if (mode == 1) {
            Set<String> dns = httpCache.getCachedTypes(key1);
            prefetchByType = new ArrayList<>(dns);
            NetLog.logf("refresh dns by HttpDns...");
            prefetchHttp(prefetchByType);
            prefetchLocal(prefetchAll);
        } else if (mode == 2) {
            Set<String> dns = publicCache.getCachedTypes(key1);
            prefetchByType = new ArrayList<>(dns);
            NetLog.logf("refresh dns by PublicDns...");
            prefetchPublic(prefetchByType);
            prefetchLocal(prefetchAll);
        } else {
            Set<String> dns = localCache.getCachedTypes(key1);
            prefetchByType = new ArrayList<>(dns);
            NetLog.logf("refresh dns by LocalDns...");
            prefetchAll.addAll(prefetchByType);
            prefetchLocal(prefetchAll);
        }
    }

    /**
     * Returns the chain's result for the key and host, logging the hit, or null when the chain is
     * absent or has nothing; expired asks the chain to include stale entries.
     */
    private DnsResult lookupInChain(DnsCacheChain chain, String netKey, String hostname, boolean expired, int mode) {
        if (chain == null) return null;
        DnsResult result = chain.fetch(netKey, hostname, expired);
        if (result != null) {
            NetLog.logf("get dns from cache for %s : %s, type: %s", netKey, hostname, result.getType());
            return result;
        }
        return null;
    }

    public void setPreCreator(ConnectionPreCreator preCreator) {
        this.preCreator = preCreator;
    }

    /**
     * Hands the whole host map to the pre-creator; without one, only an error is logged.
     */
    public void preCreateConnections(Map<String, Boolean> hosts) {
        NetLog.logf("preCreateConnection");
        if (preCreator != null) {
            preCreator.preCreateConnection(hosts);
        } else {
            NetLog.logError("connectionPreCreator is null, can't create connection.");
        }
    }

    /**
     * Copies the builder's settings and then applies defaults: a SystemDnsResolver when no
     * resolver was given, a ten-minute TTL when ttl is zero or less, and an 8-thread executor when
     * none was supplied. setupCaches must run before initPrefetchers, because each prefetcher is
     * built with the caches.
     */
    private void applyConfig(DnsManagerBuilder builder) {
        hostCache = new LruCache<>(10);
        fallbackResolver = builder.resolver;
        dnsMode = builder.dnsMode;
        localChain = builder.localChain;
        httpChain = builder.httpChain;
        publicChain = builder.publicChain;
        preCreator = builder.preCreator;
        poolCleaner = builder.poolCleaner;
        prefetchHosts = builder.prefetchHosts;
        if (fallbackResolver == null) fallbackResolver = new SystemDnsResolver();
        keyManager = new NetworkKeyManager(builder.context);
        networkMonitor = new NetworkMonitor(builder.context);
        // Registers this manager with the network monitor so that onNetworkStatusChanged receives
        // connectivity changes.
        networkMonitor.addListener(this);
        long ttl = builder.ttl;
        if (ttl <= 0) ttl = 600_000L;
        setupCaches(builder.dnsMode, ttl);
        if (builder.executor == null) {
            // Written back into the builder so that initPrefetchers, which reads builder.executor,
            // gets this same pool.
            builder.executor = createExecutor(8, 8);
        }
        initPrefetchers(builder);
    }

    /**
     * Builds the caches and picks the primary cache and active chain. Mode 2 builds an HTTP cache
     * with the local cache as second argument, and links the local chain to the HTTP chain when a
     * local chain exists. Mode 3 does the same with the public cache and links the public chain to
     * the HTTP chain. Mode 1 builds a local cache over an HTTP cache and links the HTTP chain to
     * the local chain. Otherwise only a local cache is built and the HTTP chain is active. Caches
     * a mode does not build keep their previous value, which is null on first setup.
     */
    private void setupCaches(int mode, long ttl) {
        if (mode == 2) {
            DnsCache local = new DnsCache(ttl);
            localCache = local;
            httpCache = new DnsCache(ttl, local);
            primaryCache = httpCache;
            if (localChain != null) {
                localChain.setDelegate(httpChain);
                activeChain = localChain;
            } else {
                activeChain = httpChain;
            }
        } else if (mode == 3) {
            localCache = new DnsCache(ttl);
            publicCache = new DnsCache(ttl, localCache);
            primaryCache = publicCache;
            // publicChain comes from the builder; without one the http chain is used.
            if (publicChain != null) {
                publicChain.setDelegate(httpChain);
                activeChain = publicChain;
            } else {
                activeChain = httpChain;
            }
        } else if (mode == 1) {
            httpCache = new DnsCache(ttl);
            localCache = new DnsCache(ttl, httpCache);
            primaryCache = localCache;
            if (httpChain != null) {
                httpChain.setDelegate(localChain);
                activeChain = httpChain;
            } else {
                activeChain = localChain;
            }
        } else {
            localCache = new DnsCache(ttl);
            primaryCache = localCache;
            activeChain = httpChain;
        }
    }

    /**
     * Each prefetcher receives the cache it fills, a chain, the key manager and the shared
     * executor; caches that the mode did not build are passed as null.
     */
    private void initPrefetchers(DnsManagerBuilder builder) {
        localPrefetcher = new DnsPrefetcher2(localCache, httpChain, keyManager, builder.executor);
        httpPrefetcher = new DnsQueryHandler(httpCache, localChain, keyManager, null, builder.executor);
        publicPrefetcher = new PublicDnsPrefetcher(publicCache, publicChain, keyManager, builder.executor);
    }

    @Override
    public void onNetworkStatusChanged(NetworkUtils.NetworkStatus curStatus) {
        // Only 3G, 4G, 5G and Wi-Fi trigger work; any other status is ignored.
        if (curStatus == NetworkUtils.NetworkStatus.MOBILE_4G || curStatus == NetworkUtils.NetworkStatus.MOBILE_5G ||
                curStatus == NetworkUtils.NetworkStatus.MOBILE_3G || curStatus == NetworkUtils.NetworkStatus.WIFI) {
            long now = SystemClock.elapsedRealtime();
            // The key update is scheduled even when the prefetch below is throttled.
            keyManager.scheduleUpdate(now);
            // Because && binds before ||, an event is dropped if the status equals the last
            // accepted one and under 1000 ms have passed, or if under 300 ms have passed for any
            // status. Example: last accepted Wi-Fi at 10,000; Wi-Fi at 10,800 is dropped, while 4G
            // at 10,800 proceeds.
            if (lastNetworkStatus == curStatus && (now - lastPrefetchTime.get()) < 1000 ||
                    (now - lastPrefetchTime.get()) < 300) {
                NetLog.logf("prefetch dns too frequently, ignore it.");
                return;
            }
            NetLog.logf("prefetch dns");
            lastPrefetchTime.set(now);
            lastNetworkStatus = curStatus;
            Set<String> hosts = hostCache.snapshot().keySet();
            List<String> dnsList = new ArrayList<>(hosts);
            // Locked prefetch hosts are appended after the hostCache names, unless hostCache
            // already holds them.
            if (prefetchHosts != null) {
                for (StatusItem item : prefetchHosts) {
                    if (item.isLocked() && !hosts.contains(item.getName())) {
                        dnsList.add(item.getName());
                    }
                }
            }
            // The counter evicts and recreates connections and sends a keep-alive when the
            // callback count reaches the number of hosts queued.
            PrefetchCompletionCounter prefetchDone = new PrefetchCompletionCounter(dnsList.size(), poolCleaner, preCreator);
            if (dnsMode == 2) {
                prefetchHttpWithCallback(dnsList, prefetchDone);
            } else if (dnsMode == 3) {
                prefetchPublicWithCallback(dnsList, prefetchDone);
            } else {
                prefetchLocalWithCallback(dnsList, prefetchDone);
            }
        }
    }

    /**
     * Only failures that NetworkUtils classifies as I/O errors start a refetch; calls without a
     * network key or host are skipped, as are hosts ending in the listed suffix.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        if (!NetworkUtils.isIOException(ioe)) return;
        String netKey = keyManager.getCurrentKey();
        String hostname = call.request().url().host();
        if (TextUtils.isEmpty(netKey) || TextUtils.isEmpty(hostname)) return;
        if (hostname.endsWith("streamco-domain.example")) return;
        final StatusItem cachedItem = StatusItem.findByName(prefetchHosts, hostname);
        PrefetchListener prefetchListener = null;
        // For a pinned host in the prefetch list, a successful refetch also pre-creates a
        // connection using the item's visible and checked flags.
        if (cachedItem != null && cachedItem.isPinned() && preCreator != null) {
            prefetchListener = new PrefetchListener() {
                @Override
                public void onSuccess(String hostname, DnsResult result) {
                    NetLog.logf("success to fetch dns for %s ", hostname);
                    preCreator.preCreateConnection(hostname, cachedItem.isVisible(), cachedItem.isChecked());
                }

                @Override
                public void onFailure(String hostname) {
                    NetLog.logf("failed to fetch dns for %s ", hostname);
                }
            };
        }
        // Prefetch only when there is no cached entry or it has expired
        if (lookupInChain(primaryCache, netKey, hostname, false, dnsMode) != null
                && !primaryCache.isExpired(netKey, hostname)) {
            return;
        }
        // An unknown host is refetched with the mode's prefetcher whatever the cache state; other
        // errors refetch only when that mode's cache reports the host as expired.
        if (ioe instanceof UnknownHostException) {
            NetLog.logf("callFailed, UnknownHostException, prefetch for %s : %s", netKey, hostname);
            if (dnsMode == 2) {
                prefetchHttpHost(hostname, prefetchListener);
            } else if (dnsMode == 3) {
                prefetchPublicHost(hostname, prefetchListener);
            } else {
                prefetchLocalHost(hostname, prefetchListener);
            }
        } else if (dnsMode == 3 && publicCache.isExpired(netKey, hostname)) {
            NetLog.logf("callFailed, public dns cache expired, prefetch for %s : %s", netKey, hostname);
            prefetchPublicHost(hostname, prefetchListener);
        } else if (dnsMode == 2 && httpCache.isExpired(netKey, hostname)) {
            NetLog.logf("callFailed, http dns cache expired, prefetch for %s : %s", netKey, hostname);
            prefetchHttpHost(hostname, prefetchListener);
        } else if ((dnsMode == 0 || dnsMode == 1) && localCache.isExpired(netKey, hostname)) {
            NetLog.logf("callFailed, local dns cache expired, prefetch for %s : %s", netKey, hostname);
            prefetchLocalHost(hostname, prefetchListener);
        } else {
            NetLog.logf("callFailed, but dns cache is new for %s : %s", netKey, hostname);
        }
    }

    /**
     * Rebuilds the caches and chain links for the new mode with a fixed ten-minute TTL, not the
     * builder's TTL.
     */
    public void setDnsMode(int dnsMode) {
        this.dnsMode = dnsMode;
        setupCaches(dnsMode, 600_000L);
    }

    /**
     * Returns only fresh entries from the primary cache and never calls a resolver.
     */
    @Override
    public DnsResult get(String hostname) {
        String netKey = keyManager.getCurrentKey();
        return lookupInChain(primaryCache, netKey, hostname, false, dnsMode);
    }

    public ConnectionPreCreator getPreCreator() {
        return preCreator;
    }

    /**
     * A fresh hit in the primary cache returns at once. With fallback, the fallback resolver runs:
     * a success with addresses is stored by type, while an UnknownHostException is kept and the
     * primary cache is retried with stale entries allowed. If that still gives no addresses, the
     * active chain is tried with stale entries allowed. The kept exception is rethrown before an
     * address-less chain result is returned. With no result at all, a new UnknownHostException is
     * thrown.
     */
    public DnsResult resolveHost(String hostname, int dnsMode, boolean fallback) throws UnknownHostException {
        String netKey = keyManager.getCurrentKey();
        DnsResult dns = lookupInChain(primaryCache, netKey, hostname, false, dnsMode);
        if (hasAddresses(dns)) return dns;
        boolean failed = false;
        UnknownHostException err = null;
        if (fallback) {
            try {
                dns = fallbackLookup(hostname);
            } catch (UnknownHostException e) {
                dns = lookupInChain(primaryCache, netKey, hostname, true, dnsMode);
                err = e;
                failed = true;
            }
            if (!failed && hasAddresses(dns)) {
                if (netKey != null) {
                    storeResolvedAddresses(hostname, dns);
                }
            }
        }
        if (hasAddresses(dns)) return dns;
        DnsResult tmp = lookupInChain(activeChain, netKey, hostname, true, dnsMode);
        if (hasAddresses(tmp)) return tmp;
        if (err != null) {
            throw err;
        }
        if (tmp != null) return tmp;
        throw new UnknownHostException("Dns failed for " + hostname);
    }

    public DnsQueryHandler getHttpPrefetcher() {
        return httpPrefetcher;
    }

    /**
     * True only for a non-null result with at least one address.
     */
    private boolean hasAddresses(DnsResult result) {
        return result != null && result.getInetAddresses() != null && result.getInetAddresses().size() > 0;
    }

    /**
     * Never dereferences null: resolveHost either returns a non-null result or throws.
     */
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return resolveRecords(hostname).getInetAddresses();
    }

    /**
     * Feeds a connection outcome into address ordering under the current key. Mode 2 tries the
     * HTTP cache and mode 3 the public cache. When that cache returns false, or in any other mode,
     * the local cache is updated instead. Example: in mode 2, if the HTTP cache returns false, the
     * local cache gets the update.
     */
    public void recordConnectionResult(String hostname, InetAddress ip, int success) {
        String netKey = keyManager.getCurrentKey();
        if (!TextUtils.isEmpty(netKey)) {
            boolean noUpdate = true;
            if (dnsMode == 2) {
                if (httpCache.updateAddressPriority(netKey, hostname, ip, success)) {
                    noUpdate = false;
                }
            } else if (dnsMode == 3) {
                if (publicCache.updateAddressPriority(netKey, hostname, ip, success)) {
                    noUpdate = false;
                }
            }
            if (noUpdate) {
                localCache.updateAddressPriority(netKey, hostname, ip, success);
            }
        }
    }

    /**
     * Hosts containing either listed domain fragment are remembered in hostCache for later
     * network-change and refresh prefetches; every call then resolves with the fallback enabled.
     */
    @Override
    public DnsResult resolveRecords(String hostname) throws UnknownHostException {
        if (hostname.contains("streamco.example") || hostname.contains("streamco-intl.example")) {
            hostCache.put(hostname, hostname);
        }
        return resolveHost(hostname, dnsMode, true);
    }

    /**
     * dnsType 2 uses the HTTP prefetcher, 3 the public one, and others the local one, stamping
     * that prefetcher's time. With a pre-creator, each successful host that has an entry in flags
     * gets a connection created with that flag. Hosts missing from flags get none, and failures
     * are ignored.
     */
    public void prefetchAndCreateConnections(List<String> hosts, Map<String, Boolean> flags, int dnsType) {
        AtomicLong prefetchTime;
        DnsPrefetcher prefetcher;
        if (dnsType == 2) {
            NetLog.logf("prefetchDnsAndCreateConn by http dns.");
            prefetchTime = httpPrefetchTime;
            prefetcher = httpPrefetcher;
        } else if (dnsType == 3) {
            NetLog.logf("prefetchDnsAndCreateConn by public dns.");
            prefetchTime = publicPrefetchTime;
            prefetcher = publicPrefetcher;
        } else {
            NetLog.logf("prefetchDnsAndCreateConn by local dns.");
            prefetchTime = lastPrefetchTime;
            prefetcher = localPrefetcher;
        }
        prefetchTime.set(SystemClock.elapsedRealtime());
        PrefetchListener listener = null;
        if (preCreator != null) {
            listener = new PrefetchListener() {
                @Override
                public void onSuccess(String hostname, DnsResult result) {
                    if (flags != null && !flags.isEmpty()) {
                        Boolean enabled = flags.get(hostname);
                        if (enabled != null) {
                            NetLog.logf("create connection for %s", hostname);
                            preCreator.preCreateConnection(hostname, enabled);
                        }
                    }
                }

                @Override
                public void onFailure(String hostname) {
                }
            };
        }
        prefetcher.prefetch(hosts, listener);
    }

    public void prefetchPublic(List<String> hosts) {
        publicPrefetchTime.set(SystemClock.elapsedRealtime());
        publicPrefetcher.prefetchHosts(hosts);
    }

    /**
     * Numbering here follows refreshDns: 2 is public, 1 is HTTP, and anything else is local.
     */
    public void prefetchByType(int type, List<String> hosts) {
        if (type == 2) {
            prefetchPublic(hosts);
        } else if (type == 1) {
            prefetchHttp(hosts);
        } else {
            prefetchLocal(hosts);
        }
    }

    public void prefetchPublicHost(String hostname, PrefetchListener listener) {
        publicPrefetcher.prefetchHost(hostname, listener);
    }

    public void prefetchLocalHost(String hostname, PrefetchListener listener) {
        localPrefetcher.prefetchHost(hostname, listener);
    }

    /**
     * Stamps lastPrefetchTime, the value onNetworkStatusChanged throttles on, so a manual local
     * prefetch also delays network-triggered ones.
     */
    public void prefetchLocalWithCallback(List<String> hosts, PrefetchListener listener) {
        lastPrefetchTime.set(SystemClock.elapsedRealtime());
        localPrefetcher.prefetch(hosts, listener);
    }

    public void prefetchLocal(List<String> hosts) {
        prefetchLocalWithCallback(hosts, null);
    }

    public void prefetchHttpWithCallback(List<String> hosts, PrefetchListener listener) {
        httpPrefetchTime.set(SystemClock.elapsedRealtime());
        httpPrefetcher.prefetch(hosts, listener);
    }

    /**
     * Single-host HTTP prefetches use queryHost and do not stamp httpPrefetchTime; only the list
     * form in prefetchHttp does.
     */
    public void prefetchHttpHost(String hostname, PrefetchListener listener) {
        httpPrefetcher.queryHost(hostname, listener);
    }

    public void prefetchHttp(List<String> hosts) {
        httpPrefetchTime.set(SystemClock.elapsedRealtime());
        httpPrefetcher.queryHosts(hosts);
    }

    /**
     * Fixed-size pool (core equals max, 8 here) with a queue of max*10 = 80 tasks. When all
     * threads are busy and the queue is full, the oldest queued task is dropped in favour of the
     * new one. Core threads may end after 30 s idle, so an unused pool holds no threads.
     */
    private Executor createExecutor(int core, int max) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(core, max, 30, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(max * 10), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "DnsCacheManager");
                    }
                }, new ThreadPoolExecutor.DiscardOldestPolicy());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Counts prefetch callbacks, successes and failures alike. When the count reaches expected, it
     * evicts backup connections, pre-creates connections, notifies the pool cleaner and sends a
     * keep-alive. Example: with expected 3, this fires on the third callback and again on any
     * later one, since the test is >=.
     */
    public static class PrefetchCompletionCounter implements PrefetchListener {
        private int expected;
        private AtomicInteger completed = new AtomicInteger(0);
        private ConnectionPoolCleaner poolCleaner;
        private ConnectionPreCreator preCreator;

        public PrefetchCompletionCounter(int expected, ConnectionPoolCleaner poolCleaner, final ConnectionPreCreator preCreator) {
            this.expected = expected;
            this.poolCleaner = poolCleaner;
            this.preCreator = preCreator;
        }

        /**
         * synchronized so that one callback's increment and completion check do not interleave
         * with another's.
         */
        @Override
        public synchronized void onSuccess(String hostname, DnsResult result) {
            completed.incrementAndGet();
            checkCompletion();
        }

        @Override
        public synchronized void onFailure(String hostname) {
            completed.incrementAndGet();
            checkCompletion();
        }

        public void checkCompletion() {
            if (completed.get() >= expected) {
                if (preCreator != null) {
                    preCreator.evictAllBackupConnections();
                    preCreator.preCreateConnection();
                }
                if (poolCleaner != null) poolCleaner.onNetworkChanged();
                HttpGateway.sendCronetKeepAlive(null, null);
            }
        }
    }

    /**
     * Collects settings that applyConfig reads directly; unset fields stay null or zero, and
     * applyConfig supplies defaults for the resolver, TTL and executor.
     */
    public static class DnsManagerBuilder {
        DnsResolver resolver;
        List<StatusItem> prefetchHosts = null;
        Context context = null;
        long ttl;
        DnsCacheChain localChain;
        DnsCacheChain httpChain;
        DnsCacheChain publicChain;
        int dnsMode;
        Executor executor = null;
        ConnectionPreCreator preCreator;
        ConnectionPoolCleaner poolCleaner;

        public DnsManagerBuilder() {
        }

        public DnsManager build() {
            // Construction and configuration happen together, so a built manager already has its
            // caches, prefetchers and network listener.
            DnsManager resolver = new DnsManager();
            resolver.applyConfig(this);
            return resolver;
        }

        public DnsManagerBuilder setPoolCleaner(ConnectionPoolCleaner poolCleaner) {
            this.poolCleaner = poolCleaner;
            return this;
        }

        public DnsManagerBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DnsManagerBuilder setTtl(long ttl) {
            this.ttl = ttl;
            return this;
        }

        public DnsManagerBuilder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public DnsManagerBuilder setResolver(DnsResolver resolver) {
            this.resolver = resolver;
            return this;
        }

        public DnsManagerBuilder setPrefetchHosts(List<StatusItem> prefetchHosts) {
            this.prefetchHosts = prefetchHosts;
            return this;
        }

        public DnsManagerBuilder setConfig(DnsListener config) {
            return this;
        }

        public DnsManagerBuilder setLocalChain(DnsCacheChain localStore) {
            this.localChain = localStore;
            return this;
        }

        public DnsManagerBuilder setDnsMode(int mode) {
            this.dnsMode = mode;
            return this;
        }

        public DnsManagerBuilder setHttpChain(DnsCacheChain httpChain) {
            this.httpChain = httpChain;
            return this;
        }

        public DnsManagerBuilder setPublicChain(DnsCacheChain publicChain) {
            this.publicChain = publicChain;
            return this;
        }
    }
}
