package pushdevice;

import android.content.Context;
import android.os.Build;

/**
 * Device facts the push connect request carries.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** The device's model name as the system reports it, e.g. "Pixel 7"; empty when unknown. */
    public static String getDeviceModel(Context context) {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
