/*
 * Parses chat ad responses whose ads sit under "data" instead of "ads". Both the array and each
 * element are parsed again from their text, so they may arrive as JSON values or as strings
 * holding JSON. Each element goes through the inherited getCupidAD, which calls getCreativeObject
 * here to build a BannerAD with layout, text and color fields. Only startTime and adZoneId are
 * then copied from the response onto each ad.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.data.model.BannerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMFeiGeChatAdParser extends CupidJsonParser<BannerAD>{

    private final static String TAG = "[IMFeiGeChatAdParser]";

    /**
     * Only delegates to the base mapping; the ad fields are those set by
     * CupidJsonParser.getCupidAD.
     */
    @Override
    public CupidAD<BannerAD> getCupidAD(JSONObject creativeObj) {
        return super.getCupidAD(creativeObj);
    }

    @Override
    public List<CupidAD<BannerAD>> getCupidAds(String json) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " IMFeiGeChatAdParser getCupidAds json: ", json);
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        List<CupidAD<BannerAD>> adChunkList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String dataString = jsonObject.optString("data");
            JSONArray array = new JSONArray(dataString);
            for (int i = 0; i < array.length(); i++) {
                // Each element is taken as text and parsed as an object. An element that does not
                // parse ends the loop, and the ads before it are kept.
                String itemData = array.optString(i);
                JSONObject adItemObj = new JSONObject(itemData);
                CupidAD<BannerAD> cupidAD = getCupidAD(adItemObj);
                cupidAD.setStartTime(jsonObject.optInt("startTime"));
                cupidAD.setAdZoneId(jsonObject.optString("adZoneId"));
                adChunkList.add(cupidAD);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adChunkList;
    }

    @Override
    public BannerAD getCreativeObject(JSONObject creativeObjectJson) {
        if (creativeObjectJson == null) {
            return null;
        }
        BannerAD bannerAD = new BannerAD();
        bannerAD.setUrl(creativeObjectJson.optString("url"));
        bannerAD.setType(creativeObjectJson.optInt("type", -1));
        bannerAD.setCheckFrom(creativeObjectJson.optString("checkFrom"));
        bannerAD.setAppName(creativeObjectJson.optString("appName"));
        bannerAD.setPackageName(creativeObjectJson.optString("apkName"));
        bannerAD.setDeepLink(creativeObjectJson.optString("deeplink"));
        bannerAD.setAppIcon(creativeObjectJson.optString("appIcon"));
        bannerAD.setNeedAdBadge(creativeObjectJson.optBoolean("needAdBadge", true));
        bannerAD.setShowStatus(creativeObjectJson.optString("showStatus", "full"));
        bannerAD.setPlaySource(creativeObjectJson.optString("playSource", ""));
        bannerAD.setDuration(creativeObjectJson.optString("duration", ""));
        bannerAD.setBorderWith(creativeObjectJson.optString("borderWidth"));
        bannerAD.setBorderColor(creativeObjectJson.optString("borderColor", "#1A000000"));
        bannerAD.setBorderColorD(creativeObjectJson.optString("borderColorD", "#0DFFFFFF"));
        bannerAD.setDetailPage(creativeObjectJson.optString("detailPage"));
        bannerAD.setTitleFontSize(creativeObjectJson.optString("titleFontSize", ""));
        bannerAD.setTitleTextColor(creativeObjectJson.optString("titleTextColor", "#E6000000"));
        bannerAD.setTitleTextColorD(creativeObjectJson.optString("titleTextColorD", "#E6FFFFFF"));
        bannerAD.setButtonTitleFontSize(creativeObjectJson.optString("buttonTitleFontSize", "26"));
        bannerAD.setButtonTitleTextColor(creativeObjectJson.optString("buttonTitleTextColor", "#00B32D"));
        bannerAD.setButtonTitleTextColorD(creativeObjectJson.optString("buttonTitleTextColorD", "#19A63E"));
        bannerAD.setBackColor(creativeObjectJson.optString("backColor", "#F2F5FA"));
        bannerAD.setBackColorD(creativeObjectJson.optString("backColorD", "#1E2126"));
        bannerAD.setProgressWithColor(creativeObjectJson.optString("progressWithColor", "0"));
        // url is read a second time with an explicit "" default; since optString(key) also gives
        // "" when missing, both reads yield the same value.
        bannerAD.setUrl(creativeObjectJson.optString("url", ""));
        bannerAD.setLabel(creativeObjectJson.optString("label", ""));
        bannerAD.setButtonIcon(creativeObjectJson.optString("buttonIcon", ""));
        bannerAD.setButtonTitle(creativeObjectJson.optString("buttonTitle"));
        bannerAD.setDspName(creativeObjectJson.optString("dspName", ""));
        bannerAD.setTitle(creativeObjectJson.optString("title"));

        // The click button shows only when "isShowClickButton" reads as the text "1"; a JSON
        // number 1 also becomes "1" through optString.
        bannerAD.setShowClickButton(TextUtils.equals("1", creativeObjectJson.optString("isShowClickButton")));
        bannerAD.setDlButtonTitle(creativeObjectJson.optString("dlButtonTitle"));
        bannerAD.setQipuid(creativeObjectJson.optString("qipuid"));
        bannerAD.setDeeplinkNewFlag(creativeObjectJson.optString("deeplinkNewFlag", "1"));

        // Width and height are integers that default to 0 when absent or not numeric.
        bannerAD.setWidth(creativeObjectJson.optInt("width", 0));
        bannerAD.setHeight(creativeObjectJson.optInt("height", 0));
        bannerAD.setCreativeStyle(creativeObjectJson.optString("creativeStyle"));

        return bannerAD;
    }
}
