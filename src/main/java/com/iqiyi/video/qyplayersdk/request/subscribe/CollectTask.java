/*
 * Builds the URL that saves one or more items through the batch save endpoint. Each
 * comma-separated key becomes a button@key@seat entry in qidanKey, and the base parameters are
 * appended last.
 */
package com.iqiyi.video.qyplayersdk.request.subscribe;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import app.player.capability.PassportHelper2;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;

import app.device5.UrlParams;

public class CollectTask extends NoAutoParamsRequest {
    public CollectTask() {
    }

    /**
     * @param objects 0填充key、1填充btnType、2填充rseat
     */
    @Override
    public String buildRequestUrl(Context context, Object... objects) {
        // Returns an empty string when the three arguments fail StringUtils.isEmptyArray.
        if (StringUtils.isEmptyArray(objects, 3)) return "";

        String url = "";
        String keyData = objects[0] + "";
        String keyBtn = objects[1] + "";
        String keyRseat = objects[2] + "";
        String authcookie = PassportHelper2.getAuthCookie();
        String agentType = "21";

        url = "https://subscription.iqiyi.com/apis/watchlater/savebatch.action?authcookie=" + authcookie + "&agent_type=" + agentType + "&qidanKey=" + generateQidanKey(keyData, keyBtn, keyRseat);
        return UrlParams.appendBaseParams(context, url, 0);
    }

    /**
     * 根据相关数据，构造请求所需的qidanKey
     *
     * @param keyData  以逗号分隔
     */
    private String generateQidanKey(String keyData, String keyBtn, String keyRseat) {
        // If any of the three inputs is empty, the method returns null.
        if (StringUtils.isEmpty(keyData) || StringUtils.isEmpty(keyBtn) || StringUtils.isEmpty(keyRseat)) {
            return null;
        }

        StringBuilder ret = new StringBuilder();
        // String.split drops trailing empty strings, so "a,,b" keeps an empty middle entry while
        // "," gives none.
        String[] keyEntry = keyData.split(",");
        //多个奇碟用逗号分隔
        if (keyEntry != null && keyEntry.length > 0) {
            for (int i = 0; i < keyEntry.length; i++) {
                // For keyData "101,102", keyBtn "1" and keyRseat "r" the result is
                // "1@101@r,1@102@r".
                ret.append(keyBtn + "@" + keyEntry[i] + "@" + keyRseat);
                if (i < keyEntry.length - 1) {
                    ret.append(",");
                }
            }
        }

        return ret.toString();
    }
}
