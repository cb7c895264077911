/*
 * Picks a push service for the device and asks the server to confirm it. Device checks feed both
 * resolvePushType, the local choice used as the fallback type, and getPushTypeFlag, the value sent
 * in the request. negotiatePushChannel reads PushConfig and starts a NegotiateTask on a new
 * thread; its listener records the dual-channel state and calls startPushChannels, while
 * parsePushApp and isDualChannel read the reply.
 */
package app.push2;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.vivo.push.PushClient;

import org.json.JSONObject;

import listener.NegotiateListener;
import push2.PushHelper;
import rom.RomUtils;

public class PushNegotiator {
    public PushNegotiator() {
    }

    /**
     * Checks run in a fixed order and the first match wins, e.g. a device that passes
     * isHonorDevice gets "9" whatever the later checks say.
     */
    public static String resolvePushType(Context context) {
        if(isHonorDevice()) {
            return "9";
        } else if(isLollipopOrAbove()) {
            return "5";
        } else if(isSpecialRom(context)) {
            return "6";
        } else if(RomUtils.isMiui()) {
            return "4";
        } else {
            return isPushClientSupported(context)?"8":"1";
        }
    }

    public static String getPushTypeFlag(Context context) {
        // Same checks as resolvePushType, but RomUtils.isMiui is tested before isSpecialRom here,
        // so a device passing both gets "6" there and 4 here.
        return String.valueOf(isHonorDevice()?128:(isLollipopOrAbove()?8:(RomUtils.isMiui()?4:(isSpecialRom(context)?16:(isPushClientSupported(context)?64:2)))));
    }

    public static String getPushType(Context context) {
        return resolvePushType(context);
    }

    public static void negotiatePushApp(Context context, String appId, String appSecretKey, String qyid, String originPushApp, String appVersion, NegotiateListener listener) {
        Log.i("PushTaskManager", "negotiatePushApp: appId: " + appId + " originPushApp: " + originPushApp);
        (new Thread(new NegotiateTask(context, appId, qyid, appVersion, appSecretKey, originPushApp, listener))).start();
    }

    public static void negotiatePushChannel(Context context) {
        if(PushConfig.getChannelConfig() == null) {
            Log.i("PushTaskManager", "QOnePushClient.getPushParams() == null");
        } else {
            int appId = PushConfig.getChannelConfig().getAppId();
            String signKey = PushConfig.getChannelConfig().getTokenSignKey();
            String deviceId = PushConfig.getChannelConfig().getDeviceId();
            String appVersion = PushConfig.getChannelConfig().getAppVersion();
            // The locally resolved type goes in as originPushApp, the value used when the request
            // fails or the reply lacks push_app.
            negotiatePushApp(context, String.valueOf(appId), signKey, deviceId, getPushType(PushConfig.getContext()), appVersion, new NegotiateListener() {
                @Override
                public void onResult(Context context, String pushType, boolean dualChannel) {
                    Log.i("PushTaskManager", " negotiatePushApp successfully , s: " + pushType + " , dualChannel: " + dualChannel);
                    PushConfig.setPushAppType(dualChannel?1:0);
                    PushChannelManager.getInstance().startPushChannels(context, pushType, dualChannel);
                }
            });
        }
    }

    public static boolean isDualChannel(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            // optString returns the data member as text, whether it was sent as a nested object or
            // as a JSON string; a missing member or bad JSON ends in the catch.
            String data = json.optString("data");
            JSONObject dataJson = new JSONObject(data);
            return dataJson.getBoolean("dual_channel");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int parsePushApp(String jsonData, String localConfigPushApp) {
        try {
            JSONObject json = new JSONObject(jsonData);
            String data = json.optString("data");
            JSONObject dataJson = new JSONObject(data);
            return dataJson.getInt("push_app");
        } catch (Exception e) {
            e.printStackTrace();
            // A null local value falls back to "1"; e.g. a reply of {} with origin "5" gives 5.
            return Integer.parseInt(localConfigPushApp == null?"1":localConfigPushApp);
        }
    }

    public static boolean isHonorDevice() {
        // The brand is URL-encoded first, so a null brand or any casing of "null" becomes "" and
        // cannot match.
        return StringUtils.encodeUrl(Build.BRAND).equalsIgnoreCase("honor") || RomUtils.isHonor();
    }

    public static boolean isLollipopOrAbove() {
        return RomUtils.getEmuiVersion() >= 5.0F;
    }

    public static boolean isSpecialRom(Context context) {
        return PushHelper.isPushSupported(context);
    }

    public static boolean isPushClientSupported(Context context) {
        return PushClient.getInstance(context).isSupport();
    }
}
