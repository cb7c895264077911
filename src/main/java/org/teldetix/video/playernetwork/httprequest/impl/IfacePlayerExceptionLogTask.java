/*
 * Builds the GET URL that reports a player exception to the elog.jsp endpoint under the shared
 * iface base URI. Four positional arguments are read: the message (passed through
 * StringUtils.encoding and sent as both key and exception), the video id, the album id and an ip
 * value. The remaining fields come from device, network and context lookups. It returns null when
 * the argument check fails.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import logging.DebugLog;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.URLConstants;

public class IfacePlayerExceptionLogTask extends PlayerRequestImpl {

    @Override
    public String buildRequestUrl(Context context, Object... params) {
        String url = null;
        // The check covers four parameters, since params[3] is read below, so callers must pass
        // four.
        if (StringUtils.isEmptyArray(params, 4)) {
            return null;
        }

        // params[0] and params[3] are cast to String, so any other type throws ClassCastException.
        // params[1] and params[2] are appended through toString and may be any object, with null
        // printing as "null". did is always sent empty, and udid and openudid carry the same
        // getOpenUDID value.
        StringBuffer requestUrlBuffer =
                new StringBuffer(URLConstants.getIFACE_URI()).append("elog.jsp")
                        .append('?')
                        .append("key").append('=').append(StringUtils.encoding((String) params[0]))
                        .append('&').append("did").append('=').append("")
                        .append('&').append("version").append('=').append(QyContext.getClientVersion(context))//application version
                        .append('&').append("ua").append('=').append(StringUtils.encoding(DeviceUtil.getMobileModel()))// mobile type
                        .append('&').append("os").append('=').append(DeviceUtil.getOSVersionInfo())//operating system version
                        .append('&').append("network").append('=').append(NetWorkTypeUtils.getNetWorkType(context))//network type
                        .append('&').append("exception").append('=').append(StringUtils.encoding((String) params[0]))//的具体错误内容
                        .append('&').append("tvId").append('=').append(params[1])//当前视频id
                        .append('&').append("albumId").append('=').append(params[2])//专辑id
                        .append('&').append("device_id").append('=').append(StringUtils.encoding(QyContext.getQiyiId(context)))
                        .append('&').append("ip").append('=').append((String) params[3])
                        .append('&').append("udid").append('=').append(QyContext.getOpenUDID(context))
                        .append('&').append("openudid").append('=').append(QyContext.getOpenUDID(context))
                        .append('&').append("uniqid").append('=').append(QyContext.getEncodedMacAddress(context));

        url = requestUrlBuffer.toString();
        DebugLog.log("IfacePlayerExceptionLogTask", "url = ", url);
        return url;
    }

}
