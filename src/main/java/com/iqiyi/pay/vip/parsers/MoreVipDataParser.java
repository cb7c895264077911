/*
 * Converts the more-VIP JSON response into a MoreVipData. Top-level code and msg are read first,
 * then, inside the data object, the opened count, the superScripts badge icons and the vipTypeInfo
 * entries. Each list is created only for a non-empty array, and non-object elements are skipped.
 * Missing string keys become empty strings, but fields under data stay null when data itself is
 * absent.
 */
package com.iqiyi.pay.vip.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.vip.models.MoreVipData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the more-VIP data response
 */

public class MoreVipDataParser extends PayBaseParser<MoreVipData> {

    @Nullable
    @Override
    public MoreVipData parse(@NonNull JSONObject json) {
        MoreVipData data = new MoreVipData();
        data.code = json.optString("code", "");
        // The message is taken from the msg key, not message.
        data.message = json.optString("msg", "");

        // Without a data object, openedVipTypeCount and both lists stay null.
        JSONObject dataObj = json.optJSONObject("data");
        if (dataObj != null) {
            data.openedVipTypeCount = dataObj.optString("openedVipTypeCount", "");

            JSONArray superScripts = dataObj.optJSONArray("superScripts");
            // An absent or empty array leaves superList null. A list can still end up empty when
            // every element is a non-object, for example an array holding only numbers.
            if (superScripts != null && superScripts.length() > 0) {
                data.superList = new ArrayList<MoreVipData.SuperScripts>();
                for (int i = 0; i < superScripts.length(); i++) {
                    JSONObject superObj = superScripts.optJSONObject(i);
                    if (superObj != null) {
                        MoreVipData.SuperScripts info = new MoreVipData.SuperScripts();
                        info.icon = superObj.optString("icon", "");
                        data.superList.add(info);
                    }
                }
            }

            // Same rule as superScripts: vipTypeInfoList stays null unless this array has at least
            // one element.
            JSONArray vipTypeInfo = dataObj.optJSONArray("vipTypeInfo");
            if (vipTypeInfo != null && vipTypeInfo.length() > 0) {
                data.vipTypeInfoList = new ArrayList<MoreVipData.VipTypeInfo>();
                for (int i = 0; i < vipTypeInfo.length(); i++) {
                    JSONObject vipTypeObj = vipTypeInfo.optJSONObject(i);
                    if (vipTypeObj != null) {
                        MoreVipData.VipTypeInfo info = new MoreVipData.VipTypeInfo();
                        info.icon = vipTypeObj.optString("icon", "");
                        info.text = vipTypeObj.optString("text", "");
                        info.name = vipTypeObj.optString("name", "");
                        info.isVip = vipTypeObj.optString("isVip", "");
                        // Several JSON keys differ from field names: redirectUrl maps to url,
                        // urlLocationType to type, and productCode to pid.
                        info.url = vipTypeObj.optString("redirectUrl", "");
                        info.type = vipTypeObj.optString("urlLocationType", "");
                        info.vipType = vipTypeObj.optString("vipType", "");
                        info.pid = vipTypeObj.optString("productCode", "");
                        info.serviceCode = vipTypeObj.optString("serviceCode", "");
                        data.vipTypeInfoList.add(info);
                    }
                }
            }
        }
        // Always returns a result, even when data is absent.
        return data;
    }
}
