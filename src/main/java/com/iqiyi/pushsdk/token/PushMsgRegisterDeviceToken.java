/*
 * Registers the device's push token with the push service and toggles its message switch. Both
 * work by building signed GET URLs from QOnePushClient.getPushParams() and sending them through
 * one shared HttpBaseClient. registerDeviceToken compares the token with the one stored in
 * PushPrefHelper under keyToken and, unless forced, skips an unchanged token within three days of
 * the last recorded upload. It builds the URL under a static lock, then sends the request outside
 * the lock and leaves the result to UploadTokenCallback. The static debug flag picks the debug
 * endpoints for both requests, and sign produces the signature that each URL carries.
 */
package com.iqiyi.pushsdk.token;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.pushsdk.HttpBaseClient;
import com.velreren.baselib.security.MD5Algorithm;
import com.iqiyi.pushsdk.PushPrefHelper;
import com.iqiyi.pushsdk.QOnePushClient;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pushsdk.callback.PushSwitchCallback;
import com.iqiyi.pushsdk.log.DebugLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class PushMsgRegisterDeviceToken {

    public final static String TAG = "PushMsgRegisterDeviceToken";

    public static final String BASE_URL = "https://push-service.example/mbdpushservice/api/v2/device/upload.action?";

    public static final String BASE_URL_DEBUG = "http://10.153.108.64:8090/mbdpushservice/api/v2/device/upload.action?";

    public static final String BASE_SWITCH_URL = "https://push-service.example/mbdpushservice/api/v2/device/switch.action?";

    public static final String BASE_SWITCH_URL_DEBUG = "http://10.153.108.64:8090/mbdpushservice/api/v2/device/switch.action?";


    /**
     * Chooses the debug endpoints in buildUploadUrl and buildPushSwitchUrl; it is separate from
     * DebugLog's flag, so endpoint choice and logging are toggled independently.
     */
    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        PushMsgRegisterDeviceToken.debug = debug;
    }

    /**
     * Builds the upload URL from the shared params, which must already be set, or the first getter
     * throws NullPointerException. Its only caller is registerDeviceToken, inside the lock, and it
     * marks tokenUploading as true.
     */
    private static String buildUploadUrl(Context context, String token, String push_app) {

        PushParams pushParams = QOnePushClient.getPushParams();

        StringBuffer sb = new StringBuffer(debug ? BASE_URL_DEBUG : BASE_URL);
        sb.append("");

        tokenUploading = true;

        String ua = Build.MODEL;

        //0.进行签名

        Map<String, String> maps = new HashMap<>();
        // The signature covers only these map entries, so a query parameter appended below without
        // a matching entry here is not signed. token, os_v and ua are signed after
        // StringUtils.decoding, while the query string carries them as given.
        maps.put("key", StringUtils.toStr(pushParams.getKey(), ""));
        maps.put("app_id", String.valueOf(pushParams.getApp_id()));
        maps.put("deviceId", pushParams.getDevice_id());
        maps.put("platform", String.valueOf(pushParams.getPlatform()));
        maps.put("clientId", StringUtils.toStr(pushParams.getClient_id(), ""));
        maps.put("token", StringUtils.decoding(StringUtils.toStr(token, "")));
        maps.put("uid", StringUtils.toStr(pushParams.getUid(), ""));
        maps.put("version", pushParams.getApp_ver());
        maps.put("os_v", StringUtils.decoding(Build.VERSION.RELEASE));
        maps.put("os_lan", StringUtils.toStr(pushParams.getOs_lan(), ""));
        maps.put("region_sw", String.valueOf(pushParams.getRegion_sw()));
        maps.put("msg_sw", String.valueOf(pushParams.getMsg_sw()));
        maps.put("pp_msg_sw", StringUtils.toStr(pushParams.getPp_msg_sw(), ""));
        maps.put("push_app", StringUtils.toStr(push_app, ""));
        maps.put("ua", StringUtils.decoding(StringUtils.toStr(ua, "")));
        if (token != null && !token.isEmpty()) {
            maps.put("quid", StringUtils.toStr(pushParams.getQuid(), ""));
        } else {
            maps.put("quid", "");
        }

        // The signature is computed before the query string is built; the order of the appends
        // below does not affect it, because sign sorts the keys.
        String sign = sign(maps, pushParams.getToken_sign_key());

        sb.append("key").append("=").append(StringUtils.toStr(pushParams.getKey(), "")).append("&");
        sb.append("app_id").append("=").append(pushParams.getApp_id()).append("&");
        sb.append("deviceId").append("=").append(pushParams.getDevice_id()).append("&");
        sb.append("platform").append("=").append(pushParams.getPlatform()).append("&");
        sb.append("clientId").append("=").append(StringUtils.toStr(pushParams.getClient_id(), "")).append("&");
        sb.append("token").append("=").append(StringUtils.toStr(token, "")).append("&");
        sb.append("uid").append("=").append(StringUtils.toStr(pushParams.getUid(), "")).append("&");
        sb.append("version").append("=").append(pushParams.getApp_ver()).append("&");
        sb.append("os_v").append("=").append(Build.VERSION.RELEASE).append("&");
        sb.append("os_lan").append("=").append(StringUtils.toStr(pushParams.getOs_lan(), "")).append("&");
        sb.append("region_sw").append("=").append(pushParams.getRegion_sw()).append("&");
        sb.append("msg_sw").append("=").append(pushParams.getMsg_sw()).append("&");
        sb.append("pp_msg_sw").append("=").append(StringUtils.toStr(pushParams.getPp_msg_sw(), "")).append("&");
        sb.append("push_app").append("=").append(StringUtils.toStr(push_app, "")).append("&");
        sb.append("ua").append("=").append(StringUtils.toStr(ua, ""));
        if (token != null && !token.isEmpty()) {
            sb.append("&").append("quid").append("=").append(StringUtils.toStr(pushParams.getQuid(), ""));
        } else {
            sb.append("&").append("quid").append("=").append("");
        }
        // sign is appended last and is not itself among the signed entries.
        sb.append("&").append("sign").append("=").append(sign);
        String retUrl = sb.toString();

        DebugLog.d(TAG, "https url: ", retUrl);
        return retUrl;

    }

    /**
     * Posts an UploadRetryTask for this token to the main thread's Looper after 300000 ms, which
     * is 5 × 60 × 1000, or five minutes.
     */
    static void scheduleRetry(Context context, String token) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new UploadRetryTask(context, token);
        handler.postDelayed(runnable, 300000);//5分钟=300*1000
    }

    // 上传状态标志
    static boolean tokenUploading = false, forceUpload = false;
    /**
     * Serialises the read, compare and store of the saved token and the URL build in
     * registerDeviceToken; the network send happens after the lock is released.
     */
    static final Object lock = new Object();
    /**
     * One HttpBaseClient shared by token uploads and switch changes.
     */
    static HttpBaseClient httpClient = new HttpBaseClient();
    /**
     * Returns without doing anything when token or keyToken is null or empty.
     */
    public static void registerDeviceToken(Context context, String keyToken, String token, boolean force, String push_app) {

        if (token == null || token.isEmpty()) {
            return;
        }


        if (keyToken == null || keyToken.isEmpty()) {
            return;
        }

        String url = null;
        synchronized (lock) {
            // forceUpload records the latest caller's choice, overwriting any earlier value.
            PushMsgRegisterDeviceToken.forceUpload = force;
            String old_token;
            if (!force) {
                if (keyToken.equals("key_iqiyi_push_uuid"))
                    old_token = PushPrefHelper.getString(context, keyToken, "");
                else
                    old_token = PushPrefHelper.getString(context, keyToken, "");

                // Times are in seconds. A missing lastUploadTokenDate reads as 0, so with no
                // recorded date the time test passes even when the stored token matches.
                long now = System.currentTimeMillis() / 1000;
                long lastDate = PushPrefHelper.getLong(context, "lastUploadTokenDate", 0L);
                // token未变且距上次上传不足3天则跳过
                if (old_token.equals(token) && now - lastDate < 259200L) {

                    // Reached when the token matches and fewer than 259200 seconds (3 × 24 × 3600,
                    // three days) have passed. For example, the same token 100000 seconds after
                    // the last recorded upload is skipped, but at 300000 seconds it is uploaded.
                    // Otherwise the new token is stored before the request is sent.
                    DebugLog.d(TAG, "token not changed or just uploaded!");
                    return;

                } else {

                    // 保存新token
                    PushPrefHelper.putString(context, keyToken, token);
                }

            } else {
                // Forcing clears the recorded upload date and tokenUploading but leaves the stored
                // token unchanged; the token is saved only on the non-forced path.
                PushPrefHelper.putLong(context, "lastUploadTokenDate", 0);
                tokenUploading = false;
            }

            if (token == null || token.isEmpty()) {
                DebugLog.d(TAG, "token is null or empty! ");
                return;
            }
            // URL building stays inside the lock, since buildUploadUrl sets tokenUploading.
            url = buildUploadUrl(context, token, push_app);
        }
        // The request is sent outside the lock, and UploadTokenCallback receives the exact URL
        // that was sent.
        httpClient.sendRequest(context, url, new UploadTokenCallback(context, url));
    }

    /**
     * Sorts the entries by key through a TreeMap, drops any "sign" entry, and joins the rest as
     * key=value| with each value passed through StringUtils.toStr. It then appends the key and
     * returns MD5Algorithm.md5 of the text. For {msg_sw=1, app_id=5} and key K the input is
     * "app_id=5|msg_sw=1|K". The logged fields text is captured before the key is appended, and a
     * null key is appended as "null".
     */
    public static String sign(Map<String, String> param, String key) {
        SortedMap<String, String> signFileds = new TreeMap<>(param);
        signFileds.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (String sortFiled : signFileds.keySet()) {
            String s = signFileds.get(sortFiled);
            sb.append(sortFiled).append("=").append(StringUtils.toStr(s, "")).append("|");
        }
        String fields = sb.toString();
        String input = sb.append(key).toString();
        DebugLog.d(TAG, "input " + fields);

        String sign = MD5Algorithm.md5(input);
        DebugLog.d(TAG, "sign is " + sign);
        return sign;
    }

    public static String getMD5(String val) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(val.getBytes());
        byte[] m = md5.digest();
        return bytesToString(m);
    }

    private static String bytesToString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            buffer.append(bytes[i]);
        }
        return buffer.toString();
    }

    /**
     * Signs app_id, deviceId, region_sw and the requested msg_sw, not the stored one, then appends
     * the same four fields and sign in a fixed order. It needs QOnePushClient.getPushParams() to
     * be non-null.
     */
    public static String buildPushSwitchUrl(Context context, int msg_sw) {
        PushParams pushParams = QOnePushClient.getPushParams();

        int app_id = pushParams.getApp_id();
        String device_id = pushParams.getDevice_id();
        int region_sw = pushParams.getRegion_sw();

        Map<String, String> maps = new HashMap<>();
        maps.put("app_id", String.valueOf(app_id));
        maps.put("deviceId", device_id);
        maps.put("region_sw", String.valueOf(region_sw));
        maps.put("msg_sw", String.valueOf(msg_sw));
        String sign = PushMsgRegisterDeviceToken.sign(maps, pushParams.getToken_sign_key());

        StringBuilder stringbuilder = new StringBuilder(debug ? BASE_SWITCH_URL_DEBUG : BASE_SWITCH_URL);
        stringbuilder.append("");

        stringbuilder.append("app_id").append("=").append(app_id).append("&").
                append("deviceId").append("=").append(device_id).append("&").
                append("region_sw").append("=").append(region_sw).append("&").
                append("msg_sw").append("=").append(msg_sw).append("&").append("sign").append("=").append(sign);

        DebugLog.d(TAG, "push switch https url: ", stringbuilder);


        return stringbuilder.toString();
    }

    /**
     * Builds the switch URL and sends it; PushSwitchResponseCallback, which also receives msg_sw,
     * reports the outcome to callback. Nothing here updates the msg_sw field of PushParams.
     */
    public static void changePushSwitch(Context context, int msg_sw, final PushSwitchCallback callback) {

        String httpurl = buildPushSwitchUrl(context, msg_sw);

        httpClient.sendRequest(context, httpurl, new PushSwitchResponseCallback(callback, context, msg_sw));
    }

}
