/*
 * Collects per-call network timings and attributes into CallStatistics by overriding okhttp
 * EventListener callbacks that carry a complex index. Each callback finds its target record
 * through getMetrics or getOrCreateMetrics. That target is either the root record in metrics or a
 * child kept in the root's children array, when the index's mode calls for one. Phase-start
 * callbacks stamp SystemClock.elapsedRealtime and the matching end callbacks subtract that stamp,
 * so each end must follow its start on the same record. callEnd and callFailed close the record
 * and hand it to the optional ResponseCallback, and getRootMetrics exposes the root together with
 * all its children.
 */
package net.obvara;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.List;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.QYConnUtils;
import okhttp3.RealCall;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.complex.ComplexIndexHelper;
import okhttp3.internal.Internal;
import okhttp3.internal.connection.RealConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import netutil.PayloadCodec;

public class CallHandle extends EventListener {
    /**
     * Receives the finished record from callEnd and callFailed; it may be null, and then results
     * are only kept in metrics.
     */
    private ResponseCallback callback;
    /**
     * Root record for this listener; its children hold per-index records, and callStart copies its
     * callStartTime into them.
     */
    private CallStatistics metrics = new CallStatistics();

    public CallHandle(ResponseCallback callback) {
        this.callback = callback;
    }

    public CallHandle() {
        this(null);
    }

    /**
     * Walks from the call's stream allocation to its connection, route and socket address and
     * returns the numeric host address, or null when any link in that chain is absent.
     */
    private String remoteAddress(Call call) {
        if (Internal.instance.streamAllocation(call) != null
                && Internal.instance.streamAllocation(call).connection() != null
                && Internal.instance.streamAllocation(call).connection().route() != null) {
            InetSocketAddress socket = Internal.instance.streamAllocation(call).connection().route().socketAddress();
            if (socket != null) {
                if (socket.getAddress() != null) {
                    return socket.getAddress().getHostAddress();
                }
            }
        }

        return null;
    }

    /**
     * Lookup used by the request-phase and DNS callbacks. Because saveConnection is false,
     * connection-mode indexes resolve to the root and only request-mode indexes get their own
     * child.
     */
    private CallStatistics getMetrics(int complexIndex) {
        return getOrCreateMetrics(complexIndex, false);
    }

    /**
     * Returns the record an event should write to. The root adopts the mode of the first index it
     * sees. A child is used in request mode, or in connection mode when saveConnection is set,
     * which the connect and TLS callbacks do; anything else writes to the root.
     */
    private CallStatistics getOrCreateMetrics(int complexIndex, boolean saveConnection) {
        int mode = ComplexIndexHelper.mode(complexIndex);
        if (metrics.mode <= 0) {
            metrics.mode = mode;
        }
        if ((mode == ComplexIndexHelper.COMPLEX_MODE_CONNECTION && saveConnection)
                || mode == ComplexIndexHelper.COMPLEX_MODE_REQUEST) {
            // The root's startTime is fixed when the first child is needed, giving all children a
            // common origin.
            if (metrics.startTime <= 0L) {
                metrics.startTime = SystemClock.elapsedRealtime();
            }
            // child entries are stored by their 1-based complex index
            int index = ComplexIndexHelper.getIndex(complexIndex);
            // The decoded index must lie between 1 and 10, the length of children, or this access
            // throws ArrayIndexOutOfBoundsException.
            CallStatistics metric = metrics.children[index - 1];
            if (metric == null) {
                metric = new CallStatistics();
                metric.mode = mode;
                metric.startTime = SystemClock.elapsedRealtime();
                // Offset of this child from the root origin; for example, a root startTime of 1000
                // and a child created at 1250 give a timeOffset of 250.
                metric.timeOffset = metric.startTime - metrics.startTime;
                metrics.children[index - 1] = metric;
            }
            return metric;
        } else {
            return metrics;
        }
    }

