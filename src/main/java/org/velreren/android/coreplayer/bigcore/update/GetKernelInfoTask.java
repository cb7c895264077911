/*
 * Builds the address of a kernel information request from a fixed endpoint, the shared common
 * parameters, the platform as gpad or gphone, and fixed SDK version fields.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class GetKernelInfoTask extends PlayerRequestImpl {

    @Override
    public String buildRequestUrl(Context context, Object... args) {
        StringBuffer sb = new StringBuffer("https://kernel-api.example/video/3.0/kernel");
        // append common params
        UrlAppendCommonParamTool.appendCommonParams(sb, context, 3);
        // append parmas
        sb.append('&').append("app_p").append('=').append(AppConstants.getPlatformType() == AppConstants.PLATFORM_TYPE.GPAD ? "gpad":"gphone")
                .append('&').append("sdk_v").append('=').append(134).append('&').append("sdk_build").append('=').append("134.0.9120");
        return sb.toString();
    }
}
