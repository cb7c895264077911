/*
 * Wraps one per-call EventListener and routes every call event to it in two forms. For each plain
 * callback it reads an index for the call from ComplexIndexHelper.raw and forwards the plain event
 * only when shouldCallLegacyCallback accepts that index. It then always invokes its own indexed
 * overload, which passes the index and arguments unchanged to the wrapped listener's indexed
 * method. callSuccess and onComplexFinish take an index already and are forwarded directly. The
 * nested Factory builds one dispatcher around each listener its inner factory creates.
 */
package okhttp3;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.complex.ComplexIndexHelper;

class EventListenerDispatcher extends EventListener {
    /**
     * Per-call listener returned by the inner factory; every event, plain or indexed, ends up on
     * this object, and the dispatcher keeps no other state.
     */
    private final EventListener listener;


    /**
     * 判断是否要回调旧的接口。
     * @param index 需要回调的index
     */
    private static boolean shouldCallLegacyCallback(int index) {
        // The raw index from the call is first mapped by ComplexIndexHelper.getIndex, and only the
        // mapped result is tested.
        int realIndex = ComplexIndexHelper.getIndex(index);
        // Only a mapped value of 1 or -1 selects the plain callback; any other value, for example
        // 2, skips it, so the listener hears that event only through its indexed overload.
        return realIndex == 1 || realIndex == -1;
    }

    @Override
    public void callEnd(Call call) {
        // The index is fetched again on every event rather than stored, so each callback uses
        // whatever the helper reports for the call at that moment.
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.callEnd(call);
        // Runs after the plain callback, so a listener that implements both sees the plain event
        // first; the call goes through this class's indexed override, which forwards to the
        // wrapped listener.
        callEnd(index, call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.callFailed(call, ioe);
        callFailed(index, call, ioe);
    }

    @Override
    public void callStart(Call call) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.callStart(call);
        callStart(index, call);
    }

    @Override
    public void callSuccess(int index, Call call) {
        // There is no plain form of this event, so it skips the index check and forwards as is.
        listener.callSuccess(index, call);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.connectEnd(call, inetSocketAddress, proxy, protocol);
        connectEnd(index, call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        connectFailed(index, call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.connectStart(call, inetSocketAddress, proxy);
        connectStart(index, call, inetSocketAddress, proxy);
    }

    @Override
    public void connectV6FallbackV4(Call call, Inet6Address inet6Address, Inet4Address inet4Address, Exception e) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.connectV6FallbackV4(call, inet6Address, inet4Address, e);
        connectV6FallbackV4(index, call, inet6Address, inet4Address, e);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.connectionAcquired(call, connection);
        connectionAcquired(index, call, connection);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.connectionReleased(call, connection);
        connectionReleased(index, call, connection);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.dnsEnd(call, domainName, inetAddressList);
        dnsEnd(index, call, domainName, inetAddressList);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.dnsStart(call, domainName);
        dnsStart(index, call, domainName);
    }

    @Override
    public void followUpRequest(Request request) {
        // A follow-up request carries no call, so the helper is queried with a null Call; the cast
        // fixes the argument type, and the returned index is tested like any other.
        int index = ComplexIndexHelper.raw((Call) null);
        if (shouldCallLegacyCallback(index))
            listener.followUpRequest(request);
        followUpRequest(index, request);
    }

    @Override
    public void onComplexFinish(int index, Call call) {
        // Already indexed, so it is forwarded without the legacy check.
        listener.onComplexFinish(index, call);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.requestBodyEnd(call, byteCount);
        requestBodyEnd(index, call, byteCount);
    }

    @Override
    public void requestBodyStart(Call call) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.requestBodyStart(call);
        requestBodyStart(index, call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.requestHeadersEnd(call, request);
        requestHeadersEnd(index, call, request);
    }

    @Override
    public void requestHeadersStart(Call call) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.requestHeadersStart(call);
        requestHeadersStart(index, call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.responseBodyEnd(call, byteCount);
        responseBodyEnd(index, call, byteCount);
    }

    @Override
    public void responseBodyStart(Call call) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.responseBodyStart(call);
        responseBodyStart(index, call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.responseHeadersEnd(call, response);
        responseHeadersEnd(index, call, response);
    }

    @Override
    public void responseHeadersStart(Call call) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.responseHeadersStart(call);
        responseHeadersStart(index, call);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.secureConnectEnd(call, handshake);
        secureConnectEnd(index, call, handshake);
    }

