/*
 * Fans out every OkHttp event callback for one call to an ordered list of EventListeners. The list
 * is created holding a QYEventListener, which records timing statistics, so that listener always
 * receives each event first; listeners added through registerCoreEventListener follow in the order
 * they were registered. Each override simply loops over the list and passes its arguments on
 * unchanged, so all listeners see the same Call and values. getStatisticsEntity exposes the
 * statistics object the QYEventListener keeps filling in as events arrive.
 */
package org.velreren.net.httpengine.eventlistener;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;


public class OkHttpEventListener extends EventListener {

    /**
     * Kept as a separate field, besides being the first list element, so getStatisticsEntity can
     * reach its statistics without searching the list.
     */
    private QYEventListener qyListener;

    /**
     * A plain ArrayList that every callback iterates; listeners are meant to be added before the
     * call begins dispatching events, as the factory does in create.
     */
    private ArrayList<EventListener> listeners;

    /**
     * The Call argument is not stored or used; one instance serves exactly one call because its
     * QYEventListener accumulates that call's statistics.
     */
    public OkHttpEventListener(Call call) {
        qyListener = new QYEventListener();
        listeners = new ArrayList<>();
        listeners.add(qyListener);
    }

    /**
     * Null listeners are dropped here, which lets callers pass a factory's result straight in
     * without checking it; accepted listeners are appended after the statistics listener.
     */
    public void registerCoreEventListener(EventListener eventListener) {
        if (eventListener != null) {
            listeners.add(eventListener);
        }
    }

    /**
     * As in every override below, listeners run in list order, and an exception thrown by one
     * propagates out of the loop, so listeners after it do not receive that event.
     */
    @Override
    public void callStart(Call call) {
        for (EventListener eventListener : listeners) {
            eventListener.callStart(call);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        for (EventListener eventListener : listeners) {
            eventListener.dnsStart(call, domainName);
        }
    }

    /**
     * The address list is nullable and is forwarded as is; each listener must handle null itself.
     */
    @Override
    public void dnsEnd(Call call, String domainName, @Nullable List<InetAddress> inetAddressList) {
        for (EventListener eventListener : listeners) {
            eventListener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        for (EventListener eventListener : listeners) {
            eventListener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        for (EventListener eventListener : listeners) {
            eventListener.secureConnectStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        for (EventListener eventListener : listeners) {
            eventListener.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol) {
        for (EventListener eventListener : listeners) {
            eventListener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    /**
     * The IOException, nullable here, reaches every listener, so statistics and any registered
     * listener observe the same failure.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable IOException ioe) {
        for (EventListener eventListener : listeners) {
            eventListener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        for (EventListener eventListener : listeners) {
            eventListener.requestHeadersStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        for (EventListener eventListener : listeners) {
            eventListener.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        for (EventListener eventListener : listeners) {
            eventListener.requestBodyStart(call);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        for (EventListener eventListener : listeners) {
            eventListener.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        for (EventListener eventListener : listeners) {
            eventListener.responseHeadersStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        for (EventListener eventListener : listeners) {
            eventListener.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        for (EventListener eventListener : listeners) {
            eventListener.responseBodyStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        for (EventListener eventListener : listeners) {
            eventListener.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void callEnd(Call call) {
        for (EventListener eventListener : listeners) {
            eventListener.callEnd(call);
        }
    }

    /**
     * Either this or callEnd closes a call's event sequence, and each is fanned out the same way
     * to all listeners.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        for (EventListener eventListener : listeners) {
            eventListener.callFailed(call, ioe);
        }
    }

    /**
     * The two fallback callbacks are forwarded like the standard events; each listener receives
     * the abandoned IPv6 address, the IPv4 address used instead and the triggering exception.
     */
    @Override
    public void connectV6FallbackV4(Call call, Inet6Address address, Inet4Address address2, Exception ioe) {
        for (EventListener eventListener : listeners) {
            eventListener.connectV6FallbackV4(call, address, address2, ioe);
        }
    }

    @Override
    public void transferV6FallbackV4(Call call, Inet6Address address, Inet4Address address2, Exception ioe) {
        for (EventListener eventListener : listeners) {
            eventListener.transferV6FallbackV4(call, address, address2, ioe );
        }
    }

    /**
     * Returns the live object the statistics listener keeps updating, not a snapshot, so fields
     * read before the call ends may still change.
     */
    public StatisticsEntity getStatisticsEntity() {
        return qyListener != null ? qyListener.getStatisticsEntity() : null;
    }
}
