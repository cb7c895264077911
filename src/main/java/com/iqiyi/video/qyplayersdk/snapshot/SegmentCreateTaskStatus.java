/*
 * Holds the result of a segment-cut task parsed from a JSON reply: its state, task and source ids,
 * cover and share links, and a file id, path, share URL and inner HTTP URL for each of the mp4,
 * gif and jpg outputs. parse creates an instance and fills it through update, and update can be
 * called again on the same instance with a newer reply.
 */
package com.iqiyi.video.qyplayersdk.snapshot;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SegmentCreateTaskStatus {

	// mp4
	public String mp4_file_id;
	public String mp4_file_path;
	public String mp4_file_share_url;
	public String mp4_file_httpInnerUrl;
	// gif
	public String gif_file_id;
	public String gif_file_path;
	public String gif_file_share_url;
	public String gif_file_httpInnerUrl;
	// jpg
	public String jpg_file_id;
	public String jpg_file_path;
	public String jpg_file_share_url;
	public String jpg_file_httpInnerUrl;

	public String task_id;
	public String source_qipu_id;

	public String cover_image;

	public String h5_share_url;

	/**
	 * -2 marks a status never filled from valid JSON. A parsed reply without a state field sets 0,
	 * because optInt defaults to 0.
	 */
	public int state = -2;

	public static SegmentCreateTaskStatus parse(String data) {
		SegmentCreateTaskStatus info = new SegmentCreateTaskStatus();
		info.update(data);
		return info;
	}

	public void update(String data) {
		// Null, empty or malformed input leaves every field unchanged, because the JSONObject
		// constructor throws before any assignment and the exception is only printed.
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				state = json.optInt("state");
				// Top-level strings are overwritten on every valid update, with an empty string
				// when the key is missing.
				task_id = json.optString("task_id");
				source_qipu_id = json.optString("source_qipu_id");

				cover_image = json.optString("cover_image");

				h5_share_url = json.optString("h5_share_url");

				JSONObject gif = json.optJSONObject("gif");
				JSONObject mp4 = json.optJSONObject("mp4");
				JSONObject jpg = json.optJSONObject("jpg");
				// Each format's fields change only when its object is present, so a reply without
				// gif keeps the gif fields from an earlier update.
				if (gif != null) {
					gif_file_id = gif.optString("file_id");
					gif_file_path = gif.optString("file_path");
					gif_file_share_url = gif.optString("share_url");
					gif_file_httpInnerUrl = gif.optString("httpInnerUrl");
				}
				if (mp4 != null) {
					mp4_file_id = mp4.optString("file_id");
					mp4_file_path = mp4.optString("file_path");
					mp4_file_share_url = mp4.optString("share_url");
					mp4_file_httpInnerUrl = mp4.optString("httpInnerUrl");
				}
				if (jpg != null) {
					jpg_file_id = jpg.optString("file_id");
					jpg_file_path = jpg.optString("file_path");
					jpg_file_share_url = jpg.optString("share_url");
					jpg_file_httpInnerUrl = jpg.optString("httpInnerUrl");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
