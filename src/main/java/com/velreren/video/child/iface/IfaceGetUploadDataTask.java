/*
 * Builds the GET URL that requests upload data and parses the reply into a two-element array of
 * file_id and upload_url. getUrl appends upload_type=ugc and the positional args onto the base
 * upload URL before the common params. paras returns null for a null or Integer result, a parse
 * error or a missing data object.
 */
package com.velreren.video.child.iface;

import android.content.Context;
import android.net.Uri;

import com.velreren.video.child.net.BaseInfaceTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.child.tools.CartoonUrlParamTools;

public class IfaceGetUploadDataTask extends BaseIfaceDataTask {

	public IfaceGetUploadDataTask(){
		super();
	}

	@Override
	protected boolean isGet() {
		return true;
	}

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getUrl(Context context, Object...args) {
		StringBuffer url = new StringBuffer();
		url.append(BaseInfaceTask.getActivityCenterUploadVideoUrl());
		url.append("upload_type").append("=").append("ugc").append("&");
		// Parameters are appended only up to the number of args given; file name and description are URL-encoded.
		if(args != null && args.length >=1){
			url.append("file_type").append("=").append(args[0]).append("&");
		}
		if(args != null && args.length >=2){
			url.append("file_size").append("=").append(args[1]).append("&");
		}
		if(args != null && args.length >=3){
			url.append("file_name").append("=").append(Uri.encode(String.valueOf(args[2]))).append("&");
		}
		if(args != null && args.length >=4){
			url.append("description").append("=").append(Uri.encode(String.valueOf(args[3]))).append("&");
		}
		if(args != null && args.length >=5){
			url.append("access_token").append("=").append(args[4]).append("&");
		}
		url.append("&");
		CartoonUrlParamTools.appendCommonParams(url);
		return url.toString();
	}

	@Override
	public Object paras(Context context, Object object) {
		if(object == null || object instanceof Integer){
			return null;
		}

		// Any other non-String object throws ClassCastException here.
		String result = (String) object;

		String[] json = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject data = jsonObject.optJSONObject("data");
			if(data != null){
				json = new String[2];
				// optString gives an empty string for a missing key, so either entry may be empty
				// rather than null.
				json[0] = data.optString("file_id");
				json[1] = data.optString("upload_url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
