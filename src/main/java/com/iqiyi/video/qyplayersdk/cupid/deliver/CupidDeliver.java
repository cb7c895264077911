/*
 * Sends ad tracking events such as creative events, ad events, card shows, zone events and
 * progress updates to the static Cupid API. Each path that reaches Cupid first checks whether it
 * is running on the main Looper's thread. If it is, the Cupid call is handed to
 * JobScheduler2.runAsync under TAG; otherwise it runs directly on the caller's thread. The click
 * helpers build a JSON properties string and then send it through deliverAd(int, AdEvent, String).
 * appendExtraToProperties merges CupidAdPingbackParams fields into a properties object. A null
 * event is dropped without an error. TAG is the only shared state.
 */
package com.iqiyi.video.qyplayersdk.cupid.deliver;

import android.os.Looper;

import com.iqiyi.video.qyplayersdk.cupid.CupidPingBack;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;

import passport.util.ExceptionLogger;

/**
 * 播放期间的广告投递，封装到此类
 */
public class CupidDeliver {

    /**
     * Serves both as the log tag and as the name passed to JobScheduler2.runAsync for each
     * background job.
     */
    private final static String TAG = "{CupidDeliver}";

    /**
     * 构造图片广告加载命令信息
     *
     * @param ad_id      广告 id
     * @param modelParam true 时 action_type 为 1，否则为 3
     */
    public static String constructImgAdLoadCmdInfo(int ad_id, boolean modelParam) {
        // The JSON is built by hand and the numeric id is written as a quoted string. For ad_id 42
        // and modelParam false, the result is {"ad_id":"42", "action_type":"3"}, with a space
        // after the comma.
        StringBuilder ssb = new StringBuilder();

        String loadKeyParam = modelParam ? "1" : "3";
        ssb.append("{\"ad_id\":").append("\"").append(ad_id).append("\", ");
        ssb.append("\"action_type\":").append("\"").append(loadKeyParam).append("\"}");
        return ssb.toString();
    }

