/*
 * Parses a membership add-on bundle offer into a VipPayBundleModel. The code, msg and message are
 * always copied. The button texts, tips, image, SKU and activity codes, mode and day counts are
 * read only when code equals "A00000" and a data object is present. A null input returns null.
 */
package com.iqiyi.peltetro.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.model.VipPayBundleModel;

import org.json.JSONObject;

public class VipPayBundleModelParser extends PayBaseParser<VipPayBundleModel> {
    @Override
    public VipPayBundleModel parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        VipPayBundleModel vipPayBundleModel = new VipPayBundleModel();
        vipPayBundleModel.code = json.optString("code");
        vipPayBundleModel.msg = json.optString("msg");
        vipPayBundleModel.message = json.optString("message");
        // Any other code returns the model with only the three status strings filled, so callers
        // should check code before using the offer fields.
        if ("A00000".equals(vipPayBundleModel.code)) {
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null) {
                vipPayBundleModel.floatImg = dataJson.optString("floatImg");
                vipPayBundleModel.addBtnText1 = dataJson.optString("addBtnText1");
                vipPayBundleModel.addBtnText2 = dataJson.optString("addBtnText2");
                vipPayBundleModel.noAddBtnText1 = dataJson.optString("noAddBtnText1");
                vipPayBundleModel.noAddBtnText2 = dataJson.optString("noAddBtnText2");
                vipPayBundleModel.addBtnTips = dataJson.optString("addBtnTips");
                vipPayBundleModel.skuId = dataJson.optString("skuId");
                vipPayBundleModel.actCode = dataJson.optString("actCode");
                vipPayBundleModel.mode = dataJson.optString("mode");
                // These three integers read as 0 when their key is missing.
                vipPayBundleModel.mainSkuUpgradeDays = dataJson.optInt("mainSkuUpgradeDays");
                vipPayBundleModel.subSkuUpgradeDays = dataJson.optInt("subSkuUpgradeDays");
                vipPayBundleModel.vipType = dataJson.optInt("vipType");
            }
        }
        return vipPayBundleModel;
    }
}