    @Override
    public void secureConnectStart(Call call) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.secureConnectStart(call);
        secureConnectStart(index, call);
    }

    @Override
    public void transferV6FallbackV4(Call call, Inet6Address inet6Address, Inet4Address inet4Address, Exception e) {
        int index = ComplexIndexHelper.raw(call);
        if (shouldCallLegacyCallback(index))
            listener.transferV6FallbackV4(call, inet6Address, inet4Address, e);
        transferV6FallbackV4(index, call, inet6Address, inet4Address, e);
    }


    /**
     * Private, so instances come only from the nested Factory, one per created listener.
     */
    private EventListenerDispatcher(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps another factory so that each Call's listener is created inside a dispatcher.
     */
    static class Factory implements EventListener.Factory {
        private EventListener.Factory factory;
        Factory(EventListener.Factory factory) {
            this.factory = factory;
        }

        public EventListener create(Call call) {
            // The inner factory runs first, and whatever listener it returns for this call becomes
            // the dispatcher's target.
            return new EventListenerDispatcher(factory.create(call));
        }
    }


    /**
     * The indexed overloads below are one-line forwards; the plain overrides above call them, so
     * each event reaches the wrapped listener's indexed method once per plain event.
     */
    @Override
    public void callEnd(int index, Call call) {
        listener.callEnd(index, call);
    }

    @Override
    public void callFailed(int index, Call call, IOException ioe) {
        listener.callFailed(index, call, ioe);
    }

    @Override
    public void callStart(int index, Call call) {
        listener.callStart(index, call);
    }

    @Override
    public void connectEnd(int index, Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        listener.connectEnd(index, call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void connectFailed(int index, Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        listener.connectFailed(index, call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectStart(int index, Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        listener.connectStart(index, call, inetSocketAddress, proxy);
    }

    @Override
    public void connectV6FallbackV4(int index, Call call, Inet6Address inet6Address, Inet4Address inet4Address, Exception e) {
        listener.connectV6FallbackV4(index, call, inet6Address, inet4Address, e);
    }

    @Override
    public void connectionAcquired(int index, Call call, Connection connection) {
        listener.connectionAcquired(index, call, connection);
    }

    @Override
    public void connectionReleased(int index, Call call, Connection connection) {
        listener.connectionReleased(index, call, connection);
    }

    @Override
    public void dnsEnd(int index, Call call, String domainName, List<InetAddress> inetAddressList) {
        listener.dnsEnd(index, call, domainName, inetAddressList);
    }

    @Override
    public void dnsStart(int index, Call call, String domainName) {
        listener.dnsStart(index, call, domainName);
    }

    /**
     * Receives the index that the plain followUpRequest obtained for a null Call.
     */
    @Override
    public void followUpRequest(int index, Request request) {
        listener.followUpRequest(index, request);
    }


    @Override
    public void requestBodyEnd(int index, Call call, long byteCount) {
        listener.requestBodyEnd(index, call, byteCount);
    }

    @Override
    public void requestBodyStart(int index, Call call) {
        listener.requestBodyStart(index, call);
    }

    @Override
    public void requestHeadersEnd(int index, Call call, Request request) {
        listener.requestHeadersEnd(index, call, request);
    }

    @Override
    public void requestHeadersStart(int index, Call call) {
        listener.requestHeadersStart(index, call);
    }

    @Override
    public void responseBodyEnd(int index, Call call, long byteCount) {
        listener.responseBodyEnd(index, call, byteCount);
    }

    @Override
    public void responseBodyStart(int index, Call call) {
        listener.responseBodyStart(index, call);
    }

    @Override
    public void responseHeadersEnd(int index, Call call, Response response) {
        listener.responseHeadersEnd(index, call, response);
    }

    @Override
    public void responseHeadersStart(int index, Call call) {
        listener.responseHeadersStart(index, call);
    }

    @Override
    public void secureConnectEnd(int index, Call call, Handshake handshake) {
        listener.secureConnectEnd(index, call, handshake);
    }

    @Override
    public void secureConnectStart(int index, Call call) {
        listener.secureConnectStart(index, call);
    }

    @Override
    public void transferV6FallbackV4(int index, Call call, Inet6Address inet6Address, Inet4Address inet4Address, Exception e) {
        // As with every indexed forward, the index and all arguments pass through unchanged.
        listener.transferV6FallbackV4(index, call, inet6Address, inet4Address, e);
    }

}
