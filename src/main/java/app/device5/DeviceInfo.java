/*
 * Builds two hardware descriptions as JSON strings for request parameters, and each is passed
 * through StringUtils2.encode before it is returned. getCpuFreq caches the parsed CPU clock in a
 * static field, which getDeviceSpecJson reuses, while getScreenInfoJson reads the clock string
 * afresh. Both builders return an empty string when JSON building fails.
 */
package app.device5;

import android.content.Context;
import android.os.Build;

import app.screen.ScreenUtil;

import app.brivolio.DeviceCapability;

import com.iqiyi.device.grading.fields.GPU;
import com.iqiyi.device.grading.fields.RAM;

import hardware.CpuInfo;

import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Stays zero until a parse succeeds, so a failed parse leaves it at zero and the next call
     * retries.
     */
    private static long cpuFreq;

    public static long getCpuFreq() {
        // Because the test is <= 0, a clock string that parses to zero or a negative number is
        // read again on every call.
        if (cpuFreq <= 0) {
            try {
                cpuFreq = Long.valueOf(Utility.getCpuClock());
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
            json.put("gpu", GPU.get().getRenderer());
            // Converts the total memory in bytes to megabytes by dividing by 1024 twice, then
            // adds the "MB" suffix.
            json.put("mem", Math.round(1.0f * DeviceCapability.getTotalMemory() / 1024 / 1024) + "MB");

            return StringUtils2.encode(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers get "" instead of an exception.
        return "";
    }

    public static String getScreenInfoJson(Context context) {
        if (context == null) {
            // A null context yields "" without running any device query.
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("scrn_size", ScreenUtil.getDiagonalInches(context));
            // Unlike getDeviceSpecJson, this puts in the raw clock string rather than the cached
            // long, and takes memory from RAM rather than DeviceCapability.
            json.put("cpu", Utility.getCpuClock());
            json.put("cpu_core", CpuInfo.getCoreCount());
            json.put("mem", RAM.get().getTotal());
            json.put("gpu", GPU.get().getRenderer());
            //	应用可用显存容量
            json.put("display_mem", "");
            json.put("platform_ver", Build.VERSION.SDK_INT);

            return StringUtils2.encode(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
