package com.baidu.duersdk.tts.statistics.response;

import com.baidu.robot.framework.network.http.BaseResponse;

/**
 * The reply of the TTS statistics request: it carries nothing beyond the common status and
 * message, so {@code StatisticsParser} hands an empty one for every body.
 */
public class StatisticsResponse extends BaseResponse {
}
