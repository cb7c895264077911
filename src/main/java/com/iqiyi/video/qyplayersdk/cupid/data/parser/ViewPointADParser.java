/*
 * Parses view-point ads into a HashMap keyed by start time. The string entry point walks every
 * slot and merges the single-entry map that the JSONObject overload builds for it. Because the
 * merge uses putAll, a later slot with the same start time replaces an earlier one.
 * getCreativeObject maps one creative's fields onto a ViewPointAD, with optional flags given
 * defaults.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 右上弹窗广告解析类
 */

public class ViewPointADParser extends CupidJsonParser<ViewPointAD> {

    /**
     * Returns null for null input and also when the JSON cannot be parsed, since the JSONException
     * is caught here even though the method declares it. A slot without ads adds nothing to the
     * map.
     */
    public HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> getCupidAdsViewPoint(String jrt) throws JSONException {
        HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> map = new HashMap();
        if (jrt == null) {
            return null;
        }
        try {
            JSONObject strJson = new JSONObject(jrt);
            JSONArray slots = strJson.getJSONArray("slots");
            for (int i = 0; i < slots.length(); i++) {
                // Each slot with ads is parsed twice, once for the null check and once for the
                // merge. Only the second result is kept, and it is a new set of CupidAD objects.
                if (getCupidAdsViewPoint(slots.getJSONObject(i)) != null) {
                    map.putAll(getCupidAdsViewPoint(slots.getJSONObject(i)));
                }
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 广告创意层
     */
    @Override
    public ViewPointAD getCreativeObject(JSONObject jrt) {
        if (jrt == null) {
            return null;
        }
        ViewPointAD viewPointAD = new ViewPointAD();
        viewPointAD.setPromotion(jrt.optString("promotion"));
        viewPointAD.setImgUrl(jrt.optString("imgUrl"));
        viewPointAD.setPosterUrl(jrt.optString("posterUrl"));
        viewPointAD.setDescription(jrt.optString("description"));
        viewPointAD.setPrice(jrt.optString("price"));
        viewPointAD.setDiscountedPrice(jrt.optString("discountedPrice"));
        viewPointAD.setVolume(jrt.optString("volume"));
        viewPointAD.setDetailUrl(jrt.optString("detailUrl"));
        viewPointAD.setTunnel(jrt.optString("tunnel"));
        viewPointAD.setGoodsId(jrt.optString("goodsId"));

        viewPointAD.setBadge(jrt.optString("badge"));
        viewPointAD.setBrand(jrt.optString("brand"));
        // The source arrives as a string and is converted to an int, with 0 passed as the
        // fallback.
        viewPointAD.setSource(StringUtils.toInt(jrt.optString("source"), 0));
        viewPointAD.setButtonTitle(jrt.optString("buttonTitle"));
        viewPointAD.setNeedShoppingBadge(jrt.optString("needShoppingBadge"));
        // The ad badge defaults to on and deeplinkNewFlag defaults to "1". The package name is
        // read from "apkName".
        viewPointAD.setNeedAdBadge(jrt.optBoolean("needAdBadge", true));
        viewPointAD.setAppName(jrt.optString("appName", ""));
        viewPointAD.setPackageName(jrt.optString("apkName", ""));
        viewPointAD.setDeeplink(jrt.optString("deeplink", ""));
        viewPointAD.setDeeplinkNewFlag(jrt.optString("deeplinkNewFlag", "1"));

        return viewPointAD;
    }

    /**
     * Parses one slot into a map with a single key. It gives null when the slot is null, when the
     * "ads" array is empty, or when "ads" is missing, because getJSONArray throws and the
     * exception is caught.
     */
    public HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> getCupidAdsViewPoint(JSONObject jrt) {
        if (jrt == null) {
            return null;
        }
        try {
            HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> map = new HashMap();
            JSONArray jsonAds = jrt.getJSONArray("ads");
            ArrayList<CupidAD<ViewPointAD>> childCupidAds = null;
            if (jsonAds != null && jsonAds.length() != 0) {
                int startTime = 0;
                childCupidAds = new ArrayList();
                for (int index = 0; index < jsonAds.length(); index++) {
                    CupidAD<ViewPointAD> cupidAd = getCupidAD(jsonAds.getJSONObject(index));
                    // The start time is read from the slot, not from the ad, so every ad in the
                    // slot gets the same value, and a missing key gives 0. For example,
                    // {"startTime":120,"ads":[a,b]} becomes {120:[a,b]}, and both ads have start
                    // time 120.
                    startTime = jrt.optInt("startTime");
                    cupidAd.setStartTime(startTime);
                    childCupidAds.add(cupidAd);
                }
                map.put(startTime, childCupidAds);
            } else {
                return null;
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
