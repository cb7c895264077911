/*
 * Reorders a host's resolved addresses, either IPv4 first or IPv6 first, based on the shared
 * Ipv6Config flags, its domain set and the DomainFilter. sortAddresses changes only lists that
 * contain an IPv6 address. On the IPv6-preferred path it sorts IPv6 ahead and then moves the first
 * IPv4 into the second slot, so one IPv4 fallback is tried early. The list is sorted in place and
 * then logged, using two comparators built once in the constructor.
 */
package app.ipv6;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import app.util7.IpUtils;
import app.util7.ListSorter;

public class AddressSorter {
    private Ipv6Config config;
    private DomainFilter domainFilter;
    private AddressComparator ipv6First = null;
    private AddressComparator ipv4First = null;

    public AddressSorter(Context context, Ipv6Config config, DomainFilter domainFilter) {
        this.config = config;
        this.domainFilter = domainFilter;
        ipv4First = new AddressComparator(false);
        ipv6First = new AddressComparator(true);
    }

    /**
     * Orders only across address families: an IPv4/IPv6 pair is ranked by preferIpv6, and two
     * addresses of the same family compare equal, so their relative order is left to the sort.
     */
    public static class AddressComparator implements Comparator<InetAddress> {
        private boolean preferIpv6;

        public AddressComparator(boolean ipv6) {
            preferIpv6 = ipv6;
        }

        @Override
        public int compare(InetAddress o1, InetAddress o2) {
            if (o1 instanceof Inet4Address && o2 instanceof Inet6Address) {
                if (preferIpv6) {
                    return 1;
                } else {
                    return -1;
                }
            } else {
                if (o1 instanceof Inet6Address && o2 instanceof Inet4Address) {
                    if (preferIpv6) {
                        return -1;
                    } else {
                        return 1;
                    }
                }

                return 0;
            }
        }
    }

    /**
     * Returns -1 when the list has no IPv4 address.
     */
    private int findFirstIpv4Index(List<InetAddress> addresses) {
        for (int i = 0; i < addresses.size(); i++) {
            InetAddress each = addresses.get(i);
            if (each instanceof Inet4Address) {
                return i;
            }
        }
        return -1;
    }

    //IPv6地址优先排序，再将第一个IPv4地址移到第二位
    private void prioritizeIpv4(List<InetAddress> list) {
        ListSorter.sortWith(list, ipv6First);
        int idx = findFirstIpv4Index(list);
        // Index 0 or 1 needs no move, and -1 means no IPv4 exists. Example: [v6a, v6b, v6c, v4a]
        // gives idx 3, and the swap yields [v6a, v4a, v6c, v6b].
        if (idx > 1) {
            Collections.swap(list, 1, idx);
        }
    }

    public void sortAddresses(final List<InetAddress> list, String host) {
        if (IpUtils.containsIpv6(list)) {
            // IPv6 switched off globally, or no filter supplied, forces IPv4 first.
            if (!config.isIpv6Enabled() || domainFilter == null) {
                ListSorter.sortWith(list, ipv4First);
            } else {
                // 全域名开关关闭时，仅配置的域名可IPv6优先
                Set<String> domains = config.getDomains();
                if (!config.isFirstAllEnabled() && (domains == null || domains.isEmpty() || !domains.contains(host))) {
                    ListSorter.sortWith(list, ipv4First);
                } else {
                    // Reached when the all-domains switch is on or the host is in the configured
                    // set; the filter still decides.
                    if (domainFilter.isDomainAllowed(host)) {
                        prioritizeIpv4(list);
                    } else {
                        ListSorter.sortWith(list, ipv4First);
                    }
                }
            }
        }

        IpUtils.logAddresses(list, host, "IPv6AddressList");
    }
}
