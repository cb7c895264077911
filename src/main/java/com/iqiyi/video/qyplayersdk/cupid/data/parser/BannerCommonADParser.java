/*
 * Turns an ad response JSON into banner ad records. getCupidAdsBannerCacheAD picks an "ads" array,
 * either from the first entry of "slots" or from the top level. It builds each entry with the
 * inherited getCupidAD, which calls the getCreativeObject override here to fill the banner fields
 * from the entry's "creativeObject". Parse errors are printed, and the ads built before the
 * failure are returned.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.BannerCommonAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerCommonADParser extends CupidJsonParser<BannerCommonAD> {

    /**
     * Never returns null: malformed input or no ads give an empty list, and a failure partway
     * keeps the ads parsed so far. When both "slots" and "ads" are present, "slots" wins.
     */
    public ArrayList<CupidAD<BannerCommonAD>> getCupidAdsBannerCacheAD(String strResp) {
        ArrayList<CupidAD<BannerCommonAD>> cupidAdsList = new ArrayList<>();
        JSONArray jsonArray = null;
        try {
            JSONObject json = new JSONObject(strResp);
            if (json.has("slots")) {
                JSONArray slotsJson = json.optJSONArray("slots");
                if (slotsJson != null && slotsJson.length() > 0) {
                    // only the ads of the first slot are read
                    jsonArray = slotsJson.optJSONObject(0).optJSONArray("ads");
                }
            } else if (json.has("ads")) {
                jsonArray = json.optJSONArray("ads");
            }
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJson = jsonArray.getJSONObject(i);
                    CupidAD<BannerCommonAD> bannerAd = getCupidAD(itemJson);
                    // Start time is forced to 0 for every ad on this path, whereas the inherited
                    // getCupidAds copies the response's "startTime".
                    bannerAd.setStartTime(0);
                    cupidAdsList.add(bannerAd);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cupidAdsList;
    }

    @Override
    public BannerCommonAD getCreativeObject(JSONObject creativeObjectJson) {
        if (creativeObjectJson == null) {
            return null;
        }
        BannerCommonAD bannerAD = new BannerCommonAD();
        bannerAD.setUrl(creativeObjectJson.optString("url", ""));
        bannerAD.setIcon(creativeObjectJson.optString("icon", ""));
        bannerAD.setPictureRatio(creativeObjectJson.optString("pictureRatio", ""));
        bannerAD.setTitle(creativeObjectJson.optString("title", ""));
        bannerAD.setPromotion(creativeObjectJson.optString("promotion", ""));
        // needAdBadge is read as text and parsed, so only "true" in any letter case gives true. A
        // missing key defaults to "true", and a JSON boolean true also becomes "true" through
        // optString.
        bannerAD.setNeedAdBadge(Boolean.parseBoolean(creativeObjectJson.optString("needAdBadge", "true")));
        bannerAD.setDetailPage(creativeObjectJson.optString("detailPage", ""));
        bannerAD.setAppIcon(creativeObjectJson.optString("appIcon", ""));
        bannerAD.setPlaySource(creativeObjectJson.optString("playSource", ""));
        // showStatus falls back to "full" and deeplinkNewFlag to "1" when absent, unlike the other
        // string fields here.
        bannerAD.setShowStatus(creativeObjectJson.optString("showStatus", "full"));
        bannerAD.setAppName(creativeObjectJson.optString("appName", ""));
        // The JSON key "apkName" feeds the package name.
        bannerAD.setPackageName(creativeObjectJson.optString("apkName"));
        bannerAD.setDeeplink(creativeObjectJson.optString("deeplink"));
        bannerAD.setBorderWidth(creativeObjectJson.optString("borderWidth"));
        bannerAD.setBorderColor(creativeObjectJson.optString("borderColor"));
        bannerAD.setDeeplinkNewFlag(creativeObjectJson.optString("deeplinkNewFlag", "1"));
        return bannerAD;
    }

}
