/*
 * Returns the qyid, trying a static cache, then QyContext.getQiyiId found by reflection, then the
 * QiyiIdManager fallback chain. Only a result that is neither empty nor "0" is cached, so an
 * unusable one is looked up again on the next call.
 */
package app.deviceid2;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

import org.velreren.context.QyContext;

public class QiyiIdProvider {
    private static String cachedQiyiId;
    /**
     * Cleared on the first reflection failure and never set again, so a failing lookup is
     * attempted once per process.
     */
    private static boolean reflectionEnabled = true;

    public static String getQiyiId(Context context) {
        if (isValidId(cachedQiyiId)) {
            return cachedQiyiId;
        } else {
            String id = fetchQiyiIdViaReflection(context);
            if (!isValidId(id)) {
                //如果不能通过本地缓存和反射获取qiyiid，
                //那么走我们自己的流程获取
                id = QiyiIdManager.getDeviceId(context);
            }

            if (isValidId(id)) {
                cachedQiyiId = id;
            }
            return id;
        }
    }

    private static String fetchQiyiIdViaReflection(Context mContext) {
        if (!reflectionEnabled) {
            return "";
        } else {
            String id = "";
            try {
                Method qiyiIdMethod =  QyContext.class.getDeclaredMethod("getQiyiId", Context.class);
                // Static method, so the target is null; a null return counts as unusable and sends
                // the lookup on to QiyiIdManager.
                id = (String)qiyiIdMethod.invoke(null, mContext);
            } catch (Exception e) {
                reflectionEnabled = false;
                id = "";
            }
            return id;
        }
    }

    private static boolean isValidId(String deviceId) {
        return !TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, "0");
    }
}
