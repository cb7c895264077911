/*
 * Parses ad JSON into CupidAD<RateAD> objects. getCupidAdsRateAD takes the ads array from the
 * first slot and turns each ad into a CupidAD through the inherited getCupidAD. getCreativeObject
 * overrides the base parser's method and maps a creative object onto a RateAD.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.RateAD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RateADParser extends CupidJsonParser<RateAD> {

    /**
     * Only the first entry of slots is read, and later slots are ignored. It returns null when
     * slots is missing or empty, when that first slot has no ads, or on any JSONException. Because
     * getJSONObject throws for an entry that is not an object, one bad entry makes the whole
     * result null instead of a partial list.
     */
    public ArrayList<CupidAD<RateAD>> getCupidAdsRateAD(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONArray slotsArray = jsonObject.has("slots") ? jsonObject.optJSONArray("slots") : null;
            JSONArray adJsonArray = null;

            if (slotsArray != null && slotsArray.length() > 0) {
                adJsonArray = slotsArray.optJSONObject(0).optJSONArray("ads");
            }

            if ((adJsonArray == null) || (adJsonArray.length() == 0)) {
                return null;
            }
            ArrayList<CupidAD<RateAD>> cupidADs = new ArrayList<CupidAD<RateAD>>();
            CupidAD<RateAD> tempAd = null;
            for (int i = 0; i < adJsonArray.length(); i++) {
                tempAd = getCupidAD(adJsonArray.getJSONObject(i));
                // Every returned ad gets a start time of 0, whatever the JSON holds.
                tempAd.setStartTime(0);
                cupidADs.add(tempAd);
            }
            return cupidADs;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RateAD getCreativeObject(JSONObject jsonObject) {
        // Returns null for a null input; otherwise every key is optional and strings fall back to
        // "".
        if (jsonObject == null) {
            return null;
        }
        RateAD rateAD = new RateAD();
        rateAD.setUrl(jsonObject.optString("url"));
        rateAD.setIcon(jsonObject.optString("icon", ""));
        rateAD.setTitle(jsonObject.optString("title", ""));
        rateAD.setPromotion(jsonObject.optString("promotion", ""));
        // needAdBadge defaults to true here, while the PreAD creative defaults it to false.
        rateAD.setNeedAdBadge(jsonObject.optBoolean("needAdBadge", true));
        rateAD.setSwitchingTip(jsonObject.optString("switchingTip"));
        rateAD.setSwitchedTip(jsonObject.optString("switchedTip"));
        rateAD.setPlaySource(jsonObject.optString("playSource", ""));
        rateAD.setAppName(jsonObject.optString("appName", ""));
        rateAD.setPackageName(jsonObject.optString("apkName", ""));
        rateAD.setDeeplink(jsonObject.optString("deeplink"));
        rateAD.setBorderWidth(jsonObject.optString("borderWidth"));
        rateAD.setBorderColor(jsonObject.optString("borderColor"));
        rateAD.setPictureRatio(jsonObject.optString("pictureRatio"));
        rateAD.setDetailPage(jsonObject.optString("detailPage", ""));
        // deeplinkNewFlag is kept as a string with "1" as its default.
        rateAD.setDeeplinkNewFlag(jsonObject.optString("deeplinkNewFlag", "1"));

        return rateAD;
    }
}
