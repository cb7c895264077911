/*
 * Turns a server reply into an OnlineDeviceInfo whose device_list holds one Device per JSON object
 * in the top-level data array. A reply is accepted only when its code field equals A00000 and data
 * is an array; otherwise parse returns null, so callers must check for null. Array entries that
 * are not objects are logged and skipped, so the list may be shorter than data, and it is empty
 * for an empty array. Only the list is set here; no other field of OnlineDeviceInfo is filled.
 */
package com.iqiyi.passportsdk.mdevice.parser;

import passport.http.BaseParser;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import passport.util.PassportLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  AddTrustDeviceParser extends BaseParser<OnlineDeviceInfo> {
    public AddTrustDeviceParser() {
    }

    @Override
    public OnlineDeviceInfo parse(JSONObject object) {
        OnlineDeviceInfo device = null;
        String code = readString(object, "code");
        JSONArray data = readArr(object, "data");
        if ("A00000".equals(code) && data != null) {
            device = new OnlineDeviceInfo();

            device.device_list = new ArrayList<>();
            JSONObject item = null;
            OnlineDeviceInfo.Device d;
            for (int i = 0; i < data.length(); i++) {
                try {
                    item = data.getJSONObject(i);
                } catch (JSONException e) {
                    PassportLog.d("AddTrustDeviceParser","getJSONObject:%s",e.getMessage());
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
                    // isCurrent is the only numeric field read here; OnlineDeviceInfoParser reads
                    // addTime and isPlaying for its entries instead.
                    d.isCurrent = readInt(item, "isCurrent");

                    device.device_list.add(d);
                }
            }
        }
        return device;
    }
}
