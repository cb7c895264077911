/*
 * Reorders a host's resolved address list in place before connecting. Lists without IPv6 addresses
 * are left as resolved. Otherwise IPv4 goes first, unless the host is in the configured IPv6
 * domain set. For such a host, IPv6 goes first only on a 4G network with a reasonable fail rate,
 * and the resolved order is kept otherwise. The list is logged at the end in every case.
 */
package org.velreren.android.network.share.ipv6.common;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.velreren.android.network.share.ipv6.common.utils.AddressUtils;

/**
 * 根据IP情况对Address进行重新排序
 */

public class DnsController {
    private AddressComparator ipv6Comparator = null;
    private AddressComparator defaultComparator = null;

    private NetworkConfiguration configuration = null;
    private IPv6NetworkMonitor networkMonitor = null;
    private ICommonConnectListener connectListener = null;

    /**
     * The IPv6 comparator and the network monitor exist only if IPv6 was enabled at construction.
     * If it was off then, customize keeps using IPv4-first order for the life of this instance.
     */
    public DnsController(Context context, NetworkConfiguration configuration, ICommonConnectListener connectListener) {
        this.configuration = configuration;
        this.connectListener = connectListener;

        defaultComparator = new AddressComparator(false);

        if (this.configuration.isIpv6Enable()) {
            ipv6Comparator = new AddressComparator(true);
            networkMonitor = IPv6NetworkMonitor.getInstance(context);
        }
    }

    public void customize(List<InetAddress> addresses, String host) {
        if (AddressUtils.containsIpv6Address(addresses)) {
            if (!this.configuration.isIpv6Enable() ||
                    this.networkMonitor == null ||
                    this.ipv6Comparator == null ||
                    this.connectListener == null) {
                // Any missing dependency, including a null listener, falls back to IPv4 first.
                Collections.sort(addresses, this.defaultComparator);
            } else {
                Set<String> domainSet = configuration.getIpv6DomainSet();
                if (domainSet != null && !domainSet.isEmpty() && domainSet.contains(host)) {
                    // Both checks must pass. If either fails, the list is left in resolver order
                    // rather than forced to IPv4 first.
                    if (networkMonitor.isLTENetwork() && connectListener.isFailRateReasonable(host)) {
                        Collections.sort(addresses, this.ipv6Comparator);
                    }
                } else
                    Collections.sort(addresses, this.defaultComparator);
            }
        }
        AddressUtils.printAddressList(addresses, host, "IPv6AddressList");
    }

    /**
     * Only compares address families: same-family pairs return 0, and Collections.sort is stable,
     * so they keep their resolved order. With preferIpv6, [v4a, v6a, v4b] becomes [v6a, v4a, v4b].
     */
    static class AddressComparator implements Comparator<InetAddress> {
        private boolean preferIpv6 = false;

        public AddressComparator(boolean preferIpv6) {
            this.preferIpv6 = preferIpv6;
        }

        @Override
        public int compare(InetAddress address1, InetAddress address2) {
            // preferIpv6 时 IPv6 地址排在前面，否则 IPv4 地址排在前面
            if (address1 instanceof Inet4Address && address2 instanceof Inet6Address) {
                if (preferIpv6)
                    return 1;
                return -1;
            } else if (address1 instanceof Inet6Address && address2 instanceof Inet4Address) {
                if (preferIpv6)
                    return -1;
                return 1;
            }
            return 0;
        }
    }
}
