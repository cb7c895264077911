/*
 * Turns ad JSON into CupidAD objects that carry a TemplateRenderAD creative. getCupidAds walks the
 * ads array of the first slot and builds each entry through the inherited getCupidAD. getCupidAd
 * reads a single ad object field by field and passes its creativeObject to getCreativeObject,
 * which fills the template fields. On malformed JSON, getCupidAds gives null while getCupidAd
 * gives a partly filled ad.
 */
package org.teldetix.video.advertising;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.CupidJsonParser;

import java.util.ArrayList;

import org.teldetix.video.tools.CupidDataTools;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 解析 videoPagePost json
 */
public class NativeVideoADParser extends CupidJsonParser<TemplateRenderAD> {

    /**
     * Returns null when the JSON fails to parse, has no slots, or its first slot has no ads;
     * otherwise it returns one ad per array entry. For {"slots":[{"ads":[a,b]}]} it returns two
     * ads, and any later slots are ignored.
     */
    @Override
    public ArrayList<CupidAD<TemplateRenderAD>> getCupidAds(String json) {
        ArrayList<CupidAD<TemplateRenderAD>> cupidADs = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray slots = null;
            JSONArray ads = null;
            if (jsonObject.has("slots")) {
                slots = jsonObject.optJSONArray("slots");
            }
            if (slots != null && slots.length() > 0) {
                JSONObject slotsObject = slots.optJSONObject(0);
                ads = slotsObject.optJSONArray("ads");
            }
            if (ads != null && ads.length() != 0) {
                cupidADs = new ArrayList<>();
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject adsJsonObject = ads.getJSONObject(i);
                    CupidAD<TemplateRenderAD> cupidAD = getCupidAD(adsJsonObject);
                    // Start time is forced to zero for every ad parsed here.
                    cupidAD.setStartTime(0);
                    cupidADs.add(cupidAD);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // One bad entry discards the whole list, including the ads already added.
            cupidADs = null;
        }
        return cupidADs;
    }

    /**
     * Null input gives null; otherwise an ad is always returned, and each key absent from the JSON
     * leaves its setter uncalled.
     */
    public CupidAD<TemplateRenderAD> getCupidAd(String json) {

        if (json == null) {
            return null;
        }
        CupidAD<TemplateRenderAD> cupidAD = new CupidAD<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("adId")) {
                cupidAD.setAdId(jsonObject.getInt("adId"));
            }
            if (jsonObject.has("templateType")) {
                cupidAD.setTemplateType(jsonObject.getInt("templateType"));
            }
            if (jsonObject.has("duration")) {
                cupidAD.setDuration(jsonObject.getInt("duration"));
            }
            // cacheCreative falls back to 0 when absent, unlike the fields above, which stay
            // unset.
            cupidAD.setCacheCreative(jsonObject.optInt("cacheCreative", 0));
            if (jsonObject.has("clickThroughType")) {
                cupidAD.setClickThroughType(jsonObject.getInt("clickThroughType"));
                // The raw clickThroughType is stored as is and is also mapped to a click type
                // through CupidDataTools.
                cupidAD.setAdClickType(CupidDataTools.MapUrlClickType(jsonObject.getInt("clickThroughType")));
            }
            if (jsonObject.has("clickThroughUrl") && jsonObject.getString("clickThroughUrl") != null) {
                cupidAD.setClickThroughUrl(jsonObject.getString("clickThroughUrl"));
            }
            if (jsonObject.has("skippableTime")) {
                cupidAD.setSkippableTime(jsonObject.getInt("skippableTime"));
            }
            if (jsonObject.has("dspType")) {
                cupidAD.setDspType(jsonObject.getInt("dspType"));
            }
            if (jsonObject.has("dspLogo") && jsonObject.getString("dspLogo") != null) {
                cupidAD.setDspIcon(jsonObject.getString("dspLogo"));
            }
            if (jsonObject.has("needHideOtherAds")) {
                cupidAD.setNeedHideOtherAds(jsonObject.getBoolean("needHideOtherAds"));
            }
            if (jsonObject.has("tunnel") && jsonObject.getString("tunnel") != null) {
                cupidAD.setTunnel(jsonObject.getString("tunnel"));
            }
            if (jsonObject.has("deliverType")) {
                cupidAD.setDeliverType(jsonObject.getInt("deliverType"));
            }

            // getJSONObject throws when creativeObject is missing or is not an object, so the
            // catch below ends parsing and the ad keeps only the fields set so far.
            if (jsonObject.getJSONObject("creativeObject") != null && getCreativeObject(jsonObject.getJSONObject("creativeObject")) != null) {
                cupidAD.setCreativeObject(getCreativeObject(jsonObject.getJSONObject("creativeObject")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cupidAD;
    }

    /**
     * Never returns null; each key missing from creativeJO leaves its field unset.
     */
    @Override
    public TemplateRenderAD getCreativeObject(JSONObject creativeJO) {

        TemplateRenderAD templateRenderAD = new TemplateRenderAD();

        if (creativeJO.has("tvId")) {
            templateRenderAD.setTvid(creativeJO.optString("tvId", ""));
        }
        if (creativeJO.has("buttonTitle")) {
            templateRenderAD.setButtonTitle(creativeJO.optString("buttonTitle", ""));
        }
        if (creativeJO.has("detailPage")) {
            templateRenderAD.setDetailPage(creativeJO.optString("detailPage", ""));
        }
        if (creativeJO.has("appleId")) {
            templateRenderAD.setAppleId(creativeJO.optString("appleId", ""));
        }
        if (creativeJO.has("appName")) {
            templateRenderAD.setAppName(creativeJO.optString("appName", ""));
        }
        if (creativeJO.has("appIcon")) {
            templateRenderAD.setAppIcon(creativeJO.optString("appIcon", ""));
        }

        if (creativeJO.has("playSource")) {
            templateRenderAD.setPlaySource(creativeJO.optString("playSource", ""));
        }

        if (creativeJO.has("autoOpenLandingPage")) {
            // Only the exact string "true" turns this on; "TRUE", "1" or an empty value give
            // false.
            templateRenderAD.setAutoOpenLandingPage(TextUtils.equals("true", creativeJO.optString("autoOpenLandingPage", "")));
        }

        // showStatus is always set, and it defaults to "full" when the key is absent.
        templateRenderAD.setShowStatus(creativeJO.optString("showStatus", "full"));

        return templateRenderAD;
    }
}
