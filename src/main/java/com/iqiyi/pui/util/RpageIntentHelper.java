/*
 * Copies rpage, block and rseat from a response's biz_params into Intent extras. biz_params is
 * read first as a JSON object; failing that, it is read as a query-style string of key=value pairs
 * joined by "&". Only non-empty values are put, so absent keys leave any existing extras alone.
 */
package com.iqiyi.pui.util;

import android.content.Intent;

import com.iqiyi.passportsdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import passport.util.PBUtils;

public class RpageIntentHelper {

    public static void putBizParams(Intent intent, JSONObject json) {
        // A null intent or json does nothing.
        if (intent == null || json == null) {
            return;
        }

        JSONObject bizParams = JsonUtils.readJsonObject(json, "biz_params");
        if (bizParams == null) {
            putBizParamsString(intent, JsonUtils.readString(json, "biz_params"));
            return;
        }
        String rpage = JsonUtils.readString(bizParams, "rpage");
        String block = JsonUtils.readString(bizParams, "block");
        String rseat = JsonUtils.readString(bizParams, "rseat");
        putRpageBlockSeat(intent, rpage, block, rseat);
    }

    private static void putBizParamsString(Intent intent, String bizParamsStr) {
        if (PBUtils.isNullOrEmpty(bizParamsStr)) {
            return;
        }

        try {
            Map<String, String> paramsMap = new HashMap<>();
            String[] items = bizParamsStr.split("&");
            for (String item : items) {
                // Each pair is split at its first "=", so "rpage=home&block=top&x" gives rpage
                // "home" and block "top". "x" has no "=" and is dropped, and a later duplicate key
                // overwrites an earlier one. "rpage=" yields an empty value, which
                // putRpageBlockSeat then skips.
                int idx = item.indexOf("=");
                int len = item.length();
                if (idx != -1 && (idx + 1) <= len) {
                    paramsMap.put(item.substring(0, idx), item.substring(idx + 1, len));
                }
            }
            putRpageBlockSeat(intent, paramsMap.get("rpage"), paramsMap.get("block"), paramsMap.get("rseat"));
        } catch (Exception ignored) {
            // ignore
        }
    }

    private static void putRpageBlockSeat(Intent intent, String rpage, String block, String rseat) {
        if (!PBUtils.isNullOrEmpty(rpage)) {
            intent.putExtra("rpage", rpage);
        }
        if (!PBUtils.isNullOrEmpty(block)) {
            intent.putExtra("block", block);
        }
        if (!PBUtils.isNullOrEmpty(rseat)) {
            intent.putExtra("rseat", rseat);
        }
    }
}
