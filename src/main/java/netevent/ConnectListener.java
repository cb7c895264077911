/*
 * Callback interface with five hooks for connection events: start, success and failure for a
 * socket address and proxy, plus IPv6 and IPv4 failure hooks that each receive an IPv6 address, an
 * IPv4 address and the exception.
 */
package netevent;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

public interface ConnectListener {
    /**
     * The failure hook also receives the protocol string and the IOException raised for that
     * address and proxy.
     */
    void onConnectFailed(String logTag, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol, IOException exception);

    void onIpv6Failed(String logTag, Inet6Address inet6Address, Inet4Address inet4Address, Exception exception);

    void onIpv4Failed(String logTag, Inet6Address inet6Address, Inet4Address inet4Address, Exception exception);

    void onConnected(String logTag, InetSocketAddress inetSocketAddress, Proxy proxy);

    void onConnectStarted(String logTag, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol);
}
