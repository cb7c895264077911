package com.velreren.net.adapter.ipv6;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Told of each connection's course (start, end, failure, call end or failure) and of every fall
 * back from an IPv6 address to IPv4, while connecting or while transferring.
 */
public interface IConnectionListener {

    void connectStart(String host, InetSocketAddress inetSocketAddress, Proxy proxy);

    void connectEnd(String host, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol);

    void connectFailed(String host, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol, IOException ioe);

    void callFailed(String host, InetSocketAddress inetSocketAddress, IOException ioe);

    void callEnd(String host, InetSocketAddress inetSocketAddress);

    void connectV6FallbackV4(String host, Inet6Address v6, Inet4Address v4, Exception e);

    void transferV6FallbackV4(String host, Inet6Address v6, Inet4Address v4, Exception e);
}
