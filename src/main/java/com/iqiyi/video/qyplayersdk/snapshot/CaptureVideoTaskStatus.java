/*
 * Holds the outcome of a cloud clip task and fills it from a JSON reply. Top-level keys give the
 * task fields, and the optional gif, mp4 and jpg objects each supply file_id, file_path, share_url
 * and httpInnerUrl.
 */
package com.iqiyi.video.qyplayersdk.snapshot;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureVideoTaskStatus {

	/**
	 * -2 remains only when parse cannot read the JSON; a parsed reply without state gets 0 from
	 * optInt.
	 */
	public int state = -2;
	public String task_id;				/**云端切片任务id*/
	public String source_qipu_id;		/**云端切片源qipu id*/
	public String cover_image;			/** 切片生成的封面图，url地址。**/
	public String h5_share_url;			/** H5分享地址。 **/
	public String gif_file_id;			/** 切片生成的GIF存储地址的file Id。**/ 
	public String gif_file_path;		/** 切片生成的GIF存储地址的path。**/
	public String gif_file_share_url;	/** 切片生成的GIF的分享地址。**/
	public String gif_file_httpInnerUrl;

	public String mp4_file_id;			/** 切片生成的MP4存储地址的file Id。**/ 
	public String mp4_file_path;		/** 切片生成的MP4存储地址的path。**/
	public String mp4_file_share_url;	/** 切片生成的MP4分享地址。**/ 
	public String mp4_file_httpInnerUrl;
	
	public String jpg_file_id;			/** 切片生成的JPG存储地址的file Id。**/ 
	public String jpg_file_path;		/** 切片生成的JPG存储地址的path。**/ 
	public String jpg_file_share_url;	/** 切片生成的JPG分享地址。**/ 
	public String jpg_file_httpInnerUrl;

	/**
	 * Never returns null. Only the JSONObject constructor can throw here, so malformed JSON leaves
	 * every field at its default.
	 */
	public static CaptureVideoTaskStatus parse(String json){
		CaptureVideoTaskStatus model = new CaptureVideoTaskStatus();
		try {
			JSONObject root = new JSONObject(json);
			model.state = root.optInt("state");
			model.task_id = root.optString("task_id");
			model.source_qipu_id = root.optString("source_qipu_id");
			model.cover_image = root.optString("cover_image");
			model.h5_share_url = root.optString("h5_share_url");

			// An absent or non-object media entry leaves its four fields null, while a present
			// entry that lacks a key sets that field to the empty string.
			JSONObject gif = root.optJSONObject("gif");
			JSONObject mp4 = root.optJSONObject("mp4");
			JSONObject jpg = root.optJSONObject("jpg");
			if(gif != null){
				model.gif_file_id = gif.optString("file_id");
				model.gif_file_path = gif.optString("file_path");
				model.gif_file_share_url = gif.optString("share_url"); 
				model.gif_file_httpInnerUrl = gif.optString("httpInnerUrl");
			}

			if(mp4 != null){
				model.mp4_file_id = mp4.optString("file_id");	
				model.mp4_file_path = mp4.optString("file_path");	
				model.mp4_file_share_url = mp4.optString("share_url");
				model.mp4_file_httpInnerUrl = mp4.optString("httpInnerUrl");
			}
			
			if(jpg != null){
				model.jpg_file_id = jpg.optString("file_id");	
				model.jpg_file_path = jpg.optString("file_path");	
				model.jpg_file_share_url = jpg.optString("share_url");
				model.jpg_file_httpInnerUrl = jpg.optString("httpInnerUrl");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}
}
