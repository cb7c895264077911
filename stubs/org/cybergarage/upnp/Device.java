// Stand-in for the UPnP stack's device (the casting engine's UPnP library is not served here): a
// found device's description; with no engine no device is ever found, so none is made.
package org.cybergarage.upnp;

import java.util.HashMap;
import java.util.Map;

public class Device {
    private String uuid;
    private String friendlyName;
    private String manufacture;
    private String manufactureURL;
    private String lelinkUid;
    private String deviceType;
    private String udn;
    private String iconUrl;
    private int deviceName;
    private final Map<String, Service> services = new HashMap<>();

    public String getUUID() {
        return uuid;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getManufactureURL() {
        return manufactureURL;
    }

    /** The Lelink cloud id from the device description; null for other devices. */
    public String getLelinkUid() {
        return lelinkUid;
    }

    /** The unique device name (UDN) from the device description. */
    public String getUDN() {
        return udn;
    }

    /** The address of the device's icon from its description; null when it has none. */
    public String getIconUrl() {
        return iconUrl;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /** The device's kind, one of the codes in DeviceName. */
    public int getDeviceName() {
        return deviceName;
    }

    /** The service of this type or id, or null when the device has none. */
    public Service getService(String serviceTag) {
        return services.get(serviceTag);
    }

    @Override
    public String toString() {
        return "Device{" + friendlyName + ", " + uuid + "}";
    }
}
