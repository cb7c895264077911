package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;

import org.json.JSONObject;

/**
 * Parses common overlay ads; the creative keys are read as the content ad parser reads its
 * own (the app package from "apkName"), absent numbers as 0 and absent texts as "".
 */
public class CommonOverlayParser extends CupidJsonParser<CommonOverlay> {

    @Override
    public CommonOverlay getCreativeObject(JSONObject creativeObjectJson) {
        if (creativeObjectJson == null) {
            return null;
        }
        CommonOverlay overlay = new CommonOverlay();
        overlay.setCreativeUrl(creativeObjectJson.optString("creativeUrl", ""));
        overlay.setXScale(creativeObjectJson.optDouble("xScale", 0));
        overlay.setYScale(creativeObjectJson.optDouble("yScale", 0));
        overlay.setMaxWidthScale(creativeObjectJson.optDouble("maxWidthScale", 0));
        overlay.setMaxHeightScale(creativeObjectJson.optDouble("maxHeightScale", 0));
        overlay.setNeedAdBadge(creativeObjectJson.optBoolean("needAdBadge", true));
        overlay.setAppName(creativeObjectJson.optString("appName", ""));
        overlay.setPackageName(creativeObjectJson.optString("apkName", ""));
        overlay.setAppIcon(creativeObjectJson.optString("appIcon", ""));
        overlay.setShowStatus(creativeObjectJson.optString("showStatus", "full"));
        overlay.setDeeplink(creativeObjectJson.optString("deeplink", ""));
        overlay.setDeeplinkNewFlag(creativeObjectJson.optString("deeplinkNewFlag", "1"));
        overlay.setRenderType(creativeObjectJson.optInt("renderType", 0));
        overlay.setLpShowArea(creativeObjectJson.optInt("lpShowArea", 0));
        overlay.setLpShowType(creativeObjectJson.optString("lpShowType", ""));
        overlay.setDetailPage(creativeObjectJson.optString("detailPage", ""));
        overlay.setAwardDetailPage(creativeObjectJson.optString("awardDetailPage", ""));
        overlay.setTitle(creativeObjectJson.optString("title", ""));
        overlay.setSubTitle(creativeObjectJson.optString("subTitle", ""));
        overlay.setButtonTitle(creativeObjectJson.optString("buttonTitle", ""));
        overlay.setCloseBtnSize(creativeObjectJson.optString("closeBtnSize", ""));
        overlay.setLiveIcon(creativeObjectJson.optString("liveIcon", ""));
        overlay.setLiveIconAnimation(creativeObjectJson.optString("liveIconAnimation", ""));
        overlay.setActUrl(creativeObjectJson.optString("actUrl", ""));
        overlay.setActLandScapeUrl(creativeObjectJson.optString("actLandScapeUrl", ""));
        overlay.setActDuration(creativeObjectJson.optInt("actDuration", 0));
        overlay.setActAngle(creativeObjectJson.optInt("actAngle", 30));
        overlay.setActDirection(creativeObjectJson.optInt("actDirection", 0));
        overlay.setActPointsPortrait(creativeObjectJson.optInt("actPointsPortrait", 0));
        overlay.setActPointsLandScape(creativeObjectJson.optInt("actPointsLandScape", 0));
        overlay.setTipLottieId(creativeObjectJson.optString("tipLottieId", ""));
        overlay.setBtnLottieId(creativeObjectJson.optString("btnLottieId", ""));
        overlay.setAudioUrl(creativeObjectJson.optString("audioUrl", ""));
        overlay.setAudioDuration(creativeObjectJson.optString("audioDuration", ""));
        overlay.setAudioBgmVol(creativeObjectJson.optString("audioBgmVol", ""));
        overlay.setWidth(creativeObjectJson.optInt("width"));
        overlay.setHeight(creativeObjectJson.optInt("height"));
        overlay.setCloseable(creativeObjectJson.optBoolean("isCloseable"));
        // Keys as the other creatives spell them (playSource, transparency, halfScreenScale); the
        // two screen scales default to 1 (no growth), the rest to 0 / false / "".
        overlay.setInnerH5(creativeObjectJson.optBoolean("isInnerH5"));
        overlay.setPlaySource(creativeObjectJson.optString("playSource", ""));
        overlay.setLpLucency(creativeObjectJson.optDouble("lpLucency", 0));
        overlay.setLucency(creativeObjectJson.optDouble("lucency", 0));
        overlay.setTransparency(creativeObjectJson.optDouble("transparency", 0));
        overlay.setHalfScreenScale(creativeObjectJson.optDouble("halfScreenScale", 1.0d));
        overlay.setMultiScreenScale(creativeObjectJson.optDouble("multiScreenScale", 1.0d));
        overlay.setVerMaxWidthScale(creativeObjectJson.optDouble("verMaxWidthScale", 0));
        overlay.setVerMaxHeightScale(creativeObjectJson.optDouble("verMaxHeightScale", 0));
        return overlay;
    }
}
