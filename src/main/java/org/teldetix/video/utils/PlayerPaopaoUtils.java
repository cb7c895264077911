/*
 * Sends player actions to the Paopao module. Each method builds a PaoPaoExBean with an action code
 * and a payload and passes it to ModuleManager's Paopao module. Most page jumps use action 117
 * with a PaopaoJumpPageDataBase, which carries album and tv ids plus an extras bundle. iValue1 and
 * iValue2 carry numeric codes, and sValue1 and sValue2 carry source tags. showBubble and
 * getDeviceId use getDataFromModule, and cardTransferToPage goes through ActivityRouter instead of
 * the module.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.android.corejar.player.PlayerCallback;
import org.velreren.basecore.utils.RegJsonHelper;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.paopao.exbean.PaoPaoExBean;
import org.velreren.video.module.paopao.exbean.PaopaoJumpPageDataBase;
import org.velreren.video.router.router.ActivityRouter;

public class PlayerPaopaoUtils
{
	/**
	 * 根据播放器json跳转到泡泡
	 * @param mContext
	 * @param playerJson
	 * @param sourceType
	 */
	public static void onStartPaopao(Context mContext, String playerJson, int sourceType)
	{
		// tvid and albumid stay empty when there is no JSON. sourceId keeps "playerjson" only when
		// the JSON is empty; once parsing starts, a missing source1 gives "".
		PaoPaoExBean exbean = new PaoPaoExBean(117);
		PaopaoJumpPageDataBase base = new PaopaoJumpPageDataBase();
		
		String tvid = "";
		String albumid = "";
		String sourceId = "playerjson";
		String source2 = "";
		
		if (!TextUtils.isEmpty(playerJson))
		{
			try
			{
				// If parsing or a later step throws, the fields read before the failure are kept.
				// The jump below is still sent.
				JSONObject json = new JSONObject(playerJson);
				tvid = json.optString("tvid", "");
				albumid = json.optString("albumid", "");
				sourceId = json.optString("source1", "");
				source2 = json.optString("source2", "");
				String is_auto_play = json.optString("is_auto_play", "");
				if (!TextUtils.isEmpty(is_auto_play))
					base.getExtraData().putString("is_auto_play", is_auto_play);
				// optString without a default gives "" when the key is missing, so the emptiness
				// checks work.
				String participateId = json.optString("ppid");
				if (!TextUtils.isEmpty(participateId))
				{
					base.getExtraData().putString("ppid", participateId);
				}
				String circle_id = json.optString("starId", "");
				if (!TextUtils.isEmpty(circle_id))
					base.getExtraData().putString("circle_id", circle_id);
				// circle_id can be written three times, and the last one wins. The order is
				// starId, then topicId, then pp_ext's w_id.
				String topicId = json.optString("topicId", "");
				if (!TextUtils.isEmpty(topicId))
					base.getExtraData().putString("circle_id", topicId);
				JSONObject json2 = json.optJSONObject("pp_ext");
				if (json2 != null)
				{
					String pp_w_id = json2.optString("w_id", "");
					if (!TextUtils.isEmpty(pp_w_id))
						base.getExtraData().putString("circle_id", pp_w_id);
					String pp_w_type = json2.optString("target_tab", "");
					if (!TextUtils.isEmpty(pp_w_type))
						base.getExtraData().putString("target_tab", pp_w_type);
					// If there is no top-level ppid, pp_ext's pp_id is stored as a long rather
					// than a string. If pp_id is empty or not numeric, Long.valueOf throws, the
					// catch takes it and no ppid is put.
					if (TextUtils.isEmpty(participateId))
					{
						participateId = json2.optString("pp_id", "");
						base.getExtraData().putLong("ppid", (Long.valueOf(participateId)));
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		base.setTvId(tvid);
		base.setAlbumId(albumid);
		exbean.obj1 = base;
		exbean.mContext = mContext;
		exbean.iValue1 = 536870913;
		exbean.iValue2 = mapPaopaoSourceType(sourceType);
		exbean.sValue1 = sourceId;
		exbean.sValue2 = source2;
		ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean);
	}
	/**
	 * 将播放器入口的sourceType转换为泡泡的sourceType
	 */
	private static int mapPaopaoSourceType(int sourceType)
	{
		// Codes 13, 27 and 59 map to one Paopao code, and codes 14 and 64 map to another. Any
		// other code is passed through unchanged; for example, 5 stays 5.
		int mappingSourceType = sourceType;
		switch (sourceType)
		{
		case 13:
		case 27:
		case 59:
			mappingSourceType = 268435458;
			break;
		case 14:
		case 64:
			mappingSourceType = 268435495;
			break;
		}
		return mappingSourceType;
	}
	
	/**
	 * @param mContext 
	 * @param json 播放器json
	 * @param floatingLayerJump 转入泡泡的来源
	 */
	public static void onStartPaopaoFromLandscape(Context mContext, String json, int floatingLayerJump)
	{
		// Unlike onStartPaopao, the player JSON is not parsed here. It goes unchanged in sValue2,
		// and the caller's code goes in iValue1.
		PaoPaoExBean exbean = new PaoPaoExBean(121);
		exbean.mContext = mContext;
        exbean.sValue1 = "playerjson";
        exbean.sValue2 = json;
        exbean.iValue1 = floatingLayerJump;
		ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean);
	}
	
	public static void cardTransferToPage(Context mContext, String cardModel, String tvId, String vid, Object... objects)
	{
		// The tvId argument is sent as album_id and vid as tv_id. Only a String in the first extra
		// argument becomes is_auto_play, and anything else in the extras is ignored.
		Map<String, String> params = new HashMap<String, String>();
		params.put("album_id", tvId);
		params.put("tv_id", vid);
		if (!StringUtils.isEmptyArray(objects) && objects[0] instanceof String)
			params.put("is_auto_play", (String) objects[0]);
		cardModel = RegJsonHelper.append(cardModel, params);
		ActivityRouter.getInstance().start(mContext, cardModel);
	}
	
	public static void registerOrCancel(PlayerCallback callback, boolean register)
	{
		// Registering sends the callback with action 122. Cancelling sends action 123 with no
		// callback, so it does not name which one to remove.
		if(register){
			PaoPaoExBean exbean = new PaoPaoExBean(122);
			exbean.obj1 = callback;
			ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean);
		}else{
			PaoPaoExBean exbean = new PaoPaoExBean(123);
			ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean);
		}
	}
	
	public static void showBubble(String activityId, Context mContext, View view)
	{
		PaoPaoExBean exbean = new PaoPaoExBean(2036);
		Bundle bundle = new Bundle();
		// Long.parseLong throws NumberFormatException for a null or non-numeric activityId, and
		// this method does not catch it. The value returned by getDataFromModule is discarded.
		bundle.putLong("activityId", Long.parseLong(activityId)); 
		exbean.obj1 = view;
		exbean.mContext = mContext;
		exbean.mExtras = bundle;
		ModuleManager.getInstance().getPaoPaoModule().getDataFromModule(exbean);
	}
	
	public static void doEnterUnreadPage(Context mContext, String albumId, String tvId)
	{
		// This jump targets the message tab through the "TabData" extra.
		PaoPaoExBean exbean = new PaoPaoExBean(117);
		exbean.iValue1 = 536870913;
		exbean.mContext = mContext;
		exbean.iValue2 = 268435457;
		exbean.sValue1 = "playpg1";
		exbean.sValue2 = "msgtab";
		PaopaoJumpPageDataBase base = new PaopaoJumpPageDataBase();
		base.setAlbumId(albumId);
		base.setTvId(tvId);
		base.getExtraData().putString("TabData", "message");
		exbean.obj1 = base;
		ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean);
	}

	public static void doEnterSmallVideoPage(Context mContext, String sbuffer, String albumId, String tvId)
	{
		// The buffer is passed unparsed as the "ppjson" extra.
		PaoPaoExBean exbean = new PaoPaoExBean(117);
		exbean.iValue1 = 536870913;
		exbean.mContext = mContext;
		exbean.iValue2 = 268435473;
		exbean.sValue1 = "playpg1";
		exbean.sValue2 = "commcirl";
		PaopaoJumpPageDataBase base = new PaopaoJumpPageDataBase();
		base.setAlbumId(albumId);
		base.setTvId(tvId);
		base.getExtraData().putString("ppjson", sbuffer);
		exbean.obj1 = base;
		ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean);
	}
	/**
	 * @param mContext
	 * @param sbuffer
	 * @param qypid
	 * @param categoryId
	 * @param fromPage 从哪个页面跳到泡泡发表页
	 * @param tvId
	 * @param vid
	 * @param callback
	 */
	public static void doEnterPaopaoPublishPage(Context mContext, String sbuffer, String qypid, int categoryId, String fromPage, String tvId, String vid,
			PlayerCallback callback)
	{
		// Here tvId becomes the album id and vid becomes the tv id. Two messages are sent in
		// order: the jump, then action 124 carrying the callback with bValue true.
		PaoPaoExBean exbean = new PaoPaoExBean(117);
		exbean.iValue1 = 536870913;
		exbean.mContext = mContext;
		exbean.iValue2 = 268435465;
		exbean.sValue1 = "playpg1";
		exbean.sValue2 = "commcirlnew";
		PaopaoJumpPageDataBase base = new PaopaoJumpPageDataBase();
		base.setAlbumId(tvId);
		base.setTvId(vid);
		base.getExtraData().putString("ppjson", sbuffer);
		base.getExtraData().putString("qypid", qypid);
		base.getExtraData().putString("categoryid", StringUtils.toStr(categoryId, ""));
		base.getExtraData().putString("from_page", fromPage);
		exbean.obj1 = base;
		ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean);
		
		// The exbean variable is reused for the second message.
		exbean = new PaoPaoExBean(124);
		exbean.bValue = true;
		exbean.obj1 = callback;
		ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean);
	}
	
	public static void doOpenCircleLiveChat(Context mContext, String sbuffer, String circleId, String circleType, String sourceId, String source2, String tvId, String vid)
	{
		// circle_id and circle_type are stored with putCharSequence rather than putString. The
		// caller's source tags are used in place of the "playpg1" tag.
		PaoPaoExBean exbean = new PaoPaoExBean(117);
		exbean.iValue1 = 536870915;
		exbean.mContext = mContext;
		exbean.iValue2 = 268435458;
		exbean.sValue1 = sourceId;
		exbean.sValue2 = source2;
		PaopaoJumpPageDataBase base = new PaopaoJumpPageDataBase();
		base.setTvId(vid);
		base.setAlbumId(tvId);
		base.getExtraData().putCharSequence("circle_id", circleId);
		base.getExtraData().putCharSequence("circle_type", circleType);
		exbean.obj1 = base;
		ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean);
	}
	
	public static void doEnterMoreVideoRecommendPage(Context mContext, String tvId, String vid)
	{
		// This jump targets the "look" tab through the "TabData" extra.
		PaoPaoExBean exbean = new PaoPaoExBean(117);
		exbean.iValue1 = 536870913;
		exbean.mContext = mContext;
		exbean.iValue2 = 268435457;
		exbean.sValue1 = "playpg1";
		exbean.sValue2 = "commcirl";
		PaopaoJumpPageDataBase base = new PaopaoJumpPageDataBase();
		base.getExtraData().putString("TabData", "look");
		base.setAlbumId(tvId);
		base.setTvId(vid);
		exbean.obj1 = base;
		ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean);
	}
	
	public static String getDeviceId()
	{
		// The module's reply is cast to String, so a non-String reply throws ClassCastException,
		// while null is returned as is.
		PaoPaoExBean exbean = new PaoPaoExBean(115);
		String deviceId = ((String) ModuleManager.getInstance().getPaoPaoModule().getDataFromModule(exbean));
		return deviceId;
	}
	
	public static void onTouchEvent(int direction)
	{
		// The direction is forwarded unchanged as action 113.
		PaoPaoExBean exbean2 = new PaoPaoExBean(113);
		exbean2.iValue1 = direction;
		ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean2);
	}
	
	public static void sendPaopaoSeeRecord(Context mContext, String circleId, String deviceId, String playTime)
	{
		// The view record is a Bundle placed in obj1, not in mBundle or mExtras. deviceId and
		// playTime are sent unchanged.
		PaoPaoExBean exbean_see = new PaoPaoExBean(126);
		Bundle bundle = new Bundle();
		bundle.putString("pp_view_circle_id", circleId);
		bundle.putString("pp_view_circle_time", playTime);
		bundle.putString("pp_view_circle_device_id", deviceId);
		exbean_see.obj1 = bundle;
		exbean_see.mContext = mContext;
		ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean_see);
	}
}
