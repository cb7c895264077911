/*
 * Pairs a recommended nickname with a type, and builds a list of these from a JSON array whose
 * elements may be objects or plain values.
 */
package com.iqiyi.passportsdk.bean;

import com.iqiyi.passportsdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import passport.util.ExceptionLogger;

public class NicknameRecInfo {
    public String nickName;
    public String type;

    /**
     * Type prefix for elements that are not objects. The element's index is appended.
     */
    private static final String DEFAULT_PREFIX = "default_";

    public NicknameRecInfo (String nickName, String type) {
        this.nickName = nickName;
        this.type = type;
    }

    public static List<NicknameRecInfo> getNicknameRecInfoList(JSONArray rec) {
        List<NicknameRecInfo> nicknameRecList = new ArrayList<>();

        if (rec != null) {
            for (int i = 0; i < rec.length(); i++) {
                try {
                    JSONObject item = JsonUtils.readJSONObject(rec, i);
                    // When JsonUtils.readJSONObject gives null for element i, the raw value
                    // becomes the nickname. For example, ["foo", {"nickname":"bar","type":"x"}]
                    // yields ("foo", "default_0") and ("bar", "x").
                    NicknameRecInfo nameItem = item == null ? new NicknameRecInfo(String.valueOf(rec.get(i)), DEFAULT_PREFIX + i)
                            : new NicknameRecInfo(JsonUtils.readString(item, "nickname"),
                            JsonUtils.readString(item, "type"));
                    nicknameRecList.add(nameItem);
                } catch (JSONException e) {
                    ExceptionLogger.log(e);
                }
            }
        }

        return nicknameRecList;
    }
}
