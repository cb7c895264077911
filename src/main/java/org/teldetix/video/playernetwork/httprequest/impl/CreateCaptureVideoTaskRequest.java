/*
 * Builds the GET URL that asks the server to create a capture task for a time span of one video,
 * and supplies security headers for that call. buildRequestUrl starts from a fixed endpoint and
 * adds the common parameters. It then reads five positional arguments and appends them together
 * with the signed-in user's id, the auth cookie and a device id. Without a usable video id it
 * returns null rather than a URL.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import logging.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import org.velreren.context.QyContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;

/**
 * Create a capture task on server
 */
public class CreateCaptureVideoTaskRequest extends PlayerRequestImpl {

    @Override
    public String buildRequestUrl(Context context, Object... params) {
        StringBuffer requestUrlBuffer = new StringBuffer("https://iface2.example/video/3.0/v_cut_create");
        UrlAppendCommonParamTool.appendCommonParams(requestUrlBuffer, context, 3);

        //自定义参数
        String tvId = "";
        long startTime = 0;
        long endTime = 0;
        String token = "";
        String dfp = "";
        // Only an array of exactly five elements is read, and each element is kept only if it has
        // the expected type. For example, a start time passed as an Integer such as 30 fails the
        // Long check and stays 0.
        if (null != params && params.length == 5) {
            if (params[0] instanceof String) {
                tvId = (String) params[0];
            }
            if (params[1] instanceof Long) {
                startTime = (Long) params[1];
            }
            if (params[2] instanceof Long) {
                endTime = (Long) params[2];
            }
            if (params[3] instanceof String) {
                token = (String) params[3];
            }
            if (params[4] instanceof String) {
                dfp = (String) params[4];
            }
        }

        String url = "";
        if (StringUtils.isEmpty(tvId)) {
            return null;
        } else {
            String userId = PlayerPassportUtils.getUserId();
            String authCookie = PlayerPassportUtils.getAuthCookie();
            String deviceId = QyContext.getIMEI(QyContext.sAppContext);
            // When the IMEI is empty, the id from getQiyiId is used instead, so device_id is
            // filled either way.
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = QyContext.getQiyiId(QyContext.sAppContext);
            }
            // tvId must be decimal digits: Long.valueOf throws NumberFormatException for text like
            // "abc". The parsed number also drops leading zeros, so "007" is sent as 7.
            requestUrlBuffer.append('&').append("tv_id").append('=').append(Long.valueOf(tvId));
            requestUrlBuffer.append('&').append("start_time").append('=').append(startTime);
            requestUrlBuffer.append('&').append("end_time").append('=').append(endTime);
            requestUrlBuffer.append('&').append("device_id").append('=').append(deviceId);
            requestUrlBuffer.append('&').append("uid").append('=').append(userId);
            requestUrlBuffer.append('&').append("authcookie").append('=').append(authCookie);
            requestUrlBuffer.append('&').append("token").append('=').append(token);
            requestUrlBuffer.append('&').append("dfp").append('=').append(dfp);
            url = requestUrlBuffer.toString();
            DebugLog.i("CreateCaptureVideoTaskRequest", "creat capture task URL = ", url);
        }
        return url;
    }

    @Override
    public Map getRequestHeader() {
        // Headers come from the global player context, not from the context passed to
        // buildRequestUrl.
        return Utility.getSecurityHeaderInfor(PlayerGlobalStatus.playerGlobalContext);
    }
}
