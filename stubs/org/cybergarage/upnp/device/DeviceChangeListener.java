// Stand-in for the UPnP stack's device change listener (the casting engine's UPnP library is not
// served here).
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

public interface DeviceChangeListener {
    void deviceAdded(Device dev);

    void deviceRemoved(Device dev);

    void deviceUpdated(Device dev);
}
