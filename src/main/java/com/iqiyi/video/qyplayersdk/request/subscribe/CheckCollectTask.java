/*
 * Builds the URL that asks whether items are collected. The first argument is a comma-separated id
 * list and the second a button type. generateItems pairs each id with the button type for the
 * items parameter, and the auth cookie and base parameters complete the request.
 */
package com.iqiyi.video.qyplayersdk.request.subscribe;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import app.player.capability.PassportHelper2;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;

import app.device5.UrlParams;

public class CheckCollectTask extends NoAutoParamsRequest {
    public CheckCollectTask() {
    }

    @Override
    public String buildRequestUrl(Context context, Object... objects) {
        // Two entries are expected; if StringUtils.isEmptyArray rejects them, an empty string is
        // returned.
        if (StringUtils.isEmptyArray(objects, 2)) return "";

        String url = "";
        String collectKey = objects[0] + "";
        String btnType = objects[1] + "";

        String authcookie = PassportHelper2.getAuthCookie();

        String agentType = "21";

        url = "https://subscription.iqiyi.com/dingyue/api/areSubscribed.action" +
                "?" + "authcookie=" + authcookie + "&agent_type=" + agentType +
                "&items=" + generateItems(collectKey, btnType);

        return UrlParams.appendBaseParams(context, url, 0);
    }

    /**
     * qipuId_btnType，多个传多个参数如:
     * items=qipuId1_btnType,qipuId2_btnType
     * return  qipuId1_btnType,qipuId2_btnType
     */
    private String generateItems(String collectKey, String btnType) {
        if (StringUtils.isEmpty(collectKey) || StringUtils.isEmpty(btnType)) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // String.split drops trailing empty strings, so an input of only "," gives no entries and
        // an empty result.
        String[] collectEntry = collectKey.split(",");
        if (collectEntry != null && collectEntry.length > 0) {
            for (int i = 0; i < collectEntry.length; i++) {
                // For collectKey "101,102" and btnType "1" the result is "101_1,102_1": the id
                // comes first and the separator is an underscore, unlike the at-sign keys of the
                // collect tasks.
                result.append(collectEntry[i] + "_" + btnType);
                if (i < collectEntry.length - 1) {
                    result.append(",");
                }
            }
        }

        return result.toString();
    }
}
