/*
 * Parses server JSON and a star map into the two view-point models. The first two methods fill a
 * BigcoreStarViewPoint's points map with a StarPoint list per key, and the last two add MovieStar
 * entries to a StarViewPoint's stars map. Three of the methods create the model when given null,
 * and every method fills the model in place and returns it.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;

public class StarViewPointParser {
	
	public static BigcoreStarViewPoint updateStarViewPoints(BigcoreStarViewPoint dateInfo, String dataString){
		if (!TextUtils.isEmpty(dataString)){
			try {
				if (dateInfo == null){
					dateInfo = new BigcoreStarViewPoint();
				} else {
					// A reused object gets a fresh ordered map before parsing, so old points are
					// dropped even if parsing then fails; keys keep the order of the svp array.
					dateInfo.points = new LinkedHashMap<String, List<StarPoint>>();
				}
				JSONObject jsonObject = new JSONObject(dataString);
				if (jsonObject.has("data")) {
					JSONObject obj_data = jsonObject.getJSONObject("data");
					if (obj_data != null){
						// getJSONArray throws when svp is missing; the catch then returns the
						// object without new points.
						JSONArray array = obj_data.getJSONArray("svp");
						updateStarViewPointsSlice(dateInfo, array);
					}
				}
			} catch (Exception e) {
				if (DebugLog.isDebug()) {
					e.printStackTrace();
				}
			}
		}
		return dateInfo;
	}
	
	public static BigcoreStarViewPoint updateStarViewPointsSlice(BigcoreStarViewPoint dateInfo, JSONArray array){
		try {
			if (array != null){
				for(int i = 0; i < array.length(); i++){
					JSONObject obj = array.getJSONObject(i);
					if (obj != null){
						List<StarPoint>slice = new ArrayList<StarPoint>();
						if (obj.has("vl")){
							JSONArray vlarray = obj.getJSONArray("vl");
							if (vlarray != null){
								for(int j = 0; j < vlarray.length(); j++){
									StarPoint sp = new StarPoint();
									JSONObject chapter = vlarray.getJSONObject(j);
									// optString yields "" for a missing ep or sp, and parseInt
									// rejects that value. The resulting exception ends the whole
									// loop in the outer catch: keys already stored stay, and the
									// remaining elements are skipped.
									sp.setEp(Integer.parseInt(chapter.optString("ep")));
									sp.setSp(Integer.parseInt(chapter.optString("sp")));
									slice.add(sp);
								}
							}
						}
						if (obj.has("sl")){
							// Elements without sl are parsed and then discarded, and a repeated sl
							// replaces the earlier list.
							dateInfo.points.put(obj.getString("sl"), slice);
						}
					}
				}
			}
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
				e.printStackTrace();
			}
		}
		return dateInfo;
	}
	public static StarViewPoint updateDobjStarsInfo(StarViewPoint dateInfo ,HashMap<String, String>starMap ,String starId){
		if (dateInfo == null){
			dateInfo = new StarViewPoint();
		}
		//多个明星的id是以##链接的
		if (!StringUtils.isEmpty(starId) && !StringUtils.isEmpty(starMap)) {
			String [] ids = starId.split("##");
			for(String s_id : ids) {
				for (Map.Entry<String, String> entry : starMap.entrySet()) {
					String url = entry.getKey() == null ? "" : entry.getKey();
					// Matches by substring: a map key, used as the icon URL, belongs to a star
					// when the key contains the id. Several keys can match one id, and the last
					// match wins in stars.
					if (url.contains(s_id)) {
						MovieStar star = new MovieStar();
						star.setIconUrl(url);
						star.setId(s_id);
						star.setName(URLDecoder.decode(entry.getValue()));
						dateInfo.stars.put(star.getId(), star);
					}
				}
			}
		}
		return dateInfo;
		
	}
	/**
	 * 设置明星基本信息 string.  顶格接的也有可能只是一个空JsonArray “[]”
	 */
	public static StarViewPoint updateStarsInfo(StarViewPoint dateInfo,String dataString){
		if (dateInfo == null){
			dateInfo = new StarViewPoint();
		}
		if (!TextUtils.isEmpty(dataString)) {
			try {
				// Expects an object whose values are objects with img, id and name, and keys stars
				// by the inner id. Input of "[]" or a non-object value throws JSONException, which
				// stops parsing at that point.
				JSONObject obj = new JSONObject(dataString);
				Iterator<String> iterator = obj.keys();
				if (iterator != null) {
					while (iterator.hasNext()) {
						String key = iterator.next();
						JSONObject objChild = obj.getJSONObject(key);
						MovieStar mStar = new MovieStar();
						String iconUrl = objChild.optString("img");
						String id = objChild.optString("id");
						String name = objChild.optString("name");
						mStar.setIconUrl(iconUrl);
						mStar.setId(id);
						mStar.setName(name);
						dateInfo.stars.put(id, mStar);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dateInfo;
	}
}
