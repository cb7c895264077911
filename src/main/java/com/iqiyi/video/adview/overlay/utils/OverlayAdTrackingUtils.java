/*
 * Sends overlay-ad tracking events through CupidDeliver. For each ad event, a
 * CupidAdPingbackParams object is built from the application context and the ad, optionally given
 * a slidingSkipType from a caller's map, and delivered with the ad id and an AdEvent code. Methods
 * cover display, impression, click, video start, completion and progress, plus an empty-card show
 * that needs no ad object. A null ad is logged or ignored and sends nothing; the overloads without
 * a map delegate with an empty map or fixed defaults.
 */
package com.iqiyi.video.adview.overlay.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.context.QyContext;

public class OverlayAdTrackingUtils {

    private static final String TAG = "{OverlayAdTrackingUtils}";

    public static void sendShowDisplayTracking(CupidAD<TemplateRenderAD> cupidAD) {
        // An empty map means no slidingSkipType is ever copied on this path.
        sendShowDisplayTracking(cupidAD, new HashMap<>());
    }

    public static void sendShowDisplayTracking(CupidAD<TemplateRenderAD> cupidAD, HashMap<String, String> extendParams) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "sendShowTracking(): "
                + "cupidAD = ", (cupidAD == null));
        if (cupidAD != null) {
            Context context = QyContext.getAppContext();
            CupidAdPingbackParams extraParams = CupidAdPingbackParams.getParams(context, cupidAD);
            if (extraParams != null) {
                // Display events always report a proportion of 1.0 whenever params exist.
                extraParams.displayProportion = 1.0;
            }
            // slidingSkipType is only copied when getParams returned a params object.
            if (extendParams != null && extendParams.get("slidingSkipType") != null) {
                if (extraParams != null) {
                    extraParams.slidingSkipType = extendParams.get("slidingSkipType");
                }
            } else {
                if (extraParams == null) {
                    PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "sendShowDisplayTracking(): "
                            + "cupidAD,extendParams,extraParams==null");
                } else {
                    PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "sendShowDisplayTracking(): "
                            + "cupidAD,extendParams,no slidingSkipType");
                }
            }
            // The display event is delivered even when getParams returned null; in that case null
            // params are passed on.
            CupidDeliver.deliverAd(cupidAD.getAdId(), AdEvent.AD_EVENT_DISPLAY, extraParams);
        }
    }


    /**
     * Unlike the display variant, this stops without delivering when params are null. Because it
     * tests containsKey, a map holding slidingSkipType mapped to null still enters the first
     * branch and sets the field to null.
     */
    public static void sendShowTracking(CupidAD<TemplateRenderAD> cupidAD, HashMap<String, String> extendParams) {
        if (cupidAD == null) {
            PlayerSdkLog.w("PLAY_SDK_AD_OVERLAY", TAG, "sendShowTracking(): cupidAD is null");
            return;
        }
        Context context = QyContext.getAppContext();
        CupidAdPingbackParams extraParams = CupidAdPingbackParams.getParams(context, cupidAD);
        if (extraParams == null) {
            PlayerSdkLog.w("PLAY_SDK_AD_OVERLAY", TAG, "sendShowTracking(): extraParams is null for cupidAD ID: " + cupidAD.getAdId());
            return;
        }
        if (extendParams != null && extendParams.containsKey("slidingSkipType")) {
            extraParams.slidingSkipType = extendParams.get("slidingSkipType");
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "sendShowTracking(): slidingSkipType set to " + extraParams.slidingSkipType);
        } else {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "sendShowTracking(): No slidingSkipType provided");
        }

        CupidDeliver.deliverAd(cupidAD.getAdId(), AdEvent.AD_EVENT_IMPRESSION, extraParams);
        PlayerSdkLog.i("PLAY_SDK_AD_OVERLAY", TAG, "sendShowTracking(): Ad impression sent for cupidAD ID: " + cupidAD.getAdId());
    }

    /**
     * This overload has no null check on the params and delivers the impression with whatever
     * getParams returned.
     */
    public static void sendShowTracking(CupidAD<TemplateRenderAD> cupidAD) {
        if (cupidAD == null) {
            PlayerSdkLog.w("PLAY_SDK_AD_OVERLAY", TAG, "sendShowTracking(): cupidAD is null");
            return;
        }
        Context context = QyContext.getAppContext();
        CupidAdPingbackParams extraParams = CupidAdPingbackParams.getParams(context, cupidAD);
        CupidDeliver.deliverAd(cupidAD.getAdId(), AdEvent.AD_EVENT_IMPRESSION, extraParams);
        PlayerSdkLog.i("PLAY_SDK_AD_OVERLAY", TAG, "sendShowTracking(): Ad impression sent for cupidAD ID: " + cupidAD.getAdId());
    }

    public static void sendClickTracking(CupidAD<TemplateRenderAD> cupidAD, String clickArea) {
        // A click without an explicit type is reported as clickType "0".
        sendClickTracking(cupidAD, clickArea, "0");
    }

    public static void sendClickTracking(CupidAD<TemplateRenderAD> cupidAD, String clickArea, String clickType) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "sendClickTracking(): "
                + "cupidAD = ", (cupidAD == null),
                " clickArea = ", clickArea,
                "; clickType = ", clickType);
        if (cupidAD != null) {
            Context context = QyContext.getAppContext();
            CupidAdPingbackParams extraParams = CupidAdPingbackParams.getParams(context, cupidAD);

            // This variant sends only clickType as a business parameter and never sets
            // slidingSkipType.
            Map<String, Object> bizParams = new HashMap<>();
            bizParams.put("clickType", clickType);
            CupidDeliver.deliverCupidClickEvent(cupidAD.getAdId(), clickArea, extraParams, bizParams);
        }
    }

    public static void sendClickTracking(CupidAD<TemplateRenderAD> cupidAD, String clickArea, String clickType, ViewGroup viewGroup) {
        // Delegates with an empty map, so only the parent layout's parameters and the clickType
        // rules can fill the business map.
        sendClickTracking(cupidAD, clickArea, clickType, viewGroup, new HashMap<>());
    }

    public static void sendClickTracking(CupidAD<TemplateRenderAD> cupidAD, String clickArea, String clickType, ViewGroup viewGroup, Map<String, Object> bizParams) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "sendClickTracking(): "
                + "cupidAD = ", (cupidAD == null),
                " clickArea = ", clickArea,
                "; clickType = ", clickType);
        if (cupidAD != null) {
            Context context = QyContext.getAppContext();
            CupidAdPingbackParams extraParams = CupidAdPingbackParams.getParams(context, cupidAD);
            // A copy is made so the put, putAll and remove calls below never change the caller's
            // map.
            Map<String, Object> map = new HashMap<>(bizParams);
            // 合并父布局携带的参数
            if (viewGroup instanceof EventRelativeLayout) {
                EventRelativeLayout eventParent = (EventRelativeLayout) viewGroup;
                // The parent's tracking params are added after bizParams, so on equal keys the
                // parent's values win. For example, bizParams {sldt=1} with parent {dupos=3} and
                // clickType "1" ends as {sldt=2}, because sldt is forced to "2" and dupos is
                // removed.
                map.putAll(eventParent.getTrackingParams());
                if (StringUtils.equals("1", clickType)) {
                    map.put("sldt", "2");
                    map.remove("dupos");
                }
            }
            // slidingSkipType is read from the caller's bizParams, not from the merged map, so a
            // value supplied only by the parent layout is never copied into the params. The value
            // is converted by StringUtils.toStr with "0" as its fallback.
            if (bizParams != null && bizParams.get("slidingSkipType") != null) {
                if (extraParams != null) {
                    extraParams.slidingSkipType = StringUtils.toStr(bizParams.get("slidingSkipType"), "0");
                }
            } else {
                if (extraParams == null) {
                    PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "sendClickTracking(): "
                            + "cupidAD,extendParams,extraParams==null");
                } else {
                    PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "sendClickTracking(): "
                            + "cupidAD,extendParams,no slidingSkipType");
                }
            }
            // The merged map, not bizParams, is what gets delivered with the click.
            CupidDeliver.deliverCupidClickEvent(cupidAD.getAdId(), clickArea, extraParams, map);
        }
    }

    /**
     * No ad object is involved: the page, result and zone identifiers are passed straight to
     * deliverAdCardShow to report a card shown for an empty ad slot.
     */
    public static void sendEmptyAdTracking(int pageId, int resultId, long adZoneId, String timeSlice, String adZoneInfo) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "sendEmptyAdTracking(): "
                + "pageId = ", pageId,
                " resultId = ", resultId,
                " zoneId = ", adZoneId,
                " timeSlice = ", timeSlice,
                " properties = ", adZoneInfo);
        CupidDeliver.deliverAdCardShow(pageId, resultId, adZoneId, timeSlice, adZoneInfo);
    }

    public static void sendIncentiveEvent(CupidAD<TemplateRenderAD> cupidAD) {
    }


    /**
     * Forwards the playback position for the ad's id; a null ad is logged and skipped.
     */
    public static void updateAdProgress(CupidAD<TemplateRenderAD> cupidAD, int pos) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "updateAdProgress(): "
                + "cupidAD = ", (cupidAD == null),
                " position = ", pos);
        if (cupidAD != null) {
            CupidDeliver.updateAdProgress(cupidAD.getAdId(), pos);
        }
    }

    /**
     * Start and completion tracking follow the same pattern: params are built from the app context
     * and delivered with AD_EVENT_START or AD_EVENT_COMPLETE, with no null check on the params.
     */
    public static void sendVideoStartTracking(CupidAD<TemplateRenderAD> cupidAD) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "sendVideoStartTracking(): "
                + "cupidAD = ", (cupidAD == null));
        if (cupidAD != null) {
            Context context = QyContext.getAppContext();
            CupidAdPingbackParams extraParams = CupidAdPingbackParams.getParams(context, cupidAD);
            CupidDeliver.deliverAd(cupidAD.getAdId(), AdEvent.AD_EVENT_START, extraParams);
        }
    }

    public static void sendVideoCompleteTracking(CupidAD<TemplateRenderAD> cupidAD) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "sendVideoEndTracking(): "
                + "cupidAD = ", (cupidAD == null));
        if (cupidAD != null) {
            Context context = QyContext.getAppContext();
            CupidAdPingbackParams extraParams = CupidAdPingbackParams.getParams(context, cupidAD);
            CupidDeliver.deliverAd(cupidAD.getAdId(), AdEvent.AD_EVENT_COMPLETE, extraParams);
        }
    }
}
