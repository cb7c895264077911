/*
 * Parses the whole response as a JSONObject: isGetAllJson returns true, so parseBody gets the full
 * text and the status is parserResponse's 200. Text that is not a JSON object is logged and gives
 * null data.
 */
package com.baidu.robot.http.impl.parser;

import com.baidu.robot.framework.network.http.parser.AbstractParser;
import com.baidu.robot.framework.network.http.parser.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigParser extends ResponseParser {

	@Override
	protected AbstractParser createParser() {
		return null;
	}

	@Override
	protected Object parseBody(String bodyString) {
		JSONObject jsonObject = null;
		try {
			jsonObject =  new JSONObject(bodyString);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	protected Object parseFakeBody(String body) {
		return null;
	}
	@Override
	protected boolean isGetAllJson() {
		return true;
	}

}
