/*
 * Reads the ads of a speed-ad response and builds one CupidAD per ad through the inherited
 * getCupidAD, with its start time set to 0. getCreativeObject fills a SpeedAD from one creative
 * object. Any field it does not find falls back to optString's empty string or to the defaults
 * given here.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.SpeedAD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加速广告，用户主动触发
 */

public class SpeedADParser extends CupidJsonParser<SpeedAD> {

    public SpeedADParser() {
    }

    public ArrayList<CupidAD<SpeedAD>> getCupidAdsSpeedAD(String jrt) {
        try {
            JSONObject jsonObject = new JSONObject(jrt);
            JSONArray slots = null;
            if (jsonObject.has("slots")) {
                slots = jsonObject.optJSONArray("slots");
            }
            JSONArray jsonAds = null;
            // Only the first slot is read; any ads in later slots are ignored.
            if (slots != null && slots.length() > 0) {
                jsonAds = slots.optJSONObject(0).optJSONArray("ads");
            }
            // A missing "slots" key, an empty slots array or an empty or missing "ads" array all
            // give null rather than an empty list.
            if (jsonAds == null || jsonAds.length() == 0) {
                return null;
            }
            ArrayList<CupidAD<SpeedAD>> childCupidAds = new ArrayList();
            for (int index = 0; index < jsonAds.length(); index++) {
                JSONObject adInfo = jsonAds.getJSONObject(index);
                CupidAD<SpeedAD> cupidAd = getCupidAD(adInfo);
                // Every speed ad starts at 0, whatever start time getCupidAD put on it.
                cupidAd.setStartTime(0);
                childCupidAds.add(cupidAd);
            }
            return childCupidAds;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 广告创意层
     */
    @Override
    public SpeedAD getCreativeObject(JSONObject jrt) {
        // A null creative gives null instead of an empty SpeedAD.
        if (jrt == null) {
            return null;
        }
        SpeedAD speedAD = new SpeedAD();
        speedAD.setUrl(jrt.optString("url"));
        speedAD.setIcon(jrt.optString("icon", ""));
        speedAD.setTitle(jrt.optString("title", ""));
        speedAD.setPromotion(jrt.optString("promotion", ""));
        // The ad badge is on unless the JSON turns it off, and the package name comes from the
        // "apkName" key.
        speedAD.setNeedAdBadge(jrt.optBoolean("needAdBadge", true));
        speedAD.setSwitchingTip(jrt.optString("switchingTip"));
        speedAD.setSwitchedTip(jrt.optString("switchedTip"));
        speedAD.setPlaySource(jrt.optString("playSource", ""));
        speedAD.setAppName(jrt.optString("appName", ""));
        speedAD.setPackageName(jrt.optString("apkName", ""));
        speedAD.setDeeplink(jrt.optString("deeplink"));
        speedAD.setBorderWidth(jrt.optString("borderWidth"));
        speedAD.setBorderColor(jrt.optString("borderColor"));
        speedAD.setPictureRatio(jrt.optString("pictureRatio"));
        speedAD.setDetailPage(jrt.optString("detailPage", ""));
        speedAD.setDeeplinkNewFlag(jrt.optString("deeplinkNewFlag", "1"));
        return speedAD;
    }
}
