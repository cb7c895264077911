package com.baidu.duersdk.voice.statistics.http.response;

/**
 * The parsed body of the voice statistics upload: the reply carries nothing needed, so
 * {@code StatisticsParser} hands an empty one for every body.
 */
public class StatisticsResponse {
}
