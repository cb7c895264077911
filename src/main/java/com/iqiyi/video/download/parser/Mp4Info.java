/*
 * Parses a JSON response for one video into fields inherited from CodeRateInfo: cover image,
 * title, subtitle, image, duration, and the vid of one mp4 stream. The stream is looked up in
 * mp4_res under a key derived from res_type, falling back to keys "2", "32" and "1" in that order.
 * It returns false for empty input, a missing album or video object, or any parse exception, and
 * true otherwise, even when no stream vid is found.
 */
package com.iqiyi.video.download.parser;

import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.utils.StringUtils;

import org.json.JSONObject;
import logging.Logger2;

public class Mp4Info extends CodeRateInfo {
	private static final String TAG = "Mp4Info";
	public Mp4Info(String tvId, String albumId, int cateId) {
		super(tvId, albumId, cateId);
	}

	public boolean getResourceInfoByType(String resultCodeRate) {
		if(StringUtils.isEmpty(resultCodeRate)){
			return false;
		}
		try {
			Logger2.a(TAG, "coderate result:", resultCodeRate);
			JSONObject resutRateObj = new JSONObject(resultCodeRate);
			JSONObject albumObj = resutRateObj.optJSONObject("album");
			JSONObject videoObj = resutRateObj.optJSONObject("video");
			if(albumObj == null){
				Logger2.a(TAG, "albumObj == null");
				return false;
			}
			if(videoObj == null){
				Logger2.a(TAG, "videoObj == null");
				return false;
			}
			// These fields are written before the mp4 lookup, so a later exception returns false
			// with them already changed.
			v2_img = readString(albumObj, "v2_img", "");
			tvText = readString(videoObj, "_n", "");
			subtitle = readString(videoObj, "subtitle", "");
			_img = readString(videoObj, "_img", "");
			videoDuration = readInt(videoObj, "_dn", 0);
			
			JSONObject mp4ResObj = videoObj.optJSONObject("mp4_res");
			
			if(mp4ResObj != null){
				Logger2.a(TAG, "mp4ResObj = ", mp4ResObj);
				// maps the resolution type to the key of the mp4 stream
				int key_mp4res;
				// For example, res_type 4 gives key "32", 16 or 512 gives "64", and any unlisted
				// value such as 0 gives "1", the same as 128.
				if(res_type == 128){
					key_mp4res = 1;
				} else if(res_type == 4){
					key_mp4res = 32;
				} else if(res_type == 8){
					key_mp4res = 2;
				} else if(res_type == 16 || res_type == 512){
					key_mp4res = 64;
				} else {
					key_mp4res = 1;
				}
				String key = key_mp4res + "";
				Logger2.a(TAG, "key_mp4res = ", key);
				JSONObject mp4ResTypeObj = null;
				// When the mapped key is absent, the fallback order decides; if none of "2", "32"
				// or "1" holds an object, vid keeps its previous value.
				if(mp4ResObj.has(key)){
					mp4ResTypeObj = mp4ResObj.optJSONObject(key);
				} else {
					if(mp4ResObj.optJSONObject("2") != null) {
						mp4ResTypeObj =  mp4ResObj.optJSONObject("2");
						Logger2.a(TAG, "使用高清MP4码流");
					} else if(mp4ResObj.optJSONObject("32") != null){
						mp4ResTypeObj = 	mp4ResObj.optJSONObject("32");
						Logger2.a(TAG, "使用流畅MP4码流");
					}else if(mp4ResObj.optJSONObject("1") != null){
						mp4ResTypeObj = mp4ResObj.optJSONObject("1");
						Logger2.a(TAG, "使用极速MP4码流");
					}
				}
				if(mp4ResTypeObj != null){
					Logger2.a(TAG, "mp4Obj = ", mp4ResTypeObj);
					// optString yields "" when the stream object has no vid.
					vid = mp4ResTypeObj.optString("vid");
					Logger2.a(TAG, "mp4_vid = ", vid);
				} else {
					Logger2.a(TAG, "mp4Obj == null");
				}
			} 
		} catch (Exception e) {
			ExceptionHelper.printStackTrace(e);
			return false;
		}
		return true;
	}
}
