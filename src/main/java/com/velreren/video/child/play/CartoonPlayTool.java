/*
 * Starts playback, casting, and the recording and replay screens. The four-argument startPlayer
 * overloads feed into the Bundle variant. It first blocks albums that UserControlDataOperator
 * lists, showing a toast. Otherwise it starts PlayerActivity locally, or hands off to
 * startPlayerWithQimo when CartoonTools.isDlanMode() is true and the config is not audio.
 * startPlayer4Cartoon runs the same album check for id-based playback and builds a PlayerExBean
 * for the player module; buildStatisticsStr turns the positional parames array into JSON. The
 * record and replay methods put their data into the IMediaRecordDataCenter singleton before
 * starting MediaRecordActivity.
 */
package com.velreren.video.child.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.module.statistics.vv.StatUtility;
import com.velreren.video.child.R;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.KaraokeModel;

import hessian.Qimo;

import java.io.File;
import java.util.List;

import org.teldetix.video.activity.MediaRecordActivity;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.data.PlayerUIConfig;
import org.teldetix.video.data.PlayerUIConfigBuilder;
import org.teldetix.video.mediarecorder.data.IMediaRecordDataCenter;
import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerAlbumInfo;
import org.teldetix.video.mode.PlayerExtraObject;
import org.teldetix.video.mode.PlayerVideoInfo;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.basecore.card.model.Card;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.child.tools.CartoonTools;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

public class CartoonPlayTool {


	/**
	 * Delegates with a new empty Bundle, so the null-bundle branch of the Bundle overload is never
	 * taken from here.
	 */
	public static void startPlayer(Context context, PlayData playData, PlayerUIConfig playerUIConfig) {
		startPlayer(context, playData, playerUIConfig, new Bundle());
	}


	/**
	 * 启动展示播放器
	 */
	public static void startPlayer(Context context,PlayData playData,int playMode,int windowMode){
		// Defaults isFullScreen to true.
		startPlayer(context, playData, playMode, windowMode, true);
	}

