/*
 * Forwards each OkHttp call event to a list of listeners: the listener from the application's own
 * factory, when there is one, and then the OkHttp310Tracer instance. Each callback first writes a
 * debug log line with the call's URL. It then calls the same method, with the same arguments, on
 * each listener in list order. The list is filled once in the constructor and not changed
 * afterwards, so iterating it needs no locking.
 */
package com.velreren.qyapm.agent.android.okhttp.listener;

import com.velreren.qyapm.agent.android.log.Logger;
import com.velreren.qyapm.agent.android.okhttp.OkHttp310Tracer;

import java.io.IOException;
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

public class EventListenerProxy extends EventListener {

    /**
     * Holds at most two entries. Order matters: an exception from the application's listener
     * propagates out of the loop, and the tracer then misses that event.
     */
    private List<EventListener> listeners = new ArrayList<>(2);

    public EventListenerProxy(EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        // The tracer is added unconditionally, so the list is never empty even when the factory
        // produced no listener.
        listeners.add(OkHttp310Tracer.getInstance());
    }

    @Override
    public void callStart(Call call) {
        // callStart is the first event OkHttp reports for a call, and it is reported once per
        // call.
        Logger.d("callStart(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.callStart(call);
        }
    }

    /**
     * Reads the URL only for logging. Any exception is caught and printed and an empty string is
     * returned, so a failed lookup never stops the event from being forwarded.
     */
    private String getUrl(Call call) {
        String url = "";
        try {
            url = call.request().url().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        Logger.d("dnsStart(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.dnsStart(call, domainName);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        Logger.d("dnsEnd(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        Logger.d("connectStart(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        Logger.d("secureConnectStart(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.secureConnectStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        Logger.d("secureConnectEnd(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        Logger.d("connectEnd(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // OkHttp may try another route after a failed connect, so connectFailed can be followed by
        // another connectStart for the same call.
        Logger.d("connectFailed(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // connectionAcquired and connectionReleased bracket the use of a pooled connection. When a
        // connection is reused, they can appear with no dns or connect events before them.
        Logger.d("connectionAcquired(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        Logger.d("connectionReleased(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.connectionReleased(call, connection);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        Logger.d("requestHeadersStart(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.requestHeadersStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        Logger.d("requestHeadersEnd(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        Logger.d("requestBodyStart(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.requestBodyStart(call);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        // byteCount is the number of request body bytes OkHttp wrote.
        Logger.d("requestBodyEnd(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        Logger.d("responseHeadersStart(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.responseHeadersStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        Logger.d("responseHeaddersEnd(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        Logger.d("responseBodyStart(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.responseBodyStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        Logger.d("responseBodyEnd(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void callEnd(Call call) {
        // callEnd and callFailed are the terminal events, and a call receives one or the other.
        Logger.d("callEnd(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        Logger.d("callFailed(),url:" + getUrl(call));
        for (EventListener el : listeners) {
            el.callFailed(call, ioe);
        }
    }

}
