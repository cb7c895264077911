// Stand-in for the UPnP stack's network states (the casting engine's UPnP library is not served
// here).
package org.cybergarage.upnp;

public enum NETWORK_STATUS {
    OK, BAD
}
