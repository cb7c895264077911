/*
 * Static pass-throughs to the PushService singleton of the heytap mcssdk, covering the support
 * check, registration, unregistration and notification cancelling. The shorter variants pass null
 * where the longer ones take a JSONObject of options: unRegisterAll unregisters with null, and
 * registerDefault registers with null.
 */
package push2;

import android.content.Context;

import com.heytap.mcssdk.PushService;

import org.json.JSONObject;

import push.PushCallback;

public class PushHelper {

    public static boolean isPushSupported(Context context) {
        return PushService.getInstance().isSupportPushByClient(context);
    }

    public static void unRegisterAll() {
        unRegister2(null);
    }

    public static void unRegister2(JSONObject jsonObject) {
        PushService.getInstance().unRegister(jsonObject);
    }

    public static void cancelNotification2(JSONObject jsonObject) {
        PushService.getInstance().cancelNotification(jsonObject);
    }

    public static void registerDefault(Context context, String appId, String appKey, PushCallback callback){
        register4(context, appId, appKey, null, callback);
    }

    public static void register4(Context context, String appId, String appKey, JSONObject jsonObject, PushCallback callback){
        PushService.getInstance().register(context, appId, appKey, jsonObject, callback);
    }
}
