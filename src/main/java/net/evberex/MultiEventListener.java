/*
 * Sends every OkHttp call event on to a list of child listeners, in the order they were added. For
 * six events (DNS, connect and request-header start and end) it first stores the current
 * wall-clock time in FrescoPingbackManager, keyed by the call's URL. The remaining events are only
 * forwarded. Children are added through addListener, which MultiEventListenerFactory calls once
 * per registered factory for each new call.
 */
package net.evberex;

import com.facebook.imagepipeline.pingback.FrescoPingbackManager;

import java.io.IOException;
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

/**
 * Helps gather detailed information about a call for more detail, this class make it possible to use
 * multiple [EventListener]s.
 *
 */
public class MultiEventListener extends EventListener {

    /**
     * Child listeners, notified in the order they were added; addListener keeps nulls out, so the
     * forwarding loops never call a null element.
     */
    private List<EventListener> listeners = new ArrayList<>();

    /**
     * Returns the request URL as a string, or null when the call, its request or its URL is null;
     * this string is the key under which every pingback timestamp is stored.
     */
    private String requestUrl(Call call){
        String url = null;
        if (call != null && call.request() != null && call.request().url() != null){
            url = call.request().url().toString();
        }
        return url;
    }

    @Override
    public void callEnd(Call call) {
        for (EventListener listener : listeners) {
            listener.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        for (EventListener listener : listeners) {
            listener.callFailed(call, ioe);
        }
    }

    @Override
    public void callStart(Call call) {
        for (EventListener listener : listeners) {
            listener.callStart(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // The time is taken before the children run, so their own work does not add to the
        // recorded connect-end time.
        FrescoPingbackManager.setConnectEnd(requestUrl(call), System.currentTimeMillis());
        for (EventListener listener : listeners) {
            listener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        for (EventListener listener : listeners) {
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // This start time pairs with the connect-end time stored by connectEnd under the same URL
        // key.
        FrescoPingbackManager.setConnectStart(requestUrl(call), System.currentTimeMillis());
        for (EventListener listener : listeners) {
            listener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    public void addListener(EventListener listener) {
        // Factories may return null from create, so nulls are dropped here instead of being kept
        // in the list.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        // This stores the DNS end time under the URL key; dnsStart stores the start time under the
        // same key.
        FrescoPingbackManager.setDnsEnd(requestUrl(call), System.currentTimeMillis());
        for (EventListener listener : listeners) {
            listener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        FrescoPingbackManager.setDnsStart(requestUrl(call), System.currentTimeMillis());
        for (EventListener listener : listeners) {
            listener.dnsStart(call, domainName);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        for (EventListener listener : listeners) {
            listener.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        for (EventListener listener : listeners) {
            listener.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        // Forwarded after the header-end time is recorded; the matching start time comes from
        // requestHeadersStart.
        FrescoPingbackManager.setRequestHeadEnd(requestUrl(call), System.currentTimeMillis());
        for (EventListener listener : listeners) {
            listener.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        // The header-start time is stored against the URL returned by requestUrl, which may be
        // null.
        FrescoPingbackManager.setRequestHeadStart(requestUrl(call), System.currentTimeMillis());
        for (EventListener listener : listeners) {
            listener.requestHeadersStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        for (EventListener listener : listeners) {
            listener.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        for (EventListener listener : listeners) {
            listener.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        for (EventListener listener : listeners) {
            listener.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        for (EventListener listener : listeners) {
            listener.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        for (EventListener listener : listeners) {
            listener.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        for (EventListener listener : listeners) {
            listener.secureConnectStart(call);
        }
    }
}
