/*
 * Limits a multi-device prompt to once a day per tvId, as judged by PreferenceUtil.isToday. Show
 * times live in one preference string holding a JSON object that maps each tvId to a millisecond
 * timestamp. shouldShowMultiDeviceAct answers true when the stored time for the tvId is not today
 * and drops that entry, but it records nothing itself; without a later saveShowTimes call it keeps
 * answering true. A null Context falls back to the holder's application context, and an empty tvId
 * neither shows the prompt nor saves a time.
 */
package multidevice;

import android.content.Context;
import android.text.TextUtils;

import paycontext.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import app.activity.PreferenceUtil;
import logging.Logger2;

public class MultiDevicePlayUtil {

    /**
     * 获取多设备登陆弹窗展示状态
     *
     * @return true-展示；false-不展示
     */
    public static boolean shouldShowMultiDeviceAct(Context context, String tvId) {
        if (context == null) {
            context = AppContextHolder.getInstance().context;
        }
        Logger2.log("ActMultiDevicePlayUtil", "getMultiDeviceShowState, tvId=", tvId);
        if (TextUtils.isEmpty(tvId)) {
            return false;
        }
        String spText = PreferenceUtil.getPreferenceString(context, "vip_multi_device_act_show_time");
        Logger2.log("ActMultiDevicePlayUtil", "getMultiDeviceShowState, spText=", spText);
        try {
            JSONObject json;
            if (TextUtils.isEmpty(spText)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(spText);
            }
            // optLong returns 0 for an absent or non-numeric entry.
            long lastTime = json.optLong(tvId, 0);
            if (!PreferenceUtil.isToday(lastTime)) {
                // Removing the old entry keeps stale tvIds from piling up in the stored map; the
                // new time is written only by saveShowTimes.
                json.remove(tvId);
                PreferenceUtil.setPreference(context, "vip_multi_device_act_show_time", json.toString());
                Logger2.log("ActMultiDevicePlayUtil", "getMultiDeviceShowState, is show");
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger2.log("ActMultiDevicePlayUtil", "getMultiDeviceShowState, no show");
        return false;
    }

    /**
     * Returns true for a null map and false for an empty tvId; otherwise it returns true only when
     * the stored time is not today.
     */
    private static boolean needsShowTimeWrite(JSONObject json, String tvId) {
        if (json == null) {
            return true;
        }
        if (TextUtils.isEmpty(tvId)) {
            return false;
        }
        long lastTime = json.optLong(tvId, 0);
        return !PreferenceUtil.isToday(lastTime);
    }

    public static void saveShowTimes(Context context, String tvId, int showType) {
        if (context == null) {
            context = AppContextHolder.getInstance().context;
        }
        Logger2.log("ActMultiDevicePlayUtil", "saveMultiDeviceShowTimes, tvId=", tvId);
        if (TextUtils.isEmpty(tvId)) {
            return;
        }
        String spText = PreferenceUtil.getPreferenceString(context, "vip_multi_device_act_show_time");
        Logger2.log("ActMultiDevicePlayUtil", "saveMultiDeviceShowTimes, spText=", spText);
        try {
            JSONObject json;
            if (TextUtils.isEmpty(spText)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(spText);
            }
            // Writes only when no time from today is stored, so the first showing of the day keeps
            // its timestamp.
            if (needsShowTimeWrite(json, tvId)) {
                Logger2.log("ActMultiDevicePlayUtil", "saveMultiDeviceShowTimes, write");
                json.put(tvId, System.currentTimeMillis());
                PreferenceUtil.setPreference(context, "vip_multi_device_act_show_time", json.toString());
            } else {
                Logger2.log("ActMultiDevicePlayUtil", "saveMultiDeviceShowTimes, no write");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 类型 2 同时记录风控弹窗展示时间
        if (showType == 2) {
            // Runs even when the stored JSON failed to parse; the time is saved as a plain decimal
            // string.
            PreferenceUtil.setPreference(context, "vip_risk_device_act_show_time", "" + System.currentTimeMillis());
        }
    }

}
