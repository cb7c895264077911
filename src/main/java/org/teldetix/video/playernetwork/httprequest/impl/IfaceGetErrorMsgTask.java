/*
 * Builds the URL that fetches the text for one error code. The code and the base URL are fixed in
 * the constructor, and the varargs of buildRequestUrl are ignored. The query adds the app key, the
 * client version and a language tag.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.AreaMode;

/**
 * 获取错误信息的Task
 *
 */
public class IfaceGetErrorMsgTask extends PlayerRequestImpl {

    private long errorCode;

    private String baseUrl;

    public IfaceGetErrorMsgTask(long errorCode, String baseUrl) {
        this.errorCode = errorCode;
        this.baseUrl = baseUrl;
    }

    private boolean isTraditionalLang() {
        // Traditional Chinese covers both the TW and the HK language settings.
        if (Utility.getAreaLang() == AreaMode.Lang.TW || Utility.getAreaLang() == AreaMode.Lang.HK) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String buildRequestUrl(Context context, Object... p) {
        // The long becomes plain decimal text; for example, 4011 gives "4011".
        String errcodeStr = errorCode + "";
        String mkey = AppConstants.param_mkey_phone;
        String clientVersion = QyContext.getClientVersion(context);
        String lang = isTraditionalLang() ? "zh_tw" : "zh_cn";
        // StringBuffer writes a null baseUrl as the text "null", so the URL then starts with
        // "null?".
        StringBuffer requestUrlBuffer =
                new StringBuffer().append(baseUrl).append('?')
                        .append("errmsg_v").append('=').append(errcodeStr).append('&')
                        .append("app_k").append('=').append(mkey).append('&')
                        .append("app_v").append('=').append(clientVersion).append('&')
                        .append("lang").append('=').append(lang);

        return requestUrlBuffer.toString();
    }

}
