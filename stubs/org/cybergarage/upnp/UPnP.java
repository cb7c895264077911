// Stand-in for the UPnP stack's global setup (the casting engine's UPnP library is not served
// here): with no engine there is nothing to prepare.
package org.cybergarage.upnp;

public final class UPnP {

    private UPnP() {
    }

    public static void initialize() {
    }
}
