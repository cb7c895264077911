package app.device5;

import android.content.Context;
import android.os.Build;

import app.screen.ScreenUtil;

import com.velreren.baselib.utils.device.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    private static long cpuFreq;

    /**
     * Values of 0 or less are not cached, so a failed parse is retried on each call and returns 0.
     */
    public static long getCpuFreq() {
        if (cpuFreq <= 0) {
            try {
                cpuFreq = Long.valueOf(com.velreren.baselib.utils.device.com2.a());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return cpuFreq;
    }

    public static String getDeviceSpecJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("cpu", getCpuFreq());
            json.put("gpu", com.velreren.baselib.utils.device.com2.d());
            // Converts the raw DeviceUtil.b() value to megabytes by dividing by 1024 twice, then
            // adds the "MB" suffix.
            json.put("mem", com.velreren.baselib.utils.com4.e(1.0f * DeviceUtil.b() / 1024 / 1024) + "MB");

            return com.velreren.baselib.utils.com4.j(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null context gives "" rather than partial JSON; display_mem is always sent empty.
     */
    public static String getScreenInfoJson(Context context) {
        if (context == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("scrn_size", ScreenUtil.getDiagonalInches(context));
            json.put("cpu", com.velreren.baselib.utils.device.com2.a());
            json.put("cpu_core", com.velreren.baselib.utils.device.com2.b());
            json.put("mem", com.velreren.baselib.utils.device.com2.e());
            json.put("gpu", com.velreren.baselib.utils.device.com2.d());
            //	应用可用显存容量
            json.put("display_mem", "");
            json.put("platform_ver", Build.VERSION.SDK_INT);

            return com.velreren.baselib.utils.com4.j(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
