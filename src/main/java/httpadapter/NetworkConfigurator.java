/*
 * Collects connection options and hands them to the networking library's HttpManager in one step.
 * The setters only record values in fields. init copies those values into the ConfigBuilder
 * through applyConfig, initialises HttpManager with that builder and then drops the builder.
 * Options must therefore be set before init: afterwards the builder is null, so a second init does
 * nothing and later values are never applied. setWhiteListEnabled is the exception and acts on
 * HttpManager immediately.
 */
package httpadapter;

import android.content.Context;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import org.velreren.net.HttpManager;

import dns2.DnsListener;
import app.http3.HttpConfigurator;
import netevent.AddressListener;
import netevent.ConnectListener;

public class NetworkConfigurator implements HttpConfigurator {
    /**
     * Shared instance from HttpManager.getInstance, used both for init and for the white-list
     * switch.
     */
    HttpManager httpManager;
    /**
     * cfg
     */
    ConfigBuilder builder;
    /**
     * ip监听
     */
    AddressListener dnsCustomizer;
    /**
     * 超时时间
     */
    int ipv6ConnectTimeout = 0;
    /**
     * 是设置V6fallbackV4
     */
    boolean v6FallbackV4 = false;
    /**
     * 连接监听是设置
     */
    ConnectListener connectListener = null;

    public NetworkConfigurator(ConfigBuilder builder) {
        this.builder = builder;
        httpManager = HttpManager.getInstance();
    }

    /**
     * Returns at once when the builder has already been consumed. Listeners are installed only
     * when they are set, but the timeout and fallback values are always pushed.
     */
    private void applyConfig() {
        if (builder == null) return;
        if (dnsCustomizer != null) {
            // Both wrappers read their field at callback time, so they forward to whatever
            // listener the field holds at that moment.
            builder.setDnsCustomizer(new DnsListener() {
                @Override
                public void onResolved(List<InetAddress> inetAddresses, String s) {
                    dnsCustomizer.onAddressesResolved(inetAddresses, s);
                }
            });
        }
        if (connectListener != null) {
            builder.setConnectListener(new ConnectListener() {
                @Override
                public void onConnectFailed(String host, InetSocketAddress inetSocketAddress, Proxy proxy, String s1, IOException e) {
                    connectListener.onConnectFailed(host, inetSocketAddress, proxy, s1, e);
                }

                @Override
                public void onIpv6Failed(String host, Inet6Address inet6Address, Inet4Address inet4Address, Exception e) {
                    connectListener.onIpv6Failed(host, inet6Address, inet4Address, e);
                }

                @Override
                public void onIpv4Failed(String host, Inet6Address inet6Address, Inet4Address inet4Address, Exception e) {
                    connectListener.onIpv4Failed(host, inet6Address, inet4Address, e);
                }

                @Override
                public void onConnected(String host, InetSocketAddress inetSocketAddress, Proxy proxy) {
                    connectListener.onConnected(host, inetSocketAddress, proxy);
                }

                @Override
                public void onConnectStarted(String host, InetSocketAddress inetSocketAddress, Proxy proxy, String s) {
                    connectListener.onConnectStarted(host, inetSocketAddress, proxy, s);
                }
            });
        }
        builder.ipv6ConnectTimeout(ipv6ConnectTimeout);
        builder.v6FallbackV4(v6FallbackV4);
    }

    @Override
    public HttpConfigurator addInterceptor(ConnectListener listener) {
        connectListener = listener;
        return this;
    }

    @Override
    public HttpConfigurator setRetry(boolean retry) {
        v6FallbackV4 = retry;
        return this;
    }

    @Override
    public HttpConfigurator setTimeout(int timeout) {
        ipv6ConnectTimeout = timeout;
        return this;
    }

    public void setWhiteListEnabled(boolean enabled) {
        httpManager.enableWhiteList(enabled);
    }

    public HttpConfigurator setDnsCustomizer(AddressListener dnsCustomizer) {
        this.dnsCustomizer = dnsCustomizer;
        return this;
    }

    /**
     * Consumes the builder once: it is applied, handed to HttpManager and set to null, so repeat
     * calls are ignored.
     */
    @Override
    public void init(Context context) {
        if (builder != null) {
            applyConfig();
            httpManager.initHttpEnvironment(context, builder);
            builder = null;
        }
    }

    /**
     * Builder whose create returns a configurator bound to it. Options set on it before create
     * reach HttpManager when init runs.
     */
    public static class ConfigBuilder extends HttpManager.Builder {
        public NetworkConfigurator create() {
            return new NetworkConfigurator(this);
        }
    }

}
