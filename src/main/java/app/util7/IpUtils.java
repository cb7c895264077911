/*
 * Static checks and debug logging for resolved network addresses, each returning quietly on null
 * input.
 */
package app.util7;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.List;

import debug.DebugConfig;

/**
 * IP 校验工具类
 */
public class IpUtils {

    public static boolean isIpv6Socket(InetSocketAddress socketAddress) {
        // False for a null socket address, or for one whose address is null, as with an unresolved
        // InetSocketAddress.
        return socketAddress != null && socketAddress.getAddress() != null && socketAddress.getAddress() instanceof Inet6Address;
    }

    /**
     * Returns at the first Inet6Address. A null or empty list, or one holding only IPv4 addresses,
     * gives false.
     */
    public static boolean containsIpv6(List<InetAddress> addressList) {
        if (addressList != null && !addressList.isEmpty()) {
            Iterator iterator = addressList.iterator();

            while (iterator.hasNext()) {
                InetAddress addr = (InetAddress) iterator.next();
                if (addr instanceof Inet6Address) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void logAddresses(List<InetAddress> addressList, String hostName, String mark) {
        // Logs only in debug builds and only for a non-empty list. With two addresses the message
        // reads "hostname = h, address = X,address = Y," where X and Y are each address's
        // toString().
        if (DebugConfig.isDebug && addressList != null && !addressList.isEmpty()) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("hostname = ").append(hostName).append(", ");
            Iterator iterator = addressList.iterator();

            while (iterator.hasNext()) {
                InetAddress addr = (InetAddress) iterator.next();
                logBuilder.append("address = ").append(addr).append(",");
            }

            DebugConfig.log(mark, logBuilder.toString());
        }

    }

}
