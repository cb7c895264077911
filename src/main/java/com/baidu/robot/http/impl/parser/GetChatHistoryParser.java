/*
 * Uses the standard status/msg/data path: the "data" object's text is wrapped in a
 * GetChatHistoryResponse holding its "msg" object.
 */
package com.baidu.robot.http.impl.parser;

import com.baidu.robot.framework.network.http.parser.AbstractParser;
import com.baidu.robot.framework.network.http.parser.ResponseParser;
import com.baidu.robot.http.impl.response.GetChatHistoryResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChatHistoryParser extends ResponseParser{

	@Override
	protected AbstractParser createParser() {
		// Returns this instance itself.
		return this;
	}

	@Override
	protected Object parseBody(String bodyString) {
		GetChatHistoryResponse response = null;
		if (bodyString != null) {
			try {
				JSONObject resultObj = new JSONObject(bodyString);
				// Created only after the text parses, so invalid JSON or null text gives null
				// data.
				response = new GetChatHistoryResponse();
				// optJSONObject gives null when "msg" is absent or not an object; the response is
				// still returned.
				response.setObj(resultObj.optJSONObject("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	@Override
	protected Object parseFakeBody(String respStr) {
		return null;
	}

}
