/*
 * Wraps UniAccountHelper to prefetch a phone number. getMobilePhone initializes the SDK once and
 * moves onto the main thread. fetchPhoneNumber then requests a token and rewrites the SDK's reply
 * into the JSON shape the login code reads. Each reply that comes back reaches the callback
 * through onSuccess, with a success or error resultCode, or as null when nothing parseable
 * arrived. The start and end of each request are reported through LoginPingback with the elapsed
 * time.
 */
package app.mobile.auth;

import android.content.Context;
import android.os.Looper;

import com.iqiyi.passportsdk.utils.JsonUtils;
import com.unicom.online.account.shield.ResultListener;
import com.unicom.online.account.shield.UniAccountHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import app.passport2.ConfigHolder;

import app.pingback6.LoginPingback;

import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;

public class UnicomPhoneHelper {

    /**
     * Guards both initSdk and clearCache2; it is set only after init returns without throwing.
     */
    private static boolean initialized = false;

    /**
     * Does nothing until a getMobilePhone call has initialized the SDK.
     */
    public static void clearCache2() {
        if (!initialized) {
            return;
        }
        UniAccountHelper.getInstance().clearCache();
    }

    private static String getAppKey() {
        return ConfigHolder.getInstance().getConfig().cuccAppId;
    }

    private static void initSdk(Context context) {
        if (!initialized) {
            UniAccountHelper.getInstance().init(context, getAppKey());
            initialized = true;
        }
    }

    /**
     * Always calls onSuccess when a callback exists: empty or malformed text becomes null rather
     * than a failure.
     */
    private static void deliverJson(final Callback<JSONObject> callback, final String json) {
        if (callback != null) {
            JSONObject jsonObj = null;
            if (!PBUtils.isNullOrEmpty(json)) {
                try {
                    jsonObj = new JSONObject(json);
                } catch (JSONException ex) {
                    ExceptionLogger.log(ex);
                }
            }
            callback.onSuccess(jsonObj);
        }
    }

    private static void fetchPhoneNumber(final Callback<JSONObject> callback, final String number, final String s) {
        final long startTime = System.currentTimeMillis();
        try {
            // The step 20 report marks the request start, and the step 0 or 1 report below marks
            // its end; both are timed from startTime.
            reportStat(20, "", number, s, startTime);
            UniAccountHelper.getInstance().cuGetTokenLoop(3, 8000, new ResultListener() {
                @Override
                public void onResult(String data) {
                    PassportLog.logInfo("", "onResult is " + data);
                    JSONObject jsonObject = new JSONObject();
                    JSONObject json = null;
                    if (!PBUtils.isNullOrEmpty(data)) {
                        try {
                            json = new JSONObject(data);
                        } catch (JSONException ex) {
                            // ignore
                        }
                    }
                    // A null json (empty or malformed reply) leaves resultCode as the empty
                    // default, so it is reported and passed on as a failure.
                    String resultCode = JsonUtils.readStringOrDefault(json, "resultCode", "");
                    String resultMsg = JsonUtils.readString(json, "resultMsg");
                    // 后台的规定，resultCode = 0 即成功
                    JsonUtils.put(jsonObject, "resultCode", "100".equals(resultCode) ? "0" : resultCode);
                    JsonUtils.put(jsonObject, "resultMsg", resultMsg);

                    if (null != json) {
                        JSONObject resultData = new JSONObject();

                        JSONObject json2 = JsonUtils.readObject(json, "resultData");

                        String mobile = JsonUtils.readString(json2, "fakeMobile");
                        String accessCode = JsonUtils.readString(json2, "accessCode");
                        String operator = JsonUtils.readValue(json2, "operator");
                        // Remaining validity in seconds, with exp used as an absolute time in
                        // milliseconds: an exp 90,000 ms past now gives 90.
                        long expires = (JsonUtils.readLong(json2, "exp") - System.currentTimeMillis()) / 1000;

                        // The output keys differ from the SDK's: fakeMobile becomes mobile and
                        // operator becomes Operator.
                        JsonUtils.put(resultData, "mobile", mobile);
                        JsonUtils.put(resultData, "accessCode", accessCode);
                        JsonUtils.put(resultData, "Operator", operator);
                        JsonUtils.put(resultData, "expires", expires);

                        JsonUtils.put(jsonObject, "resultData", resultData);
                        JsonUtils.put(jsonObject, "provider", 2);
                    }
                    int resultType;
                    String errorMsg;
                    if ("100".equals(resultCode)) {
                        // 预取号成功是100，上报时转为0
                        resultType = 0;
                        errorMsg = "0"; // 成功
                        reportStat(resultType, errorMsg, number, s, startTime);
                    } else {
                        // 失败，上报错误码
                        errorMsg = "" + resultCode;
                        reportStat(1, errorMsg, number, s, startTime);
                    }
                    // The object is serialized here and parsed again by deliverJson, so the
                    // callback receives a new JSONObject.
                    deliverJson(callback, jsonObject.toString());
                }
            });
        } catch (Exception ex) {
            // A synchronous exception still reaches the callback, as null through the empty
            // string, and is reported as a failure.
            PassportLog.logFormat("", "getMobilePhone:%s", ex.getMessage());
            deliverJson(callback, "");
            reportStat(1, "exception", number, s, startTime);
        }
    }

    /**
     * number and s are only forwarded to the pingback reports. Any exception, including one from
     * SDK init, is swallowed here, and in that case the callback is never called.
     */
    public static void getMobilePhone(final Context context, final Callback<JSONObject> callback, final String number, final String s) {
        try {
            initSdk(context);

            // The token request always starts on the main thread; from any other thread, the work
            // is posted there.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                PBUtils.postToMain(() -> fetchPhoneNumber(callback, number, s));
            } else {
                // already on main thread
                fetchPhoneNumber(callback, number, s);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The elapsed time is sent as a decimal string of milliseconds.
     */
    private static void reportStat(int step, String result, String number, String s, long startTime) {
        final long duration = System.currentTimeMillis() - startTime;
        LoginPingback.sendPrefetchPingbackWithCode(2, step, result, duration + "", number, s, "2");
    }
}
