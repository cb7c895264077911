/*
 * Builds the content ad creative that CupidJsonParser.getCupidAD stores on each ad, reading the
 * fields of that entry's "creativeObject" JSON.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.ContentAD;

import org.json.JSONObject;

public class ContentAdParser extends CupidJsonParser<ContentAD> {

    @Override
    public ContentAD getCreativeObject(JSONObject creativeObjectJson) {
        if (creativeObjectJson == null) {
            return null;
        }
        ContentAD contentAd = new ContentAD();
        contentAd.setCreativeUrl(creativeObjectJson.optString("creativeUrl"));
        contentAd.setxScale(creativeObjectJson.optDouble("xScale", 0));
        contentAd.setyScale(creativeObjectJson.optDouble("yScale", 0));
        contentAd.setMaxWidthScale(creativeObjectJson.optDouble("maxWidthScale", 0));
        contentAd.setMaxHeightScale(creativeObjectJson.optDouble("maxHeightScale", 0));
        contentAd.setWidth(creativeObjectJson.optInt("width", 0));
        contentAd.setHeight(creativeObjectJson.optInt("height", 0));
        // needAdBadge is read with optBoolean here, not parsed from a string as
        // BannerCommonADParser does.
        contentAd.setNeedAdBadge(creativeObjectJson.optBoolean("needAdBadge", true));
        contentAd.setAppName(creativeObjectJson.optString("appName", ""));
        // The package name comes from the JSON key "apkName".
        contentAd.setPackageName(creativeObjectJson.optString("apkName", ""));
        contentAd.setAppIcon(creativeObjectJson.optString("appIcon", ""));
        contentAd.setShowStatus(creativeObjectJson.optString("showStatus", "full"));
        contentAd.setPlaySource(creativeObjectJson.optString("playSource", ""));
        contentAd.setDeeplink(creativeObjectJson.optString("deeplink", ""));
        contentAd.setRenderType(creativeObjectJson.optInt("renderType", 0));
        contentAd.setLpShowArea(creativeObjectJson.optInt("lpShowArea", 0));
        contentAd.setTransparency(creativeObjectJson.optDouble("transparency", 0));
        // detailPage, title and buttonTitle take no named default, so a missing key gives "".
        contentAd.setDetailPage(creativeObjectJson.optString("detailPage"));
        contentAd.setTitle(creativeObjectJson.optString("title"));

        contentAd.setButtonTitle(creativeObjectJson.optString("buttonTitle"));
        contentAd.setDeeplinkNewFlag(creativeObjectJson.optString("deeplinkNewFlag", "1"));

        return contentAd;
    }
}
