package org.velreren.baseline.adapter;

import android.content.Context;
import android.os.Environment;

import com.velreren.net.adapter.INetworkInitiator;
import com.velreren.net.adapter.ipv6.IConnectionListener;
import com.velreren.net.adapter.ipv6.IDns;

import java.io.File;

import org.velreren.net.HttpManager;

/**
 * Adapts the network adapter's initiator interface onto HttpManager; the ipv6 setters only record
 * values, which reach the builder when init runs.
 */
public class QYNetworkInitiator implements INetworkInitiator {

    Builder builder;
    HttpManager httpManager;
    IDns dnsProvider;
    int connectTimeout = 0;
    boolean autoFallbackV4 = false;
    IConnectionListener connectionListener= null;
    public QYNetworkInitiator(Builder builder) {
        this.builder = builder;
        // Cache directory and thread pool sizes are fixed here, so anything set on the builder
        // before construction is overwritten.
        builder.cacheDir(new File(Environment.getDataDirectory(),File.separator + "http_cache"));
        builder.netThreadPoolSize(4,16);
        this.httpManager = HttpManager.getInstance();
    }

    @Override
    public void init(Context context) {

        if (null != builder) {
            applyConfig();
            // Settings must be applied before the environment is initialised, since the builder is
            // handed over in this call.
            httpManager.initHttpEnvironment(context, builder);
            // Clearing the builder makes init run once; later calls, and ipv6 setters called after
            // init, have no effect.
            builder = null;
        }
    }

    @Override
    public INetworkInitiator ipv6Dns(IDns dns) {
        this.dnsProvider = dns;
        return this;
    }

    @Override
    public INetworkInitiator ipv6SetConnTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    @Override
    public INetworkInitiator ipv6ConnectionListener(IConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
        return this;
    }

    @Override
    public INetworkInitiator ipv6AutoFallbackV4(boolean autoFallbackV4) {
        this.autoFallbackV4 = autoFallbackV4;
        return this;
    }

    private void applyConfig() {
        if (builder != null) {
            if (dnsProvider != null) {
                // The adapters hold this initiator rather than the provider, so they see whatever
                // provider or listener is current.
                builder.setDnsCustomizer(new DnsCustomizerAdapter(this));
            }
            if (connectionListener != null) {
                builder.setConnectListener(new ConnectListenerAdapter(this));
            }
            // Zero is passed through unchanged when no timeout was set.
            builder.ipv6ConnectTimeout(connectTimeout);
            builder.v6FallbackV4(autoFallbackV4);
        }
    }

    public void enableWhiteList(boolean enabled) {
        httpManager.enableWhiteList(enabled);
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }

    public static class Builder extends HttpManager.Builder {

        public QYNetworkInitiator build() {
            return new QYNetworkInitiator(this);
        }
    }
}
