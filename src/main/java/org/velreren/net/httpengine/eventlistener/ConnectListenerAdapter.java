/*
 * Adapts OkHttp's per-call event callbacks to an IConnectListener and forwards only
 * connection-level events: connect start, connect end, connect failure, and the two IPv6-to-IPv4
 * fallback callbacks. Each forwarded event has its Call replaced by the URL string from
 * StringTool.getUrl, and where a Protocol is passed it is turned into a string by
 * StringTool.getProtocol, so the listener never sees OkHttp's Call or Protocol types. The other
 * callbacks are overridden with empty bodies, so those events go nowhere. A null listener turns
 * every callback into a no-op.
 */
package org.velreren.net.httpengine.eventlistener;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.velreren.net.toolbox.StringTool;

public class ConnectListenerAdapter extends EventListener {

    /**
     * May be null; every forwarding method checks it before each use instead of the constructor
     * rejecting null.
     */
    private IConnectListener listener;

    public ConnectListenerAdapter(IConnectListener listener) {
        this.listener = listener;
    }

    /**
     * This override and the other empty ones below (DNS, TLS, request, response and call
     * lifecycle) do not reach the listener.
     */
    @Override
    public void callStart(Call call) {
    }

    @Override
    public void dnsStart(Call call, String domainName) {
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    }

    /**
     * The target address and proxy are passed through unchanged; only the Call is reduced to its
     * URL.
     */
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (listener != null) {
            listener.connectStart(StringTool.getUrl(call), inetSocketAddress, proxy);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
    }

    /**
     * Proxy and protocol may be null here; the protocol goes through StringTool.getProtocol before
     * hand-off, so the listener receives whatever string that produces for null.
     */
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress,
                           @Nullable Proxy proxy, @Nullable Protocol protocol) {
        if (listener != null) {
            listener.connectEnd(StringTool.getUrl(call), inetSocketAddress, proxy, StringTool.getProtocol(protocol));
        }
    }

    /**
     * Passes the IOException through, so the listener sees the cause of each failed connection
     * attempt, which OkHttp may follow with another attempt on a different route.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress,
                                          @Nullable Proxy proxy,
                                          @Nullable Protocol protocol,
                                          IOException ioe) {
        if (listener != null) {
            listener.connectFailed(StringTool.getUrl(call),
                    inetSocketAddress, proxy, StringTool.getProtocol(protocol), ioe);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
    }

    @Override
    public void requestBodyStart(Call call) {
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
    }

    @Override
    public void responseHeadersStart(Call call) {
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
    }

    @Override
    public void responseBodyStart(Call call) {
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
    }

    @Override
    public void callEnd(Call call) {
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
    }

    /**
     * Hands over both the IPv6 address that was given up and the IPv4 address used instead, along
     * with the exception that triggered the switch.
     */
    @Override
    public void connectV6FallbackV4(Call call, Inet6Address address, Inet4Address address2, Exception ee) {
        if (listener != null) {
            listener.connectV6FallbackV4(StringTool.getUrl(call), address, address2, ee);
        }
    }

    /**
     * Same mapping as connectV6FallbackV4, for the fallback reported during transfer rather than
     * during connect.
     */
    @Override
    public void transferV6FallbackV4(Call call, Inet6Address address, Inet4Address address2, Exception ee) {
        if (listener != null) {
            listener.transferV6FallbackV4(StringTool.getUrl(call), address, address2, ee);
        }
    }
}
