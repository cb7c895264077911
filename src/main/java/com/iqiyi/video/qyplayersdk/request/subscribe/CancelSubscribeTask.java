/*
 * Builds the URL that cancels a subscription. It sends the first argument as subKeys with the auth
 * cookie and fixed subType and agentType values, then appends the shared base parameters.
 */
package com.iqiyi.video.qyplayersdk.request.subscribe;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import app.player.capability.PassportHelper2;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;

import app.device5.UrlParams;

/**
 * 取消订阅
 */
public class CancelSubscribeTask extends NoAutoParamsRequest {
    public CancelSubscribeTask() {
    }

    @Override
    public String buildRequestUrl(Context context, Object... objects) {
        // Without a usable first argument the method returns an empty string and never reads the
        // auth cookie.
        if (StringUtils.isEmptyArray(objects, 1)) return "";

        String url = "";
        String subKey = objects[0] + "";

        String authcookie = PassportHelper2.getAuthCookie();

        String subType = "2";

        String agentType = "21";
        url = "https://subscription.iqiyi.com/services/subscribe/cancel.htm"
                + "?" + "authcookie=" + authcookie + "&subType=" + subType
                + "&agentType=" + agentType + "&subKeys=" + subKey;

        return UrlParams.appendBaseParams(context, url, 0);
    }
}
