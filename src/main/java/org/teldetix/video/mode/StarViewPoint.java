/*
 * Holds the stars known for a video, keyed by star id, and turns a comma-separated id list into
 * their joined names. The static methods keep one preference string under TA_RC that records which
 * star was chosen for which video. Records are joined with ';' and each record is
 * tv_id#ta_id#ta_name. saveRC adds, replaces or removes the record for a tv_id, and the two
 * getters read the second or third field of the first matching record, so the format relies on no
 * field containing ';' or '#'.
 */
package org.teldetix.video.mode;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.utils.SharedPreferencesFactory;

public class StarViewPoint implements Serializable{

	public Map<String, MovieStar> stars = new HashMap<String, MovieStar>();
	
	public static final String TA_RC = "only_you_rc";
	
	
	/**
	 * 获取视频对应的只看ta标识
	 */
	public String getCurrentStarPointName(String ids){
		// Looks each id up in stars and joins the names found with '&', skipping unknown ids. For
		// example, ids "7,9" with both stars known gives "Name7&Name9", and null or empty ids
		// gives "".
		StringBuffer  buffer = new StringBuffer("");
		if (!TextUtils.isEmpty(ids)&&ids.split(",")!=null) {
			String [] id = ids.split(",");
			if (id.length>0) {
				if (stars.get(id[0])!=null) {
					buffer.append(stars.get(id[0]).getName());
				}
				for(int i=1;i<id.length;i++){
					if (stars.get(id[i])!=null) {
						buffer.append("&").append(stars.get(id[i]).getName());
					}
				}
			}
		}
		return buffer.toString();
	}
	
	/**
	 * 保存只看ta的参数到本地 ，最多保存9个
	 * @param context
	 * @param tv_id 视频id
	 * @param ta_id 当前明星id
	 * @param ta_name 明星名称
	 */
	public static void saveRC(Context context,String tv_id,String ta_id,String ta_name){
		// An empty tv_id leaves the preference untouched. An empty ta_id means remove: every
		// record for tv_id is dropped and the rest are written back. With a single stored record
		// that belongs to another video, the method returns without writing.
		if (!TextUtils.isEmpty(tv_id)) {
			String all = SharedPreferencesFactory.get(context, TA_RC, "");
			StringBuffer tmp_result = new StringBuffer("");
			if (TextUtils.isEmpty(ta_id)){
				if (!all.equals("") && all.split(";")!=null) {
					String [] data = all.split(";");
					int len = data.length;
					if (len<1) {
						return;
					}else if (len==1) {
						String temp  = data[0];
						if (temp.split("#")!=null&&temp.split("#").length>0&&tv_id.equals(temp.split("#")[0])) {
							//清空所有
							SharedPreferencesFactory.set(context, TA_RC, "");
							return;
						}else{
							return;
						}
					}else{
						// Every record matching tv_id, data[0] included, is filtered out.
						tmp_result = new StringBuffer((data[0].split("#").length > 0 && tv_id.equals(data[0].split("#")[0])) ? "" : data[0]);
						for (int i = 1; i < len; i++) {
							if (data[i] != null && data[i].split("#") != null && data[i].split("#").length > 0 && !tv_id.equals(data[i].split("#")[0])) {
								if (tmp_result.length() > 0) {
									tmp_result.append(";");
								}
								tmp_result.append(data[i]);
							}
						}
					}
				}
			}else {
			if (!all.equals("") && all.split(";")!=null) {
				String [] temp = all.split(";");
				int len = temp.length;
				// 保存最新的9个参数
				int k = 0 ;
				// Keeps at most the 8 newest old records plus the new one. Example: with len 12, k
				// is 4, the start is temp[k] (temp[4]), and the loop runs over 5..11.
				if(len>9) {
					k = len - 8;
					tmp_result = new StringBuffer(temp[k]);
				} else {
					tmp_result = new StringBuffer(temp[0]);
				}
				
				// The starting record is dropped if it is for tv_id, and the loop skips later
				// records for tv_id or with fewer than two fields. The new record, appended last,
				// therefore replaces any earlier record for that video, and the oldest records
				// fall off the front.
				if (tmp_result!=null && tmp_result.toString().split("#")!=null && tmp_result.toString().split("#").length > 0 &&tv_id.equals(tmp_result.toString().split("#")[0])) {
					tmp_result = new StringBuffer("");
				}
				for (int i = k + 1; i < len; i++) {
					if (temp[i] != null && temp[i].split("#") != null && temp[i].split("#").length > 1 && !tv_id.equals(temp[i].split("#")[0])) {
						tmp_result.append(";").append(temp[i]);
					}
				}
				// If nothing survived, the new record becomes the whole string, with no leading
				// ';'.
				if (TextUtils.isEmpty(tmp_result)) {
					tmp_result = new StringBuffer(tv_id).append("#").append(ta_id).append("#").append(ta_name);
				} else {
					tmp_result.append(";").append(tv_id).append("#").append(ta_id).append("#").append(ta_name);
				}
			
			}else {
				tmp_result = new StringBuffer(tv_id).append("#").append(ta_id).append("#").append(ta_name);
			}
		}
			SharedPreferencesFactory.set(context, TA_RC, tmp_result.toString());
		}
	}
	
	/**
	 * 根据视频id获取RC参数中的ta的id
	 * @param context
	 * @param tv_id
	 * @return
	 */
	public static String getStarIDFromRC(Context context,String tv_id) {
		// Returns the second field of the first record whose first field equals tv_id. It returns
		// "" when tv_id is empty, nothing is stored, or no such record has a second field.
		String result = "";
		if (!TextUtils.isEmpty(tv_id)) {
			String temp = SharedPreferencesFactory.get(context, TA_RC, "");
			if (!temp.equals("") && temp.split(";") != null) {
				String[] all = temp.split(";");
				for (String string : all) {
					if (string != null && string.split("#") != null) {
						String[] ids = string.split("#");
						if (ids != null && ids.length>1 && tv_id.equals(ids[0])) {
							result = ids[1];
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 根据视频id获取RC参数中的ta的名字
	 * @param context
	 * @param tv_id
	 * @return
	 */
	public static String getStarNameFromRC(Context context,String tv_id) {
		// Runs the same scan as getStarIDFromRC, but needs at least three fields and returns the
		// third one, the star name.
		String result = "";
		if (!TextUtils.isEmpty(tv_id)) {
			String temp = SharedPreferencesFactory.get(context, TA_RC, "");
			if (!temp.equals("") && temp.split(";") != null) {
				String[] all = temp.split(";");
				for (String string : all) {
					if (string != null && string.split("#") != null) {
						String[] ids = string.split("#");
						if (ids != null && ids.length>2 && tv_id.equals(ids[0])) {
							result = ids[2];
							break;
						}
					}
				}
			}
		}
		return result;
	}
}