    /**
     * 执行投递CreativeEvent的数据上报入口
     */
    public static void deliverAd(final int ad_id, final CreativeEvent creativeEvent,
                                 final int reqIndex, final String adUrl) {
        // Logging happens before the null checks, so a dropped event still appears in the log.
        PlayerSdkLog.i("PLAY_SDK_AD_PINGBACK", TAG, "; adId = ",
                ad_id, " creativeEvent = ", creativeEvent, " adUrl = ", adUrl);
        if (creativeEvent != null) {
            // A null event or a null URL sends nothing. An empty URL is still forwarded.
            if (adUrl != null) {
                // On the main thread the method returns before Cupid is called, so the Cupid call
                // never blocks the UI thread. On any other thread the call completes before this
                // method returns.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Cupid.onCreativeEvent(ad_id, creativeEvent.value(), reqIndex, adUrl);
                } else {
                    JobScheduler2.runAsync(new Runnable() {
                        public void run() {
                            Cupid.onCreativeEvent(ad_id, creativeEvent.value(), reqIndex, adUrl);
                        }
                    }, TAG);
                }
            }
        }
    }

    /**
     * send ContentSdk's ad_card_show event.
     */
    public static void deliverAdCardShow(final int pageId, final int resultId, final long zoneId, final String timeSlice, final String properties) {
        // Nothing is null-checked here; every argument goes straight to Cupid.onAdCardShow.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Cupid.onAdCardShow(pageId, resultId, zoneId, timeSlice, properties);
        } else {
            JobScheduler2.runAsync(new Runnable() {
                public void run() {
                    Cupid.onAdCardShow(pageId, resultId, zoneId, timeSlice,  properties);
                }
            },TAG);
        }
    }

    /**
     * send ContentSdk's ad event.
     */
    public static void deliverAdByZoneId(final AdEvent adEvent, final int pageId, final int resultId, final long zoneId, final String timeSlice, final String properties) {
        // A null event is dropped silently; unlike the other overloads, this one writes no log
        // line.
        if (adEvent != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Cupid.onAdEventByAdZoneId(adEvent.value(), pageId, resultId, zoneId, timeSlice, properties);
            } else {
                JobScheduler2.runAsync(new Runnable() {
                    public void run() {
                        Cupid.onAdEventByAdZoneId(adEvent.value(), pageId, resultId, zoneId, timeSlice, properties);
                    }
                },TAG);
            }
        }
    }

    /**
     * 执行投递AdEvent的普通 点击上报入口
     */
    public static void deliverCupidClickEvent(int adId, String clickArea) {
        // The null argument selects the CupidAdPingbackParams overload, so the properties become
        // just {"cla": clickArea}.
        deliverCupidClickEvent(adId, clickArea, null);
    }

    /**
     * 执行投递AdEvent 数据上报入口
     */
    public static void deliverAd(final int ad_id, final AdEvent adEvent) {
        // Sends the event without a properties string, through the two-argument Cupid.onAdEvent.
        PlayerSdkLog.i("PLAY_SDK_AD_PINGBACK", TAG, "; adId = ",
                ad_id, " " +
                        "adEvent = ", adEvent);
        if (adEvent != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Cupid.onAdEvent(ad_id, adEvent.value());
            } else {
                JobScheduler2.runAsync(new Runnable() {
                    public void run() {
                        Cupid.onAdEvent(ad_id, adEvent.value());
                    }
                },TAG);
            }
        }
    }

    public static void deliverCupidClickEvent(int adId, String clickArea, String extraKey,
                                              String extraV) {
        String properties = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("cla", clickArea);
            // The extra pair is added only for a non-empty key. For example, clickArea "20", key
            // "k" and value "v" produce an object holding cla=20 and k=v.
            if (!StringUtils.isEmpty(extraKey)) {
                jsonObj.put(extraKey, extraV);
            }
            properties = jsonObj.toString();
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
        }

        PlayerSdkLog.i("PLAY_SDK_AD_PINGBACK", TAG,
                " deliverCupidClickEvent: adId = ", adId,
                ", clickArea= ", clickArea, ", properties= ", properties);
        // properties stays null only when building the JSON threw; in that case no click is sent.
        if (!StringUtils.isEmpty(properties))
            deliverAd(adId, AdEvent.AD_EVENT_CLICK, properties);
    }

    /**
     * 执行投递 "点击 CreativeEvent" 数据上报
     */
    public static void deliverAd(final int ad_id, final CreativeEvent creativeEvent,
                                 final String adUrl) {
        PlayerSdkLog.i("PLAY_SDK_AD_PINGBACK", TAG, "; adId = ",
                ad_id, " creativeEvent = ", creativeEvent, " adUrl = ", adUrl);
        if (creativeEvent != null) {
            if (adUrl != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // This overload has no request index, so -1 is always passed in its place.
                    Cupid.onCreativeEvent(ad_id, creativeEvent.value(), -1, adUrl);
                } else {
                    JobScheduler2.runAsync(new Runnable() {
                        public void run() {
                            Cupid.onCreativeEvent(ad_id, creativeEvent.value(), -1, adUrl);
                        }
                    },TAG);
                }
            }
        }
    }

    /**
     * 仅更新广告的进度信息
     */
    public static void updateAdProgress(final int adId, final int progress) {
        // The progress value is not range-checked.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Cupid.updateAdProgress(adId, progress);
        } else {
            JobScheduler2.runAsync(new Runnable() {
                public void run() {
                    Cupid.updateAdProgress(adId, progress);
                }
            },TAG);
        }
    }

    /**
     * 执行投递 "视频广告 各种事件" 数据上报，附带一个键值对
     */
    public static void deliverAd(final int adId, final AdEvent adEvent, final String extraKey,
                                 final String extraValue) {

        JSONObject jsonObj = new JSONObject();
        // If the put throws, the exception is only printed, and the event is still sent with the
        // empty object "{}".
        try {
            jsonObj.put(extraKey, extraValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Delegates so that the null-event check and the thread dispatch live in one place.
        deliverAd(adId, adEvent, jsonObj.toString());
    }

    /**
     * 执行投递 "视频广告 各种事件" 数据上报
     */
    public static void deliverAd(final int adId, final AdEvent adEvent, final String properties) {
        PlayerSdkLog.i("PLAY_SDK_AD_PINGBACK", TAG, "; adId = ",
                adId, " " +
                        "adEvent = ", adEvent, ", properties = ", properties);
        if (adEvent != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // properties is passed as given, even when null or empty.
                Cupid.onAdEvent(adId, adEvent.value(), properties);
            } else {
                JobScheduler2.runAsync(new Runnable() {
                    public void run() {
                        Cupid.onAdEvent(adId, adEvent.value(), properties);
                    }
                },TAG);
            }
        }
    }

    /**
     * Null extras return the input unchanged. Empty input starts a new object; any other input is
     * parsed, so malformed JSON throws. After any JSONException the caught path returns the
     * original properties string.
     */
    private static String appendExtraToProperties(String properties, CupidAdPingbackParams extraParams) {
        if (extraParams == null) {
            return properties;
        }

        try {
            JSONObject jsonObj;
            if (StringUtils.isEmpty(properties)) {
                jsonObj = new JSONObject();
            } else {
                jsonObj = new JSONObject(properties);
            }

            // appInstallStatus is written only when packageName is non-empty and packageInstalled
            // is not -1. A value of 1 maps to "1", and any other value, such as 0 or 2, maps to
            // "0".
            if (!StringUtils.isEmpty(extraParams.packageName) && extraParams.packageInstalled != -1) {
                jsonObj.put("appInstallStatus", extraParams.packageInstalled == 1 ? "1" : "0");
            }
            // These two keys are written whenever extras are present, with no emptiness check.
            jsonObj.put("displayProportion", extraParams.displayProportion);
            jsonObj.put("displayArea", extraParams.displayArea);
            // 根据slidingSkipType设置enforce
            if (!StringUtils.isEmpty(extraParams.slidingSkipType)) {
                // "2" maps to enforce "1", and "1" maps to enforce "0". Any other number removes
                // an enforce key that came in with the properties. A non-numeric value makes
                // parseInt throw NumberFormatException, which the JSONException handler does not
                // catch.
                if (Integer.parseInt(extraParams.slidingSkipType) == 2) {
                    jsonObj.put("enforce", "1");
                } else if (Integer.parseInt(extraParams.slidingSkipType) == 1) {
                    jsonObj.put("enforce", "0");
                } else {
                    jsonObj.remove("enforce");
                }
                PlayerSdkLog.i("PLAY_SDK_AD_PINGBACK", TAG, "slidingSkipType=" + extraParams.slidingSkipType);
            }
            properties = jsonObj.toString();
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
        }
        return properties;
    }

    /**
     * 执行投递 "视频广告 各种事件" 数据上报
     */
    public static void deliverAd(final int ad_id, final AdEvent adEvent, final CupidAdPingbackParams extraParams) {
        // Same main-thread check as the other entry points; the work itself is in
        // deliverAdInternal.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            deliverAdInternal(ad_id, adEvent, extraParams);
        } else {
            JobScheduler2.runAsync(new Runnable() {
                public void run() {
                    deliverAdInternal(ad_id, adEvent, extraParams);
                }
            }, TAG);
        }
    }

    private static void deliverAdInternal(final int adId, final AdEvent adEvent, final CupidAdPingbackParams extraParams) {
        if (adEvent == null) {
            return;
        }

        // Without extras the event goes out with no properties, using the two-argument Cupid call.
        if (extraParams == null) {
            PlayerSdkLog.i("PLAY_SDK_AD_PINGBACK", TAG, "; adId = ", adId, " " +
                    "adEvent = ", adEvent.value());
            Cupid.onAdEvent(adId, adEvent.value());
            return;
        }
        // Passing "" makes appendExtraToProperties start from a fresh object. On a JSONException
        // it returns "", so the check below falls back to the call without properties.
        String properties = appendExtraToProperties("", extraParams);
        PlayerSdkLog.i("PLAY_SDK_AD_PINGBACK", TAG, "; adId = ", adId, " adEvent = ", adEvent.value(), ", properties: ", properties);
        if (StringUtils.isEmpty(properties)) {
            Cupid.onAdEvent(adId, adEvent.value());
        } else {
            Cupid.onAdEvent(adId, adEvent.value(), properties);
        }
    }


    /**
     * 执行投递"视频广告 各种事件" 数据上报
     */
    @Deprecated
    public static void deliverAd(final CupidPingBack cupidPingBack) {
        // Same dispatch as the other entry points, but the payload is read from one CupidPingBack
        // object.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            deliverAdInternal(cupidPingBack);
        } else {
            JobScheduler2.runAsync(new Runnable() {
                public void run() {
                    deliverAdInternal(cupidPingBack);
                }
            }, TAG);
        }
    }

    private static void deliverAdInternal(CupidPingBack cupidPingBack) {
        // One object can trigger two calls: the creative event first, when both it and its URL are
        // non-null, then the ad event, when it is non-null.
        if (cupidPingBack.getCreativeEvent() != null) {
            if (cupidPingBack.getAdUrl() != null) {

                Cupid.onCreativeEvent(cupidPingBack.getAdId(),
                        cupidPingBack.getCreativeEvent().value(),
                        cupidPingBack.getReqIndex(),
                        cupidPingBack.getAdUrl());
            }
        }
        if (cupidPingBack.getAdEvent() != null) {
            Cupid.onAdEvent(cupidPingBack.getAdId(), cupidPingBack.getAdEvent().value());
        }
    }

    public static void deliverCupidClickEvent(int adId, String clickArea, CupidAdPingbackParams adPingbackParams) {
        String properties = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("cla", clickArea);
            if (adPingbackParams != null) {
                // Unlike appendExtraToProperties, this path does not require packageName, only
                // that packageInstalled is not -1.
                if (adPingbackParams.packageInstalled != -1) {
                    jsonObj.put("appInstallStatus", adPingbackParams.packageInstalled == 1 ? "1" : "0");
                }
                if (adPingbackParams.locations != null && adPingbackParams.locations.size() > 0) {
                    // Each location entry is written after "cla", so a location key named "cla"
                    // replaces the click area.
                    for (String s : adPingbackParams.locations.keySet()) {
                        jsonObj.put(s, (String) adPingbackParams.locations.get(s));
                    }
                }
            }
            properties = jsonObj.toString();
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
        }

        PlayerSdkLog.i("PLAY_SDK_AD_PINGBACK", TAG, " deliverCupidClickEvent: adId = ", adId,
                ", clickArea= ", clickArea, ", properties= ", properties);
        if (!StringUtils.isEmpty(properties))
            deliverAd(adId, AdEvent.AD_EVENT_CLICK, properties);
    }

    public static void deliverCupidClickEvent(int adId, String clickArea, CupidAdPingbackParams adPingbackParams,
                                              Map<String, Object> oData) {
        String properties = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("cla", clickArea);
            // sldt is always "0" at first. An oData entry with the key "sldt" or "cla" overwrites
            // the fixed value because entries are written afterwards. appendExtraToProperties then
            // adds or replaces the extra keys on top.
            jsonObj.put("sldt", "0");
            if (!CollectionUtils2.isEmpty(oData)) {
                for (Map.Entry<String, Object> entry : oData.entrySet()) {
                    jsonObj.put(entry.getKey(), entry.getValue());
                }
            }
            // appendExtraToProperties handles its own JSONException. The outer catch covers only
            // the puts above.
            properties = appendExtraToProperties(jsonObj.toString(), adPingbackParams);
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
        }

        PlayerSdkLog.i("PLAY_SDK_AD_PINGBACK", TAG, " deliverCupidClickEvent: adId = ", adId,
                ", clickArea= ", clickArea, ", properties= ", properties);
        if (!StringUtils.isEmpty(properties))
            deliverAd(adId, AdEvent.AD_EVENT_CLICK, properties);
    }

    private static void deliverAdInternal(final int adId, final AdEvent adEvent, String properties, final CupidAdPingbackParams extraParams) {
        if (adEvent == null) {
            return;
        }

        // Extras are merged into the given properties rather than into a fresh object. Without
        // extras the string, even if empty, still goes through the three-argument Cupid call.
        String finalProperties = properties;
        if (extraParams != null) {
            finalProperties = appendExtraToProperties(finalProperties, extraParams);
        }
        PlayerSdkLog.i(TAG, "deliverAD() ### onAdEvent Pingback  ad: ", adId, " adEvent: ",
                adEvent.value(), " finalProperties: ", finalProperties);
        Cupid.onAdEvent(adId, adEvent.value(), finalProperties);
    }

    public static void deliverAd(final int adId, final AdEvent adEvent, final String properties,
                                 final CupidAdPingbackParams extraParams) {

        // Any thread other than the main one calls straight through. From the main thread the
        // merge and the Cupid call run later on a JobScheduler2 job.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            deliverAdInternal(adId, adEvent, properties, extraParams);
        } else {
            JobScheduler2.runAsync(new Runnable() {
                public void run() {
                    deliverAdInternal(adId, adEvent, properties, extraParams);
                }
            }, TAG);
        }
    }
}
