package dns.resolver;

import org.velreren.net.toolbox.NetworkUtils;

/**
 * Receives the new network status whenever it changes.
 */
public interface NetworkStatusListener2 {
    void onNetworkStatusChanged(NetworkUtils.NetworkStatus status);
}
