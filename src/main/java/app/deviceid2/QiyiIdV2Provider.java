/*
 * Returns the v2 qyid from a static cache or from QyContext.getQiyiIdV2 found by reflection, with
 * no further fallback. Only a value that is neither empty nor "0" is cached; a null result becomes
 * "".
 */
package app.deviceid2;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

import org.velreren.context.QyContext;

public class QiyiIdV2Provider {
    private static String cachedQiyiIdV2;
    /**
     * Cleared on the first reflection failure and never set again, after which every uncached call
     * returns "".
     */
    private static boolean reflectionEnabled = true;

    public static String getQiyiIdV2(Context context) {
        if (isValidV2Id(cachedQiyiIdV2)) {
            return cachedQiyiIdV2;
        }

        String deviceId = fetchQiyiIdV2ViaReflection(context);
        if (isValidV2Id(deviceId)) {
            cachedQiyiIdV2 = deviceId;
        }
        String qiyiIdV2;
        // Turns null into ""; "0" is returned as is though not cached.
        if (TextUtils.isEmpty(deviceId)) {
            qiyiIdV2 = "";
        } else {
            qiyiIdV2 = deviceId;
        }
        return qiyiIdV2;
    }

    private static String fetchQiyiIdV2ViaReflection(Context mContext) {
        if (!reflectionEnabled) {
            return "";
        }
        String qiyiIdV2 = "";
        try {
            Method qiyiIdV2Method = QyContext.class.getDeclaredMethod("getQiyiIdV2", Context.class);
            qiyiIdV2 = (String) qiyiIdV2Method.invoke(null, mContext);
            return qiyiIdV2;
        } catch (Exception e) {
            reflectionEnabled = false;
            return "";
        }
    }

    private static boolean isValidV2Id(String deviceId) {
        return !TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, "0");
    }
}
