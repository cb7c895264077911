/*
 * Gets the running Application by reflection on ActivityThread so OpenIdManager can be initialized
 * without a caller-supplied context, and reads the default-key id through the same manager.
 */
package openid;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class OpenIdHelper {

    /**
     * Cached after the first successful lookup so later calls skip Class.forName and getMethod.
     */
    public static Method currentApplicationMethod;

    // 通过反射获取当前 Application 并初始化
    public static final boolean initFromCurrentApp() {
        Context context = null;
        try {
            if (currentApplicationMethod == null) {
                Class<?> ActivityThread = Class.forName("android.app.ActivityThread");
                currentApplicationMethod = ActivityThread.getMethod("currentApplication");
                currentApplicationMethod.setAccessible(true);
            }
            context = (Context) currentApplicationMethod.invoke(null);
        } catch (Exception e) {
            Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + e.toString());
        }
        // Any reflection failure leaves context null, so init is never reached.
        if (context == null) {
            return false;
        }
        return OpenIdManager.getInstance().init(context, false);
    }

    public static String getOpenId(Context context) {
        OpenIdManager manager = OpenIdManager.getInstance();
        return manager.getId(context.getApplicationContext(), manager.defaultKey);
    }


}
