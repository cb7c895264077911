/*
 * Parses the whole response text as a JSONObject, since isGetAllJson returns true. Null text
 * returns null at once, and invalid JSON is logged and also gives null.
 */
package com.baidu.robot.http.impl.parser;

import com.baidu.robot.framework.network.http.parser.AbstractParser;
import com.baidu.robot.framework.network.http.parser.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckChatMsgParser extends ResponseParser {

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
		JSONObject jsonObject =null;
		try {
			if(bodyString != null){
				jsonObject =  new JSONObject(bodyString);
			}else {
				return jsonObject;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	protected Object parseFakeBody(String body) {
		return null;
	}
}
