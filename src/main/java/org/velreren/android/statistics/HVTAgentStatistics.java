/*
 * Reports video start and end events through the com2 analytics client, tied to an upid that
 * sendHvtInitVideo stores. End data is cached in shared preferences as a JSON array by
 * cacheEndData, so it persists beyond the object. sendHvtEnd sends an end event and then deletes
 * the cached entries for the current upid and clears it. Caching and removal do nothing until
 * sendHvtInitVideo has set upid. The static sReportedUpids set is shared by all instances and
 * stops the same upid from being cached twice.
 */
package org.velreren.android.statistics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalsavan.analytics.com2;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.Logger2;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class HVTAgentStatistics {

	private String upid;
	private com2 analytics;
	public static HashSet<String> sReportedUpids = new HashSet<String>();	//记录已缓存结束数据的upid
	private com.jalsavan.analytics.a.nul debugCallback = null;
	private Context context;

	public HVTAgentStatistics(Context context) {
		this.context = context.getApplicationContext();
		analytics = new com2(this.context, "UA-APP-ID-PLACEHOLDER");
		if (Logger2.isDebug()) {
			// The callback exists only in debug builds; otherwise null is passed to every
			// analytics call that takes one.
			debugCallback = new HvtDebugCallback(this);
		}
	}

	public static void initSdk(Context context) {
		com2.a(context, 1);
	}

	public void sendHvtInitVideo(String videoId, String videoUpid, long videoDuration) {
		// upid must be stored first, because buildStartOptions writes the current upid into the
		// parameters.
		upid = videoUpid;

		JSONObject obj = new JSONObject();
		JSONObject param = buildStartOptions(videoId, videoDuration);
		try {
			// obj carries only the type flag, while param carries the device, video and upid
			// details.
			obj.put("type", "manual");
		} catch (JSONException e) {
			Logger2.error("HVTAgentStatistics", "initVideo error");
			e.printStackTrace();
		}
		if (Logger2.isDebug()) {
			Logger2.info("HVTAgentStatistics", "initVideo = ", param.toString());
		}
		analytics.a(obj, param);
	}

	public void sendHvtStart(String videoId, long videoDuration) {
		JSONObject obj = buildStartOptions(videoId, videoDuration);
		if (Logger2.isDebug()) {
			Logger2.debug("HVTAgentStatistics", "sendHvtStartToIR = ", obj.toString());
		}
		analytics.a(1, obj, debugCallback);
	}

	/**
	 * Millisecond inputs become whole seconds by integer division, e.g. spend 90500 gives 90;
	 * is_mpts is stored under "progress".
	 */
	public JSONObject buildEndOptions(String videoId, long is_mpts, long spend, long videoDuration) {
		JSONObject obj = new JSONObject();
		JSONObject videoInfo = null;
		try {
			obj.put("device_name", getDeviceName());
			videoInfo = new JSONObject();
			videoInfo.put("v_id", videoId);
			videoInfo.put("len", videoDuration / 1000);
			obj.put("info", videoInfo);
			// With org.json, putting a null upid removes the key, so the field is absent rather
			// than null.
			obj.put("upid", upid);
			obj.put("spend", spend / 1000);
			obj.put("progress", is_mpts / 1000);
		} catch (JSONException e) {
			Logger2.error("HVTAgentStatistics", "generateEndOptionsObject error");
			e.printStackTrace();
		}
		return obj;
	}

	public void sendHvtEnd(JSONObject hvtEndOptions) {
		if (hvtEndOptions == null) {
			return;
		}

		Logger2.debug("HVTAgentStatistics", "sendHvtEndToIR = ", hvtEndOptions.toString());
		analytics.a(3, hvtEndOptions, debugCallback);
		// Runs after sending, so it still sees the upid that the cached entry was stored under.
		removeCachedEndData();
	}

	public void cacheEndData(String videoId, long is_mpts, long spend, long videoDuration) {
		// This allows at most one cached entry per upid until removeCachedEndData clears it.
		if (upid == null || sReportedUpids.contains(upid)) {
			return;
		}
		JSONObject hvtEndData = buildEndOptions(videoId, is_mpts, spend, videoDuration);
		String cacheData = SharedPreferencesFactory.get(context,
				"qy_media_player_ir_end_data", "", "qy_media_player_sp");

		JSONArray endArray = null;
		// An empty or missing stored value starts a new array; a stored value that fails to parse
		// leaves endArray null.
		if (TextUtils.isEmpty(cacheData)) {
			endArray = new JSONArray();
			endArray.put(hvtEndData);
		} else {
			try {
				endArray = new JSONArray(cacheData);
				endArray.put(hvtEndData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The upid is marked before the write, so a repeat call for the same video returns early
		// even if the write is still pending.
		sReportedUpids.add(upid);
		// When endArray is null, an empty string is stored in place of the cache.
		SharedPreferencesFactory.set(context,
				"qy_media_player_ir_end_data", endArray != null ?  endArray.toString() : "",
				"qy_media_player_sp", true);
	}

	private synchronized void removeCachedEndData() {
		if (upid == null) {
			return;
		}

		String cacheData = SharedPreferencesFactory.get(context,
				"qy_media_player_ir_end_data", "", "qy_media_player_sp");

		if (TextUtils.isEmpty(cacheData)) {
			return;
		}

		// If parsing fails partway, the entries copied before the error are still written back.
		JSONArray outArray = new JSONArray();
		try {
			JSONArray inArray = new JSONArray(cacheData);
			for (int i = 0; i < inArray.length(); ++i) {
				JSONObject item = inArray.optJSONObject(i);
				String itemUpid = item.optString("upid", "");
				// Entries without a upid or with another upid are kept; e.g. a cache holding upids
				// A and B with current upid B becomes just A.
				if (TextUtils.isEmpty(itemUpid) || !upid.equals(itemUpid)) {
					outArray.put(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sReportedUpids.remove(upid);
		// Clearing upid makes later cacheEndData and removal calls no-ops until sendHvtInitVideo
		// sets a new one.
		upid = null;
		SharedPreferencesFactory.set(context,
				"qy_media_player_ir_end_data", outArray.toString(),
				"qy_media_player_sp", true);
	}


	/**
	 * Returns the model, falls back to the manufacturer when the model is empty, and appends the
	 * manufacturer when the model lacks it; e.g. "X1" and "Acme" give "X1 Acme". The contains test
	 * is case-sensitive.
	 */
	private String getDeviceName() {
		String deviceName = Build.MODEL;
		if (StringUtils.isEmpty(deviceName)) {
			deviceName = Build.MANUFACTURER;
		} else if (deviceName.contains(Build.MANUFACTURER)) {
			// 型号中已含厂商名
		} else {
			deviceName = new StringBuilder().append(deviceName).append(" ").append(Build.MANUFACTURER).toString();
		}
		return deviceName;
	}

	/**
	 * Has the same shape as the end options, but spend is fixed at 0 and there is no progress
	 * field.
	 */
	private JSONObject buildStartOptions(String videoId, long videoDuration) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("device_name", getDeviceName());
			JSONObject videoInfo = new JSONObject();
			videoInfo.put("v_id", videoId);
			videoInfo.put("len", videoDuration / 1000);
			obj.put("info", videoInfo);
			obj.put("upid", upid);
			obj.put("spend", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
