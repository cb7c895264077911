// Stand-in for the UPnP stack's network status listener (the casting engine's UPnP library is not
// served here).
package org.cybergarage.upnp;

public interface NetworkStatusListener {
    void OnNetworkStatusChanged(NETWORK_STATUS status);

    void OnResponseTimeGot(long averageResponseTime);
}
