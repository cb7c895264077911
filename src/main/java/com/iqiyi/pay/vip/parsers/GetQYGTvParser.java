/*
 * Converts the TV membership JSON response into a GetQiyiguoTvInfo: code and message from the top
 * level, then one VipTypeDeadline per object found in data.vipTypeInfos.
 */
package com.iqiyi.pay.vip.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.vip.models.GetQiyiguoTvInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 奇异果Tv会员信息解析
 */

public class GetQYGTvParser extends PayBaseParser<GetQiyiguoTvInfo> {
    @Nullable
    @Override
    public GetQiyiguoTvInfo parse(@NonNull JSONObject obj) {
        GetQiyiguoTvInfo getQiyiguoTvInfo = new GetQiyiguoTvInfo();
        getQiyiguoTvInfo.code = obj.optString("code", "");
        getQiyiguoTvInfo.message = obj.optString("message", "");
        // A missing or non-object data leaves the list empty, not null.
        JSONObject dataObj = obj.optJSONObject("data");
        if (dataObj != null) {
            JSONArray vipTypeInfosArr = dataObj.optJSONArray("vipTypeInfos");
            if (vipTypeInfosArr != null && vipTypeInfosArr.length() > 0) {
                for (int i = 0; i < vipTypeInfosArr.length(); i++) {
                    // Non-object elements are skipped, so the list can be shorter than the array,
                    // and missing names or deadlines become empty strings.
                    JSONObject vipTypeInfosObj = vipTypeInfosArr.optJSONObject(i);
                    if (vipTypeInfosObj != null) {
                        getQiyiguoTvInfo.mVipTypeInfoList.add(new GetQiyiguoTvInfo.VipTypeDeadline(vipTypeInfosObj.optString("vipTypeName"), vipTypeInfosObj.optString("deadline")));
                    }
                }
            }
        }
        // Always returns a result, even when data is absent.
        return getQiyiguoTvInfo;
    }
}
