/*
 * Parses the online device list reply into an OnlineDeviceInfo holding the protection flag, the
 * two limits, the alert message, an optional per-kind limit object and the device list. Nothing is
 * built unless code equals A00000 and data is an object; otherwise parse returns null. Once
 * parsing proceeds, the device list is always created. It is therefore empty rather than null when
 * device_list is missing or holds no objects. Entries that are not objects are logged under TAG
 * and skipped.
 */
package com.iqiyi.passportsdk.mdevice.parser;

import passport.http.BaseParser;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import passport.util.PassportLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDeviceInfoParser extends BaseParser<OnlineDeviceInfo> {
    public static final String TAG = "OnlineDeviceInfoParser--->";

    public OnlineDeviceInfoParser() {
    }

    @Override
    public OnlineDeviceInfo parse(JSONObject object) {
        OnlineDeviceInfo device = null;
        String code = readString(object, "code");
        JSONObject data = readObject(object, "data");
        if ("A00000".equals(code) && data != null) {
            device = new OnlineDeviceInfo();
            device.open_protect = readBoolean(data, "open_protect", false);
            device.max_safe_num = readInt(data, "max_safe_num");
            device.max_num = readInt(data, "max_num");
            device.alert_msg = readString(data, "alert_msg");
            JSONArray device_list = readArr(data, "device_list");
            JSONObject max_num_item = readObject(data, "max_num_item");
            // numItem is set only when max_num_item is present; otherwise it keeps whatever a new
            // OnlineDeviceInfo holds, so readers must check it before use.
            if (max_num_item != null) {
                OnlineDeviceInfo.NumItem maxNumItem = new OnlineDeviceInfo.NumItem();
                maxNumItem.all = readInt(max_num_item, "all");
                maxNumItem.mba = readInt(max_num_item, "mba");
                maxNumItem.pad = readInt(max_num_item, "pad");
                maxNumItem.pca = readInt(max_num_item, "pca");
                device.numItem = maxNumItem;
            }

            // The list is created before the null check on device_list, so callers always get a
            // list to iterate.
            device.device_list = new ArrayList<>();
            JSONObject item = null;
            OnlineDeviceInfo.Device d;
            if (device_list != null) {
                for (int i = 0; i < device_list.length(); i++) {
                    try {
                        item = device_list.getJSONObject(i);
                    } catch (JSONException e) {
                        PassportLog.d(TAG, e.getMessage());
                        item = null;
                    }

                    if (item != null) {
                        d = new OnlineDeviceInfo.Device();

                        d.deviceId = readString(item, "deviceId");
                        d.agenttype = readString(item, "agenttype");
                        d.deviceName = readString(item, "deviceName");
                        d.deviceType = readString(item, "deviceType");
                        d.location = readString(item, "location");
                        d.platform = readString(item, "platform");
                        d.isSafe = readString(item, "isSafe");
                        d.isMaster = readString(item, "isMaster");
                        d.picType = readString(item, "picType");
                        // Unlike AddTrustDeviceParser, entries here carry addTime and isPlaying
                        // and no isCurrent.
                        d.addTime = readInt(item, "addTime");
                        d.isPlaying = readString(item, "isPlaying");


                        device.device_list.add(d);
                    }
                }
            }
        }
        return device;
    }
}
