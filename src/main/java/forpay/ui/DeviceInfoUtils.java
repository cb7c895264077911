/*
 * Reads the mobile network operator name and falls back to "unknown" whenever it cannot be read.
 */
package forpay.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import logging4.Logger2;

public class DeviceInfoUtils {

    private static final String[] permissions = {Manifest.permission.READ_PHONE_STATE};

    public static String getOperatorName(Context context) {
        String name = "unknown";
        try {
            // Without the phone-state permission no lookup is made and "unknown" is returned. An
            // empty operator name also maps to "unknown".
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null)
                    name = manager.getNetworkOperatorName();
                if (TextUtils.isEmpty(name))
                    name = "unknown";
            }
        } catch (Exception e) {
            // Errors are logged by message only and leave "unknown" as the result.
            Logger2.info("PayDeviceInfoUtil", e.getMessage());
        }
        return name;
    }
}
