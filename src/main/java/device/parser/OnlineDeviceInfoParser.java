/*
 * Parses an online-device-list response into an OnlineDeviceInfoNew. parse reads code, msg and
 * data, then either builds the full result through buildDeviceInfo or returns one carrying only
 * code and msg. The mode chosen at construction decides whether code P00920 also gets the full
 * build. buildDeviceInfo walks data.device_list and turns each readable entry into a Device.
 */
package device.parser;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import passport.http.BaseParser;

public class OnlineDeviceInfoParser extends BaseParser<OnlineDeviceInfoNew> {

    /**
     * Fixed at construction; the value 1 lets parse build the device list for P00920 as well as
     * for A00000, while any other value, 0 by default, treats P00920 like any other code.
     */
    private int mode;

    public OnlineDeviceInfoParser() {
        this.mode = 0;
    }

    public OnlineDeviceInfoParser(int mode) {
        this.mode = mode;
    }

    /**
     * Returns null when data is null, so parse returns null for A00000, or for P00920 in mode 1,
     * when no data object came back; otherwise the result has a non-null, possibly empty
     * deviceList.
     */
    private OnlineDeviceInfoNew buildDeviceInfo(JSONObject data, String code, String msg){
        if(data == null){
            return null;
        }

        OnlineDeviceInfoNew onlineDeviceInfoNew = new OnlineDeviceInfoNew();
        onlineDeviceInfoNew.code = code;
        onlineDeviceInfoNew.msg = msg;
        onlineDeviceInfoNew.deviceList = new ArrayList<>();
        // max_num is read through the JsonUtils.getInt overload that takes 5 as a third argument.
        onlineDeviceInfoNew.maxNum = JsonUtils.getInt(data, "max_num", 5);
        JSONArray deviceListArray = JsonUtils.getJSONArray(data, "device_list");
        if (deviceListArray != null) {
            JSONObject deviceJsonObj = null;
            for (int i = 0; i < deviceListArray.length(); i++) {
                // An element that is not a JSON object makes getJSONObject throw; it is logged and
                // skipped rather than failing the whole list, so an array of [obj, 7, obj] yields
                // two devices.
                try {
                    deviceJsonObj = deviceListArray.getJSONObject(i);
                } catch (JSONException e) {
                    // deviceJsonObj is declared outside the loop, so without this reset a failed
                    // element would add the previous entry a second time.
                    deviceJsonObj = null;
                    PassportLog.error("OnlineDeviceInfoParser--->", e.getMessage());
                }
                if (deviceJsonObj != null) {
                    OnlineDeviceInfoNew.Device device = new OnlineDeviceInfoNew.Device();
                    device.deviceId = readString(deviceJsonObj, "deviceId");
                    device.deviceName = readString(deviceJsonObj, "deviceName");
                    device.deviceType = readString(deviceJsonObj, "deviceType");
                    device.platform = readString(deviceJsonObj, "platform");
                    device.picUrl = readString(deviceJsonObj, "picUrl");
                    device.darkPicUrl = readString(deviceJsonObj, "darkPicUrl");
                    device.agentType = JsonUtils.getInt(deviceJsonObj, "agenttype");
                    device.lastVisitTime = readString(deviceJsonObj, "lastVisitTime");
                    device.lastVisitLocation = readString(deviceJsonObj, "lastVisitLocation");
                    device.lastLoginTime = readString(deviceJsonObj, "lastLoginTime");
                    device.lastLoginLocation = readString(deviceJsonObj, "lastLoginLocation");
                    device.isPlaying = JsonUtils.getInt(deviceJsonObj, "isPlaying");
                    device.isOnline = JsonUtils.getInt(deviceJsonObj, "isOnline");
                    device.isMaster = JsonUtils.getInt(deviceJsonObj, "isMaster");
                    device.isCurrent = JsonUtils.getInt(deviceJsonObj, "isCurrent");
                    device.isSafe = JsonUtils.getInt(deviceJsonObj, "isSafe");
                    device.lastLoginTimeMillis = JsonUtils.getLong(deviceJsonObj, "lastLoginTimeMillis");
                    device.lastVisitTimeMillis = JsonUtils.getLong(deviceJsonObj, "lastVisitTimeMillis");
                    device.showTrust = JsonUtils.getInt(deviceJsonObj, "showTrust");
                    onlineDeviceInfoNew.deviceList.add(device);
                }
            }
        }

        return onlineDeviceInfoNew;
    }

    @Override
    public OnlineDeviceInfoNew parse(JSONObject object) {
        OnlineDeviceInfoNew onlineDeviceInfoNew = null;
        String code = readString(object, "code");
        String msg = readString(object, "msg");
        JSONObject data = readObject(object, "data");

        // Branch order: A00000 always builds the list, and P00920 builds it only in mode 1. Every
        // other code, a null code included, gets a result holding just code and msg, with
        // deviceList not assigned here.
        if("A00000".equals(code)){
            onlineDeviceInfoNew = buildDeviceInfo(data, code, msg);
        }else if("P00920".equals(code) && mode == 1){
            onlineDeviceInfoNew = buildDeviceInfo(data, code, msg);
        }else {
            onlineDeviceInfoNew = new OnlineDeviceInfoNew();
            onlineDeviceInfoNew.code = code;
            onlineDeviceInfoNew.msg = msg;
        }

        return onlineDeviceInfoNew;
    }

}
