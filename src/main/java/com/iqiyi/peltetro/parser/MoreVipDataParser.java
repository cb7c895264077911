/*
 * Builds a MoreVipData from a member-info response. The top-level code and msg are always copied.
 * When a data object is present, its storeCode, banner list and userInfo block are filled in, in
 * that order, on the same result object. The banner step writes into the object passed to it,
 * while the user step returns a fresh UserModel.
 */
package com.iqiyi.peltetro.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.model.MoreVipData;
import com.iqiyi.peltetro.model.UserModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreVipDataParser extends PayBaseParser<MoreVipData> {
    private UserModel parseUserModel(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserModel userModel = new UserModel();
        // This flag is false here, and nothing in this parser sets it otherwise.
        userModel.isHasMoreVip = false;
        userModel.isVipUser = json.optString("isVipUser", "");
        userModel.vipSuperscript = json.optString("vipSuperscript", "");
        userModel.vipDeadline = json.optString("vipDeadline", "");
        // Keeps only the text before the first space, so a value holding a date and a time such as
        // "A B" becomes "A"; a value with no space is left as it is.
        if (userModel.vipDeadline.contains(" ")) {
            userModel.vipDeadline = userModel.vipDeadline.substring(0, userModel.vipDeadline.indexOf(" "));
        }
        // A missing status defaults to 1 and a missing expire defaults to 0.
        userModel.status = json.optInt("status", 1);
        userModel.expire = json.optInt("expire", 0);
        userModel.subTitle = json.optString("subtitle", "");
        return userModel;
    }

    private MoreVipData parserMore(MoreVipData moreVipData, JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray bannerArr = json.optJSONArray("vipInfoBannerViewList");
        // The banner list is created only for a non-empty array, so it stays unset otherwise;
        // entries that are not objects are skipped.
        if (bannerArr != null && bannerArr.length() > 0) {
            moreVipData.vipTypeInfoList = new ArrayList<>();
            for (int i = 0; i < bannerArr.length(); i++) {
                JSONObject bannerJson = bannerArr.optJSONObject(i);
                if (null != bannerJson) {
                    MoreVipData.VipTypeInfo vipTypeInfo = new MoreVipData.VipTypeInfo();
                    vipTypeInfo.icon = bannerJson.optString("icon", "");
                    vipTypeInfo.text = bannerJson.optString("text", "");
                    vipTypeInfo.name = bannerJson.optString("name", "");
                    // Banner keys are renamed on the way: redirectUrl fills url, urlLocationType
                    // fills type, and type fills vipType.
                    vipTypeInfo.url = bannerJson.optString("redirectUrl", "");
                    vipTypeInfo.type = bannerJson.optString("urlLocationType", "");
                    vipTypeInfo.vipType = bannerJson.optString("type", "");
                    moreVipData.vipTypeInfoList.add(vipTypeInfo);
                }
            }
        }
        return moreVipData;
    }

    @Override
    public MoreVipData parse(JSONObject json) {
        MoreVipData moreVipData = new MoreVipData();
        moreVipData.code = json.optString("code", "");
        moreVipData.msg = json.optString("msg", "");
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            moreVipData.storeCode = dataJson.optString("storeCode");
            parserMore(moreVipData, dataJson);
            moreVipData.userModel = parseUserModel(dataJson.optJSONObject("userInfo"));
        }
        return moreVipData;
    }
}
