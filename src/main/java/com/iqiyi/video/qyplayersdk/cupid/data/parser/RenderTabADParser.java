/*
 * Turns a response's "slots" array into a HashMap from template type to the list of parsed ads.
 * Each slot goes to a parser picked by its templateType, and slots of the same type are merged
 * into one list. Several types share RenderADParser or BannerADParser but still get their own
 * keys. A JSONException anywhere gives null, not a partial map.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import app.player.setup.DownloadController;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TabPanel广告解析类
 * 适用于以下广告样式：
 * 1、APP广告
 * 2、电影票广告
 * 3、续播广告
 * 4、阅读广告
 */

public class RenderTabADParser extends CupidJsonParser {

	private static final String TAG = "RenderTabADParser";

	private static final int CUPID_APP_RELATED_AD = 13;
	private static final int CUPID_MOVIE_TICKET_AD = 16;
	private static final int CUPID_QIXU_AD = 18;
	private static final int CUPID_READ_AD = 19;
	private static final int CUPID_BANNER_AD = 15;
	private static final int CUPID_COMMON_RENDER_AD = 20;
	private static final int CUPID_COMMON_BIGPHOTO_RENDER_AD = 24;
	private static final int CUPID_COMMON_BIGPHOTO_RENDER_AD_NEW = 44;//大图广告加没有脏点
	private static final int CUPID_COMMON_BIGPHOTO_RENDER_AD_AUTO = 50;//自适应新大图广告
	private static final int CUPID_BANNER_AD_AUTO = 51;//自适应横幅广告

	/**
	 * Adds value to the list already stored under key, or stores value as the new entry when that
	 * key holds no List. The existing list is extended in place and returned through the same map;
	 * for example, two type-16 slots with 2 and 1 ads end as one 3-element list under key 16.
	 */
	private HashMap putMap(HashMap map, int key, List value){
		Object object = map.get(key);
		if (object instanceof List) {
			List list = (List) object;
			list.addAll(value);
			map.put(key, list);
		}else{
			map.put(key, value);
		}
		return map;
	}
    /**
     * 广告创意层
     */
    @Override
    public Object getCreativeObject(JSONObject jrt) {
        try {
            JSONArray slots = jrt.getJSONArray("slots");
			HashMap map = new HashMap();
			for (int index = 0; index < slots.length(); index++) {
				JSONObject item = slots.getJSONObject(index);
				int templateType = item.getInt("templateType");
				PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; OnSlotReady(String json) ### templateType= ", templateType, " json= ", item);
				// The check does not depend on the slot, so when neither kernel is active every
				// slot is skipped and an empty map comes back; the log line above still runs for
				// each slot.
				if (!DownloadController.getInstance().isPlayCoreActive() && !DownloadController.getInstance().isSystemKernelActive()) {
					continue;
				}
				if (templateType == CUPID_APP_RELATED_AD) {
					putMap(map, CUPID_APP_RELATED_AD, new AppRelateADParser().getCupidAds(item.toString()));
				}
				if (templateType == CUPID_MOVIE_TICKET_AD) {
					putMap(map, CUPID_MOVIE_TICKET_AD, new MovieTicketADParser().getCupidAds(item.toString()));
				}
				if (templateType == CUPID_QIXU_AD) {
					putMap(map, CUPID_QIXU_AD, new QixuParser().getCupidAds(item.toString()));
				}
				if (templateType == CUPID_READ_AD) {
					putMap(map, CUPID_READ_AD, new ReadADParser().getCupidAds(item.toString()));
				}
				if (templateType == CUPID_BANNER_AD) {
					putMap(map, CUPID_BANNER_AD, new BannerADParser().getCupidAds(item.toString()));
				}
				if (templateType == CUPID_COMMON_RENDER_AD) {
					putMap(map, CUPID_COMMON_RENDER_AD, new RenderADParser().getCupidAds(item.toString()));
				}
				// The big-photo types use the same parser as type 20 but stay under separate keys,
				// so callers must look up the exact template type.
				if (templateType == CUPID_COMMON_BIGPHOTO_RENDER_AD) {
					putMap(map, CUPID_COMMON_BIGPHOTO_RENDER_AD, new RenderADParser().getCupidAds(item.toString()));
				}
				if (templateType == CUPID_COMMON_BIGPHOTO_RENDER_AD_NEW) {
					putMap(map, CUPID_COMMON_BIGPHOTO_RENDER_AD_NEW, new RenderADParser().getCupidAds(item.toString()));
				}
				if (templateType == CUPID_COMMON_BIGPHOTO_RENDER_AD_AUTO) {
					putMap(map, CUPID_COMMON_BIGPHOTO_RENDER_AD_AUTO, new RenderADParser().getCupidAds(item.toString()));
				}
				if (templateType == CUPID_BANNER_AD_AUTO) {
					putMap(map, CUPID_BANNER_AD_AUTO, new BannerADParser().getCupidAds(item.toString()));
				}
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}

        // Reached only after a JSONException, such as a missing "slots" array or a slot without an
        // integer templateType.
        return null;
    }
}
