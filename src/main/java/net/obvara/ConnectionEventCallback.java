/*
 * Callback contract for connection-level events: failures in DNS lookup and in DNS retry, each
 * given the host, its IPv6 and IPv4 candidates and the exception, and TCP connect attempts,
 * failures and successes, each given the host, address and proxy. The protocol is passed as a
 * String.
 */
package net.obvara;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

public interface ConnectionEventCallback {
    /**
     * DNS解析的过程中出现错误
     */
    void onDnsLookupError(String host, Inet6Address ipv6, Inet4Address ipv4, Exception exception);

    /**
     * DNS重试解析的过程中出现错误
     */
    void onDnsRetryError(String host, Inet6Address ipv6, Inet4Address ipv4, Exception exception);

    /**
     * 发起一个tcp连接发送请求
     */
    void onConnectAttempt(String host, InetSocketAddress address, Proxy proxy);

    /**
     * Tcp连接建立失败
     */
    void onConnectFailed(String host, InetSocketAddress address, Proxy proxy,
                         String protocol, IOException ioe);

    /**
     * Tcp连接成功建立
     */
    void onConnectionEstablished(String host, InetSocketAddress address, Proxy proxy,
                                 String protocol);
}
