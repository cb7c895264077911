package com.velreren.plugin.qimo;

/**
 * A casting device as QimoService lists it, with the name of its picture and its icon address.
 */
public class DeviceInfo2 {
    public String uuid;
    public String name;
    public boolean connected;
    public int type;
    public String resName;
    public String iconUrl;

    DeviceInfo2(QimoService service) {
    }

    @Override
    public String toString() {
        return "DeviceInfo2{uuid=" + uuid + ", name=" + name + ", connected=" + connected
                + ", type=" + type + ", res=" + resName + ", icon=" + iconUrl + "}";
    }
}
