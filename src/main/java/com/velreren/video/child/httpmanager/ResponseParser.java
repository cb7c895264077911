/*
 * Turns a response, given as a JSON object or a raw string, into a result of type T.
 */
package com.velreren.video.child.httpmanager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser<T> {
	public abstract T parseJson(JSONObject jsonObject) throws JSONException;
	public abstract T parseString(String data) throws JSONException;
}