    /**
     * Maps an IOException to a numeric errorCode on the given record and keeps any code already
     * set. In request mode connectFailed writes to the same child, so its code wins over the later
     * call failure.
     */
    private void mapErrorCode(CallStatistics metrics, IOException e) {
        if (metrics.errorCode != 0) {
            return;
        }

        if (e instanceof SocketTimeoutException) {
            // A timeout after the response headers have arrived gets a different code from a
            // timeout before them.
            if (metrics.responseHeadersEndTime > 0) {
                metrics.errorCode = 80010704;
            } else {
                metrics.errorCode = 80010701;
            }
        } else if (e instanceof UnknownHostException) {
            metrics.errorCode = 80010301;
        } else if (e instanceof BindException) {
            metrics.errorCode = 80010401;
        } else if (e instanceof ConnectException) {
            metrics.errorCode = 80010501;
        } else if (e instanceof SSLException) {
            metrics.errorCode = 80010601;
        } else if (e instanceof HttpRetryException) {
            metrics.errorCode = 80010801;
        } else if (e instanceof NoRouteToHostException) {
            metrics.errorCode = 80010901;
        } else if (e instanceof PortUnreachableException) {
            metrics.errorCode = 80001001;
        } else if (e instanceof ProtocolException) {
            metrics.errorCode = 80011101;
        } else if (e instanceof SocketException) {
            metrics.errorCode = 80011201;
        } else if (e instanceof UnknownServiceException) {
            metrics.errorCode = 80011301;
        } else {
            // Any IOException type not listed above falls back to this general code.
            metrics.errorCode = 80010101;
        }
    }

    /**
     * Closes the record on normal completion. The duration counts from the root's first callStart,
     * which callStart copies into each record it touches. The record is then reported through
     * onFailure with a null exception.
     */
    @Override
    public void callEnd(int complexIndex, Call call) {
        CallStatistics metrics = getMetrics(complexIndex);
        metrics.callEndTime = SystemClock.elapsedRealtime();
        metrics.callDuration = metrics.callEndTime - metrics.callStartTime;
        if (callback != null) callback.onFailure(call, metrics, null);
    }

    /**
     * Same as callEnd, but it also keeps the exception and maps it to an error code before
     * reporting.
     */
    @Override
    public void callFailed(int complexIndex, Call call, IOException ioe) {
        CallStatistics metrics = getMetrics(complexIndex);
        metrics.callEndTime = SystemClock.elapsedRealtime();
        metrics.callDuration = metrics.callEndTime - metrics.callStartTime;
        metrics.exception = ioe;
        mapErrorCode(metrics, ioe);
        if (callback != null) callback.onFailure(call, metrics, ioe);
    }

    @Override
    public void callStart(int complexIndex, Call call) {
        // Set once on the root, so later calls and every child share the first call's start time.
        if (metrics.callStartTime <= 0L) {
            metrics.callStartTime = SystemClock.elapsedRealtime();
        }
        // From here on, metrics names the target record and shadows the field; this.metrics below
        // still means the root.
        CallStatistics metrics = getMetrics(complexIndex);
        // The trace id comes from the X-B3-TraceId request header and is null when that header is
        // absent.
        metrics.traceId = call.request().header("X-B3-TraceId");
        metrics.url = PayloadCodec.getUrl(call);
        // host, path and query are filled only when PayloadCodec yields a non-empty URL; otherwise
        // they stay null.
        if (!TextUtils.isEmpty(metrics.url)) {
            Uri uri = Uri.parse(metrics.url);
            metrics.host = uri.getHost();
            metrics.path = uri.getPath();
            metrics.query = PayloadCodec.getQuery(metrics.url);
        }
        metrics.callStartTime = this.metrics.callStartTime;
    }

    @Override
    public void connectEnd(
            int complexIndex, Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol
    ) {
        // Connect callbacks pass saveConnection as true, so in connection mode each index keeps
        // its own connect timings.
        CallStatistics metrics = getOrCreateMetrics(complexIndex, true);
        metrics.connectEndTime = SystemClock.elapsedRealtime();
        metrics.connectDuration = metrics.connectEndTime - metrics.connectStartTime;
        metrics.protocol = PayloadCodec.getProtocolName(protocol);
    }

    @Override
    public void connectFailed(
            int complexIndex, Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol, IOException ioe
    ) {
        CallStatistics metrics = getOrCreateMetrics(complexIndex, true);
        metrics.connectEndTime = SystemClock.elapsedRealtime();
        metrics.connectDuration = metrics.connectEndTime - metrics.connectStartTime;
        metrics.protocol = PayloadCodec.getProtocolName(protocol);
        // Only timeouts and refused connects get a code here, and it overwrites any earlier code,
        // unlike mapErrorCode; this timeout code also differs from the two that mapErrorCode uses.
        if (ioe instanceof SocketTimeoutException) {
            metrics.errorCode = 80010702;
        } else if (ioe instanceof ConnectException) {
            metrics.errorCode = 80010501;
        }
    }

