/*
 * Uploads a push device token to the registration service and records when it last succeeded.
 * registerDeviceToken checks its inputs and updates preferences under lock, then has
 * buildRegisterUrl assemble a query from PushConfig's channel settings, signed by signParams. The
 * HTTP call then runs outside the lock through the shared HttpRequester. A failed call, a
 * non-success code or an unparsable body schedules one retry five minutes later through
 * retryRegisterToken, whose own failures are only logged. Success on either path may store
 * lastUploadTokenDate, in seconds, under the same lock that guards the static flags.
 */
package push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.iqiyi.commom.KPush;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONObject;

import app.push2.HttpRequester;
import app.push2.PushConfig;
import app.push2.PushPrefs;
import forpay.ui.SignUtils;
import app.push2.StringUtils;
import push.log.PushLogger;

public class PushTaskManager {

    private static final String TAG = "PushTaskManager";
    private static final String LOG_TAG = "PushMsgRegisterDeviceToken";
    /**
     * Held while preferences are updated and the URL is built, released before the network call,
     * and taken again by the success callbacks.
     */
    private static final Object lock = new Object();
    /**
     * Shared by every call and by the HTTP callbacks on other threads; tokenUploaded and
     * forceUpload are only touched while holding lock.
     */
    private static boolean tokenUploaded = false;
    /**
     * Set from each call's isForceUpload; the success paths read it to decide whether a cleared
     * tokenUploaded may be set again.
     */
    private static boolean forceUpload = false;
    private static boolean pushEnabled;
    /**
     * One requester shared by the first attempts and the retries.
     */
    private static HttpRequester uploader = new HttpRequester();

