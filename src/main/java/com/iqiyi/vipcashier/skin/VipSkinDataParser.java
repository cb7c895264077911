/*
 * Turns a skin response into VipSkinData only when its code is "0" and its data object has the
 * keys common, 1, 4, 13 and 56. Any other response yields null. A response that passes has its
 * full JSON text cached under SKIN_CACHE_KEY before the object is built.
 */
package com.iqiyi.vipcashier.skin;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.skin.VipSkinData;

import org.json.JSONObject;

public class VipSkinDataParser extends PayBaseParser<VipSkinData> {
    @Override
    public VipSkinData parse(JSONObject jsonObject) {
        boolean valid = false;

        // optString gives an empty string for a missing code, which fails this check and leads to
        // null.
        if ("0".equals(jsonObject.optString("code"))) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null && data.has("common")
                    && data.has("1")
                    && data.has("4") && data.has("13") && data.has("56")) {
                // 缓存数据
                VipSkinHelper.putCache(VipSkinHelper.SKIN_CACHE_KEY, jsonObject.toString());
                valid = true;
            }
        }

        if (!valid) {
            return null;
        }

        VipSkinData ret = new VipSkinData();
        ret.parse(jsonObject, valid);
        return ret;
    }
}
