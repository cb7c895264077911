/*
 * Holds per-video danmu state: the bullet style catalogue, public danmu grouped by time node, and
 * the user's danmu queued for upload. getInstance selects the instance for a video id and stores
 * that id in a static field, which every request, release and canUpload then read, so they act for
 * the most recently requested video. Both fetch methods record the session video id they fetched
 * for, and canUpload holds only while both recorded ids equal the current one. addPendingUpload
 * throttles the queue and uploadDanmu sends it, removing items only after the server answers.
 */
package app.child.growth;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.CartoonApi;
import app.merch.DanmuItem;
import app.merch.PlayerSessionManager;
import com.velreren.video.child.R;
import app.url2.UrlParamBuilder;
import app.util6.MedalManager;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.log5.ListUtils;
import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import app.globals.AppContext;
import logging.Logger2;

public class DanmuManager {
	/**
	 * Danmu waiting to be sent; items leave only when an upload that included them succeeds.
	 */
	private LinkedList<DanmuItem> pendingUpload = new LinkedList<>();
	private ArrayList<DanmuItem> danmuList = new ArrayList<>();
	/**
	 * For each reference second, the times at which a danmu was accepted into pendingUpload; only
	 * the last entry is read, for the 3-second throttle.
	 */
	private SparseArray<LinkedList<Long>> lastSendTimes = new SparseArray<>();
	/**
	 * Public danmu keyed by their integer time_node, each key holding every danmu for that node in
	 * response order.
	 */
	private SparseArray<LinkedList<DanmuItem>> publicDanmu = new SparseArray<>();
	/**
	 * tvId and bulletTvId are the session video ids captured by fetchPublicDanmu and
	 * fetchBulletResource; each is reset to empty when its fetch fails or on release, which makes
	 * canUpload false.
	 */
	private String tvId = "";
	private String bulletTvId = "";

	/**
	 * Empties each per-node list before the map itself, so lists already handed to a fetch
	 * callback are emptied too.
	 */
	private void clearPublicDanmu() {
		if (publicDanmu != null) {
			for (int i = 0; i < publicDanmu.size(); i++) {
				publicDanmu.get(publicDanmu.keyAt(i)).clear();
			}
			publicDanmu.clear();
		}
	}

	/**
	 * The id from the latest getInstance call, shared by all instances; instance methods read this
	 * rather than an id of their own.
	 */
	private static int videoId;
	/**
	 * Instances keyed by video id; release removes the entry for the current static videoId.
	 */
	private static SparseArray<DanmuManager> instances = new SparseArray<>();

	private static class InstanceHolder {
		private static DanmuManager instance = new DanmuManager();

		static DanmuManager getInstance() {
			return instance;
		}

		static void setInstance(DanmuManager mgr) {
			instance = mgr;
		}
	}

	/**
	 * Switching to another id swaps in the stored instance for it, or null, and the null case then
	 * creates and stores a new one. Example: getInstance(5), getInstance(8), getInstance(5)
	 * returns the first instance again if release was not called in between.
	 */
	public static DanmuManager getInstance(int videoId) {
		if (DanmuManager.videoId != videoId) {
			InstanceHolder.setInstance(instances.get(videoId));
			DanmuManager.videoId = videoId;
		}
		if (InstanceHolder.getInstance() == null) {
			InstanceHolder.setInstance(new DanmuManager());
			instances.put(videoId, InstanceHolder.getInstance());
		}
		return InstanceHolder.getInstance();
	}

