/*
 * Fills a WholeCornerAD from one creative JSON object, copying its size, scale, app and deeplink
 * fields. Missing values take the org.json defaults: an empty string, 0, false, or NaN for the
 * doubles. The exception is deeplinkNewFlag, which defaults to "1".
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.WholeCornerAD;

import org.json.JSONObject;

public class WholeCornerADParser extends CupidJsonParser<WholeCornerAD> {
    /**
     * jsonData must not be null, since it is read with no null check. Unlike the other parsers,
     * needAdBadge here defaults to false when the key is absent.
     */
    @Override
    public WholeCornerAD getCreativeObject(JSONObject jsonData) {
        WholeCornerAD wholeCorner = new WholeCornerAD();

        wholeCorner.setCreativeUrl( jsonData.optString("creativeUrl"));
        wholeCorner.setCloseable(jsonData.optBoolean("isCloseable"));
        wholeCorner.setHeight(jsonData.optInt("height"));
        wholeCorner.setWidth(jsonData.optInt("width"));
        wholeCorner.setAppIcon(jsonData.optString("appIcon"));
        wholeCorner.setAppName(jsonData.optString("appName"));
        wholeCorner.setPackageName(jsonData.optString("apkName"));
        wholeCorner.setDeeplink(jsonData.optString("deeplink"));
        wholeCorner.setShowStatus(jsonData.optString("showStatus"));
        // optDouble gives NaN for a missing or non-numeric scale, so code that uses these scales
        // must test for NaN, not for 0.
        wholeCorner.setxScale(jsonData.optDouble("xScale"));
        wholeCorner.setyScale(jsonData.optDouble("yScale"));
        wholeCorner.setMaxWidthScale(jsonData.optDouble("maxWidthScale"));
        wholeCorner.setMaxHeightScale(jsonData.optDouble("maxHeightScale"));
        wholeCorner.setNeedAdBadge(jsonData.optBoolean("needAdBadge"));
        wholeCorner.setDeeplinkNewFlag(jsonData.optString("deeplinkNewFlag", "1"));
        return wholeCorner;
    }
}