    /**
     * Returns "" when no channel config exists, which registerDeviceToken treats as failure.
     * Otherwise it sets tokenUploaded, so it is only called while lock is held.
     */
    private static String buildRegisterUrl(Context context, String token, String pushApp) {
        PushParams pushParams = PushConfig.getChannelConfig();
        if (pushParams == null) {
            Log.e(TAG, "pushParams is null");
            return "";
        }

        tokenUploaded = true;
        // The current system notification permission, sent as sys_msg_sw with the value 1 or 0.
        boolean sysSwitch = NotificationManagerCompat.from(context).areNotificationsEnabled();
        int sysNotificationEnabled = sysSwitch ? 1 : 0;
        String ua = Build.MODEL;
        Map<String, String> params = new HashMap<>();
        // Only push app "1" takes quid from the decoded token and saves it into the config. Any
        // other push app reuses the stored quid, or sends "" when none is stored.
        String quid = "1".equals(pushApp) ? StringUtils.decodeUrl(StringUtils.defaultIfEmpty(token, "")) : "";
        if (!TextUtils.isEmpty(quid)) {
            PushConfig.getChannelConfig().setQuid(quid);
        } else {
            quid = PushConfig.getChannelConfig().getQuid();
            if (TextUtils.isEmpty(quid)) {
                quid = "";
            }
        }
        params.put("key", StringUtils.defaultIfEmpty(pushParams.getPushKey(), ""));
        params.put("app_id", String.valueOf(pushParams.getAppId()));
        params.put("qyid", pushParams.getDeviceId());
        params.put("platform", String.valueOf(pushParams.getPlatform()));
        params.put("clientId", StringUtils.toStringOrDefault(pushParams.getClientId(), ""));
        params.put("token", StringUtils.decodeUrl
                (StringUtils.defaultIfEmpty(token, "")));
        params.put("uid", StringUtils.defaultIfEmpty(pushParams.getUid(), ""));
        params.put("version", pushParams.getAppVersion());
        params.put("os_v", StringUtils.decodeUrl(Build.VERSION.RELEASE));
        params.put("os_lan", StringUtils.defaultIfEmpty(pushParams.getOsLanguage(), ""));
        params.put("region_sw", String.valueOf(pushParams.getRegionSwitch()));
        params.put("msg_sw", String.valueOf(pushParams.getMsgSwitch()));
        params.put("pp_msg_sw", StringUtils.toStringOrDefault(pushParams.getPpMsgSwitch(), ""));
        params.put("sys_msg_sw", String.valueOf(sysNotificationEnabled));
        params.put("quid", quid);
        params.put("sdkCapacity", "1");
        params.put("dual_channel_sw", String.valueOf(PushConfig.getPushAppType()));
        params.put("push_app", StringUtils.defaultIfEmpty(pushApp, ""));
        params.put("ua", StringUtils.defaultIfEmpty(ua, ""));
        params.put("close_rec_sw", StringUtils.toStringOrDefault(pushParams.getCloseRecSwitch(), ""));
        // 只有调用成功时才附带 p_sdk_v
        try {
            // Placed before the sign call, so p_sdk_v, when present, is part of the signed input.
            KPush.INSTANCE.isSupportXiaomiCustomIntent();
            params.put("p_sdk_v", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Computed after every other parameter because signParams hashes the whole map; a
        // parameter added after this line would not be covered by the signature.
        params.put("sign", signParams(params, pushParams.getTokenSignKey()));

        HttpUrl.Builder builder = new HttpUrl.Builder()
                .scheme("https").host("push-upload.example")
                .addPathSegments("mbdpushservice/api/v2/device/upload.action");
        // HashMap iteration makes the query order arbitrary, which does not affect the signature
        // because signParams sorts the keys itself.
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        String url = builder.toString();
        PushLogger.debug(LOG_TAG, "https url: ", url);
        return url;
    }

    /**
     * Does nothing when the token or the preference key is null or empty. A forced call resets the
     * stored upload date to 0 and clears tokenUploaded; an unforced one saves the token under
     * preTokenKey and the notification switch under key_sys_switch. The URL is built inside the
     * lock and sent after it, so a slow request never holds the lock.
     */
    public static void registerDeviceToken(final Context context, String preTokenKey, String token, boolean isForceUpload, String pushApp) {
        if (token == null || token.isEmpty() || preTokenKey == null || preTokenKey.isEmpty()) {
            return;
        }
        final String url;
        synchronized (lock) {
            forceUpload = isForceUpload;
            if (isForceUpload) {
                // Zero marks no recorded upload; the success paths later store seconds since the
                // epoch.
                PushPrefs.putPrefLong(context, "lastUploadTokenDate", (long) 0);
                tokenUploaded = false;
            } else {
                if (preTokenKey.equals("key_iqiyi_push_uuid")) {
                    String curToken = PushPrefs.getPrefString(context, preTokenKey, "");
                } else {
                    String curToken = PushPrefs.getPrefString(context, preTokenKey, "");
                }
                long lastUploadTokenDate = System.currentTimeMillis();
                lastUploadTokenDate = PushPrefs.getPrefLong(context, "lastUploadTokenDate", (long) 0);
                int switch_state = PushPrefs.getPrefInt(context, "key_sys_switch", 0);
                boolean switch_sys = NotificationManagerCompat.from(context).areNotificationsEnabled();
                int newSwitch_state = switch_sys ? 1 : 0;
                // Only the unforced path writes the token and switch preferences; a forced call
                // leaves both as they were.
                PushPrefs.putPrefString(context, preTokenKey, token);
                PushPrefs.putPrefInt(context, "key_sys_switch", newSwitch_state);
            }
            if (token.isEmpty()) {
                Log.e(TAG, "token is null or empty! ");
                return;
            }

            url = buildRegisterUrl(context, token, pushApp);
            // An empty URL means buildRegisterUrl found no channel config; no request is sent and
            // no retry is scheduled.
            if (url == null || TextUtils.isEmpty(url)) {
                Log.e(TAG, "build request url fail ");
                return;
            }
        }

        // The request runs outside the lock; the callbacks take the lock before touching the
        // static flags.
        uploader.request(context, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onErrorResponse when register device token");
                // The retry reuses this exact signed URL, so its parameters and signature are not
                // rebuilt.
                retryRegisterToken(context, url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int statusCode = response.code();
                // The body is read in full as a string; a body that is not JSON goes to the catch
                // below, which also schedules a retry.
                String resJson = response.body().string();
                Log.i(TAG, "onResponse code = " + statusCode);
                Log.i(TAG, "onResponse body = " + resJson);
                try {
                    JSONObject jsonObject = new JSONObject(resJson);
                    String code = jsonObject.optString("code");
                    // Only the JSON code decides success and the HTTP status is just logged; a
                    // missing code reads as "" and leads to a retry.
                    if (code.equals("A00000")) {
                        Log.i(TAG, "register device token success!");
                        // 成功后记录上报时间
                        synchronized (lock) {
                            // buildRegisterUrl sets tokenUploaded before it returns any URL, so a
                            // success normally records the time in seconds. The flag is false here
                            // only if a later forced call cleared it and then built no URL.
                            if (tokenUploaded) {
                                PushPrefs.putPrefLong(context, "lastUploadTokenDate", System.currentTimeMillis() / 1000);
                            } else {
                                if (!forceUpload) {
                                    tokenUploaded = true;
                                }
                            }
                        }
                    } else {
                        Log.e(TAG, "register device token return " + statusCode);
                        retryRegisterToken(context, url);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "register device token response parse failed", e);
                    retryRegisterToken(context, url);
                }
            }
        });
    }

    public static void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    /**
     * Copies the map into a TreeMap so the keys are sorted and the caller's map is untouched. It
     * drops any sign entry so that re-signing a signed map gives the same result. It then joins
     * key=value| for each key, passing every value through StringUtils.defaultIfEmpty with an
     * empty default, and appends the sign key before MD5 hashing. For app_id=5 and key=k, the
     * input is app_id=5|key=k| followed by the sign key.
     */
    public static String signParams(Map<String, String> params, String tokenSignKey) {
        Map<String, String> tmp = new TreeMap<>(params);
        tmp.remove("sign");
        StringBuilder input = new StringBuilder();
        for (String key : tmp.keySet()) {
            String value = tmp.get(key);
            input.append(key).append("=").append(StringUtils.defaultIfEmpty(value, "")).append("|");
        }
        // 签名密钥不写入日志
        PushLogger.debug(LOG_TAG, "input " + input);
        input.append(tokenSignKey);
        String sign = SignUtils.md5(input.toString());
        PushLogger.debug(LOG_TAG, "sign is " + sign);
        return sign;
    }

    /**
     * Posts one more request with the same URL on the main looper after the delay. Its failures
     * and non-success codes are only logged, so at most one retry follows each first attempt. The
     * pending callback holds context until it runs.
     */
    private static void retryRegisterToken(final Context context, final String url) {
        Handler handler = new Handler(Looper.getMainLooper());
        // 延迟5分钟后重新上报
        handler.postDelayed(() -> uploader.request(context, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PushLogger.error(LOG_TAG, "onErrorResponse when register device token again");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                PushLogger.debug(LOG_TAG, "uploadDeviceToken onResponse");
                int statusCode = response.code();
                String resJson = response.body().string();
                PushLogger.debug(LOG_TAG, "onResponse code = " + statusCode);
                PushLogger.debug(LOG_TAG, "onResponse body = " + resJson);
                try {
                    JSONObject jsonObject = new JSONObject(resJson);
                    // A body without a code field is ignored here, whereas the first attempt
                    // retries in that case.
                    if (jsonObject.has("code")) {
                        String code = jsonObject.optString("code");
                        if (code.equals("A00000")) {
                            PushLogger.debug(LOG_TAG, "register device token again success!");
                            // 成功后记录上报时间
                            synchronized (lock) {
                                // Same rule as the first attempt: the time is stored only while
                                // tokenUploaded is set.
                                if (tokenUploaded) {
                                    PushPrefs.putPrefLong(context, "lastUploadTokenDate", System.currentTimeMillis() / 1000);
                                } else {
                                    if (!forceUpload) {
                                        tokenUploaded = true;
                                    }
                                }
                            }
                        } else {
                            PushLogger.error(LOG_TAG, "register device token again return ", code);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }), 60 * 5 * 1000);
    }
}
