/*
 * Connects QYNetworkAdapter's connection listener interface to IPv6 fail-rate bookkeeping. Connect
 * successes and failures update a per-listener ConnectionStatistics, and DnsController asks
 * isFailRateReasonable before it orders IPv6 addresses first. IPv6 connect failures and the two
 * fallback events go to the optional exception handler with the "ipv6" category and an event tag,
 * then to the debug log.
 */
package org.velreren.android.network.share.ipv6;

import com.velreren.net.adapter.ipv6.IConnectionListener;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.velreren.android.network.share.ipv6.common.ConnectionStatistics;
import logging.DebugLog;
import org.velreren.android.network.share.ipv6.common.ICommonConnectListener;
import org.velreren.android.network.share.ipv6.common.IIpv6ExceptionHandler;
import org.velreren.android.network.share.ipv6.common.utils.AddressUtils;

/**
 * 针对 IPv6 的 QYNetworkAdapter CallEvents 回调类
 */

public class QYIPv6ConnectListener implements IConnectionListener, ICommonConnectListener {
    ConnectionStatistics statistics = null;
    IIpv6ExceptionHandler exceptionHandler = null;

    /**
     * Each listener builds its own statistics, so fail rates recorded here are not seen by any
     * other listener instance.
     */
    public QYIPv6ConnectListener(double failRateThreshold, IIpv6ExceptionHandler exceptionHandler) {
        this.statistics = new ConnectionStatistics(failRateThreshold);
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void connectStart(String host, InetSocketAddress inetSocketAddress, Proxy proxy) {

    }

    @Override
    public void connectEnd(String host, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol) {
        // Counting happens inside updateFailRateMap, which keys by host name and skips IPv4
        // addresses.
        statistics.updateFailRateMap(inetSocketAddress, true);
        DebugLog.d("QYIPv6ConnectListener", "QYNetworkAdapter success to connect to " + inetSocketAddress.getAddress());
    }

    @Override
    public void connectFailed(String host, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol, IOException ioe) {
        // The failure is recorded before the handler runs, so it is counted even if handle throws.
        statistics.updateFailRateMap(inetSocketAddress, false);
        String msg = "QYNetworkAdapter failed to connect to " + inetSocketAddress.getAddress();
        // The handler sees only IPv6 failures; an IPv4 failure is only logged.
        if (exceptionHandler != null && AddressUtils.isIpv6Address(inetSocketAddress))
            exceptionHandler.handle(msg, ioe, "ipv6", "IPV6_connectFailed");
        DebugLog.d("QYIPv6ConnectListener", msg);
    }

    @Override
    public void callFailed(String host, InetSocketAddress inetSocketAddress, IOException ioe) {
        // Only logged; call failures do not feed the statistics, so they never affect
        // isFailRateReasonable.
        DebugLog.d("QYIPv6ConnectListener", "QYNetworkAdapter callFailed with " + inetSocketAddress.getAddress());
    }

    @Override
    public void callEnd(String host, InetSocketAddress inetSocketAddress) {

    }

    @Override
    public void connectV6FallbackV4(String host, Inet6Address v6, Inet4Address v4, Exception e) {
        StringBuilder sb = new StringBuilder();
        sb.append("QYNetworkAdapter connect fallback from ").append(v6).append(" to ").append(v4);
        String msg = sb.toString();
        // Fallbacks go to the handler whatever the address type, because both addresses are passed
        // in explicitly, and they do not change the statistics.
        if (exceptionHandler != null)
            exceptionHandler.handle(msg, e, "ipv6", "IPV6_connectV6FallbackV4");
        DebugLog.d("QYIPv6ConnectListener", msg);
    }

    @Override
    public void transferV6FallbackV4(String host, Inet6Address v6, Inet4Address v4, Exception e) {
        StringBuilder sb = new StringBuilder();
        sb.append("QYNetworkAdapter transfer fallback from ").append(v6).append(" to ").append(v4);
        String msg = sb.toString();
        if (exceptionHandler != null)
            exceptionHandler.handle(msg, e, "ipv6", "IPV6_transferV6FallbackV4");
        DebugLog.d("QYIPv6ConnectListener", msg);
    }

    @Override
    public boolean isFailRateReasonable(String host) {
        // True for a host with no IPv6 results yet or with fewer than three, so new hosts are not
        // held back.
        return statistics.isFailRateReasonable(host);
    }
}
