package org.velreren.android.network.share.ipv6.common.utils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import logging.DebugLog;

/**
 * Address checks of the IPv6 connection layer.
 */
public class AddressUtils {

    private AddressUtils() {
    }

    /** Whether the socket address is resolved to an IPv6 address; false for null or unresolved. */
    public static boolean isIpv6Address(InetSocketAddress socketAddress) {
        return socketAddress != null && socketAddress.getAddress() instanceof Inet6Address;
    }

    public static boolean containsIpv6Address(List<InetAddress> addresses) {
        if (addresses == null) {
            return false;
        }
        for (InetAddress address : addresses) {
            if (address instanceof Inet6Address) {
                return true;
            }
        }
        return false;
    }

    /** Logs the host's address list in its current order, in debug mode only. */
    public static void printAddressList(List<InetAddress> addresses, String host, String tag) {
        if (!DebugLog.isDebug() || addresses == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(host).append(" -> [");
        for (int i = 0; i < addresses.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            InetAddress address = addresses.get(i);
            sb.append(address == null ? "null" : address.getHostAddress());
        }
        sb.append("]");
        DebugLog.d(tag, sb.toString());
    }
}
