/*
 * Reads a multi-account offer reply into a MultiAccountResult, which is returned in every case and
 * never null. isRecommend starts false and becomes true only when code equals A00000; the message,
 * area code, phone and account list are read only then. Each list entry gets the reply-level
 * phone, because entries carry only name, token and vipType. Any exception during reading ends
 * parsing and returns the result as filled so far. A true isRecommend may therefore come with a
 * partial or missing account list.
 */
package com.iqiyi.passportsdk.multiaccount;

import passport.http.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiAccountParser extends BaseParser<MultiAccountResult> {

    @Override
    public MultiAccountResult parse(JSONObject json) {
        MultiAccountResult result = new MultiAccountResult();
        result.isRecommend = false;
        try {
            String code = readString(json, "code");
            if ("A00000".equals(code)) {

                result.isRecommend = true;

                result.msg = readString(json, "msg");
                JSONObject obj = readObject(json, "data");
                result.areaCode = readString(obj, "area_code");
                result.phone = readString(obj, "phone");
                JSONArray array = readArr(obj, "list");
                if (array != null) {
                    result.multiAccounts = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {

                        MultiAccountResult.MultiAccount account = new MultiAccountResult.MultiAccount();
                        obj = readObject(array, i);
                        account.name = readString(obj, "name");
                        account.token = readString(obj, "token");
                        account.vipType = readString(obj, "vipType");
                        account.phone = result.phone;

                        result.multiAccounts.add(account);
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
