/*
 * Reads a multi-membership response into a MultiMemberData. The top-level code and msg are always
 * copied. When data is present, it collects the expire-rule tip, the auto-renew and family-card
 * tips and links, the membership items and a list of auto-renew entries. Only groups whose
 * numericalOrder is 1 are used, and the items from every such group are appended to one flat list.
 * Through the org.json opt accessors, missing strings become "" and a missing using flag becomes
 * false.
 */
package com.iqiyi.peltetro.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.model.MultiMemberData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiMemberDataParser extends PayBaseParser<MultiMemberData> {
    @Override
    public MultiMemberData parse(JSONObject json) {
        MultiMemberData multiMemberData = new MultiMemberData();
        multiMemberData.code = json.optString("code");
        multiMemberData.msg = json.optString("msg");
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            multiMemberData.vipExpireRuleTip = dataJson.optString("vipExpireRuleTip");
            JSONArray vipTypeGroups = dataJson.optJSONArray("vipTypeGroups");
            // The item list and the AutoRenewInfo are both created whenever data exists, so
            // callers get empty holders even when no group matches.
            multiMemberData.vipTypeGroupList = new ArrayList<>();
            multiMemberData.autoRenewInfo = new MultiMemberData.AutoRenewInfo();
            if (vipTypeGroups != null && vipTypeGroups.length() > 0) {
                for (int i = 0; i < vipTypeGroups.length(); i++) {
                    JSONObject groupJson = vipTypeGroups.optJSONObject(i);
                    // If more than one group has numericalOrder 1, the later group's tips and
                    // links overwrite the earlier ones, while its items are added after the
                    // earlier items.
                    if (groupJson != null && groupJson.optInt("numericalOrder") == 1) {
                        multiMemberData.autoRenewInfo.familyCardTip = groupJson.optString("familyCardTip");
                        multiMemberData.autoRenewInfo.autoRenewTip = groupJson.optString("autoRenewTip");
                        multiMemberData.autoRenewInfo.familyCardUrl = groupJson.optString("familyCardUrl");
                        multiMemberData.autoRenewInfo.autoRenewUrl = groupJson.optString("autoRenewUrl");
                        JSONArray datas = groupJson.optJSONArray("datas");
                        if (datas != null && datas.length() > 0) {
                            for (int i2 = 0; i2 < datas.length(); i2++) {
                                JSONObject itemJson = datas.optJSONObject(i2);
                                if (itemJson != null) {
                                    MultiMemberData.VipTypeItem vipTypeItem = new MultiMemberData.VipTypeItem();
                                    vipTypeItem.start = itemJson.optString("start");
                                    vipTypeItem.expire = itemJson.optString("expire");
                                    vipTypeItem.iconUrl = itemJson.optString("iconUrl");
                                    vipTypeItem.vipTypeName = itemJson.optString("vipTypeName");
                                    vipTypeItem.vipTypeShowName = itemJson.optString("vipTypeShowName");
                                    vipTypeItem.using = itemJson.optBoolean("using");
                                    multiMemberData.vipTypeGroupList.add(vipTypeItem);
                                }
                            }
                        }
                    }
                }
                // This read sits inside the non-empty vipTypeGroups branch, so autoRenewList is
                // filled only when that array has entries. Otherwise, and when autoRenews is
                // missing or empty, the list stays unset.
                JSONArray autoRenews = dataJson.optJSONArray("autoRenews");
                if (autoRenews != null && autoRenews.length() > 0) {
                    multiMemberData.autoRenewList = new ArrayList<>();
                    for (int i3 = 0; i3 < autoRenews.length(); i3++) {
                        JSONObject autoRenewJson = autoRenews.optJSONObject(i3);
                        if (autoRenewJson != null) {
                            MultiMemberData.AutoRenewItem autoRenewItem = new MultiMemberData.AutoRenewItem();
                            autoRenewItem.doPayTime = autoRenewJson.optString("doPayTime");
                            autoRenewItem.productName = autoRenewJson.optString("productName");
                            multiMemberData.autoRenewList.add(autoRenewItem);
                        }
                    }
                }
            }
        }
        return multiMemberData;
    }
}
