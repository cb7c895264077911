/*
 * Parser for the TTS statistics request: it ignores the response body, and each parse yields a new
 * StatisticsResponse.
 */
package com.baidu.duersdk.tts.statistics.parser;

import com.baidu.duersdk.tts.statistics.response.StatisticsResponse;
import com.baidu.robot.framework.network.http.parser.AbstractParser;
import com.baidu.robot.framework.network.http.parser.ResponseParser;

public class StatisticsParser extends ResponseParser {

    @Override
    protected AbstractParser createParser() {
        return null;
    }

    @Override
    protected Object parseFakeBody(String arg0) {
        return null;
    }

    @Override
    protected Object parseBody(String arg0) {

        // Body content is not checked, so any reply the framework passes here counts as a parsed
        // response.
        return new StatisticsResponse();
    }

}
