/*
 * HTTP POST request that uploads one TTS statistics record, a caller-supplied JSON string, as the
 * raw request body. The target URL depends on the SDK config's offline flag. In offline mode a
 * non-empty DebugConfig statics URL takes priority over the built-in offline host. The reply is
 * handled by StatisticsParser.
 */
package com.baidu.duersdk.tts.statistics.request;

import android.text.TextUtils;

import com.baidu.duersdk.DuerSDKImpl;
import com.baidu.duersdk.constant.DebugConfig;
import com.baidu.duersdk.tts.statistics.parser.StatisticsParser;
import com.baidu.duersdk.utils.AppLogger;
import com.baidu.robot.framework.network.http.NewAbstractRequester;
import com.baidu.robot.framework.network.http.RobotParentRequestData;
import com.baidu.robot.framework.network.http.parser.AbstractParser;
import com.baidu.robot.framework.network.http.type.RequestType;

public class StatisticsRequest extends NewAbstractRequester {

    private static final String HTTTP_HOST_OFFLINE = "http://statics-offline.example:8206/saiya";
    private static final String HTTPS_HOST_ONLINE = "https://xiaodu.baidu.com/saiya";
    private static final String STATICS_URL = "/log";

    /**
     * Request body text, which createSendData sends unchanged. It must be non-null, because
     * getBytes is called on it.
     */
    private String jsonObject;

    public StatisticsRequest(String requestString) {
        this.jsonObject = requestString;
        AppLogger.i("AsrTime", "tts打点:" + jsonObject);
    }

    @Override
    protected AbstractParser createParser() {
        return new StatisticsParser();
    }

    /**
     * The request is body-typed, which matches createSendData setting a POST body rather than
     * query parameters.
     */
    protected RequestType setRequestType() {
        return RequestType.BODY;
    }

    @Override
    protected RobotParentRequestData createSendData() {
        RobotParentRequestData data = new RobotParentRequestData(getStaticsUrl());
        data.setGet(false);
        // getBytes encodes the text with the platform default charset.
        data.setBody(jsonObject.getBytes());
        return data;
    }

    /**
     * Online, the URL is the https host plus "/log". Offline, a non-empty DebugConfig statics URL
     * is used whole, without "/log" appended; otherwise the offline host plus "/log" is used.
     */
    public static String getStaticsUrl() {
        if (!DuerSDKImpl.getSdkConfig().getIsOffline()) {
            return HTTPS_HOST_ONLINE
                    + STATICS_URL;
        } else {
            if (!TextUtils.isEmpty(DebugConfig.getInstance().getStaticsUrl())) {
                return DebugConfig.getInstance().getStaticsUrl();
            } else {
                return HTTTP_HOST_OFFLINE
                        + STATICS_URL;
            }
        }
    }

}