	public static void startPlayer(Context context,PlayData playData,int playMode,int windowMode,boolean isFullScreen){
		// Only these three settings are set on the builder; a playMode or windowMode of 1 later
		// makes the Bundle overload treat the call as audio and skip the casting branch.
		PlayerUIConfigBuilder builder = new PlayerUIConfigBuilder();
		builder.playMode(playMode).windowMode(windowMode).isFullScreen(isFullScreen);
		startPlayer(context, playData, builder.build());
	}
	/**
	 * 启动展示播放器
	 */
	public static void startPlayer(Context context,PlayData playData,PlayerUIConfig playerUIConfig,Bundle bundle){
		// The forbidden-album check runs before anything else, so a blocked album never starts a
		// player or a cast. Play mode 0 and play mode 1 each show their own toast; any other mode
		// returns with no toast at all.
		if(UserControlDataOperator.getInstance().checkContainFobAlbum(playData.getAlbumId())) {
			if(playerUIConfig.getPlayMode() == 0){
				ToastUtils.defaultToast(CartoonGlobalContext.getAppContext(), R.string.fobbiden_tips_losed);
			}else if (playerUIConfig.getPlayMode() == 1){
				ToastUtils.defaultToast(CartoonGlobalContext.getAppContext(), R.string.fobbiden_audio_hint);
			}
			return;
		}

		// Example: playMode 0 and windowMode 1 give isAudioMode true, so PlayerActivity starts
		// locally even while DLNA mode is on.
		boolean isAudioMode = playerUIConfig!=null && (playerUIConfig.getPlayMode() == 1 ||
				playerUIConfig.getWindowMode() == 1);
		if (isAudioMode || !CartoonTools.isDlanMode()) {
			// 本地观看
			// A null context falls back to the application context, which is why
			// FLAG_ACTIVITY_NEW_TASK is added unconditionally.
			if (context==null) {
				context = CartoonGlobalContext.getAppContext();
			}
			Intent intent = new Intent(context, PlayerActivity.class);
			intent.putExtra("playdata", playData);
			intent.putExtra("playerUIConfig", playerUIConfig);
			if (bundle!=null) {
				// putExtras runs after the two named extras, so bundle entries with the keys
				// "playdata" or "playerUIConfig" replace them.
				intent.putExtras(bundle);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else {
			// 投屏观看
			startPlayerWithQimo(context, playData.getAlbumId(), playData.getTvId(), null);
		}
	}


	/**
	 * Differs from the Bundle overload in three ways: windowMode 1 skips the forbidden-album
	 * check, DLNA mode is never consulted, and CLEAR_TOP is added. There is also no fallback for a
	 * null context here.
	 */
	public static void startPlayer(Context context,PlayData playData,PlayerUIConfig playerUIConfig,Card card) {
		boolean containsForbiddenAlbum = UserControlDataOperator.getInstance().checkContainFobAlbum(playData.getAlbumId());
		if(playerUIConfig.getWindowMode() == 1 || !containsForbiddenAlbum) {
			Intent intent = new Intent(context, PlayerActivity.class);
			intent.putExtra("playdata", playData);
			intent.putExtra("playerUIConfig", playerUIConfig);
			intent.putExtra("schedulesCard", card);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}else{
			ToastUtils.defaultToast(CartoonGlobalContext.getAppContext(), R.string.fobbiden_tips_losed);
		}
	}

	/**
	 * Skips the forbidden-album check and adds no task flags. startActivityForResult returns
	 * requestCode to the given activity.
	 */
	public static void startPlayerForResult(Activity activity,PlayData playData,PlayerUIConfig playerUIConfig,int requestCode){
		Intent intent = new Intent(activity, PlayerActivity.class);
		intent.putExtra("playdata", playData);
		intent.putExtra("playerUIConfig", playerUIConfig);
		activity.startActivityForResult(intent,requestCode);
	}


	/**
	 * DLAN方式播放视频
	 */
	public static void startPlayerWithQimo(Context context, String aid, String tvid, Object[] parames) {
		// Sends the cast request through the player module found by ModuleManager rather than
		// starting an activity directly.
		ICommunication mPlayerModule = ModuleManager.getInstance().getPlayerModule();
		
		// An empty tvid is sent as "0".
		Qimo.Builder qimoBuilder = new Qimo.Builder(aid,
				StringUtils.isEmpty(tvid) ? "0" : tvid);
		Qimo qimo = qimoBuilder.build();
		// The name is read from parames index 5 only when StringUtils.isEmptyArray(parames, 6)
		// reports false. The null parames passed by startPlayer gives "".
		qimo.setVideoName(StringUtils.isEmptyArray(parames, 6) ? "" : (String)parames[5]);
		qimo.setpListId("");
		qimo.setBoss("0");
		qimo.setFrom_where(2);
		
		// Action 101 is the case that PlayerModule.dispatchAction routes to playWithQimo. The bean
		// carries the Qimo and an empty fc.
		PlayerExBean playerBean = PlayerExBean.obtain(101, context, "");
		playerBean.q = qimo;
		playerBean.fc = "";
		
		mPlayerModule.sendDataToModule(playerBean);
	}

	/**
	 * rcCheckPolicy 0 turns RC checking off and stores the policy on the bean. Any other value
	 * turns checking on and leaves the bean's rcCheckPolicy as obtain set it.
	 */
	public static void startPlayer4Cartoon(Context context, String aid, String tvid, int rcCheckPolicy, Object[] parames) {
		if (UserControlDataOperator.getInstance().checkContainFobAlbum(aid)) {
			ToastUtils.defaultToast(CartoonGlobalContext.getAppContext(), R.string.fobbiden_tips_losed);
			return;
		}
		
		// parames[0] equal to 30 forces the cast path even when DLNA mode is off, but only when
		// the array has more than one element. Example: {"30", "x"} gives toInt 30, so
		// isFromPlanet is true and startPlayerWithQimo runs.
		boolean isFromPlanet = false;
		if (parames != null && parames.length > 1) {
			int fromNewCartoon = StringUtils.toInt(parames[0], 0);
			isFromPlanet = (fromNewCartoon == 30);
		}
		
		// 是否使用Dlna（投屏）
		if (isFromPlanet || CartoonTools.isDlanMode()) {
			startPlayerWithQimo(context, aid, tvid, parames);
			return;
		}
		ICommunication mPlayerModule = ModuleManager.getInstance().getPlayerModule();
		
		// Action 105 is the case PlayerModule dispatches to playWithMediaRecord. That method
		// builds the player extras from the aid, tvid, RC flag, statistics and load_img set below.
		PlayerExBean playerBean = PlayerExBean.obtain(105);
		playerBean.context = context;
		playerBean.mStatisticsStr = buildStatisticsStr(parames);
		playerBean.aid = aid;// 专辑的id
		playerBean.tvid = tvid;// 视频的id
		if (rcCheckPolicy == 0) {
			playerBean.isCheckRC = false;
			playerBean.rcCheckPolicy = rcCheckPolicy;
		} else {
			playerBean.isCheckRC = true;
		}
		
		// Positional layout: index 3 is the plist id (default ""), and index 4 is the loading
		// image (default "st").
		playerBean.plist_id = StringUtils.isEmptyArray(parames, 4) ? "" : (String)parames[3];
		playerBean.load_img = StringUtils.isEmptyArray(parames, 5) ? "st" : (String)parames[4];
		// The chosen image name is also written to the static MessageImplLoadUI.loadImg, which
		// each later call overwrites.
		MessageImplLoadUI.loadImg = playerBean.load_img;
		
		mPlayerModule.sendDataToModule(playerBean);
	}

	public static void startPlayer4Cartoon(Context context, String aid, String tvid, Object[] parames) {
		
		// An empty tvid, a tvid equal to aid, or a tvid of "0" is treated as an album and gets
		// policy 1, so RC is checked; any other tvid gets policy 0. Example: aid "100" with tvid
		// "100" takes the album path.
		if (TextUtils.isEmpty(tvid) || TextUtils.equals(aid, tvid) || TextUtils.equals(tvid, "0")) {
			// 专辑
			startPlayer4Cartoon(context, aid, tvid,
					1,
					parames);
		} else {
			// 单视频
			startPlayer4Cartoon(context, aid, tvid,
					0,
					parames);
		}
	}

	/**
	 * 进入尬舞机
	 * @param context
	 * @param karaokeModel
     */
	public static void startMediaRecord(Context context, KaraokeModel karaokeModel) {
		// The cached list is copied into the data center before either branch, even when the model
		// has no TV model and nothing is launched.
		List messageList = ControllerManager.getDataCacheController().getDataAll(5);
		IMediaRecordDataCenter.getInstance().setmDataCache(messageList);

		// A null model records without background music, so the BGM flag is cleared before launch.
		if (karaokeModel == null) {
			Intent intent = new Intent();
			intent.setClass(context, MediaRecordActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("startMediaRecorderModel",
					"media_record_model");
			DebugLog.log("CartoonPlayTool", "startMediaRecord #",
					"without bgm");
			IMediaRecordDataCenter.getInstance().setRecordWithBGM(false);
			// Launch failures are only printed, so the caller gets no signal that nothing opened.
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A model whose mKaraokeTvModel is null launches nothing; only the cache copy above
			// has taken effect.
			if (karaokeModel.mKaraokeTvModel != null) {
				PlayerAlbumInfo albumInfo = new PlayerAlbumInfo();
				albumInfo._id = karaokeModel.album_id;
				albumInfo._cid = 3;

				PlayerVideoInfo videoInfo = new PlayerVideoInfo();
				videoInfo.albumid = karaokeModel.album_id;
				videoInfo._id = karaokeModel.mKaraokeTvModel.tv_id;

				PlayerExtraObject extraObject = new PlayerExtraObject();
				extraObject
						.setForStatistics(StatUtility
								.getForStatistics(
										6,
										"1"));
				extraObject.setA(albumInfo);
				extraObject.setT(videoInfo);
				extraObject.setIsCheckRC(false);

				DebugLog.log("CartoonPlayTool", "startMediaRecord #",
						"with bgm");
				// The BGM flag and the karaoke model are both stored in the singleton before
				// startActivity runs.
				IMediaRecordDataCenter.getInstance().setRecordWithBGM(true);

				Intent intent = new Intent(context, MediaRecordActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(
						"EXTRA_NAME_FORSTATISTICS",
						extraObject);
				intent.putExtra("startMediaRecorderModel",
						"start_record_model");
				IMediaRecordDataCenter.getInstance().setmKaraOkInstance(
						karaokeModel);

				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 进入作品重播
	 */
	public static void startMediaReplay(Context context,
	                                    KaraOkExtra karaOkExtra) {
	
		// A null karaOkExtra is treated the same as a missing local file.
		if (karaOkExtra==null || !karaOkExtra.isLocalFileExit()) {
			ToastUtils.toastWithBigBackground(CartoonGlobalContext.getAppContext(),
					"本地文件不存在！");
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, MediaRecordActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The full path goes in one extra and the bare name in another.
		intent.putExtra("downloadPlayVideo", karaOkExtra.fileDir
				+ "/" + karaOkExtra.name);
		intent.putExtra("outerPlayVideoName",
				karaOkExtra.name);
		intent.putExtra("downloadOfflinesubtype", 4);

		intent.putExtra("startMediaRecorderModel",
				"media_replay_model");
		intent.setData(Uri
				.fromFile(new File(karaOkExtra.fileDir
						+ karaOkExtra.name)));

		// Replaces whatever record object the data center held before.
		IMediaRecordDataCenter.getInstance().setmDataBaseObj(karaOkExtra);

		try {
			// The cast sits inside the try, so with a non-Activity context the activity still
			// starts and the ClassCastException is only printed.
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 进入作品重播
	 */
	public static void startMediaReplay4Upload(Context context,
	                                           String albumId,
	                                           String tvId,
	                                           String worksName,
	                                           String in,
	                                           String flowProperty){
		// Integer.parseInt(in) runs outside any try, so a non-numeric in throws
		// NumberFormatException before any state is stored or anything is launched.
		PlayerAlbumInfo albumInfo = new PlayerAlbumInfo();
		albumInfo._id = albumId;
		albumInfo._cid = 3;
		
		PlayerVideoInfo videoInfo = new PlayerVideoInfo();
		videoInfo.albumid = albumId;
		videoInfo._id = tvId;
		
		PlayerExtraObject extraObject = new PlayerExtraObject();
		extraObject.setForStatistics(StatUtility.getForStatistics(Integer.parseInt(in), flowProperty));
		extraObject.setA(albumInfo);
		extraObject.setT(videoInfo);
		extraObject.setIsCheckRC(false);
		
		DebugLog.log("CartoonPlayTool", "startMediaRecord #",
				"with bgm");
		IMediaRecordDataCenter.getInstance().setRecordWithBGM(true);
		
		Intent intent = new Intent(context, MediaRecordActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(
				"EXTRA_NAME_FORSTATISTICS",
				extraObject);
		intent.putExtra("startMediaRecorderModel",
				"media_replay_model");
		
		// Only the name is set on this new KaraOkExtra, and it replaces the object the data center
		// held before.
		KaraOkExtra karaOkExtra = new KaraOkExtra();
		karaOkExtra.name = worksName;
		IMediaRecordDataCenter.getInstance().setmDataBaseObj(karaOkExtra);
		
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same steps as the six-argument overload, plus a "user_name" extra.
	 */
	public static void startMediaReplay4Upload(Context context,
	                                           String albumId,
	                                           String tvId,
	                                           String worksName,
	                                           String in,
	                                           String flowProperty,
	                                           String username) {
		PlayerAlbumInfo albumInfo = new PlayerAlbumInfo();
		albumInfo._id = albumId;
		albumInfo._cid = 3;
		
		PlayerVideoInfo videoInfo = new PlayerVideoInfo();
		videoInfo.albumid = albumId;
		videoInfo._id = tvId;
		
		PlayerExtraObject extraObject = new PlayerExtraObject();
		extraObject.setForStatistics(StatUtility.getForStatistics(Integer.parseInt(in), flowProperty));
		extraObject.setA(albumInfo);
		extraObject.setT(videoInfo);
		extraObject.setIsCheckRC(false);
		
		DebugLog.log("CartoonPlayTool", "startMediaRecord #",
				"with bgm");
		IMediaRecordDataCenter.getInstance().setRecordWithBGM(true);
		
		Intent intent = new Intent(context, MediaRecordActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(
				"EXTRA_NAME_FORSTATISTICS",
				extraObject);
		intent.putExtra("startMediaRecorderModel",
				"media_replay_model");
		intent.putExtra("user_name", username);
		KaraOkExtra karaOkExtra = new KaraOkExtra();
		karaOkExtra.name = worksName;
		IMediaRecordDataCenter.getInstance().setmDataBaseObj(karaOkExtra);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 构建pingback统计用的JSON字符串
	 */
	static String buildStatisticsStr(Object[] newParams) {
		// An empty array yields "{}". Otherwise the first three entries become fromType,
		// fromSubType and cardInfo, each written only when StringUtils.isEmptyArray reports the
		// array as non-empty for the matching length (for example, length 2 guards index 1). A
		// JSONException is printed, and any keys already added are kept.
		JSONObject jo = new JSONObject();
		if (StringUtils.isEmptyArray(newParams)) {
			return jo.toString();
		}
		try {
			if (!StringUtils.isEmptyArray(newParams, 1)) {
				jo.put("fromType", StringUtils.toInt(newParams[0], 0));
			}
			if (!StringUtils.isEmptyArray(newParams, 2)) {
				jo.put("fromSubType", StringUtils.toInt(newParams[1], 0));
			}
			if (!StringUtils.isEmptyArray(newParams, 3)) {
				jo.put("cardInfo", StringUtils.toStr(newParams[2], ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

}
