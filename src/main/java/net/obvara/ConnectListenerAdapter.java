/*
 * Adapts OkHttp connection events to a ConnectionEventCallback. It handles connect start, end and
 * failure plus the two IPv6-to-IPv4 fallback events, and leaves every other override empty. Each
 * handled event converts the Call with PayloadCodec.encodeCall, and any Protocol with
 * PayloadCodec.encodeProtocol, before calling the delegate. A null delegate turns every callback
 * into a no-op.
 */
package net.obvara;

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

import codec.PayloadCodec;

public class ConnectListenerAdapter extends EventListener {
    /**
     * May be null; every forwarding override checks it before use.
     */
    private ConnectionEventCallback delegate;

    public ConnectListenerAdapter(ConnectionEventCallback delegate) {
        this.delegate = delegate;
    }

    /**
     * Call lifecycle, DNS, request and response events are deliberately left empty; only
     * connection events reach the delegate.
     */
    @Override
    public void callEnd(Call call) {

    }

    @Override
    public void callFailed(Call call, IOException ioe) {

    }

    @Override
    public void callStart(Call call) {

    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (delegate != null) {
            // connectEnd maps to onConnectionEstablished. The address and proxy pass through
            // unchanged, while the call and protocol go through the codec.
            delegate.onConnectionEstablished(PayloadCodec.encodeCall(call), inetSocketAddress, proxy, PayloadCodec.encodeProtocol(protocol));
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        if (delegate != null) {
            // The IOException is forwarded untouched alongside the encoded call and protocol.
            delegate.onConnectFailed(PayloadCodec.encodeCall(call), inetSocketAddress, proxy, PayloadCodec.encodeProtocol(protocol), ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (delegate != null) {
            delegate.onConnectAttempt(PayloadCodec.encodeCall(call), inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectV6FallbackV4(Call call, Inet6Address inet6Address, Inet4Address inet4Address, Exception exception) {
        if (delegate != null) {
            // connectV6FallbackV4 is reported through onDnsLookupError, while transferV6FallbackV4
            // below goes to onDnsRetryError. Keep these pairings intact when changing either side.
            delegate.onDnsLookupError(PayloadCodec.encodeCall(call), inet6Address, inet4Address, exception);
        }
    }


    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> list) {

    }

    @Override
    public void dnsStart(Call call, String s) {

    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {

    }

    @Override
    public void requestBodyStart(Call call) {

    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {

    }

    @Override
    public void requestHeadersStart(Call call) {

    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {

    }

    @Override
    public void responseBodyStart(Call call) {

    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {

    }

    @Override
    public void responseHeadersStart(Call call) {

    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {

    }

    @Override
    public void secureConnectStart(Call call) {

    }

    @Override
    public void transferV6FallbackV4(Call call, Inet6Address inet6Address, Inet4Address inet4Address, Exception exception) {
        if (delegate != null) {
            // Same argument shape as the connect fallback above, but routed to the delegate's
            // retry callback.
            delegate.onDnsRetryError(PayloadCodec.encodeCall(call), inet6Address, inet4Address, exception);
        }
    }
}
