package cupid.platform;

import android.text.TextUtils;

import com.velreren.baselib.utils.device.DeviceUtil;

public final class ProcessNameHolder {
    /**
     * An empty string means not yet loaded; a null result is not cached and is fetched again next
     * time.
     */
    private static String cachedProcessName = "";

    public static String getProcessName() {
        // Returns null until AppHolder has an Application.
        if (null == AppHolder.getApplication()) {
            return null;
        }
        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = DeviceUtil.getDeviceId(AppHolder.getApplication());
        }
        return cachedProcessName;
    }

    public static boolean isMainProcess() {
        // Throws if AppHolder has no Application yet.
        return AppHolder.getApplication().getPackageName().equals(getProcessName());
    }
}
