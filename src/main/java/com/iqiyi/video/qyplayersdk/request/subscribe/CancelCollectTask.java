/*
 * Builds the GET URL that deletes one or more items through the subscription service's batch
 * delete endpoint. buildRequestUrl reads the auth cookie and derives an anti-CSRF value from it.
 * It builds a qidanKey list from the item keys and the button type, adds the client version,
 * device model, network type and OS release, and then appends the shared base parameters.
 */
package com.iqiyi.video.qyplayersdk.request.subscribe;

import android.content.Context;

import security.DigestUtil;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import app.player.capability.PassportHelper2;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.velreren.context.QyContext;

import app.device5.UrlParams;

import app.network5.NetworkUtils2;

/**
 * 取消收藏
 */
public class CancelCollectTask extends NoAutoParamsRequest {
    @Override
    public String buildRequestUrl(Context context, Object... objects) {
        // Returns an empty string instead of a URL when StringUtils.isEmptyArray rejects the
        // arguments for three expected entries.
        if (StringUtils.isEmptyArray(objects, 3)) return "";
        String url = "";
        String qidan = objects[0] + "";
        String btnType = objects[1] + "";
        String rseat = objects[2] + "";
        String authcookie = PassportHelper2.getAuthCookie();

        // The anti-CSRF value is DigestUtil.md5 of the same cookie that is sent beside it, so both
        // come from one read.
        String antiCsrf = DigestUtil.md5(authcookie);
        String agentType = "21";
        String qidanKey = generateQidanKey(qidan, btnType, rseat);
        String version = QyContext.getClientVersion(QyContext.getAppContext());

        url = "https://subscription.iqiyi.com/apis/mbd/reg/deletebatch.action?" + "authcookie=" + authcookie +
                "&antiCsrf=" + antiCsrf + "&agent_type=" + agentType + "&qidanKey=" +
                qidanKey + "&version=" + version + "&ua=" + DeviceUtil.getModelName() + "&network=" + NetworkUtils2.getNetworkType(QyContext.getAppContext())
                + "&os=" + DeviceUtil.getOsRelease();

        return UrlParams.appendBaseParams(context, url, 0);
    }

    private String generateQidanKey(String qidan, String btnType, String rseat) {
        if (StringUtils.isEmpty(qidan) || StringUtils.isEmpty(btnType) || StringUtils.isEmpty(rseat)) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // String.split drops trailing empty strings, so an input of just "," yields no entries and
        // the key becomes an empty string.
        String[] qidanEntry = qidan.split(",");
        if (qidanEntry != null && qidanEntry.length > 0) {
            for (int i = 0; i < qidanEntry.length; i++) {
                // For qidan "101,102" and btnType "1" this gives "1@101,1@102"; no comma follows
                // the last entry.
                result.append(btnType + "@" + qidanEntry[i]);
                if (i < qidanEntry.length - 1) {
                    result.append(",");
                }
            }
        }

        return result.toString();
    }
}
