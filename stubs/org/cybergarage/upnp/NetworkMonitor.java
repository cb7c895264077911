// Stand-in for the UPnP stack's network monitor (the casting engine's UPnP library is not served
// here): it keeps the listeners it is given; with no engine it never reports a change.
package org.cybergarage.upnp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private final List<NetworkStatusListener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void addNetworkStatusListener(NetworkStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNetworkStatusListener(NetworkStatusListener listener) {
        listeners.remove(listener);
    }
}
