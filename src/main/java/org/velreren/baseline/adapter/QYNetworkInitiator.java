/*
 * Sets up the shared HttpManager from a builder and carries the ipv6 options (DNS provider,
 * connect timeout, v4 fallback, connection listener) into it. The ipv6 setters only store values
 * on the initiator. Then init copies them into the builder, sets the cache directory, starts the
 * HTTP environment with the app context and drops the builder, so the timeout and fallback set
 * after init never reach the manager. The two nested adapters keep a reference to the initiator
 * and read its provider and listener fields on each callback.
 */
package org.velreren.baseline.adapter;

import android.content.Context;
import android.os.Environment;

import com.velreren.net.adapter.INetworkInitiator;
import com.velreren.net.adapter.ipv6.IConnectionListener;
import com.velreren.net.adapter.ipv6.IDns;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import dns2.DnsListener;
import netevent.ConnectListener;

import org.velreren.net.HttpManager;

public class QYNetworkInitiator implements INetworkInitiator {

    /**
     * Consumed by init, which must write the timeout, fallback and adapters into it before
     * initHttpEnvironment reads it.
     */
    Builder builder;
    HttpManager httpManager;
    IDns dnsProvider;
    int connectTimeout = 0;
    boolean autoFallbackV4 = false;
    IConnectionListener connectionListener= null;
    public QYNetworkInitiator(Builder builder) {
        this.builder = builder;
        // Thread pool sizes are fixed here, so anything set on the builder before construction is
        // overwritten; the cache directory is fixed in init, where the app context is known.
        builder.netThreadPoolSize(4,16);
        // Taken from HttpManager.getInstance rather than created here; getHttpManager hands back
        // this same reference.
        this.httpManager = HttpManager.getInstance();
    }

    @Override
    public void init(Context context) {

        // Runs only once: the builder is cleared at the end, so a second init call does nothing.
        if (null != builder) {
            builder.cacheDir(new File(context.getCacheDir(),File.separator + "http_cache"));
            // applyConfig has to come before initHttpEnvironment, or the ipv6 settings would be
            // missing from the builder the manager starts from.
            applyConfig();
            httpManager.initHttpEnvironment(context, builder);
            builder = null;
        }
    }

    /**
     * Like the other ipv6 setters this returns the initiator for chaining and only stores the
     * value; it has to be called before init to take effect.
     */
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
        // A listener replaced after init is still used, because the adapter reads this field on
        // every event, but only if one was already set at init so the adapter got installed.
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
            // Each adapter is installed only when its provider or listener was non-null at the
            // time init ran.
            if (dnsProvider != null) {
                builder.setDnsCustomizer(new DnsCustomizerAdapter(this));
            }
            if (connectionListener != null) {
                builder.setConnectListener(new ConnectListenerAdapter(this));
            }
            // Timeout and fallback are always copied, even when left at 0 and false.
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

    /**
     * Stands in the builder for the ipv6 DNS provider; the provider takes no resolution results,
     * so a resolution is only noted while one is set.
     */
    static class DnsCustomizerAdapter implements DnsListener {
        private final QYNetworkInitiator initiator;

        DnsCustomizerAdapter(QYNetworkInitiator initiator) {
            this.initiator = initiator;
        }

        @Override
        public void onResolved(List<InetAddress> addresses, String reason) {
            if (initiator.dnsProvider == null) {
                return;
            }
            logging.Logger2.log("QYNetworkInitiator", "dns resolved: ", reason, addresses);
        }
    }

    /** Hands the network stack's connection events to the current ipv6 connection listener. */
    static class ConnectListenerAdapter implements ConnectListener {
        private final QYNetworkInitiator initiator;

        ConnectListenerAdapter(QYNetworkInitiator initiator) {
            this.initiator = initiator;
        }

        @Override
        public void onConnectFailed(String logTag, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol, IOException exception) {
            // Read once into a local so the null check and the call see the same listener even if
            // the field changes between them.
            IConnectionListener listener = initiator.connectionListener;
            if (listener != null) {
                listener.connectFailed(logTag, inetSocketAddress, proxy, protocol, exception);
            }
        }

        @Override
        public void onIpv6Failed(String logTag, Inet6Address inet6Address, Inet4Address inet4Address, Exception exception) {
            IConnectionListener listener = initiator.connectionListener;
            if (listener != null) {
                // An ipv6 failure is reported as connectV6FallbackV4; the ipv4 failure below goes
                // to transferV6FallbackV4.
                listener.connectV6FallbackV4(logTag, inet6Address, inet4Address, exception);
            }
        }

        @Override
        public void onIpv4Failed(String logTag, Inet6Address inet6Address, Inet4Address inet4Address, Exception exception) {
            IConnectionListener listener = initiator.connectionListener;
            if (listener != null) {
                listener.transferV6FallbackV4(logTag, inet6Address, inet4Address, exception);
            }
        }

        @Override
        public void onConnected(String logTag, InetSocketAddress inetSocketAddress, Proxy proxy) {
            IConnectionListener listener = initiator.connectionListener;
            if (listener != null) {
                // connectEnd receives null as its last argument.
                listener.connectEnd(logTag, inetSocketAddress, proxy, null);
            }
        }

        @Override
        public void onConnectStarted(String logTag, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol) {
            IConnectionListener listener = initiator.connectionListener;
            if (listener != null) {
                // The protocol argument is not passed on.
                listener.connectStart(logTag, inetSocketAddress, proxy);
            }
        }
    }

    public static class Builder extends HttpManager.Builder {

        /**
         * The new initiator overwrites this builder's thread pool sizes in its constructor.
         */
        public QYNetworkInitiator build() {
            return new QYNetworkInitiator(this);
        }
    }
}
