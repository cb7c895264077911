/*
 * Records per-phase timings of one OkHttp call (DNS, connect, TLS, request and response headers
 * and bodies) into a single NetStatistics object. Each start event stamps a time, and the matching
 * end event computes the duration from that stamp. When the call ends or fails, the same object is
 * attached to the image pingback entry found by the request URL, and that entry is marked as
 * served from the network. Every callback writes to one shared stats object and one connection
 * field, so an instance holds the state of one call; reusing it across calls would mix their
 * numbers.
 */
package app.netstats;

import android.os.SystemClock;

import com.facebook.imagepipeline.pingback.FrescoPingbackManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.velreren.basecore.imageloader.NetworkFailureRecorder;

/**
 * OkHttp fires callStart first, then DNS, connect and secure-connect events only when a new
 * connection is opened, then connectionAcquired, the request and response phases, and finally
 * callEnd or callFailed.
 */
public class NetTimingListener extends EventListener {
    /**
     * Accumulator filled in place by every callback. Its reference is assigned to the pingback
     * entry, so events that arrive after that assignment still change what the entry holds.
     */
    private NetStatistics stats = new NetStatistics();
    /** The connection the call runs on, also when it is reused and no connect events fire. */
    private Connection connection;

    /**
     * Returns the protocol string OkHttp uses, such as "http/1.1" or "h2", or null when no
     * protocol is passed, as can happen on connectFailed.
     */
    private String protocolName(Protocol protocol) {
        return protocol != null ? protocol.toString() : null;
    }

    /**
     * Null-safe URL string used both for stats.url and as the key for the pingback lookup; it is
     * null when the call or its request has none.
     */
    private String requestUrl(Call call) {
        return call != null && call.request() != null && call.request().url() != null
                ? call.request().url().toString()
                : null;
    }

    @Override
    public void callEnd(Call call) {
        stats.callEnd = SystemClock.elapsedRealtime();
        stats.callDuration = stats.callEnd - stats.callStart;
        // Looks up the pingback entry by the URL string; when no entry is returned, the stats are
        // not attached anywhere.
        FrescoPingbackManager.QYFrescoPingbackInfo info = FrescoPingbackManager.getPingbackInfo(requestUrl(call));
        if (info != null) {
            info.netStatisticsEntity = stats;
        }
        // Marks the image as network-served and clears the disk and memory source flags, because
        // this listener only sees calls that went to the network.
        if (info != null) {
            info.fromNetwork = true;
            info.fromDisk = false;
            info.fromMemory = false;
            info.fromMemoryCache = false;
        }
    }

    @Override
    public void callFailed(Call call, IOException e) {
        // OkHttp uses the exact message "Canceled" for a cancelled call. A null exception or a
        // null message counts as a real failure and is recorded.
        boolean manual = (e != null) && (e.getMessage() != null) && (e.getMessage().equals("Canceled"));
        if (!manual) {
            //避免app主动取消call对象
            NetworkFailureRecorder.recordFailure();
        }
        // Failed calls still get a duration and are attached to their pingback entry, so the
        // report holds timings up to the point of failure.
        stats.callEnd = SystemClock.elapsedRealtime();
        stats.callDuration = stats.callEnd - stats.callStart;

        FrescoPingbackManager.QYFrescoPingbackInfo info = FrescoPingbackManager.getPingbackInfo(requestUrl(call));
        if (info != null) {
            info.netStatisticsEntity = stats;
        }
        if (info != null) {
            info.fromNetwork = true;
            info.fromDisk = false;
            info.fromMemory = false;
            info.fromMemoryCache = false;
        }
    }

    @Override
    public void callStart(Call call) {
        stats.url = requestUrl(call);
        // startWallTime keeps an absolute clock time for the record. Every duration uses
        // elapsedRealtime, which counts monotonically since boot and is not moved by clock
        // changes.
        stats.startWallTime = System.currentTimeMillis();
        stats.callStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // On a reused connection this event never fires, which leaves protocol null until
        // requestHeadersEnd fills it in.
        stats.protocol = protocolName(protocol);
        stats.connectEnd = SystemClock.elapsedRealtime();
        stats.connectDuration = stats.connectEnd - stats.connectStart;
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException e) {
        // A failed attempt still stores its protocol and time. If OkHttp tries another route, the
        // next connectStart and connectEnd overwrite these values.
        stats.protocol = protocolName(protocol);
        stats.connectEnd = SystemClock.elapsedRealtime();
        stats.connectDuration = stats.connectEnd - stats.connectStart;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        stats.connectStart = SystemClock.elapsedRealtime();
        // Each connect attempt overwrites remoteIp with its resolved address, so the value kept is
        // that of the last attempt.
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            stats.remoteIp = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> list) {
        stats.dnsEnd = SystemClock.elapsedRealtime();
        stats.dnsDuration = stats.dnsEnd - stats.dnsStart;
    }

    @Override
    public void dnsStart(Call call, String s) {
        stats.dnsStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void requestBodyEnd(Call call, long l) {
        stats.requestBodyEnd = SystemClock.elapsedRealtime();
        stats.requestBodyDuration = stats.requestBodyEnd - stats.requestBodyStart;
    }

    @Override
    public void requestBodyStart(Call call) {
        stats.requestBodyStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        stats.requestHeadersEnd = SystemClock.elapsedRealtime();
        stats.requestHeadersDuration = stats.requestHeadersEnd - stats.requestHeadersStart;
        // Relies on connectionAcquired having run first, which OkHttp does before request headers
        // are written. The route's socket address supplies the IP that connectStart would
        // otherwise have set.
        if (stats.remoteIp == null) {//有些情况，connection是reuse，需要获取connction的inetSocket
            InetSocketAddress inetSocket = connection.route()
                    .socketAddress();

            if (inetSocket != null && inetSocket.getAddress() != null) {
                stats.remoteIp = inetSocket.getAddress().getHostAddress();
            }
        }
        if (stats.protocol == null) {//有些情况，connection是reuse，需要获取connction的protocol
            Protocol protocol = connection.protocol();
            stats.protocol = protocolName(protocol);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // Kept so that requestHeadersEnd can read the route and protocol when no connect events
        // fired.
        this.connection = connection;
    }

    @Override
    public void requestHeadersStart(Call call) {
        stats.requestHeadersStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseBodyEnd(Call call, long l) {
        stats.responseBodyEnd = SystemClock.elapsedRealtime();
        stats.responseBodyDuration = stats.responseBodyEnd - stats.responseBodyStart;
    }

    @Override
    public void responseBodyStart(Call call) {
        stats.responseBodyStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        stats.responseHeadersEnd = SystemClock.elapsedRealtime();
        stats.responseHeadersDuration = stats.responseHeadersEnd - stats.responseHeadersStart;
        // Only TLS responses carry a handshake, so cipherSuite stays unset for plain HTTP.
        // javaName gives the standard suite name.
        if (response != null && response.handshake() != null && response.handshake().cipherSuite() != null)
            stats.cipherSuite = response.handshake().cipherSuite().javaName();
    }

    @Override
    public void responseHeadersStart(Call call) {
        stats.responseHeadersStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        // The secure fields are set only for HTTPS connections opened by this call.
        stats.secureEnd = SystemClock.elapsedRealtime();
        stats.secureDuration = stats.secureEnd - stats.secureStart;
    }

    @Override
    public void secureConnectStart(Call call) {
        stats.secureStart = SystemClock.elapsedRealtime();
    }
}