    @Override
    public void connectStart(
            int complexIndex, Call call, InetSocketAddress inetSocketAddress, Proxy proxy
    ) {
        CallStatistics metrics = getOrCreateMetrics(complexIndex, true);
        metrics.connectStartTime = SystemClock.elapsedRealtime();
        // An X_UPROXY request header takes precedence over the socket address as the reported
        // server IP.
        String userProxy = call.request().header("X_UPROXY");
        if (!TextUtils.isEmpty(userProxy)) {
            metrics.serverIp = userProxy;
        } else if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            metrics.serverIp = inetSocketAddress.getAddress().getHostAddress();
        }
        // setDnsType goes through getMetrics, so in connection mode dnsType lands on the root, not
        // on the child written above.
        setDnsType(complexIndex, call);
    }

    /**
     * Returns the whole tree: the root record and, through its children array, every per-index
     * record.
     */
    public CallStatistics getRootMetrics() {
        return metrics;
    }

    @Override
    public void dnsEnd(int complexIndex, Call call, String domainName, List<InetAddress> inetAddressList) {
        // DNS timings use getMetrics, so in connection mode they land on the root while the
        // connect timings land on the child.
        CallStatistics metrics = getMetrics(complexIndex);
        metrics.dnsEndTime = SystemClock.elapsedRealtime();
        metrics.dnsDuration = metrics.dnsEndTime - metrics.dnsStartTime;
    }

    @Override
    public void dnsStart(int complexIndex, Call call, String domainName) {
        CallStatistics metrics = getMetrics(complexIndex);
        metrics.dnsStartTime = SystemClock.elapsedRealtime();
    }

    public void setDnsType(int complexIndex, Call call) {
        // Only a RealCall exposes a DNS type; other Call types leave dnsType at 0.
        if (call instanceof RealCall) {
            CallStatistics metrics = getMetrics(complexIndex);
            metrics.dnsType = ((RealCall) call).getDnsType();
        }
    }

    @Override
    public void followUpRequest(int complexIndex, Request request) {
        // Appends each follow-up URL, with a wall-clock timestamp, to a JSON array created on
        // first use; unlike the phase times, this timestamp uses System.currentTimeMillis.
        CallStatistics metrics = getMetrics(complexIndex);
        String url = request.url().toString();

        if (metrics.followUpRequests == null) {
            metrics.followUpRequests = new JSONArray();
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("url", url);
            obj.put("timestamp", System.currentTimeMillis());
            metrics.followUpRequests.put(obj);
        } catch (JSONException e) {
            // A failed put drops only this entry; the array and the rest of the record are kept.
            e.printStackTrace();
        }
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplexFinish(int complexIndex, Call call) {
        // Records on the root the complex index that finished, overwriting any earlier one.
        metrics.complexIndex = complexIndex;
    }

    @Override
    public void requestBodyEnd(int complexIndex, Call call, long requestBodyLength) {
        CallStatistics metrics = getMetrics(complexIndex);
        metrics.requestBodyEndTime = SystemClock.elapsedRealtime();
        metrics.requestBodyDuration = metrics.requestBodyEndTime - metrics.requestBodyStartTime;
        metrics.requestBodyLength = requestBodyLength;
    }

    @Override
    public void requestBodyStart(int complexIndex, Call call) {
        CallStatistics metrics = getMetrics(complexIndex);
        metrics.requestBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void requestHeadersEnd(int complexIndex, Call call, Request request) {
        CallStatistics metrics = getMetrics(complexIndex);
        // serverIp starts as an empty string, so this fills it only when connectStart did not set
        // it for this record, as with a pooled connection. The proxy header again wins over the
        // route's address.
        if (TextUtils.isEmpty(metrics.serverIp)) {
            String userProxy = call.request().header("X_UPROXY");
            if (!TextUtils.isEmpty(userProxy)) {
                metrics.serverIp = userProxy;
            } else {
                metrics.serverIp = remoteAddress(call);
            }
        }
        // Likewise, protocol is read from the live connection only when connectEnd did not set it.
        if (TextUtils.isEmpty(metrics.protocol)) {
            if (Internal.instance.streamAllocation(call) != null
                    && Internal.instance.streamAllocation(call).connection() != null) {
                metrics.protocol =
                        PayloadCodec.getProtocolName(Internal.instance.streamAllocation(call).connection().protocol());
            }
        }
        metrics.requestHeaderLength = request.headers().byteCount();
        metrics.requestHeadersEndTime = SystemClock.elapsedRealtime();
        metrics.requestHeaderDuration =
                metrics.requestHeadersEndTime - metrics.requestHeadersStartTime;
        metrics.method = request.method();
        // The host is overwritten with the request's URL host, replacing any host parsed in
        // callStart.
        metrics.host = request.url().host();
        metrics.scheme = request.url().scheme();
        metrics.connectionHeader = request.header("Connection");
    }

    @Override
    public void requestHeadersStart(int complexIndex, Call call) {
        CallStatistics metrics = getMetrics(complexIndex);
        metrics.requestHeadersStartTime = SystemClock.elapsedRealtime();
        // Casts the call to RealCall without a check, so this callback requires okhttp's own Call
        // type.
        RealConnection connection = QYConnUtils.getConnection((RealCall) call);
        if (connection != null) {
            // Counts the stream allocations on the connection at this moment, which includes this
            // call's own allocation.
            metrics.connectionAllocations = connection.allocations.size();
            metrics.networkType = connection.getNetworkType();
            Handshake shaker = connection.handshake();
            if (shaker != null) {
                metrics.tlsVersion = shaker.tlsVersion().javaName();
                metrics.cipherSuite = shaker.cipherSuite().javaName();
            }
        }
        setDnsType(complexIndex, call);
    }

    @Override
    public void responseBodyEnd(int complexIndex, Call call, long bytesRead) {
        CallStatistics metrics = getMetrics(complexIndex);
        metrics.responseBodyLength = bytesRead;
        metrics.responseBodyEndTime = SystemClock.elapsedRealtime();
        metrics.responseBodyDuration = metrics.responseBodyEndTime - metrics.responseBodyStartTime;
    }

    @Override
    public void responseBodyStart(int complexIndex, Call call) {
        CallStatistics metrics = getMetrics(complexIndex);
        metrics.responseBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseHeadersEnd(int complexIndex, Call call, Response response) {
        CallStatistics metrics = getMetrics(complexIndex);
        metrics.responseHeadersEndTime = SystemClock.elapsedRealtime();
        metrics.responseHeaderDuration =
                metrics.responseHeadersEndTime - metrics.responseHeadersStartTime;
        metrics.responseCode = response.code();
        metrics.contentEncoding = response.header("content-encoding");
        metrics.responseHeaderLength = response.headers().byteCount();
        // Latency is measured from the last request byte sent. With headers ending at 100, the
        // body ending at 140 and response headers ending at 300, it is 160. With no body
        // (requestBodyEndTime 0) it is 200.
        if (metrics.requestBodyEndTime != 0
                && metrics.requestBodyEndTime >= metrics.requestHeadersEndTime) {
            metrics.networkLatency = metrics.responseHeadersEndTime - metrics.requestBodyEndTime;
        } else {
            metrics.networkLatency = metrics.responseHeadersEndTime - metrics.requestHeadersEndTime;
        }
    }

    @Override
    public void responseHeadersStart(int complexIndex, Call call) {
        CallStatistics metrics = getMetrics(complexIndex);
        metrics.responseHeadersStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void secureConnectEnd(int complexIndex, Call call, Handshake handshake) {
        // The handshake is read without a null check, so this callback expects a completed TLS
        // handshake.
        CallStatistics metrics = getOrCreateMetrics(complexIndex, true);
        metrics.tlsVersion = handshake.tlsVersion().javaName();
        metrics.cipherSuite = handshake.cipherSuite().javaName();
        metrics.secureConnectEndTime = SystemClock.elapsedRealtime();
        metrics.secureConnectDuration =
                metrics.secureConnectEndTime - metrics.secureConnectStartTime;
    }

    @Override
    public void secureConnectStart(int complexIndex, Call call) {
        CallStatistics metrics = getOrCreateMetrics(complexIndex, true);
        metrics.secureConnectStartTime = SystemClock.elapsedRealtime();
    }
}
