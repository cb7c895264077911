// Stand-in for the IPv6 policy SDK (its cloud configuration service is not available here): IPv6 stays off,
// so lookups keep the system's order.
package ipv6core;

import android.content.Context;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** Puts IPv6 addresses first when the configuration says so; with IPv6 off the order stays. */
public class IPv6Resolver {
    private final ClubAiImageViewModel config;

    public IPv6Resolver(Context context, ClubAiImageViewModel config, AudioAuthDialog listener) {
        this.config = config;
    }

    public void onLookupResult(List<InetAddress> addresses, String host) {
        if (addresses == null || config == null || !config.isIPv6Enabled() || !config.isIPv6FirstAll()) {
            return;
        }
        List<InetAddress> v6 = new ArrayList<>();
        List<InetAddress> others = new ArrayList<>();
        for (InetAddress address : addresses) {
            (address instanceof Inet6Address ? v6 : others).add(address);
        }
        addresses.clear();
        addresses.addAll(v6);
        addresses.addAll(others);
    }
}
