/*
 * Receives OkHttp connection events and feeds each connect success or failure into a per-listener
 * ConnectionStatistics. DnsController later queries that statistics object through
 * isFailRateReasonable before it prefers IPv6 for a host. Failed connects to IPv6 addresses and
 * the two fallback events go to the optional exception handler under the "ipv6" category, each
 * with its own tag. Every handled event is also written to the debug log. Start and call-failure
 * events are ignored, so only finished connect attempts move the fail rate.
 */
package org.velreren.android.network.share.ipv6;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

import org.velreren.android.network.share.ipv6.common.ConnectionStatistics;
import logging.DebugLog;
import org.velreren.android.network.share.ipv6.common.ICommonConnectListener;
import org.velreren.android.network.share.ipv6.common.IIpv6ExceptionHandler;
import org.velreren.android.network.share.ipv6.common.utils.AddressUtils;

/**
 * 针对 IPv6 的 OkHttp CallEvents 回调类
 */

public class OkHttpIPv6ConnectListener extends EventListener implements ICommonConnectListener {
    /**
     * Written by connectEnd and connectFailed, and read by isFailRateReasonable.
     */
    ConnectionStatistics statistics = null;
    /**
     * May be null; every use checks it first, so a listener without a handler only counts and
     * logs.
     */
    IIpv6ExceptionHandler exceptionHandler = null;

    /**
     * A threshold outside 0..1, such as 1.5, is ignored by ConnectionStatistics, which keeps 0.0.
     * A host is then reported unreasonable as soon as it has three or more IPv6 attempts with any
     * failure.
     */
    public OkHttpIPv6ConnectListener(double failRateThreshold, IIpv6ExceptionHandler exceptionHandler) {
        this.statistics = new ConnectionStatistics(failRateThreshold);
        this.exceptionHandler = exceptionHandler;
    }

    // EventListener

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {

    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        // Only IPv6 addresses are counted; updateFailRateMap ignores IPv4 successes.
        statistics.updateFailRateMap(inetSocketAddress, true);
        DebugLog.d("OkHttpIPv6ConnectListener", "OkHttp success to connect to " + inetSocketAddress.getAddress());
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        statistics.updateFailRateMap(inetSocketAddress, false);
        String msg = "OkHttp failed to connect to " + inetSocketAddress.getAddress();
        // Only IPv6 failures reach the handler; an IPv4 failure is neither reported nor counted,
        // only logged.
        if (exceptionHandler != null && AddressUtils.isIpv6Address(inetSocketAddress))
            exceptionHandler.handle(msg, ioe, "ipv6", "IPV6_connectFailed");
        DebugLog.d("OkHttpIPv6ConnectListener", msg);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {

    }

    // Called by OkHttp builds that report IPv6 fallbacks; the served OkHttp has no such event.
    public void connectV6FallbackV4(Call call, Inet6Address v6, Inet4Address v4, Exception e) {
        StringBuilder sb = new StringBuilder();
        sb.append("OkHttp connect fallback from ").append(v6).append(" to ").append(v4);
        String msg = sb.toString();
        if (exceptionHandler != null)
            exceptionHandler.handle(msg, e, "ipv6", "IPV6_connectV6FallbackV4");
        DebugLog.d("OkHttpIPv6ConnectListener", msg);
    }

    // Called by OkHttp builds that report IPv6 fallbacks; the served OkHttp has no such event.
    public void transferV6FallbackV4(Call call, Inet6Address v6, Inet4Address v4, Exception e) {
        StringBuilder sb = new StringBuilder();
        sb.append("OkHttp transfer fallback from ").append(v6).append(" to ").append(v4);
        String msg = sb.toString();
        if (exceptionHandler != null)
            exceptionHandler.handle(msg, e, "ipv6", "IPV6_transferV6FallbackV4");
        DebugLog.d("OkHttpIPv6ConnectListener", msg);
    }

    @Override
    public boolean isFailRateReasonable(String host) {
        return statistics.isFailRateReasonable(host);
    }

}
