/*
 * Builds the URL that reads the count and state for one subscription key. It uses the same auth
 * cookie, subType and agentType parameters as the subscribe and cancel tasks.
 */
package com.iqiyi.video.qyplayersdk.request.subscribe;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import app.player.capability.PassportHelper2;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;

import app.device5.UrlParams;

public class CheckSubscribeStatusTask extends NoAutoParamsRequest {
    public CheckSubscribeStatusTask() {
    }

    @Override
    public String buildRequestUrl(Context context, Object... objects) {
        // An empty string is returned when the single expected argument is rejected by
        // StringUtils.isEmptyArray.
        if (StringUtils.isEmptyArray(objects, 1)) return "";

        String url = "";
        String subKey = objects[0] + "";

        String authcookie = PassportHelper2.getAuthCookie();

        String subType = "2";
        String agentType = "21";

        // SubscribeRequestController sends this task as type 1 and reads a state field per key
        // under data in the reply.
        url = "https://subscription.iqiyi.com/services/subscribe/countAndState.htm"
                + "?" + "authcookie=" + authcookie + "&subType=" + subType
                + "&agentType=" + agentType + "&subKeys=" + subKey;

        return UrlParams.appendBaseParams(context, url, 0);
    }
}
