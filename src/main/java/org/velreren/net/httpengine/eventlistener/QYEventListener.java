/*
 * Records timing and metadata for one call into a single StatisticsEntity as OkHttp reports
 * events. Each start callback stamps SystemClock.elapsedRealtime(), and the matching end or
 * failure callback stamps again and stores the difference as that phase's duration, so each
 * duration depends on its start event having been reported first; if it was not, the start stays 0
 * and the duration equals the raw end timestamp. Alongside timings it captures the server IP,
 * protocol, method, host, scheme, response code and body sizes. Fields are never reset, so one
 * instance covers exactly one call.
 */
package org.velreren.net.httpengine.eventlistener;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import java.io.IOException;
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
import okhttp3.internal.Internal;

import org.velreren.net.HttpLog;
import org.velreren.net.toolbox.StringTool;

public class QYEventListener extends EventListener {

    private StatisticsEntity statistics;

    public QYEventListener() {
        statistics = new StatisticsEntity();
    }

    @Override
    public void callStart(Call call) {
        statistics.url = StringTool.getUrl(call);
        // elapsedRealtime is monotonic milliseconds since boot and unaffected by wall-clock
        // changes, so stored times are only meaningful as differences between each other.
        statistics.callStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        statistics.dnsStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void dnsEnd(Call call, String domainName, @Nullable List<InetAddress> inetAddressList) {
        statistics.dnsEndTime = SystemClock.elapsedRealtime();
        // Example: dnsStart at 1000 and dnsEnd at 1045 give dnsDuration 45; a call on a pooled
        // connection may skip DNS entirely, leaving both times and the duration 0.
        statistics.dnsDuration = statistics.dnsEndTime - statistics.dnsStartTime;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        statistics.connectStartTime = SystemClock.elapsedRealtime();

        // An unresolved socket address has a null InetAddress, in which case serverIP stays null
        // and requestHeadersEnd may fill it from the connection route.
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            statistics.serverIP = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        statistics.secureConnectStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        statistics.secureConnectEndTime = SystemClock.elapsedRealtime();
        // Only reached when a TLS handshake runs, so for plain HTTP or a reused connection the
        // secure-connect fields stay 0.
        statistics.secureConnectDuration = statistics.secureConnectEndTime - statistics.secureConnectStartTime;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol) {
        statistics.connectEndTime = SystemClock.elapsedRealtime();
        // Each connection attempt restamps connectStartTime, so after retries the duration and
        // protocol reflect only the last attempt.
        statistics.connectDuration = statistics.connectEndTime - statistics.connectStartTime;
        statistics.protocol = StringTool.getProtocol(protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable IOException ioe) {
        statistics.connectEndTime = SystemClock.elapsedRealtime();
        statistics.connectDuration = statistics.connectEndTime - statistics.connectStartTime;
        statistics.protocol = StringTool.getProtocol(protocol);
        // The failure is only logged here; the exception field is set only by callFailed.
        HttpLog.v("Statistics: " + ioe);
    }

    @Override
    public void requestHeadersStart(Call call) {
        statistics.requestHeaderStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        // Fall back to the pooled connection when connectStart/connectEnd were not reported
        if (statistics.serverIP == null && Internal.instance.streamAllocation(call) != null
                && Internal.instance.streamAllocation(call).connection() != null
                && Internal.instance.streamAllocation(call).connection().route() != null) {
            InetSocketAddress address =
                    Internal.instance.streamAllocation(call).connection().route().socketAddress();
            if (address != null && address.getAddress() != null) {
                statistics.serverIP = address.getAddress().getHostAddress();
            }
        }

        // Same reuse case for the protocol: when connectEnd never ran, it is read from the
        // connection the call's stream allocation holds.
        if (statistics.protocol == null && Internal.instance.streamAllocation(call) != null
                && Internal.instance.streamAllocation(call).connection() != null) {
            Protocol protocol = Internal.instance.streamAllocation(call).connection().protocol();
            statistics.protocol = StringTool.getProtocol(protocol);
        }

        statistics.requestHeaderEndTime = SystemClock.elapsedRealtime();
        statistics.requestHeaderDuration =
                statistics.requestHeaderEndTime - statistics.requestHeaderStartTime;

        statistics.method = request.method();
        statistics.host = request.url().host();
        statistics.scheme = request.url().scheme();

        // Value of the request's Connection header, null when the request does not set one.
        statistics.connAlive = request.header("Connection");
    }

    @Override
    public void requestBodyStart(Call call) {
        statistics.requestBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        statistics.requestBodyEndTime = SystemClock.elapsedRealtime();
        statistics.requestBodyDuration =
                statistics.requestBodyEndTime - statistics.requestBodyStartTime;

        // byteCount is the number of body bytes actually written for the request.
        statistics.requestBodyLength = byteCount;
    }

    @Override
    public void responseHeadersStart(Call call) {
        statistics.responseHeaderStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        statistics.responseHeaderEndTime = SystemClock.elapsedRealtime();
        statistics.responseHeaderDuration =
                statistics.responseHeaderEndTime - statistics.responseHeaderStartTime;

        statistics.respCode = response.code();
        // Null when the response carries no content-encoding header, meaning the body was not
        // declared compressed.
        statistics.respComp = response.header("content-encoding");

        // Latency is measured from the last thing the client sent to the end of the response
        // headers: body end if a body was written after the headers, otherwise header end.
        // Example: headers end at 200, body end at 260, response headers end at 400 gives 140;
        // with no body (body end 0) it gives 400 - 200 = 200.
        if (statistics.requestBodyEndTime != 0
                && statistics.requestBodyEndTime >= statistics.requestHeaderEndTime) {
            statistics.networkLatency =
                    statistics.responseHeaderEndTime - statistics.requestBodyEndTime;
        } else {
            statistics.networkLatency =
                    statistics.responseHeaderEndTime - statistics.requestHeaderEndTime;
        }

    }

    @Override
    public void responseBodyStart(Call call) {
        statistics.responseBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        // byteCount is the number of response body bytes consumed by the caller, which can be less
        // than the full body if reading stopped early.
        statistics.responseBodyLength = byteCount;
        statistics.responseBodyEndTime = SystemClock.elapsedRealtime();
        statistics.responseBodyDuration =
                statistics.responseBodyEndTime - statistics.responseBodyStartTime;
    }

    @Override
    public void callEnd(Call call) {
        statistics.callEndTime = SystemClock.elapsedRealtime();
        // Either callEnd or callFailed finishes the call, and both compute callDuration the same
        // way.
        statistics.callDuration = statistics.callEndTime - statistics.callStartTime;
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        statistics.callEndTime = SystemClock.elapsedRealtime();
        statistics.callDuration = statistics.callEndTime - statistics.callStartTime;
        // Kept so readers of the statistics can tell a failed call apart; it stays null when the
        // call ends normally.
        statistics.exception = ioe;

        HttpLog.v("Statistics: " + ioe);
    }

    public StatisticsEntity getStatisticsEntity() {
        return statistics;
    }
}
