package org.velreren.android.network.share.ipv6.common;

/**
 * What DnsController asks of a connection listener (the OkHttp one or the QY network one): whether
 * IPv6 connections to the host have failed rarely enough to keep IPv6 addresses first.
 */
public interface ICommonConnectListener {

    boolean isFailRateReasonable(String host);
}
