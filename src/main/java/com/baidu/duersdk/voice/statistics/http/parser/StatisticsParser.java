/*
 * Produces the response parser for statistics uploads. Any body text maps to a new
 * StatisticsResponse with nothing filled in, and parseFakeBody and createParser both return null.
 */
package com.baidu.duersdk.voice.statistics.http.parser;

import com.baidu.duersdk.voice.statistics.http.response.StatisticsResponse;
import com.baidu.robot.framework.network.http.parser.AbstractParser;
import com.baidu.robot.framework.network.http.parser.ResponseParser;

public class StatisticsParser extends ResponseParser {
    @Override
    protected Object parseBody(String jsonStr) {
        // jsonStr is not read, so no field of the response is set here.
        StatisticsResponse statisticsResponse = new StatisticsResponse();

        return statisticsResponse;
    }

    @Override
    protected Object parseFakeBody(String jsonStr) {
        return null;
    }

    @Override
    protected AbstractParser createParser() {
        return null;
    }
}
