/*
 * Sends one statistics record, a JSON string given to the constructor, as the raw body of a POST
 * to a log endpoint whose host depends on the SDK's offline flag. The base requester calls the
 * three hooks below, and the body request type with StatisticsParser turns the call into a
 * RobotBodyRequest.
 */
package com.baidu.duersdk.voice.statistics.http.request;

import android.text.TextUtils;

import com.baidu.duersdk.DuerSDKImpl;
import com.baidu.duersdk.constant.DebugConfig;
import com.baidu.duersdk.utils.AppLogger;
import com.baidu.duersdk.voice.statistics.http.parser.StatisticsParser;
import com.baidu.robot.framework.network.http.NewAbstractRequester;
import com.baidu.robot.framework.network.http.RobotParentRequestData;
import com.baidu.robot.framework.network.http.parser.AbstractParser;
import com.baidu.robot.framework.network.http.type.RequestType;

public class StatisticsRequest extends NewAbstractRequester {
    private static final String STATICS_URL = "/log";
    private String jsonObject;

    private static final String HTTPS_HOST_ONLINE = "https://voice-stats.example/saiya";
    private static final String HTTTP_HOST_OFFLINE = "http://voice-stats-offline.example:8206/saiya";

    public StatisticsRequest(String jsonObject) {
        this.jsonObject = jsonObject;
        // Logs the full payload under the "AsrTime" tag as soon as the request is built.
        AppLogger.i("AsrTime", "语音打点:" + jsonObject);
    }

    @Override
    protected AbstractParser createParser() {
        StatisticsParser statisticsParser = new StatisticsParser();
        return statisticsParser;
    }

    @Override
    protected RequestType setRequestType() {
        return RequestType.BODY;
    }

    @Override
    protected RobotParentRequestData createSendData() {
        RobotParentRequestData ret = new RobotParentRequestData(getStaticsUrl());
        ret.setGet(false);
        // getBytes() uses the platform default charset.
        ret.setBody(jsonObject.getBytes());
        return ret;
    }

    /**
     * Online, the result is the HTTPS host plus "/log". Offline, a non-empty debug override is
     * returned as is, with no "/log" added, and an empty or null override falls back to the
     * offline HTTP host plus "/log".
     */
    public static String getStaticsUrl() {
        boolean isHttps = !DuerSDKImpl.getSdkConfig().getIsOffline();
        if (isHttps) {
            return HTTPS_HOST_ONLINE + STATICS_URL;
        } else {
            final String staticsUrl = DebugConfig.getInstance().getStaticsUrl();
            if (!TextUtils.isEmpty(staticsUrl)) {
                return staticsUrl;
            }
            return HTTTP_HOST_OFFLINE + STATICS_URL;
        }
    }
}
