/*
 * Takes the whole response text, since isGetAllJson returns true, and wraps the parsed JSONObject
 * in a GetSdkVerifyResponse.
 */
package com.baidu.robot.http.impl.parser;

import com.baidu.robot.framework.network.http.parser.AbstractParser;
import com.baidu.robot.framework.network.http.parser.ResponseParser;
import com.baidu.robot.http.impl.response.GetSdkVerifyResponse;

import org.json.JSONObject;

public class GetSdkVerifyParser  extends ResponseParser{
	@Override
	protected AbstractParser createParser() {
		return null;
	}
	
	@Override
	protected boolean isGetAllJson() {
		return true;
	}
	
	@Override
	protected Object parseBody(String bodyString) {
		GetSdkVerifyResponse response = null;
		if (bodyString != null) {
			try {
				// Created before parsing and never cleared, so invalid JSON returns a wrapper
				// without a set object. Only null text gives null.
				response = new GetSdkVerifyResponse();
				JSONObject jsonResult =  new JSONObject(bodyString);
				response.setMsgJsonObj(jsonResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	@Override
	protected Object parseFakeBody(String body) {
		return null;
	}
}
