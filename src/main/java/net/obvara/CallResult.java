/*
 * Fans each OkHttp call event out to a list of EventListener instances, with a CallHandle recorder
 * always registered first so metrics are gathered for the call. Every override loops over the list
 * in insertion order and forwards its arguments unchanged. The recorder therefore sees each event
 * before any listener added later through addListener. Metrics are read back through getMetrics,
 * which delegates to the recorder. Overloads that take an int index forward to the matching
 * indexed callbacks of each listener.
 */
package net.obvara;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class CallResult extends EventListener {
    /**
     * Assigned only in the constructor and also placed at index 0 of listeners, so it receives
     * every event like any other listener.
     */
    private CallHandle recorder;
    /**
     * Element 0 is the recorder; the rest are appended by addListener in call order. No method
     * here removes entries.
     */
    private ArrayList<EventListener> listeners;

    public CallResult(Call call) {
        // The recorder is built first so it can be the first entry added below.
        recorder = new CallHandle();
        listeners = new ArrayList<>();

        // Because the recorder comes first, it records each event before any factory-supplied
        // listener runs.
        listeners.add(recorder);
    }

    /**
     * Returns the same instance the constructor created, so callers can read it directly instead
     * of going through getMetrics.
     */
    public CallHandle getRecorder() {
        return recorder;
    }

    @Override
    public void callEnd(Call call) {
        // Forwarding pattern shared by every override. If one listener throws, the exception
        // leaves this method and listeners later in the list miss the event.
        for (EventListener listener : listeners) {
            listener.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // The same IOException instance is handed to every listener in turn.
        for (EventListener listener : listeners) {
            listener.callFailed(call, ioe);
        }
    }

    @Override
    public void callStart(Call call) {
        // The recorder gets the start event first, before any factory-supplied listener runs.
        for (EventListener listener : listeners) {
            listener.callStart(call);
        }
    }

    @Override
    public void callSuccess(Call call) {
        for (EventListener listener : listeners) {
            listener.callSuccess(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // Address, proxy and negotiated protocol reach each listener exactly as OkHttp reported
        // them.
        for (EventListener listener : listeners) {
            listener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // Failure variant of connectEnd: the listeners also receive the IOException that ended the
        // attempt.
        for (EventListener listener : listeners) {
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        for (EventListener listener : listeners) {
            listener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectV6FallbackV4(Call call, Inet6Address inet6Address, Inet4Address inet4Address, Exception exception) {
        for (EventListener listener : listeners) {
            // Both addresses and the exception are passed through as received; this class adds no
            // handling of its own.
            listener.connectV6FallbackV4(call, inet6Address, inet4Address, exception);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        for (EventListener listener : listeners) {
            // Acquired and released connection events share the same Connection object across all
            // listeners.
            listener.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        for (EventListener listener : listeners) {
            listener.connectionReleased(call, connection);
        }
    }

    public CallStatistics getMetrics() {
        // recorder is private and set only in the constructor, so this branch is taken and the
        // result is whatever getRootMetrics returns.
        if (recorder != null) {
            return recorder.getRootMetrics();
        }
        return null;
    }

    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> list) {
        for (EventListener listener : listeners) {
            // The host string and resolved address list are forwarded unchanged; a listener that
            // edits the list changes what later listeners see.
            listener.dnsEnd(call, s, list);
        }
    }

    @Override
    public void dnsStart(Call call, String s) {
        for (EventListener listener : listeners) {
            listener.dnsStart(call, s);
        }
    }

    public void addListener(EventListener listener) {
        // Null is skipped, so the forwarding loops never meet a null entry. EventListenerChain
        // passes each factory's result here without checking it.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void followUpRequest(Request request) {
        // This callback carries a Request but no Call, and is forwarded with the request alone.
        for (EventListener listener : listeners) {
            listener.followUpRequest(request);
        }
    }

    @Override
    public void onComplexFinish(int index, Call call) {
        for (EventListener listener : listeners) {
            // Indexed event with no plain counterpart here; the index is passed on unchanged.
            listener.onComplexFinish(index, call);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        for (EventListener listener : listeners) {
            // byteCount is passed as received and not summed or checked here.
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
        for (EventListener listener : listeners) {
            listener.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        for (EventListener listener : listeners) {
            listener.requestHeadersStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        // Forwards the body byte count exactly as reported; the recorder sees it before any other
        // listener.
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

    @Override
    public void transferV6FallbackV4(Call call, Inet6Address inet6Address, Inet4Address inet4Address, Exception exception) {
        for (EventListener listener : listeners) {
            listener.transferV6FallbackV4(call, inet6Address, inet4Address, exception);
        }
    }

    /**
     * From here on, each overload takes an index ahead of the usual arguments and forwards to the
     * listeners' indexed overload with that index unchanged.
     */
    @Override
    public void callEnd(int index, Call call) {
        for (EventListener listener : listeners) {
            listener.callEnd(index, call);
        }
    }

    @Override
    public void callFailed(int index, Call call, IOException ioe) {
        // Indexed failure: every listener receives the same index, call and IOException.
        for (EventListener listener : listeners) {
            listener.callFailed(index, call, ioe);
        }
    }

    @Override
    public void callStart(int index, Call call) {
        for (EventListener listener : listeners) {
            listener.callStart(index, call);
        }
    }

    @Override
    public void callSuccess(int index, Call call) {
        for (EventListener listener : listeners) {
            listener.callSuccess(index, call);
        }
    }

    @Override
    public void connectEnd(int index, Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        for (EventListener listener : listeners) {
            // Indexed connect end follows the same order as the plain one, recorder first.
            listener.connectEnd(index, call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(int index, Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        for (EventListener listener : listeners) {
            listener.connectFailed(index, call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(int index, Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        for (EventListener listener : listeners) {
            listener.connectStart(index, call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectV6FallbackV4(int index, Call call, Inet6Address inet6Address, Inet4Address inet4Address, Exception exception) {
        for (EventListener listener : listeners) {
            listener.connectV6FallbackV4(index, call, inet6Address, inet4Address, exception);
        }
    }

    @Override
    public void connectionAcquired(int index, Call call, Connection connection) {
        for (EventListener listener : listeners) {
            listener.connectionAcquired(index, call, connection);
        }
    }

    @Override
    public void connectionReleased(int index, Call call, Connection connection) {
        for (EventListener listener : listeners) {
            listener.connectionReleased(index, call, connection);
        }
    }

    @Override
    public void dnsEnd(int index, Call call, String s, List<InetAddress> list) {
        for (EventListener listener : listeners) {
            listener.dnsEnd(index, call, s, list);
        }
    }

    @Override
    public void dnsStart(int index, Call call, String s) {
        for (EventListener listener : listeners) {
            listener.dnsStart(index, call, s);
        }
    }

    @Override
    public void followUpRequest(int index, Request request) {
        for (EventListener listener : listeners) {
            // Indexed follow-up carries only the index and Request, with no Call.
            listener.followUpRequest(index, request);
        }
    }

    @Override
    public void requestBodyEnd(int index, Call call, long byteCount) {
        for (EventListener listener : listeners) {
            listener.requestBodyEnd(index, call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(int index, Call call) {
        for (EventListener listener : listeners) {
            listener.requestBodyStart(index, call);
        }
    }

    @Override
    public void requestHeadersEnd(int index, Call call, Request request) {
        for (EventListener listener : listeners) {
            listener.requestHeadersEnd(index, call, request);
        }
    }

    @Override
    public void requestHeadersStart(int index, Call call) {
        for (EventListener listener : listeners) {
            listener.requestHeadersStart(index, call);
        }
    }

    @Override
    public void responseBodyEnd(int index, Call call, long byteCount) {
        for (EventListener listener : listeners) {
            listener.responseBodyEnd(index, call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(int index, Call call) {
        for (EventListener listener : listeners) {
            listener.responseBodyStart(index, call);
        }
    }

    @Override
    public void responseHeadersEnd(int index, Call call, Response response) {
        for (EventListener listener : listeners) {
            listener.responseHeadersEnd(index, call, response);
        }
    }

    @Override
    public void responseHeadersStart(int index, Call call) {
        for (EventListener listener : listeners) {
            listener.responseHeadersStart(index, call);
        }
    }

    @Override
    public void secureConnectEnd(int index, Call call, Handshake handshake) {
        for (EventListener listener : listeners) {
            listener.secureConnectEnd(index, call, handshake);
        }
    }

    @Override
    public void secureConnectStart(int index, Call call) {
        for (EventListener listener : listeners) {
            listener.secureConnectStart(index, call);
        }
    }

    @Override
    public void transferV6FallbackV4(int index, Call call, Inet6Address inet6Address, Inet4Address inet4Address, Exception exception) {
        for (EventListener listener : listeners) {
            listener.transferV6FallbackV4(index, call, inet6Address, inet4Address, exception);
        }
    }
}
