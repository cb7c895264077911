package com.baidu.duersdk.tts.statistics.response;

/**
 * The parsed body of the TTS statistics request: the reply carries nothing needed, so
 * {@code StatisticsParser} hands an empty one for every body.
 */
public class StatisticsResponse {
}
