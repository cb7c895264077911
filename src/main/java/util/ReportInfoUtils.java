package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the device and runtime fields of a crash report.
 */
public final class ReportInfoUtils {

    private ReportInfoUtils() {
    }

    /** The device, system and app version fields. */
    public static void putBaseInfo(Context context, JSONObject json) throws JSONException {
        json.put("Brand", Build.BRAND);
        json.put("Model", Build.MODEL);
        json.put("OsVersion", Build.VERSION.RELEASE);
        json.put("SdkInt", String.valueOf(Build.VERSION.SDK_INT));
        json.put("Abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        if (context != null) {
            json.put("Package", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                json.put("AppVersion", info.versionName);
            } catch (Exception ignored) {
            }
        }
    }

    /** The memory state of the process at report time. */
    public static void putExtraInfo(Context context, JSONObject json) throws JSONException {
        Runtime runtime = Runtime.getRuntime();
        json.put("MaxMemory", String.valueOf(runtime.maxMemory()));
        json.put("TotalMemory", String.valueOf(runtime.totalMemory()));
        json.put("FreeMemory", String.valueOf(runtime.freeMemory()));
    }
}
