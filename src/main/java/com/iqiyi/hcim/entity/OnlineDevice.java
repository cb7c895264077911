package com.iqiyi.hcim.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A device the user is signed in on, as the IM server lists it (its "deviceId").
 */
public class OnlineDevice implements java.io.Serializable {

    private final String deviceId;

    private OnlineDevice(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Null when the source is null. */
    public static OnlineDevice fill(JSONObject source) {
        if (source == null) {
            return null;
        }
        return new OnlineDevice(source.optString("deviceId", ""));
    }

    /** Entries that are not JSON objects are left out. */
    public static List<OnlineDevice> fillList(JSONArray array) {
        List<OnlineDevice> devices = new ArrayList<>();
        if (array == null) {
            return devices;
        }
        for (int i = 0; i < array.length(); i++) {
            OnlineDevice device = fill(array.optJSONObject(i));
            if (device != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "OnlineDevice{deviceId=" + deviceId + "}";
    }
}
