package com.velreren.plugin.qimo;

/**
 * A casting device as MQimoService lists it.
 */
public class DeviceInfo {
    public String uuid;
    public String friendlyName;
    public boolean connected;
    public int type;

    DeviceInfo(MQimoService service) {
    }

    @Override
    public String toString() {
        return "DeviceInfo{uuid=" + uuid + ", name=" + friendlyName + ", connected=" + connected
                + ", type=" + type + "}";
    }
}
