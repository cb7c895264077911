/*
 * Builds a CupidAD<PreAD> from one ad's JSON text. getCupidPreAd reads the top-level ad fields and
 * passes the string-encoded adConfigInfo to parseAdConfigInfo, which adds click-action,
 * landing-page and banner settings to the same CupidAD. It then builds the PreAD from the nested
 * creativeObject with getCreativeObject, which uses parseUrlList and parseBranchAds for fields
 * that hold JSON arrays as text. Missing keys fall back to the optX defaults. A JSON error is
 * printed and the partly filled object is still returned. The class keeps no state between calls.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.BranchAd;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreADParser {

    private static final String TAG = " PreADParser ";

    /**
     * Parses adConfigInfo, which comes as JSON text rather than a nested object, and writes its
     * settings into preAD in place. It returns at once on an empty string or a null ad. A
     * malformed string is caught, and any values set before the failure stay in place.
     */
    private void parseAdConfigInfo(String adConfigInfoObject, CupidAD<PreAD> preAD) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " parseAdConfigInfo adConfigInfoObject: ", adConfigInfoObject, "");
        if (StringUtils.isEmpty(adConfigInfoObject) || preAD == null)
            return;
        try {
            // The text has to be parsed into its own JSONObject because the caller has it only as
            // a string from optString.
            JSONObject jsonObject = new JSONObject(adConfigInfoObject);
            JSONObject clickEventJsonObject = jsonObject.optJSONObject("clickEvent");
            if (null != clickEventJsonObject) {
                // The whole clickEvent object goes to AdPlayDataUtils, which fills the ad's
                // click-area event object. The button actions below are read from the same object.
                AdPlayDataUtils.parseCupidClickEvent(clickEventJsonObject, preAD.getClickAreaEvent());

                JSONObject buttonJsonObject = clickEventJsonObject.optJSONObject("button");
                if (null != buttonJsonObject) {
                    JSONArray jsonArray = buttonJsonObject.optJSONArray("action");
                    // The three download flags are reset to false only when a non-empty action
                    // array is present; otherwise they keep their earlier values. Each code then
                    // turns on one flag (1 download, 2 webview, 3 force quit full screen), and
                    // other codes are ignored. For example, [2,3] leaves download false and sets
                    // webview and force quit to true. A non-numeric entry reads as 0 and matches
                    // nothing.
                    if (null != jsonArray && jsonArray.length() > 0) {
                        preAD.setEnableDownloadForDownloadTypeAd(false);
                        preAD.setEnableWebviewForDownloadTypeAd(false);
                        preAD.setForceQuitFullScreenForDownloadAd(false);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            int clickEventAction = jsonArray.optInt(i);
                            if (clickEventAction == 1) {
                                preAD.setEnableDownloadForDownloadTypeAd(true);
                            } else if (clickEventAction == 2) {
                                preAD.setEnableWebviewForDownloadTypeAd(true);
                            } else if (clickEventAction == 3) {
                                preAD.setForceQuitFullScreenForDownloadAd(true);
                            }
                        }
                    }
                }
            }

            JSONObject landingPageObj = jsonObject.optJSONObject("landingPage");
            if (landingPageObj != null) {
                preAD.setCloudGameBtnTitle(landingPageObj.optString("cloudGameBtnTitle"));
                JSONArray array = landingPageObj.optJSONArray("showButton");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Appending "" turns each entry into text, so the number 2 and the string
                        // "2" parse the same way, with 0 as the fallback. These flags are only
                        // ever set to true here: a showButton of [2] turns on the cloud-game
                        // button and leaves the download-game flag as it was.
                        String type = array.opt(i) + "";
                        if (ValueParser.parseInt(type, 0) == 2) {
                            preAD.setShowCloudGameBtn(true);
                        } else if (ValueParser.parseInt(type, 0) == 1) {
                            preAD.setShowDownloadGameButton(true);
                        }
                    }
                }
            }
            // detailPageType falls back to 1 when absent, while cloudGamePlayerBack falls back to
            // 0.
            preAD.setDetailPageType(jsonObject.optInt("detailPageType", 1));
            preAD.setCloudGamePlayerBack(jsonObject.optInt("cloudGamePlayerBack"));

            JSONObject portraitBanner = jsonObject.optJSONObject("portraitBanner");
            if (portraitBanner != null) {
                preAD.setPorBannerStartColor(portraitBanner.optString("startColor"));
                preAD.setPorBannerEndColor(portraitBanner.optString("endColor"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads branchAds, a JSON array held as text. It returns null for an empty string or "{}", and
     * otherwise a list with one BranchAd for each object entry, skipping entries that are not
     * objects. If the text is not a valid array, the exception is printed and the list built so
     * far is returned, which can be empty.
     */
    private List<BranchAd> parseBranchAds(String branchAds) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " parseBranchAds branchAds: ", branchAds);
        if (StringUtils.isEmpty(branchAds) || StringUtils.equals(branchAds, "{}"))
            return null;
        List<BranchAd> branchAdList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(branchAds);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    if (null != jsonObject) {
                        BranchAd branchAd = new BranchAd();
                        branchAd.qipuid = jsonObject.optString("qipuid");
                        // When absent, duration and the default flag become 0 and every string
                        // field becomes "".
                        branchAd.duration = jsonObject.optLong("duration", 0);
                        branchAd.defaultBranch = jsonObject.optInt("default", 0);
                        branchAd.highUrl = jsonObject.optString("highUrl");
                        branchAd.lowUrl = jsonObject.optString("lowUrl");
                        branchAd.jVid = jsonObject.optString("jVid");
                        branchAd.bVid = jsonObject.optString("bVid");
                        branchAd.gVid = jsonObject.optString("gVid");
                        branchAd.cVid = jsonObject.optString("cVid");
                        branchAd.m200Vid = jsonObject.optString("m200Vid");
                        branchAd.m400Vid = jsonObject.optString("m400Vid");
                        branchAd.m200Url = jsonObject.optString("m200Url");
                        branchAd.m400Url = jsonObject.optString("m400Url");
                        branchAd.jUrl = jsonObject.optString("jUrl");
                        branchAd.bUrl = jsonObject.optString("bUrl");
                        branchAd.gUrl = jsonObject.optString("gUrl");
                        branchAd.cUrl = jsonObject.optString("cUrl");
                        branchAd.cH264Ts = jsonObject.optString("cH264Ts");
                        branchAdList.add(branchAd);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return branchAdList;
    }

    /**
     * Reads detailImageUrls as JSON array text and adds each element as it is. The result is a new
     * list, empty when the key is missing, empty or unparsable. The caller must pass a non-null
     * object; getCreativeObject checks for null before calling.
     */
    private List<String> parseUrlList(JSONObject jsonObject) {
        List urlList = new ArrayList<>();
        try {
            String strUrls = jsonObject.optString("detailImageUrls");
            if (!StringUtils.isEmpty(strUrls)) {
                JSONArray array = new JSONArray(strUrls);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        urlList.add(array.get(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urlList;
    }

    /**
     * Maps the creativeObject JSON onto a new PreAD and returns null for a null input. Every key
     * is optional: strings default to "" unless stated otherwise, and numbers default to the
     * values passed to optInt or optDouble.
     */
    public PreAD getCreativeObject(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        PreAD preAD = new PreAD();
        // The JSON key apkName fills the package name. The key title is read twice, once here as
        // the app description and again later as the title.
        preAD.setAppQipuId(jsonObject.optString("qipuid", ""));
        preAD.setPackageName(jsonObject.optString("apkName", ""));
        preAD.setTips(jsonObject.optString("tips", ""));
        preAD.setAppleId(jsonObject.optString("appleId", ""));
        preAD.setAppName(jsonObject.optString("appName", ""));
        preAD.setAppIcon(jsonObject.optString("appIcon", ""));
        preAD.setAppDescription(jsonObject.optString("title", ""));
        preAD.setVipTitle(jsonObject.optString("vipTitle", ""));
        preAD.setAdUrl(jsonObject.optString("url", ""));
        preAD.setWebOverlayUrl(jsonObject.optString("webOverlayUrl", ""));
        preAD.setVipShortTitle(jsonObject.optString("vipShortTitle", ""));
        preAD.setVipLogo(jsonObject.optString("vipLogo", ""));
        preAD.setNeedPushToMobile(jsonObject.optBoolean("needPushToMobile", false));
        preAD.setPushTitle(jsonObject.optString("pushTitle", ""));
        preAD.setPushImageUrl(jsonObject.optString("pushImageUrl", ""));
        preAD.setPushTipPosition(jsonObject.optString("pushTipPosition", ""));
        preAD.setjUrl(jsonObject.optString("jUrl", ""));
        preAD.setjUrl(jsonObject.optString("gUrl", ""));
        preAD.setjUrl(jsonObject.optString("cUrl", ""));
        preAD.setjUrl(jsonObject.optString("bUrl", ""));
        preAD.setButtonTitle(jsonObject.optString("buttonTitle", ""));
        preAD.setInteractiveStyle(jsonObject.optInt("interactiveStyle", 0));
        preAD.setPlaySource(jsonObject.optString("playSource", ""));

        // enableSound is read twice: once as a boolean that defaults to true, and once as raw text
        // that defaults to "". This lets an absent key be told apart from an explicit false.
        preAD.setEnableSound(jsonObject.optBoolean("enableSound", true));
        preAD.setOriginEnableSound(jsonObject.optString("enableSound", ""));
        //deeplink对应的跳转路径
        preAD.setDeeplink(jsonObject.optString("deeplink", ""));
        preAD.setDetailPage(jsonObject.optString("detailPage", ""));
        preAD.setBackground(jsonObject.optString("background", ""));
        preAD.setNeedAdBadge(jsonObject.optBoolean("needAdBadge", false));
        preAD.setPromotionId(jsonObject.optString("promotionId", ""));
        preAD.setPromotionChannelId(jsonObject.optString("promotionChannelId", ""));
        preAD.setPromotionSubtype(jsonObject.optString("promotionSubtype", ""));
        preAD.setNeedSubscribeButton(jsonObject.optInt("needSubscribeButton", 0));
        preAD.setDetailImageStyle(jsonObject.optString("detailImageStyle", ""));
        // optBoolean with no fallback gives false when the key is absent.
        preAD.setAutoOpenLandingPage(jsonObject.optBoolean("autoOpenLandingPage"));
        preAD.setxScale(jsonObject.optDouble("xScale", 0));
        // The long 0L widens to the double 0.0, so this default matches the plain 0 used for
        // xScale.
        preAD.setyScale(jsonObject.optDouble("yScale", 0L));
        preAD.setMaxWidthScale(jsonObject.optDouble("maxWidthScale", 0));
        preAD.setMaxHeightScale(jsonObject.optDouble("maxHeightScale", 0L));
        preAD.setWidth(jsonObject.optInt("width", 0));
        preAD.setHeight(jsonObject.optInt("height", 0));
        preAD.setActionImageUrl(jsonObject.optString("actionImageUrl"));
        preAD.setActionType(jsonObject.optInt("actionType", 0));
        preAD.setAwardTitle(jsonObject.optString("awardTitle"));
        preAD.setAwardCardTitle(jsonObject.optString("awardCardTitle"));
        preAD.setAwardDetailPage(jsonObject.optString("awardDetailPage"));
        preAD.setAwardIcon(jsonObject.optString("awardIcon"));
        preAD.setAwardCardIcon(jsonObject.optString("awardCardIcon"));
        preAD.setTitle(jsonObject.optString("title"));
        preAD.setOverlayImgUrl(jsonObject.optString("overlayImgUrl"));
        preAD.setWebviewTitle(jsonObject.optString("webviewTitle"));
        preAD.setLive(jsonObject.optString("live"));
        preAD.setLiveIcon(jsonObject.optString("liveIcon"));
        preAD.setLiveIconAnimation(jsonObject.optString("liveIconAnimation"));
        preAD.setBackgroundButtonTitle(jsonObject.optString("backgroundButtonTitle"));
        // liveBanner falls back to -1, so an absent key differs from an explicit 0.
        preAD.setLiveBanner(jsonObject.optInt("liveBanner", -1));

        // 互动按钮出现时间，秒
        preAD.setInterTouchTime(jsonObject.optInt("interTouchTime", 1));

        // 互动区域功能
        preAD.setActTvId(jsonObject.optString("actTvId", ""));
        preAD.setLpShowType(jsonObject.optString("lpShowType", ""));
        preAD.setActUrl(jsonObject.optString("actUrl"));
        preAD.setActType(jsonObject.optInt("actType", 2));
        // wrigglePost arrives as a string; an empty or non-numeric value falls back to 1.
        preAD.setWrigglePost(ValueParser.parseInt(jsonObject.optString("wrigglePost", "1"), 1));
        // Interaction defaults when keys are absent: angle 30, 5 portrait points and 3 landscape
        // points, an end time of 15 against the start time of 1 above, and a duration of 3000.
        preAD.setActAngle(jsonObject.optInt("actAngle", 30));
        preAD.setActPointsPortrait(jsonObject.optInt("actPointsPortrait", 5));
        preAD.setActPointsLandScape(jsonObject.optInt("actPointsLandScape", 3));
        preAD.setInterTouchEndTime(jsonObject.optInt("interTouchEndTime", 15));
        preAD.setCreativeTitle(jsonObject.optString("creativeTitle", ""));
        preAD.setActDuration(jsonObject.optInt("actDuration", 3000));
        // The title window defaults to 1 through 15, the same range as the interaction window.
        preAD.setTitleStartTime(jsonObject.optInt("titleStartTime", 1));
        preAD.setTitleEndTime(jsonObject.optInt("titleEndTime", 15));
        preAD.setMinA(jsonObject.optDouble("minA", 12.0));//加速度阈值
        preAD.setLteMs(jsonObject.optInt("lteMs", 1000));//摇动持续时间
        preAD.setGteTimes(jsonObject.optInt("gteTimes", 1));//波峰波谷次数
        preAD.setTipLottieId(jsonObject.optString("tipLottieId", ""));
        preAD.setBtnLottieId(jsonObject.optString("btnLottieId", ""));
        preAD.setFilePath(jsonObject.optString("filePath", ""));
        preAD.setBottomOffset(jsonObject.optDouble("btnAtY", 0));//摇一摇按钮离底部的距离
        // attenuatorZ is read as a double, defaulting to 2.0, and narrowed to float for the
        // setter.
        preAD.setAttenuatorZ((float) jsonObject.optDouble("attenuatorZ", 2.0f));

        preAD.setShakeMaxCount(jsonObject.optInt("shakeMaxCount", 0));
        preAD.setSlotType(jsonObject.optInt("slotType", 0));
        // halfScreenScale falls back to 1.0.
        preAD.setHalfScreenScale(jsonObject.optDouble("halfScreenScale", 1.0d));
        // deeplinkNewFlag stays a string and defaults to "1", the same as in the rate and render
        // parsers.
        preAD.setDeeplinkNewFlag(jsonObject.optString("deeplinkNewFlag", "1"));
        // The two list fields come last. The detail image list is never null, while the branch ad
        // list is null when branchAds is absent, because optString then gives "".
        preAD.setDetailImageUrls(parseUrlList(jsonObject));
        preAD.setBranchAds(parseBranchAds(jsonObject.optString("branchAds")));
        return preAD;
    }

    /**
     * Entry point that turns a response string into a CupidAD<PreAD>. Only a null string gives
     * null. Malformed text is caught after the CupidAD is created, so the caller still receives a
     * non-null object with whatever fields were set before the error.
     */
    public CupidAD<PreAD> getCupidPreAd(String responseStr) {
        if (responseStr == null) {
            return null;
        }
        CupidAD<PreAD> preAD = new CupidAD<PreAD>();
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            preAD.setAdId(jsonObject.optInt("adId"));
            preAD.setAdZoneId(jsonObject.optString("adZoneId", ""));
            preAD.setTemplateType(jsonObject.optInt("templateType"));
            preAD.setDuration(jsonObject.optInt("duration"));
            preAD.setCacheCreative(jsonObject.optInt("cacheCreative", 0));
            preAD.setClickThroughType(jsonObject.optInt("clickThroughType"));
            // clickThroughType is read twice: stored raw, and mapped through
            // CupidAdUtils.MapUrlClickType into the ad click type.
            preAD.setAdClickType(CupidAdUtils.MapUrlClickType(jsonObject.optInt("clickThroughType")));
            preAD.setClickThroughUrl(jsonObject.optString("clickThroughUrl"));
            preAD.setSkippableTime(jsonObject.optInt("skippableTime"));
            preAD.setDspType(jsonObject.optInt("dspType"));
            preAD.setDspName(jsonObject.optString("dspName"));
            preAD.setVideoType(jsonObject.optInt("videoType", 0));
            preAD.setNeedHideOtherAds(jsonObject.optBoolean("needHideOtherAds"));
            preAD.setTunnel(jsonObject.optString("tunnel"));
            preAD.setDeliverType(jsonObject.optInt("deliverType"));
            preAD.setAcceleratable(jsonObject.optBoolean("acceleratable"));
            preAD.setIsShowCard(jsonObject.optInt("isShowCard", 0));
            preAD.setGuideShowDuration(jsonObject.optInt("guideShowDuration", 0));
            preAD.setOrderItemType(jsonObject.optInt("orderItemType", 0));
            // needDialog is true only when the value is exactly 1; an absent key reads as 0, which
            // gives false.
            preAD.setNeedDialog(jsonObject.optInt("needDialog") == 1);
            preAD.setAdExtrasInfo(jsonObject.optString("adExtrasInfo"));
            preAD.setHasSkipRoll(jsonObject.optBoolean("hasSkipRoll"));
            preAD.setHasSkipRollCard(jsonObject.optInt("hasSkipRollCard", 0));
            preAD.setTotalSkippableTime(jsonObject.optInt("totalSkippableTime"));
            preAD.setTotalNumberOfAds(jsonObject.optInt("totalNumberOfAds"));
            preAD.setTotalSlotDuration(jsonObject.optInt("totalSlotDuration", 0));
            preAD.setOrderChargeType(jsonObject.optInt("orderChargeType", 0));
            preAD.setToast(jsonObject.optString("toast"));

            preAD.setAutoOpenType(jsonObject.optInt("autoOpenType"));
            preAD.setAutoOpenUrl(jsonObject.optString("autoOpenUrl"));
            preAD.setLimitAutoOpen(jsonObject.optInt("limitAutoOpen"));
            preAD.setAutoOpenIsInnerH5(jsonObject.optInt("autoOpenIsInnerH5"));
            preAD.setMaxviewDuration(jsonObject.optInt("maxviewDuration"));
            preAD.setMaxviewProportion(jsonObject.optDouble("maxviewProportion", 0));

            String adConfigInfo = jsonObject.optString("adConfigInfo");
            // An absent adConfigInfo reads as "", so parseAdConfigInfo returns without changing
            // anything. This call must come after the CupidAD is created because it writes into
            // that object.
            parseAdConfigInfo(adConfigInfo, preAD);
            preAD.setPreLoadUrl(jsonObject.optString("preLoadUrl"));
            preAD.setH5UpdateFrequency(jsonObject.optInt("h5UpdateFrequency"));
            preAD.setCloudGaming(jsonObject.optInt("cloudGaming"));
            preAD.setCloudGameRegis(jsonObject.optString("cloudGameRegis"));

            preAD.setAttachCreative(jsonObject.optInt("attachCreative"));
            preAD.setAttachCreativeUrl(jsonObject.optString("attachCreativeUrl"));
            preAD.setAttachButtonTitle(jsonObject.optString("attachButtonTitle"));
            preAD.setAttachCreativeDelay(jsonObject.optInt("attachCreativeDelay"));
            preAD.setH5FeedbackInfo(jsonObject.optString("h5FeedbackInfo"));
            preAD.setCreativeOrientation(jsonObject.optInt("creativeOrientation"));


            preAD.setLiveRoomQipuId(jsonObject.optString("liveRoomQipuId"));
            preAD.setLiveProgramQipuId(jsonObject.optString("liveProgramQipuId"));
            preAD.setLiveAnchorId(jsonObject.optString("liveAnchorId"));
            preAD.setLiveFollowState(jsonObject.optInt("liveFollowState"));
            preAD.setNegativeFeedbackConfigs(jsonObject.optString("negativeFeedbackConfigs"));
            preAD.setShowBanner(jsonObject.optInt("isShowBanner", 0));
            // isShowBannerVer falls back to 1, while isShowBanner just above falls back to 0.
            preAD.setShowBannerVer(jsonObject.optInt("isShowBannerVer", 1));
            preAD.setActionType(jsonObject.optInt("actionType", 0));
            // live is read here as an int, while the creative reads its own live key as a string.
            preAD.setLive(jsonObject.optInt("live"));
            preAD.setAdnType(jsonObject.optInt("adnType", 0));
            preAD.setIsAdnAd(jsonObject.optInt("isAdnAd", 0));
            preAD.setAutoOpenFullScreenType(jsonObject.optInt("autoOpenFullScreenType", 0));
            // The creative is parsed last. When creativeObject is absent, getCreativeObject
            // returns null and the setter is skipped, so the CupidAD keeps its own value.
            PreAD creativeObject = getCreativeObject(jsonObject.optJSONObject("creativeObject"));
            if (creativeObject != null) {
                preAD.setCreativeObject(creativeObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return preAD;
    }
}
