/*
 * Builds a fresh JSON object of the fields shared by statistics reports. Device details come from
 * android.os.Build, the app id from SdkVerifyManager, and the channel, CUID and version from
 * DuerSDKImpl's SDK config. Coordinates come from DuerSDKImpl's location info.
 */
package com.baidu.duersdk.utils;

import android.os.Build;

import com.baidu.duersdk.DuerSDKImpl;
import com.baidu.duersdk.sdkverify.SdkVerifyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {
    /**
     * 构建统计上报的基础数据（设备、渠道、位置等信息）
     * @return
     */
    public static JSONObject getBaseJsonData() {
        JSONObject data = new JSONObject();
        // If any put throws, the stack trace is printed and the object is still returned, holding
        // only the keys added before the failing one.
        try {
            data.put("channel", "");
            data.put("from", "tv");
            data.put("appid", SdkVerifyManager.getInstance().getAppId());
            data.put("operation_system", "android");
            data.put("operation_system_version", Build.VERSION.RELEASE);
            data.put("device_brand", Build.BRAND);
            data.put("device_model", Build.MODEL);
            data.put("channel_ctag", DuerSDKImpl.getSdkConfig().getChannelCtag());
            data.put("channel_from", DuerSDKImpl.getSdkConfig().getChannelFrom());
            // Location info is fetched again for the coordinate type, the longitude and the
            // latitude, so these three values come from three separate calls.
            data.put("location_system", DuerSDKImpl.getLocation().getLocationInfo().coorType);
            data.put("cuid", DuerSDKImpl.getSdkConfig().getCUID());
            // Both cuid and stdcuid are filled from the same config value.
            data.put("stdcuid", DuerSDKImpl.getSdkConfig().getCUID());
            data.put("lo", DuerSDKImpl.getLocation().getLocationInfo().longitude);
            data.put("la", DuerSDKImpl.getLocation().getLocationInfo().latitude);
            data.put("city", "");//目前没有该数据
            data.put("version", DuerSDKImpl.getSdkConfig().getAppVersion());

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return data;
    }
}
