package com.baidu.robot.framework.network.http.parser;

import com.baidu.robot.framework.network.http.BaseResponse;

import java.io.InputStream;

/**
 * Turns a server answer, as a stream or as text, into a BaseResponse.
 */
public abstract class AbstractParser {

    public abstract BaseResponse parse(InputStream inputStream);

    public abstract BaseResponse parser(String respStr);

    protected abstract AbstractParser createParser();
}