	/**
	 * Appends to danmuList, which the caller clears first; the top-level has_maker_bullet flag is
	 * copied onto every parsed style, and bullet_type comes from the enclosing group.
	 */
	private void parseBulletResourceJson(String data) throws JSONException {
		JSONObject object = new JSONObject(data);
		JSONArray array = object.optJSONArray("bulletResource");
		boolean has_maker_bullet = object.optBoolean("has_maker_bullet");
		if (array == null || array.length() == 0) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			String bullet_type = item.optString("bullet_type");
			JSONArray bullet_infos = item.optJSONArray("bulletInfo");
			// An item with no bulletInfo is skipped; the remaining items are still parsed.
			if (bullet_infos == null || bullet_infos.length() <= 0)
				continue;
			for (int ii = 0; ii < bullet_infos.length(); ii++) {
				JSONObject json = bullet_infos.optJSONObject(ii);
				DanmuItem danmuItem = new DanmuItem(json.optString("bullet_name"));
				danmuItem.setBulletType(bullet_type);
				danmuItem.setHasMakerBullet(has_maker_bullet);
				danmuItem.setBulletImg(json.optString("bullet_img"));
				danmuItem.setSpecialEffects(json.optString("special_effects"));
				danmuItem.setBulletEffectImg(json.optString("bullet_effect_img"));
				danmuItem.setSpecialEffectsImg(json.optString("special_effects_img"));
				danmuItem.setSpecialEffectsImg2(json.optString("special_effects_img_2"));
				danmuItem.setSpecialEffectsImg3(json.optString("special_effects_img_3"));
				danmuItem.setSpecialEffectsType(json.optString("special_effects_type"));
				// Screen effect image urls are kept only if non-empty and not ending in ".webp";
				// with no array the item gets an empty list.
				JSONArray imgScreen = json.optJSONArray("special_effects_img_screen");
				ArrayList<String> strArr = new ArrayList<>();
				if (imgScreen != null) {
					for (int j = 0; j < imgScreen.length(); j++) {
						String url = (String) imgScreen.get(j);
						if (!StringUtils.isNullString(url)
								&& !url.endsWith(".webp")) {
							strArr.add((String) imgScreen.get(j));
						}
					}
				}
				danmuItem.setSpecialEffectsImgScreen(strArr);
				danmuItem.setBulletBg(json.optString("bullet_bg"));
				danmuItem.setVipBullet(json.optString("is_vip_bullet"));
				danmuItem.setRequireLogin(json.optString("require_login"));
				danmuItem.setNeedShake(json.optString("need_shake"));
				danmuList.add(danmuItem);
			}
		}
	}

	private void parsePublicDanmuJson(String data) throws JSONException {
		JSONObject object = new JSONObject(data);
		JSONArray array = object.optJSONArray("bullets");
		if (array == null || array.length() == 0) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			String uid = item.optString("uid");
			String time_node = item.optString("time_node");
			String bullet_img = item.optString("bullet_img");
			String bullet_type = item.optString("bullet_type");
			String bullet_name = item.optString("bullet_name");
			String bullet_bg = item.optString("bullet_bg");
			DanmuItem danmu = new DanmuItem(bullet_name);
			// Each bullet starts at x = screen width minus the danmu_offset dimension, e.g. 1080 -
			// 40 = 1040 px; a missing or non-numeric time_node becomes node 0 through toInt's
			// default.
			danmu.setX(ScreenUtils.getInstance().getScreenWidth()
							- AppContext
									.getContext()
									.getResources()
									.getDimensionPixelOffset(
											R.dimen.danmu_offset));
			danmu.setPosition(danmu.getX(), danmu.getY());
			danmu.setTimeNode(StringUtils.toInt(time_node, 0));
			danmu.setBulletImg(bullet_img);
			danmu.setBulletBg(bullet_bg);
			danmu.setBulletType(bullet_type);
			danmu.setUid(uid);
			danmu.setStatus(0);
			// Creates the list for a time node on first use, so danmu sharing a node accumulate in
			// one list.
			if (publicDanmu.get(danmu.getTimeNode()) == null) {
				publicDanmu.put(danmu.getTimeNode(), new LinkedList<DanmuItem>());
			}
			publicDanmu.get(danmu.getTimeNode()).add(danmu);
		}
		Logger2.debug("danmu", "video public danmu size = " + publicDanmu.size() + " -- " + array.length());
	}

	/**
	 * The first danmu for a second is always queued; later ones for that second are queued only if
	 * at least 3000 ms have passed since the last accepted one. Example: sends at 0, 2000 and 3500
	 * ms queue the first and third; the dropped one is not recorded, so the window runs from the
	 * last accepted send.
	 */
	public void addPendingUpload(int refSecond, DanmuItem danmu) {
		if (lastSendTimes.get(refSecond) == null) {
			lastSendTimes.put(refSecond, new LinkedList<Long>());
		}
		if (lastSendTimes.get(refSecond).size() == 0) {
			lastSendTimes.get(refSecond).add(System.currentTimeMillis());
			pendingUpload.add(danmu);
		} else {
			if (System.currentTimeMillis() - lastSendTimes.get(refSecond).getLast() >= 3 * 1000) {
				lastSendTimes.get(refSecond).add(System.currentTimeMillis());
				pendingUpload.add(danmu);
			}
		}
		Logger2.debug("danmu", "save ready upload = " + pendingUpload);
	}

	/**
	 * Serialises only the fields the save request needs; on JSONException it returns an empty
	 * string, which uploadDanmu then sends as the body.
	 */
	private String buildUploadJson(LinkedList<DanmuItem> list) {
		try{
			JSONArray array = new JSONArray();
			for (DanmuItem data : list) {
				JSONObject item = new JSONObject();
				item.put("time_node", data.getTimeNode());
				item.put("bullet_type", data.getBulletType());
				item.put("bullet_name", data.getBulletName());
				item.put("bullet_img", data.getBulletImg());
				item.put("bullet_bg", data.getBulletBg());
				array.put(item);
			}
			return array.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	public boolean canUpload() {
		// Both fetch ids must be set and equal the session's current video id, so moving the
		// session to another video after the fetches makes this false.
		String tid = PlayerSessionManager.sharedInstance().getSessionVideoId(videoId);
		return !StringUtils.isNullString(tvId) && !StringUtils.isNullString(bulletTvId)
				&& StringUtils.contentEquals(tid, tvId) && StringUtils.contentEquals(tid, bulletTvId);
	}

	/**
	 * Cancels requests and removes the registry entry keyed by the static videoId, then clears all
	 * collections and ids; InstanceHolder may still point at this instance.
	 */
	public void release() {
		CartoonRequestManager.getInstance().cancelByKey(videoId);
		if (instances != null)
			instances.remove(videoId);
		if (pendingUpload != null)
			pendingUpload.clear();
		if (danmuList != null)
			danmuList.clear();
		clearPublicDanmu();
		tvId = "";
		bulletTvId = "";
		Logger2.info("danmu", "Release Time = " + System.currentTimeMillis());
	}

	public void fetchBulletResource(final int is_short_video, final ResponseCallback<ArrayList<DanmuItem>> callback) {
		// The id is stored before the request; with no session video the method returns without
		// calling the callback.
		bulletTvId = PlayerSessionManager.sharedInstance().getSessionVideoId(videoId);
		if (StringUtils.isNullString(bulletTvId)) return;
		final String album_id = PlayerSessionManager.sharedInstance().getSessionAlbumId(videoId);
		Logger2.debug("danmu", "request  danmu res = " + bulletTvId + "，" + album_id);
		RequestParams<String> params = new RequestParams<>();
		StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
		sb.append("views_plt/bullet/get_video_bullet_resource");
		UrlParamBuilder.appendDefaultParams(sb);
		params.setUrl(sb.append("&tvId=").append(bulletTvId).append("&albumId=")
				.append(album_id).append("&is_short_video=").append(is_short_video).toString());
		CartoonRequestManager.getInstance().send(videoId, params, new ResponseCallback<String>() {
			@Override
			public void onFail(int id, Object response) {
				bulletTvId = "";
				if (callback != null)
					callback.onFail(id, response);
			}

			@Override
			public void onSuccess(int id, String data) {
				// Empty responses go through onFail, which clears bulletTvId just as a network
				// failure does.
				if (StringUtils.isNullString(data)) {
					onFail(id, data);
					return;
				}
				try {
					// Cleared before parsing so a new response replaces the previous catalogue;
					// the callback receives the manager's own list, which the next fetch or
					// release empties.
					danmuList.clear();
					parseBulletResourceJson(data);
					if (callback != null)
						callback.onSuccess(id, danmuList);
				} catch (JSONException e) {
					e.printStackTrace();
					onFail(id, data);
				}

			}
		});
	}

	public void fetchPublicDanmu(final ResponseCallback<SparseArray<LinkedList<DanmuItem>>> callback) {
		// Same flow as fetchBulletResource, but resets tvId on failure and hands back the
		// publicDanmu map itself.
		tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(videoId);
		if (StringUtils.isNullString(tvId))
			return;
		Logger2.debug("danmu", "request video danmu = " + tvId);
		RequestParams<String> params = new RequestParams<>();
		StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
		sb.append("views_plt/bullet/get_video_bullet");
		UrlParamBuilder.appendDefaultParams(sb);
		sb.append("&tvId=").append(tvId);
		params.setUrl(sb.toString());
		CartoonRequestManager.getInstance().send(videoId, params, new ResponseCallback<String>() {
			@Override
			public void onFail(int id, Object response) {
				tvId = "";
				if (callback != null)
					callback.onFail(id, response);
			}

			@Override
			public void onSuccess(int id, String data) {
				if (StringUtils.isNullString(data)) {
					onFail(id, data);
					return;
				}
				try {
					clearPublicDanmu();
					parsePublicDanmuJson(data);
					if (callback != null)
						callback.onSuccess(id, publicDanmu);
				} catch (JSONException e) {
					e.printStackTrace();
					onFail(id, data);
				}
			}
		});
	}

	public void uploadDanmu() {
		if (ListUtils.isEmpty(pendingUpload)) {
			return;
		}
		// The medal level request counts the sent danmu once the upload succeeds.
		final LinkedList<DanmuItem> sent = new LinkedList<>(pendingUpload);
		// Ids are read from the session at send time, not taken from the ids recorded by the
		// fetches.
		final String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(videoId);
		final String album_id = PlayerSessionManager.sharedInstance().getSessionAlbumId(videoId);
		Logger2.debug("danmu", "save danmu = " + tvId + "，" + album_id);
		String json = buildUploadJson(sent);
		RequestParams<String> params = new RequestParams<>();
		StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
		sb.append("views_plt/bullet/save_video_bullet");
		UrlParamBuilder.appendDefaultParams(sb);
		sb.append("&tvId=").append(tvId).append("&albumId=").append(album_id);
		params.setMethod(2);
		params.setContentType("application/json");
		params.setBody(json);
		params.setUrl(sb.toString());
		CartoonRequestManager.getInstance().send(videoId, params, new ResponseCallback<String>() {
			@Override
			public void onFail(int id, Object response) {
			}

			@Override
			public void onSuccess(int id, String data) {
				Logger2.debug("danmu", data);
				// The sent items are removed only on success; on failure they stay and are sent
				// again with the next upload.
				pendingUpload.removeAll(sent);
				MedalManager.getInstance().requestLevel("social", "bullet", sent.size(), null);
			}
		});
	}
}
