/*
 * Uses the standard status/msg/data path, so parseBody receives the "data" object's text. It
 * builds a ChatHistoryResponse from that object's "msgs" array and "server_time".
 */
package com.baidu.robot.http.impl.parser;

import com.baidu.robot.framework.network.http.parser.AbstractParser;
import com.baidu.robot.framework.network.http.parser.ResponseParser;
import com.baidu.robot.http.impl.response.ChatHistoryResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatHistoryParser extends ResponseParser {

	@Override
	protected AbstractParser createParser() {
		return null;
	}

	@Override
	protected Object parseBody(String bodyString) {
		ChatHistoryResponse response = null;
		if (bodyString != null) {
			try {
				// Created before parsing, so JSON errors return an empty response object rather
				// than null.
				response = new ChatHistoryResponse();
				JSONObject jsonObject =  new JSONObject(bodyString);
				// Throws when "msgs" is missing or not an array; server_time is then left unset.
				JSONArray msgjsonArr = jsonObject.getJSONArray("msgs");
				// optLong gives 0 when "server_time" is absent.
				long server_time = jsonObject.optLong("server_time");
				response.setMsgs(msgjsonArr);
				response.setServer_time(server_time);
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
