// Stand-in for the UPnP stack's device list (the casting engine's UPnP library is not served here).
package org.cybergarage.upnp;

import java.util.ArrayList;

public class DeviceList extends ArrayList<Device> {
    public Device getDevice(int n) {
        return get(n);
    }
}
