/*
 * Assembles the app's DNS resolver from settings. build starts from an explicit resolver if one
 * was given. Otherwise it uses a TimeoutDnsResolver over the system resolver when connection
 * pre-creation is on, or the system resolver alone. When caching is enabled, that resolver is
 * wrapped in a DnsManager as its fallback. Setters return the config for chaining, and the numeric
 * ones ignore values of zero or less.
 */
package dns.resolver;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Executor;

import app.dns.DnsListener;
import app.network.DnsResolver;
import okhttp3.ConnectionPoolCleaner;
import player3.StatusItem;

public class DnsManagerConfig {
    /**
     * The caching layer is added only when this is true.
     */
    private boolean enabled = false;
    private long cacheTtl = 600_000L;
    private boolean preCreateEnabled = false;
    /**
     * Passed to TimeoutDnsResolver; setKeepAliveMillis keeps it positive.
     */
    private long keepAliveMillis = 6000;
    private int dnsMode = 0;
    private List<StatusItem> prefetchHosts = null;
    private Context context = null;
    /**
     * Executor handed to TimeoutDnsResolver.
     */
    private Executor executor = null;
    /**
     * Executor for the DnsManager's prefetchers; if left null, DnsManager creates its own 8-thread
     * pool.
     */
    private Executor prefetchExecutor = null;
    /**
     * Pool bounds (poolSize and maxPoolSize) handed to TimeoutDnsResolver.
     */
    private int poolSize = 8;
    private int maxPoolSize = 16;
    private DnsCacheChain localChain;
    private DnsCacheChain httpChain;
    private DnsResolver resolver = null;
    private DnsCacheChain publicChain;
    private ConnectionPoolCleaner poolCleaner;

    public DnsManagerConfig() {
    }

    public DnsResolver build() {
        DnsResolver dns = resolver;
        if (dns == null) {
            // keepAliveMillis is always positive given its default and setter, so in practice only
            // preCreateEnabled decides this branch.
            if (preCreateEnabled && keepAliveMillis > 0) {
                dns = new TimeoutDnsResolver(poolSize, maxPoolSize, keepAliveMillis, new SystemDnsResolver(), executor);
            } else {
                dns = new SystemDnsResolver();
            }
        }
        // cacheTtl likewise stays positive, so enabled alone decides whether a DnsManager is
        // added.
        if (enabled && cacheTtl > 0) {
            dns = new DnsManager.DnsManagerBuilder()
                    .setExecutor(prefetchExecutor)
                    .setContext(context)
                    .setTtl(cacheTtl)
                    .setDnsMode(dnsMode)
                    .setConfig(null)
                    .setLocalChain(localChain)
                    .setPublicChain(publicChain)
                    .setHttpChain(httpChain)
                    .setPrefetchHosts(prefetchHosts)
                    .setPoolCleaner(poolCleaner)
                    .setResolver(dns).build();
        }
        return dns;
    }

    public DnsManagerConfig setPoolCleaner(ConnectionPoolCleaner poolCleaner) {
        this.poolCleaner = poolCleaner;
        return this;
    }

    public DnsManagerConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public DnsManagerConfig setPoolSize(int poolSize) {
        if (poolSize > 0) this.poolSize = poolSize;
        return this;
    }

    public DnsManagerConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public DnsManagerConfig setCacheTtl(long cacheTtl) {
        if (cacheTtl > 0L) this.cacheTtl = cacheTtl;
        return this;
    }

    public DnsManagerConfig setPrefetchExecutor(Executor executor) {
        this.prefetchExecutor = executor;
        return this;
    }

    public DnsManagerConfig setPreCreateEnabled(boolean preCreateEnabled) {
        this.preCreateEnabled = preCreateEnabled;
        return this;
    }

    public DnsManagerConfig setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public DnsManagerConfig setKeepAliveMillis(long keepAliveMillis) {
        if (keepAliveMillis > 0L) {
            this.keepAliveMillis = keepAliveMillis;
        }
        return this;
    }

    public DnsManagerConfig setPrefetchHosts(List<StatusItem> prefetchHosts) {
        this.prefetchHosts = prefetchHosts;
        return this;
    }

    public DnsManagerConfig setConfig(DnsListener config) {
        return this;
    }

    public DnsManagerConfig setLocalChain(DnsCacheChain localStore) {
        this.localChain = localStore;
        return this;
    }

    public DnsManagerConfig setDnsMode(int mode) {
        this.dnsMode = mode;
        return this;
    }

    public DnsManagerConfig setHttpChain(DnsCacheChain httpChain) {
        this.httpChain = httpChain;
        return this;
    }

    public DnsManagerConfig setMaxPoolSize(int maxPoolSize) {
        if (maxPoolSize > 0) {
            this.maxPoolSize = maxPoolSize;
        }
        return this;
    }
}
