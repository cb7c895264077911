/*
 * Starts, switches and stops video playback through one shared instance. The entry methods
 * (playOnline, playBigCore, playLocal, playSimpleStyle, changeCodeRate, retryPlay, switchCore)
 * pick a playback core and a stream (code rate) type, set the stream up, and pass them to
 * PlayModeJudger with a callback built around this instance. startPlayTask replaces any running
 * PlayTask with a new one from PlayTaskFactory and starts it. Ad flags decide when gotoPlayVideo
 * may hand the main video to PlayerManager: playBase holds back while ads are pending, and
 * onAdFinish, releaseAd or the delayed message 256 try again later. stopPlayer and requestStop end
 * tasks, and some PPS modes finish on a separate stop thread.
 */
package org.teldetix.video.playlogic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.velreren.ads.AdInfo;

import hessian._A;
import hessian._T;

import java.util.List;

import org.teldetix.video.player.AdDisplayManager;
import org.teldetix.video.player.PlayerController;
import org.teldetix.video.player.PlayerErrorNotifier;
import org.teldetix.video.player.PlayerManager;
import org.teldetix.video.player.PlayerScreenHelper;
import org.teldetix.video.playtask.PlayData;
import org.teldetix.video.playtask.PlayTask;
import org.teldetix.video.playtask.PlayTaskFactory;
import org.teldetix.video.playtask.PlayTaskListener;
import org.teldetix.video.utils.ResourceUtils;
import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.velreren.android.corejar.model.MovieSource;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.player.PlayModeEnum;
import org.velreren.basecore.utils.StringUtils2;

import tv.pps.jnimodule.localserver.F4vSectionContent;
import tv.pps.jnimodule.utils.WakeLockHelper;
import tv.pps.module.player.video.bean.PerVideoData;
import tv.pps.module.player.video.bean.PlayMonitorUtils;

/**
 * PlayControlLogic
 * 
 */
public class PlayControlLogic {

	/**
	 * Set by every entry method and by changeCodeRate, falling back to QYVideoLib.s_globalContext
	 * when the caller passes null; createPlayTask2 hands it to PlayTaskFactory. reset2 clears it.
	 */
	private Context context;

	/**
	 * Caller's handler, used only in Square mode (messages 24581 and 24580). It must be non-null
	 * when playSquare or a Square-mode showPlayError runs, so after reset2 an entry method has to
	 * set it again.
	 */
	private Handler handler;

	/**
	 * Carries the delayed wait message 256 that markPpsPlay and playBase post. onAdStart2 and
	 * stopPlayer remove that message, and stopPlayer also removes 257.
	 */
	TitleClickListener messageHandler;

	// 播放内核类型
	public enum PlayCoreType {
		/**
		 * detectPlayCore picks one of these; the two BIGPLAY values skip address setup and ad
		 * setup in this class.
		 */
		SYSTEM_CORE, QIYI_CORE, CONSTRUCTION_CORE, BIGPLAY_CORE, BIGPLAY_SIMPLIFIED_CORE
	}

	// qiyi 使用的码流类型
	public enum CodeRateType {
		/**
		 * Each CONSTRUCTION_ value has a BIGCORE_ counterpart, and initCodeRate treats each pair
		 * the same way. judgeCodeRate returns the BIGCORE_ form only for the two big cores.
		 */
		CONSTRUCTION_TS_CODERATE, // qiyi ts
		CONSTRUCTION_PPS_CODERATE, // qiyi pps
		CONSTRUCTION_MP4_CODERATE, // qiyi mp4
		CONSTRUCTION_LOCAL_CODERATE, // qiyi local
		BIGCORE_TS_CODERATE, // 大播放内核 ts码流
		BIGCORE_PPS_CODERATE, // 大播放内核 pps码流
		BIGCORE_MP4_CODERATE, // 大播放内核 mp4码流
		BIGCORE_LOCAL_CODERATE, // 大播放内核 本地码流
		DUBI_LOCA_CODERATE, /* 杜比 */
		NO_CODERATE, // no qiyi
	};

	public enum NetWorkCheck {
		NetWorkResiever,
		PlayingChecked
	}
	
	/**
	 * Set by stopPlayer just before it starts the stop thread. requestStop reads it to skip
	 * onQuitPlay while that stop is under way. Volatile so a write made on one thread is seen on
	 * others.
	 */
	volatile boolean isStopping = false;
	
	/**
	 * Set by requestStop and cleared by clearStopRequest; volatile for visibility across threads.
	 */
	volatile boolean isStopRequested = false;
	 
	/**
	 * Stays true until startPlayTask reports an online first start. onQuitPlay reports a quit only
	 * while it is false and then sets it back, so each such start gets at most one quit report.
	 */
	private boolean isFirstPlay = true;
	
	/**
	 * When true, requestStop skips onQuitPlay; requestStop sets it back to false at the end of
	 * every call.
	 */
	private boolean isToMiniPlayForDownload = false;
	
	/**
	 * Read by stopPlayer for PPS modes: a true value keeps the local-server task running and is
	 * used up. startPlayTask clears it.
	 */
	private boolean isToMiniPlay = false;
	
	/**
	 * Same effect as isToMiniPlay in stopPlayer: used up once, and cleared by startPlayTask.
	 */
	private boolean isFromMini = false;

	// 记录是否发生播放后停止
	private boolean isHaveStop = false;

	// 记录是否有内容广告
	private boolean isHaveAd = false;

	// 记录广告是否被挂起
	private boolean isAdHold = false;
	
	// 记录内容广告是否完毕
	private boolean isAdPlayFinish = true;
	
	// 记录播放任务是否已结束，等待播放正片
	boolean isPpsPending = false;

	// 将要启动什么样的播放方式 PPS/qiyi
	PlayModeEnum mPlayType = null;

	// 将要启动什么样的码流类型
	CodeRateType mCodeRate = null;

	// 本次任务播放任务
	PlayTask mPlayTask;
	
	// 本次任务播放数据
	PlayData mPlayData;
	
	// 本次任务播放方式
	public enum PlayWayOut {
		/**
		 * Base sends errors to PlayerErrorNotifier and waits for ads. Square only forwards the URL
		 * and messages to the caller's handler.
		 */
		Base, Square
	}

	/**
	 * Defaults to Base; setPlayWayOut2 changes it, and dispatchPlay and showPlayError branch on
	 * it.
	 */
	private PlayWayOut mPlayWay = PlayWayOut.Base;
	
	// 任务播放状态
	PlayTaskStatus mTaskStatus =  PlayTaskStatus.Init;

	/**
	 * startPlayTask and stopPlayer in this class only ever set the status back to Init.
	 */
	public enum PlayTaskStatus {
		Init, Prepare, Doing, Finish
	}

	// 当前播放的核
	private PlayCoreType mCurrentPlayCore = null;
	
	/**
	 * Created once in createPlayTask2 and reused by every later task.
	 */
	private PlayTaskListener mPlayTaskLsn = null;
	
	/**
	 * Created once; each entry method passes it its own callback type.
	 */
	private PlayModeJudger mPlayJudger = null;

	/**
	 * 回调 播放开始和停止
	 */
	private SearchTimeoutTask mPlayTaskCallback = new DefaultPlayTaskCallback(this);

	/**
	 * Package-private, so outside code goes through getInstance. initComponents runs here so
	 * messageHandler and mPlayJudger exist before any other method is called.
	 */
	PlayControlLogic() {
		initComponents();
	}
	
	/**
	 * Stored and returned only; nothing in this class reads it.
	 */
	private int playPosition = 0;
	public int getPlayPosition() {
		return playPosition;
	}

	public void setPlayPosition(int playPosition) {
		this.playPosition = playPosition;
	}

	/**
	 * Runs once, from the constructor.
	 */
	private void initComponents() {
		messageHandler = new TitleClickListener();
		mPlayJudger = new PlayModeJudger();
	}

	/**
	 * get PlayControlLogic instance
	 * 
	 * @return PlayControlLogic instance
	 */
	public static PlayControlLogic getInstance() {
		// The instance is created on the first call and kept in PlayControlLogicHolder.instance;
		// later calls return that same object.
		if (PlayControlLogicHolder.instance == null) {
			PlayControlLogicHolder.instance = new PlayControlLogic();
		}
		return PlayControlLogicHolder.instance;
	}

	/**
	 * 入口：播放在线
	 * 
	 * @param ctx
	 *            context
	 * @param mHandler
	 *            mHandler
	 */
	public void playOnline(Context ctx, Handler mHandler) {
		// Order matters: the network-tip check comes before the wake lock is taken. After that
		// come the VIP check, core detection, code-rate choice, validity check, stream setup, the
		// network check, and finally the judge.
		DebugLog.e("qiyippsplay", "步骤：进入在线播放处理");
		// needNetworkTip(false) true shows tip type 1 and ends this call, so playback must be
		// started again from outside.
		if (PlayerController.getInstance().needNetworkTip(false)) {
			DebugLog.log("qiyippsplay", "3G/wifi", "网络提示，要拦截播放");
			PlayerManager.getInstance().showNetworkTip(1);
			return;
		} else {
			DebugLog.log("qiyippsplay", "3G/wifi", "网络提示，不需要拦截播放");
		}
		
		WakeLockHelper.getInstance().acquire("PlayControlLogic-onPlayLogicForOnline");
		// A null ctx falls back to the library-wide context, so later calls to createPlayTask2
		// always have one.
		this.context = (ctx == null) ? QYVideoLib.s_globalContext : ctx;
		this.handler = mHandler;
		
		// 判断VIP影片
		if (!PlayerController.getInstance().checkVipPermission()) {
			DebugLog.e("qiyippsplay", "用户不满足开播条件无法播放，中断");
			return;
		}
		
		// 检测是否是大播放核
		mCurrentPlayCore = detectPlayCore();

		// 判断影片选择码流类型
		mCodeRate = judgeCodeRate(mCurrentPlayCore);
		// Example: a QIYI_CORE device with TS streams on a non-PPS album logs
		// CONSTRUCTION_TS_CODERATE here.
		DebugLog.e("qiyippsplay", "codeRate = " + mCodeRate);

		// 码流是否正常
		if (!isCodeRateValid()) {
			return;
		}
	
		// 初始化码流
		initCodeRate(mCodeRate);
		// 判断网络异常
		if(!PlayerController.getInstance().checkNetwork(true)){
			DebugLog.e("qiyippsplay", "当前网络异常，中断");
			return;
		}
				
		// The URL is null here; the judge's result goes to OnlineJudgeCallback.
		mPlayJudger.judge(mCurrentPlayCore, mCodeRate, null, new OnlineJudgeCallback(this));
	}
	
	/**
	 * 大播放内核入口 只有在线视频使用
	 * @param ctx
	 * @param mHandler
	 */
	public void playBigCore(Context ctx, Handler mHandler){
		// Unlike playOnline, this checks free permission before taking the wake lock. It fixes the
		// stream to BIGCORE_TS_CODERATE and skips both isCodeRateValid and initCodeRate.
		DebugLog.e("qiyippsplay", "步骤：进入在线播放处理");
		if (PlayerController.getInstance().needNetworkTip(false)) {
			DebugLog.log("qiyippsplay", "3G/wifi", "网络提示，要拦截播放");
			PlayerManager.getInstance().showNetworkTip(1);
			return;
		} else {
			DebugLog.log("qiyippsplay", "3G/wifi", "网络提示，不需要拦截播放");
		}
		
		if(!PlayerController.getInstance().checkFreePermission()){
			DebugLog.e("qiyippsplay", "用户不满足开播条件无法播放，中断");
			return;
		}
		
		WakeLockHelper.getInstance().acquire("PlayControlLogic-onPlayLogicForOnline");
		this.context = (ctx == null) ? QYVideoLib.s_globalContext : ctx;
		this.handler = mHandler;
		
		// 检测是否是大播放核
		mCurrentPlayCore = detectPlayCore();

		// 大播放内核固定使用TS码流
		mCodeRate = CodeRateType.BIGCORE_TS_CODERATE;
		DebugLog.e("qiyippsplay", "codeRate = "+ mCodeRate);

		// 判断网络异常
		if(!PlayerController.getInstance().checkNetwork(true)){
			DebugLog.e("qiyippsplay", "当前网络异常，中断");
			return;
		}
		// The judge's result goes to BigCoreJudgeCallback with a null URL.
		mPlayJudger.judge(mCurrentPlayCore,mCodeRate, null, new BigCoreJudgeCallback(this));
	}
	
	/**
	 * 入口 播放本地
	 * 
	 * @param ctx
	 *            context
	 * @param mHandler
	 *            mHandler
	 */
	public void playLocal(Context ctx, Handler mHandler) {
		// Offline path: there is no network tip, permission check, wake lock or isCodeRateValid
		// check, so a LOCAL code rate is accepted here.
		DebugLog.e("qiyippsplay", "onPlayLogicForLocal() 离线");
		this.context = (ctx == null) ? QYVideoLib.s_globalContext : ctx;
		this.handler = mHandler;
		// 检测是否是大播放核
		mCurrentPlayCore = detectPlayCore();
		// 判断影片选择码流类型
		mCodeRate = judgeCodeRate(mCurrentPlayCore);
		DebugLog.e("qiyippsplay", "codeRate = " + mCodeRate);

		// 初始化码流
		initCodeRate(mCodeRate);
		mPlayJudger.judge(mCurrentPlayCore, mCodeRate, null, new LocalJudgeCallback(this));
	}
	
	/**
	 * 播放中插简单视频
	 * @param ctx
	 * @param mHandler
	 */
	public void playSimpleStyle(Context ctx, Handler mHandler)
	{
		// Uses NO_CODERATE and the current play URL as they are; initCodeRate is not called.
		DebugLog.e("qiyippsplay", "onPlayLogicForSimpleStyle()");
		this.context = (ctx == null) ? QYVideoLib.s_globalContext : ctx;
		this.handler = mHandler;
		
		// 检测是否是大播放核
		mCurrentPlayCore = detectPlayCore();
		// 简单播放不用选择码流，直接播放
		mCodeRate = CodeRateType.NO_CODERATE;
		DebugLog.e("qiyippsplay", "codeRate = " + mCodeRate);

		mPlayJudger.judge(mCurrentPlayCore, mCodeRate, 
				PlayerController.getInstance().getPlayExtraObject().getPlayUrl(), new SimpleStyleJudgeCallback(this));
	}
	
	/**
	 * 检查赋值播放所需数据是否正常
	 * @return true 正常  false不正常
	 */	
	public boolean isPlayDataValid(){
		// Non-big cores need a non-empty play URL and show an error otherwise. Big cores are
		// judged by the condition below and never show an error.
		boolean mFlag = false;
		DebugLog.e("qiyippsplay", "检查播放所需数据是否正常");
		if (mCurrentPlayCore != PlayCoreType.BIGPLAY_CORE && mCurrentPlayCore != PlayCoreType.BIGPLAY_SIMPLIFIED_CORE) {
			if (TextUtils.isEmpty(PlayerController.getInstance().getPlayExtraObject().getPlayUrl())) {
				DebugLog.e("qiyippsplay", "没有播放地址，中断");
				showPlayError("没有播放地址");
			} else {
				mFlag = true;
			}
		} else {
			DebugLog.e("qiyippsplay", "大播放内核 暂时没有检查播放数据正确性，直接返回正常");
			
			// && binds tighter than ||, so this is true when there is a download object, no rate
			// info, rt == 0, or a TV info with non-empty _id and _v. Example: rt = 2, no download,
			// _v empty gives false.
			if (PlayerController.getInstance().getPlayExtraObject().getDownloadObject() != null
					|| PlayerController.getInstance().getPlayExtraObject().getRateInfo() == null
					|| PlayerController.getInstance().getPlayExtraObject().getRateInfo().rt == 0
					|| PlayerController.getInstance().getPlayExtraObject().getTvInfo() != null
					&& !StringUtils2.isEmpty(PlayerController.getInstance().getPlayExtraObject().getTvInfo()._id)
					&& !StringUtils2.isEmpty(PlayerController.getInstance().getPlayExtraObject().getTvInfo()._v)) {
				mFlag =  true;
			}
		}
		return mFlag;
	}

	/**
	 * 检测内核类型
	 * 
	 * @return 内核类型
	 */
	private PlayCoreType detectPlayCore() {
		// 是否是大播放内核
		if (QYVideoLib.checkIsBigCore()) {
			// Checked in order: big core, then simplified big core, then qiyi, then qiyi-PPS; if
			// none match the result is SYSTEM_CORE, so this never returns null.
			return PlayCoreType.BIGPLAY_CORE;
		}else if(QYVideoLib.checkIsSimplifiedBigCore()){
			return PlayCoreType.BIGPLAY_SIMPLIFIED_CORE;
		}
		if (QYVideoLib.checkIsQiyiCore()) {
			return PlayCoreType.QIYI_CORE;
		} else if (QYVideoLib.checkIsQiyiPPSCore()) {
			return PlayCoreType.CONSTRUCTION_CORE;
		} else {
			return PlayCoreType.SYSTEM_CORE;
		}
	}

	/**
	 * 验证码流类型是否有误
	 * 
	 * @return true 可以继续下一步 false 中断
	 */
	public boolean isCodeRateValid() {
		// playBigCore never calls this, and playLocal skips it as well.
		DebugLog.e("qiyippsplay", "检查赋值后码流类型 是否正常");

		// 这种情况没有给播放地址，走中断程序
		if ((CodeRateType.NO_CODERATE == mCodeRate)||(CodeRateType.CONSTRUCTION_LOCAL_CODERATE == mCodeRate)) {
			DebugLog.e("qiyippsplay",
					"对于在线播放，没有码流信息，就拿不到播放地址，中断");
			showPlayError("没有播放地址");
			return false;
		}
		return true;
	}

	/**
	 * 初始化播放地址 必须 mCodeRate mPlayType有值
	 * 
	 * @param codeRate
	 *            码流号
	 * @param pType
	 *            播放类型
	 */
	private void initPlayAddress(CodeRateType codeRate, PlayModeEnum pType) {
		// Sets the play URL from the core, online state and code rate, then always calls
		// RouterAdapter.onPlayAddressReady, even when it changed nothing.
		DebugLog.e("qiyippsplay", "步骤：初始化播放地址");

		// 大播放内核 不需要初始化播放地址
		if (mCurrentPlayCore == PlayCoreType.BIGPLAY_CORE
				|| mCurrentPlayCore == PlayCoreType.BIGPLAY_SIMPLIFIED_CORE) {
			DebugLog.e("qiyippsplay", "大播放内核 不需要播放地址 暂时直接返回");
		} else if (!PlayerController.getInstance().getPlayExtraObject().isOnline()) { // 本地
			// Local file path is the download directory string joined directly to the file name,
			// with no separator added.
			PlayerController.getInstance().getPlayExtraObject().setPlayUrl(PlayerController.getInstance().getPlayExtraObject().getDownloadObject().downloadFileDir
					+ PlayerController.getInstance().getPlayExtraObject().getDownloadObject().fileName);
		} else { // 在线 
			// TS
			if (CodeRateType.CONSTRUCTION_TS_CODERATE == codeRate) {
				// TS streams use the TV info vid as the play URL, and the HLS URL comes from the
				// ad manager.
				PlayerController.getInstance().getPlayExtraObject().setPlayUrl(PlayerController.getInstance().getPlayExtraObject().getTvInfo().vid);
				PlayerController.getInstance().getPlayExtraObject().setHlsPlayUrl( PlayerController.getInstance().getAdManager().getHlsPlayUrl());
			} else if (CodeRateType.CONSTRUCTION_PPS_CODERATE == codeRate) { // PPS
				
				// replace changes every "FID=" to "fid=", but only when the first match is after
				// index 0; for example "x?FID=9" becomes "x?fid=9".
				String playUrl = PlayerController.getInstance().getPlayExtraObject().getTvInfo().pps_url ;
				// FID按照小写处理
				if (playUrl.indexOf("FID=") > 0)
					playUrl = playUrl.replace("FID=", "fid=");
				// With hardware TS, the play URL becomes the HLS URL instead of pps_url.
				if (PlayModeEnum.QIYI_TS_HARDWARE == pType) {
					// 转hls取得的播放地址
					PlayerController.getInstance().getPlayExtraObject().setPlayUrl( PlayerController.getInstance().getAdManager().getHlsPlayUrl());
					PlayerController.getInstance().getPlayExtraObject().setHlsPlayUrl( PlayerController.getInstance().getAdManager().getHlsPlayUrl());
				} else {
					PlayerController.getInstance().getPlayExtraObject().setPlayUrl(playUrl);
				}
				// 实际码流 = 目标码流 使用目标码流的f4v地址
				if (PlayerController.getInstance().getPlayExtraObject().getRateInfo().r_t == PlayerController.getInstance().getPlayExtraObject().getTvInfo()._res) {
					PlayerController.getInstance().getPlayExtraObject().setF4vUrl(PlayerController.getInstance().getPlayExtraObject().getTvInfo().f4v_url);
				} else {
					PlayerController.getInstance().getPlayExtraObject().setF4vUrl(PlayerController.getInstance().getPlayExtraObject().getRateInfo().f4v_url);
				}
			} else if (CodeRateType.CONSTRUCTION_MP4_CODERATE == codeRate) { // MP4
				// MP4 uses the TV info url. Other code rates leave the play URL as it was.
				PlayerController.getInstance().getPlayExtraObject().setPlayUrl(PlayerController.getInstance().getPlayExtraObject().getTvInfo().url);
			}
		}
		
		// Called from every branch.
		RouterAdapter.getInstance().onPlayAddressReady();
	}

	/**
	 * 重试播放
	 */
	public void retryPlay() {
		DebugLog.e("qiyippsplay", "retryPlay()");
		
		String playUrl = PlayerManager.getInstance().getLastPlayUrl();
		if (!TextUtils.isEmpty(playUrl)) {
			if (playUrl.contains("127.0.0.1")) {
				String currentUrl = PlayerController.getInstance().getPlayExtraObject().getPlayUrl();
				mPlayJudger.judge(mCurrentPlayCore, mCodeRate, currentUrl, new RetryJudgeCallback(this));
			} else {
				PlayData playData = new PlayData();
				playData.setUrl(playUrl);
				gotoPlayVideo(playData);
			}
		}
	}

	/**
	 * 重新播放上次的任务
	 */
	public void replayLast() {
		// Reuses the stored mode. If mPlayType is still null, startPlayTask stops any old task and
		// shows the playModeUnknow error.
		startPlayTask(mPlayType, mCodeRate);
	}

	/**
	 * 按照码流重新播放
	 * 
	 * @param ctx
	 * @param handler
	 * @param codeRate
	 *            目标码流
	 * @param url
	 *            the url
	 */
	public void changeCodeRate(Context ctx, Handler handler, CodeRateType codeRate,
			String url) {
		// With NO_CODERATE, the permission, position reset, network and URL steps are all skipped.
		DebugLog.e("qiyippsplay", "changeCodeRatePlay() >>>  codeRate = "
				+ codeRate + "; playUrl = " + url);
		this.context = (ctx == null) ? QYVideoLib.s_globalContext : ctx;
		this.handler = handler;
		if ((codeRate != CodeRateType.NO_CODERATE)) {
			// 判断VIP
			if (!PlayerController.getInstance().checkVipPermission()) {
				DebugLog.e("qiyippsplay", "非vip用户无法播放vip影片，中断");
				return;
			}
			
			// Both PlayerManager and the extra object are reset to 0 so the new stream starts from
			// the beginning.
			if ((PlayerController.getInstance().needResetPosition())) {
				PlayerManager.getInstance().setStartPosition(0L);
				PlayerController.getInstance().getPlayExtraObject().setStartPosition(0L);
			}
			
			if (PlayerController.getInstance().needNetworkTip(true)) {
				PlayerManager.getInstance().showNetworkTip(2);
				return;
			}
			// 判断网络异常
			if(!PlayerController.getInstance().checkNetwork(true)){
				DebugLog.e("qiyippsplay", "当前网络异常，中断");
				return;
			}
			// Only PPS rewrites the play URL, so url must be non-null here. Other code rates keep
			// the current play URL.
			if (codeRate == CodeRateType.CONSTRUCTION_PPS_CODERATE) {
				// FID按照小写处理
				if (url.indexOf("FID=") > 0)
					url = url.replace("FID=", "fid=");
				PlayerController.getInstance().getPlayExtraObject().setPlayUrl(url);
			}

		}
		// Online play always gives false. Offline gives true unless NO_CODERATE; for example,
		// offline with PPS gives true.
		boolean shouldGLog = PlayerController.getInstance().getPlayExtraObject().isOnline() ? false : (codeRate != CodeRateType.NO_CODERATE);
		mPlayJudger.judge(mCurrentPlayCore, codeRate, url, shouldGLog, new CodeRateChangeJudgeCallback(this, codeRate));
	}

	/**
	 * Prepare for custom ads.
	 */
	private PlayModeEnum prepareAdPlayTask2(PlayModeEnum playType, CodeRateType codeRate) {
		// The local isHaveAd hides the field; setHaveAd is what writes the field and
		// isAdPlayFinish. The play type is returned unchanged except for PPS_FFMPEG_PFV when slot
		// 8802 has an ad.
		DebugLog.e("qiyippsplay", "开始广告模块");
		DebugLog.e("qiyippsplay", "prepareAdPlayTask() >>>  codeRate = " + codeRate + "; playType = " + playType);

		// 大播放内核模式不需上层初始化广告
		if (mCurrentPlayCore == PlayCoreType.BIGPLAY_CORE || mCurrentPlayCore == PlayCoreType.BIGPLAY_SIMPLIFIED_CORE) {
			DebugLog.e("qiyippsplay", "大播放内核模式不需上层初始化广告 直接返回");
			return playType;
		}
		
		// -----------------检测广告逻辑begin------------------//
		boolean isHaveAd = (PlayerController.getInstance().getAdManager().hasAd(8801)
				|| PlayerController.getInstance().getAdManager().hasAd(8802));
		DebugLog.e("qiyippsplay", "是否有广告  isHaveAd = " + isHaveAd);
		// Sets isAdPlayFinish to the opposite value, so ads found here make isWaitingAd true.
		setHaveAd(isHaveAd);

		if (isHaveAd) {
			// PFV with an 8802 ad becomes QIYI_TS_HARDWARE when native hardware decode is
			// supported, otherwise QIYI_TS.
			if ((playType == PlayModeEnum.PPS_FFMPEG_PFV) && PlayerController.getInstance().getAdManager().hasAd(8802)) {
				// 如果是PPS类型，在有中插广告的情况下，就走TS类型的播放
				playType = (QYVideoLib.isSupportHWDecodeUseNative) ? PlayModeEnum.QIYI_TS_HARDWARE
						: PlayModeEnum.QIYI_TS;
				DebugLog.e("qiyippsplay", "根据广告情况  pps硬解有中插播放，播放类型转换成 ts");
			}
		}
		// -----------------检测广告逻辑end--------------------//
		return playType;
	}

	/**
	 * 按照码流和播放类型开始处理广告
	 * 
	 * @param pType
	 *            播放类型
	 * @param codeRate
	 *            码流号
	 */
	private void startAdPlayTask2(PlayModeEnum pType, CodeRateType codeRate) {
		// Does nothing without an ad or for BIGCORE_ code rates. PPS with hardware TS, and plain
		// TS, go through the TS path; MP4 and LOCAL go through the MP4 path.
		DebugLog.e("qiyippsplay", "startAdPlayTask() >>>  codeRate = " + codeRate + " ; playType = " + pType);
		// 没有广告的话不处理
		if (isHaveAd) {
			if (CodeRateType.CONSTRUCTION_PPS_CODERATE == codeRate) {	
				if (PlayModeEnum.QIYI_TS_HARDWARE == pType) {
					startTsAdPlay();
				} else {
					startPpsAdPlay();
				}
			} else if (CodeRateType.CONSTRUCTION_TS_CODERATE == codeRate) {
				startTsAdPlay();
			} else if (CodeRateType.CONSTRUCTION_MP4_CODERATE == codeRate) {
				startMp4AdPlay();
			} else if (CodeRateType.CONSTRUCTION_LOCAL_CODERATE == codeRate) {
				startMp4AdPlay();
			}
		}
	}

	/**
	 * 开始MP4广告的播放
	 */
	private void startMp4AdPlay() {
		// An ad counts as present only if the ad list is non-null and non-empty. An empty list
		// marks ads finished, so playBase will not wait.
		DebugLog.e("qiyippsplay", "播放mp4广告");
		List<AdInfo> adInfoList = PlayerController.getInstance().getAdManager().getAdList();
		setHaveAd((adInfoList!=null)&&(!adInfoList.isEmpty()));
	}

	/**
	 * 使用TS广告播放
	 */
	public void startTsAdPlay() {

		// Clears the ad flag, which also sets isAdPlayFinish to true, so the main video is not
		// held back for TS ads.
		DebugLog.e("qiyippsplay", "播放TS广告 只是设置播放地址");
		setHaveAd(false);
	}

	/*
	 * 启动pps看片广告 走mp4广告播放
	 */
	public void startPpsAdPlay() {
		// Same list check as startMp4AdPlay.
		DebugLog.e("qiyippsplay", "播放 PPS广告 走mp4广告");

		List<AdInfo> adInfoList = PlayerController.getInstance().getAdManager().getAdList();
		setHaveAd((adInfoList!=null)&&(!adInfoList.isEmpty()));
	}
	
	private void startPlayTask(PlayModeEnum playType, CodeRateType codeRate) {
		// The codeRate argument is only logged through the field; the task is built from playType
		// alone.
		DebugLog.logDetail("qiyippsplay",
				"准备正片播放任务入口  currentPlayCore = " + mCurrentPlayCore
						+ " ; currentCodeRateType = " + mCodeRate
						+ " ; currentPlayMode = " + mPlayType +"; rate = "+ PlayerManager.getInstance().getRate());
		// 先停止上次的播放
		if (mPlayTask != null) {
			// The old task is stopped before a new one is built, so two tasks never run at once;
			// this happens even when playType is null.
			mPlayTask.stop();
			mPlayTask = null;
		}

		if (playType == null) {
			PlayerErrorNotifier.getInstance().showError(ResourceUtils.getString("playModeUnknow"));
		} else {
			mTaskStatus = PlayTaskStatus.Init;
			// Uses the shared listener and the context set by the last entry method.
			mPlayTask = createPlayTask2(playType);
			// 设置播放地址
			PlayerManager.getInstance().setPlayUrl(PlayerController.getInstance().getPlayExtraObject().getPlayUrl());
			PlayerController.getInstance().savePlayInfo();
			
			PerVideoData perVideo = new PerVideoData();
			perVideo.setPlayUrl(PlayerController.getInstance().getPlayExtraObject().getPlayUrl());
			perVideo.setExtraInfo(PlayerController.getInstance().getPlayExtraObject().getExtraInfo());
			// F4V mode uses the extra object's sections, or the download object's when those are
			// null; in that case the download object must exist.
			if(PlayModeEnum.PPS_LOCALSERVER_F4V == playType){
				F4vSectionContent sections = PlayerController.getInstance().getPlayExtraObject().getF4vSections();
				perVideo.setF4vSections(sections == null
						? (F4vSectionContent) PlayerController.getInstance().getPlayExtraObject().getDownloadObject().f4vSections
						: sections);
			}
			
			ContactsIconClickListener.getInstance().prepare();
			
			// The first online start notifies with busy true and no id, and sets isFirstPlay to
			// false. Offline play notifies busy false with id "albumId_tvId" (for example A1 and
			// T2 give "A1_T2"). Online repeat starts do not notify.
			if (isFirstPlay && !DownloadRateUtils.isLocalVideo(PlayerController.getInstance().getPlayExtraObject().getPlayUrl())) {
				// 第一次尝试播放此影片，且不是本地视频
				notifyPlayTask(true, null);
				isFirstPlay = false;
			} else if(!PlayerController.getInstance().getPlayExtraObject().isOnline()) {
				// 播放本地视频
				notifyPlayTask(false, PlayerController.getInstance().getPlayExtraObject().getDownloadObject().getAlbumId() + "_"
						+ PlayerController.getInstance().getPlayExtraObject().getDownloadObject().getTVId());
			}
			
			// Clearing isHaveStop lets the next stopPlayer call do its work again.
			isToMiniPlay = false;
			isFromMini = false;
			isHaveStop = false;
			
			// 记录清晰度
			ContactsIconClickListener.getInstance().recordRate(PlayerController.getInstance().getCurrentRate());
			
			// 开始播放
			mPlayTask.start(perVideo);
		}
	}
	
	/**
	 * 根据现在的内核和播放数据，判断码流信息
	 * 
	 * @param mFinalCore
	 *            当前的内核
	 */
	private CodeRateType judgeCodeRate(PlayCoreType mFinalCore) {
		// The local mCodeRate hides the field; the caller assigns the result. Album and TV info
		// must be non-null unless the core is SYSTEM_CORE.
		CodeRateType mCodeRate = null;
		DebugLog.e("qiyippsplay", "开始判断码流类型");
		
		PlayExtraObject mExtraObj = PlayerController.getInstance().getPlayExtraObject();
		_A mVideoInfo = mExtraObj.getAlbumInfo();
		_T mVideoTInfo = mExtraObj.getTvInfo();
		
		//判断本地视频
		if (PlayCoreType.SYSTEM_CORE.equals(mFinalCore)) {
			// SYSTEM_CORE ignores TS and PPS: a non-empty mp4 list gives MP4, otherwise LOCAL.
			DebugLog.e("qiyippsplay", "当前码流类型 ： " + mFinalCore);
			if (mVideoTInfo!=null && mVideoTInfo.res!=null &&  mVideoTInfo.res.size()>0) {
				DebugLog.e("qiyippsplay", "播放库没有加载成功，有mp4播放地址，直接走mp4系统播放");
				mCodeRate = CodeRateType.CONSTRUCTION_MP4_CODERATE;
			} else {
				DebugLog.e("qiyippsplay", "播放库没有加载成功，没有mp4播放地址，那就认为没有码流");
				mCodeRate = CodeRateType.CONSTRUCTION_LOCAL_CODERATE;
			}
			return mCodeRate;
		}
		
		// 直播和回看
		if ("3".equals(mVideoInfo.ctype)) {
			// Live or replay (ctype "3" with live_center 1 or 2) returns directly and can return
			// null. Example: is_pps 0, no ts_res, pps_res present, QIYI_CORE gives null, because
			// PPS needs the construction or big cores. Any other is_pps value continues to the
			// normal path.
			if (mVideoInfo.live_center ==1 || mVideoInfo.live_center ==2) {
				// is_pps 0 prefers TS and falls back to PPS.
				if (mExtraObj.getAlbumInfo().is_pps == 0) {
					if (mExtraObj.getTvInfo().ts_res != null
							&& mExtraObj.getTvInfo().ts_res.size() > 0) {
						if (mFinalCore == PlayCoreType.CONSTRUCTION_CORE 
								|| mFinalCore == PlayCoreType.QIYI_CORE) {
							mCodeRate = CodeRateType.CONSTRUCTION_TS_CODERATE;
						} else if (mFinalCore == PlayCoreType.BIGPLAY_CORE || mFinalCore == PlayCoreType.BIGPLAY_SIMPLIFIED_CORE) {
							mCodeRate = CodeRateType.BIGCORE_TS_CODERATE;
						}
						return mCodeRate;
					} else if (mExtraObj.getTvInfo().pps_res != null
							&& mExtraObj.getTvInfo().pps_res.size() > 0
							&& (mFinalCore.equals(PlayCoreType.CONSTRUCTION_CORE)  || 
									mFinalCore.equals(PlayCoreType.BIGPLAY_CORE)||
									mFinalCore.equals(PlayCoreType.BIGPLAY_SIMPLIFIED_CORE))) {
						if (mFinalCore == PlayCoreType.CONSTRUCTION_CORE) {
							mCodeRate = CodeRateType.CONSTRUCTION_PPS_CODERATE;
						} else if (mFinalCore == PlayCoreType.BIGPLAY_CORE || mFinalCore == PlayCoreType.BIGPLAY_SIMPLIFIED_CORE) {
							mCodeRate = CodeRateType.BIGCORE_PPS_CODERATE;
						}
						return mCodeRate;
					}
					return mCodeRate;
				} else if (mExtraObj.getAlbumInfo().is_pps == 1) {
					// is_pps 1 prefers PPS and falls back to TS.
					if (mExtraObj.getTvInfo().pps_res != null
							&& mExtraObj.getTvInfo().pps_res.size() > 0
							&& (mFinalCore.equals(PlayCoreType.CONSTRUCTION_CORE)  ||
									mFinalCore.equals(PlayCoreType.BIGPLAY_CORE) ||
									mFinalCore.equals(PlayCoreType.BIGPLAY_SIMPLIFIED_CORE))) {
						if (mFinalCore == PlayCoreType.CONSTRUCTION_CORE) {
							mCodeRate = CodeRateType.CONSTRUCTION_PPS_CODERATE;
						} else if (mFinalCore == PlayCoreType.BIGPLAY_CORE || mFinalCore == PlayCoreType.BIGPLAY_SIMPLIFIED_CORE) {
							mCodeRate = CodeRateType.BIGCORE_PPS_CODERATE;
						}
						return mCodeRate;
					} else if (mExtraObj.getTvInfo().ts_res != null
							&& mExtraObj.getTvInfo().ts_res.size() > 0) {
						if (mFinalCore == PlayCoreType.CONSTRUCTION_CORE
								|| mFinalCore == PlayCoreType.QIYI_CORE) {
							mCodeRate = CodeRateType.CONSTRUCTION_TS_CODERATE;
						} else if (mFinalCore == PlayCoreType.BIGPLAY_CORE || mFinalCore == PlayCoreType.BIGPLAY_SIMPLIFIED_CORE) {
							mCodeRate = CodeRateType.BIGCORE_TS_CODERATE;
						}
						return mCodeRate;
					}
					return mCodeRate;
				}
				
			}
		}

		// 判断码流类型 普通在线播放
		if (mExtraObj.getAlbumInfo().is_pps == 0 && mExtraObj.getTvInfo().ts_res != null
				&& mExtraObj.getTvInfo().ts_res.size() > 0) { //有ts
			// Normal online: TS is chosen only for non-PPS albums, PPS only for PPS albums on
			// construction or big cores; otherwise the mp4 list is used, and with no list the
			// result is LOCAL.
			DebugLog.e("qiyippsplay", "qiyi 非低端机情况");
			if (mFinalCore == PlayCoreType.CONSTRUCTION_CORE
					|| mFinalCore == PlayCoreType.QIYI_CORE) {
				mCodeRate = CodeRateType.CONSTRUCTION_TS_CODERATE;
			} else if (mFinalCore == PlayCoreType.BIGPLAY_CORE || mFinalCore == PlayCoreType.BIGPLAY_SIMPLIFIED_CORE) {
				mCodeRate = CodeRateType.BIGCORE_TS_CODERATE;
			}
		} else if (mExtraObj.getAlbumInfo().is_pps == 1 && mExtraObj.getTvInfo().pps_res != null
				&& mExtraObj.getTvInfo().pps_res.size() > 0
				&& (mFinalCore.equals(PlayCoreType.CONSTRUCTION_CORE) 
						|| mFinalCore.equals(PlayCoreType.BIGPLAY_CORE)
						|| mFinalCore.equals(PlayCoreType.BIGPLAY_SIMPLIFIED_CORE))) {
			// Example: is_pps 1 with pps_res on QIYI_CORE fails this test and drops to the mp4
			// branch.
			DebugLog.e("qiyippsplay", "pps 非低端机并有pfv播放地址情况");
			if (mFinalCore == PlayCoreType.CONSTRUCTION_CORE) {
				mCodeRate = CodeRateType.CONSTRUCTION_PPS_CODERATE;
			} else if (mFinalCore == PlayCoreType.BIGPLAY_CORE || mFinalCore == PlayCoreType.BIGPLAY_SIMPLIFIED_CORE) {
				mCodeRate = CodeRateType.BIGCORE_PPS_CODERATE;
			}
		} else if (mExtraObj.getTvInfo().res != null
				&& mExtraObj.getTvInfo().res.size() > 0) {
			DebugLog.e("qiyippsplay", "qiyi pps 低端机情况走mp4流程");
			if (mFinalCore == PlayCoreType.CONSTRUCTION_CORE
					|| mFinalCore == PlayCoreType.QIYI_CORE) {
				mCodeRate = CodeRateType.CONSTRUCTION_MP4_CODERATE;
			} else if (mFinalCore == PlayCoreType.BIGPLAY_CORE || mFinalCore == PlayCoreType.BIGPLAY_SIMPLIFIED_CORE) {
				mCodeRate = CodeRateType.BIGCORE_MP4_CODERATE;
			}
		} else {
			DebugLog.e("qiyippsplay", "qiyi pps 无码流情况时");
			if (mFinalCore == PlayCoreType.CONSTRUCTION_CORE
					|| mFinalCore == PlayCoreType.QIYI_CORE) {
				mCodeRate = CodeRateType.CONSTRUCTION_LOCAL_CODERATE;
			} else if (mFinalCore == PlayCoreType.BIGPLAY_CORE || mFinalCore == PlayCoreType.BIGPLAY_SIMPLIFIED_CORE) {
				mCodeRate = CodeRateType.BIGCORE_LOCAL_CODERATE;
			}
		}
		// 没有码流，按本地处理
		if (mCodeRate == null) {
			// Reached only when no branch matched the core, for example a null core passed in
			// before any detection; the result then falls back to CONSTRUCTION_LOCAL_CODERATE.
			mCodeRate = CodeRateType.CONSTRUCTION_LOCAL_CODERATE;
		}
		return mCodeRate;
	}

	/**
	 * TV info must be non-null. NO_CODERATE, DUBI_LOCA_CODERATE and null do nothing.
	 */
	private void initCodeRate(CodeRateType codeRateType){
		DebugLog.e("qiyippsplay", "开始初始化码流");
		PlayExtraObject mExtraObj = PlayerController.getInstance().getPlayExtraObject();
		int curCorrespondingCodeRate = mExtraObj.getTvInfo()._res;
		// 有指定码流时使用指定码流
		if(PlayerScreenHelper.getInstance().getTargetRate() > 0){
			// A target rate above 0 is used once and then set to -1. Example: target 4 is used on
			// this call, and the next call goes back to _res.
			curCorrespondingCodeRate = PlayerScreenHelper.getInstance().getTargetRate();
			PlayerScreenHelper.getInstance().setTargetRate(-1);
		}
		
		// 根据具体的播放模式初始化实际码流类型
		if (CodeRateType.CONSTRUCTION_PPS_CODERATE == codeRateType || CodeRateType.BIGCORE_PPS_CODERATE == codeRateType) {
			// Each branch passes the matching stream list along with the chosen rate.
			DownloadRateUtils.initPpsRate(mExtraObj.getTvInfo().pps_res, curCorrespondingCodeRate);
		} else if (CodeRateType.CONSTRUCTION_TS_CODERATE == codeRateType || CodeRateType.BIGCORE_TS_CODERATE == codeRateType) {
			DownloadRateUtils.initTsRate(mExtraObj.getTvInfo().ts_res, curCorrespondingCodeRate);
		} else if (CodeRateType.CONSTRUCTION_MP4_CODERATE == codeRateType || CodeRateType.BIGCORE_MP4_CODERATE == codeRateType) {
			DownloadRateUtils.initMp4Rate(mExtraObj.getTvInfo().res, curCorrespondingCodeRate);
		} else if (CodeRateType.CONSTRUCTION_LOCAL_CODERATE == codeRateType || CodeRateType.BIGCORE_LOCAL_CODERATE == codeRateType) {
			DownloadRateUtils.initLocalRate(mExtraObj.getTvInfo().res, curCorrespondingCodeRate);
		}
	}

	/**
	 * 根据播放模式创建播放任务
	 * 
	 * @param playMode
	 *            播放模式PPS/qiyi
	 * @return 播放任务
	 */
	private PlayTask createPlayTask2(PlayModeEnum playMode) {
		// The listener is created lazily and shared by every task; context must already be set by
		// an entry method.
		DebugLog.e("qiyippsplay", "createPlayTask() playType = " + playMode);
		if (mPlayTaskLsn == null) {
			mPlayTaskLsn = new DebugClickListener(this);
		}
		return PlayTaskFactory.create(context, playMode, mPlayTaskLsn);
	}
	
	/*********************************播放开始播放广告******************************************/
	
	/**广告开始事件*/
	public void onAdStart2() {
		DebugLog.e("PlayControlLogic", "广告开始 onAdStart()");
		// Removing 256 stops the 10 s wait from firing while the ad plays.
		isAdPlayFinish = false;
		//清除消息
		messageHandler.removeMessages(256);
		
		// 广告播放期间设置速度限制
		ContactsIconClickListener.getInstance().setSpeedLimit(128, 32, 1);
	}
	
	public void onAdFinish() {
		DebugLog.e("qiyippsplay", "广告结束 onAdFinish");
		// The speed limit is lifted only when the network type is 1. The main video then plays if
		// a task is pending.
		isAdPlayFinish = true;
		
		//广告结束 清除速度限制
		if(1 == PlayMonitorUtils.getInstance().getNetworkType()){
			ContactsIconClickListener.getInstance().setSpeedLimit(-1, 32, 0);
			DebugLog.e("qiyippsplay", "wifi/3g  onAdFinish 广告 >> 解除ems速度限制");
		}
		onTaskTimeoutOrNotify();
	}
	
	/*****************************************************************************************/
	
	/**
	 * 同步地址
	 */
	public void syncPlayUrl() {
		// Only TS modes with existing play data copy the current play URL into it.
		if ((PlayModeEnum.QIYI_TS == mPlayType || PlayModeEnum.QIYI_TS_HARDWARE == mPlayType)
				&& mPlayData != null) {
			mPlayData.setUrl(PlayerController.getInstance().getPlayExtraObject().getPlayUrl());
		}
	}
	
	/**
	 * 标记等待PPS播放
	 */
	public void markPpsPlay() {
		// After 10000 ms, message 256 fires unless onAdStart2 or stopPlayer removes it first.
		isPpsPending = true;
		
		// 超时 10s
		messageHandler.sendEmptyMessageDelayed(256, 10000L);
	}

	/**
	 * Ties both flags together: true marks the ad unfinished, false marks it finished, so
	 * isWaitingAd follows the ad.
	 */
	public void setHaveAd(boolean is) {
		DebugLog.e("PlayControlLogic", "设置是否有广告 = " + is);
		isHaveAd = is;
		isAdPlayFinish = !is;
	}

	public boolean hasAd() {
		return isHaveAd;
	}

	public PlayCoreType getPlayCoreType() {
		return mCurrentPlayCore;
	}
	
	public PlayModeEnum getPlayMode() {
		return mPlayType;
	}

	public CodeRateType getCodeRateType() {
		return mCodeRate;
	}

	public PlayWayOut getPlayWayOut() {
		return mPlayWay;
	}

	/**
	 * The new value only affects later dispatchPlay and showPlayError calls.
	 */
	public void setPlayWayOut2(PlayWayOut playWay) {
		DebugLog.e("PlayControlLogic", "setPlayWayOut() playWayOut = " + playWay);
		mPlayWay = playWay;
	}

	/**
	 * 停止播放器（PPS）
	 */
	public void stopPlayer() {
		DebugLog.e("qiyippsplay", "stopPPSPlayer >> "
				+ "isToMiniPlay = " + isToMiniPlay + "; isHaveStop = " + isHaveStop);
		// Calls after the first do nothing until startPlayTask clears isHaveStop.
		if (isHaveStop)
			return;
		
		isHaveAd = false;
		isAdPlayFinish = true;
		
		isHaveStop = true;
		isPpsPending = false;
		// Both delayed messages are removed so no timeout fires after the stop.
		messageHandler.removeMessages(257);
		messageHandler.removeMessages(256);
		
		// MP4 mode stops its task but keeps the reference.
		if (PlayModeEnum.QIYI$PPS_MP4==mPlayType && mPlayTask!=null) {
			mPlayTask.stop();
		}

		// Non-PPS modes only reset the status. The mini flags are each used up by one stop.
		if (PlayModeEnum.PPS_LOCALSERVER_ONLINE != mPlayType
				&& PlayModeEnum.PPS_LOCALSERVER_LOCAL != mPlayType
				&& PlayModeEnum.PPS_FFMPEG_PFV != mPlayType
				&& PlayModeEnum.PPS_LOCALSERVER_F4V != mPlayType
				&& PlayModeEnum.PPS_LOCALSERVER_LIVE != mPlayType) {
			DebugLog.e("qiyippsplay", "stopPPSPlayer >> 不是pps播放，忽略 ");
			mTaskStatus = PlayTaskStatus.Init;
		} else if (isToMiniPlay) {
			DebugLog.e("qiyippsplay", "stopPPSPlayer >> 从大窗口去mini窗口播放，对localserver 播放，不要关闭 ");
			isToMiniPlay = false;
		} else if(isFromMini){  //mini播放，播localserver ，不要关闭
			DebugLog.e("qiyippsplay", "stopPPSPlayer >> 来自mini播放，对localserver 播放，不要关闭 ");
			isFromMini = false;
		} else {
			DebugLog.e("qiyippsplay", "stopPPSPlayer >>关闭 ");
			mTaskStatus = PlayTaskStatus.Init;
			// 先停止上次的播放
			if ((PlayModeEnum.PPS_LOCALSERVER_ONLINE == mPlayType
					|| PlayModeEnum.PPS_FFMPEG_PFV == mPlayType || PlayModeEnum.PPS_LOCALSERVER_LIVE == mPlayType)
					&& mPlayTask != null) {
				// The position is read before stop and passed to the stop thread. LOCAL and F4V
				// modes in this branch only reset the status.
				int mCachedPosition = mPlayTask.getPosition();
				mPlayTask.stop();
				mPlayTask = null;
				
				// Makes requestStop skip onQuitPlay while this stop thread runs.
				isStopping = true;
				// 启动停止线程
				SearchClickListener stopThread = new SearchClickListener(this, mCachedPosition);
				stopThread.start();
			}
		}
	}
	
	/***********************************开始直接播放***********************************************/
	/**
	 * 开始播放正片的 入口级方法
	 * 
	 * @param mVideoData
	 *            播放对象
	 */
	private void gotoPlayVideo(PlayData mVideoData) {
		// Marks ads finished first, then, if the data has no error, pushes the URL and source to
		// PlayerManager, saves the info and records the mode. mVideoData must be non-null.
		DebugLog.e("qiyippsplay", "开始播放正片的 入口级方法");
		isAdPlayFinish = true;
		//检查播放数据
		if (checkPlayData(mVideoData)) {
			PlayerManager.getInstance().setRealPlayUrl(mVideoData.getUrl());
			PlayerManager.getInstance().setMovieSource((MovieSource)mVideoData.getMovieSource()); 
			if(PlayerController.getInstance().getPlayExtraObject() != null){
				PlayerController.getInstance().getPlayExtraObject().setRealPlayUrl(mVideoData.getUrl());
			}
			
			//save url info
			PlayerController.getInstance().savePlayInfo();
			PlayerController.getInstance().setPlayMode(mPlayType);
		}
	}
	
	/**
	 * 在进行开始处理的时候，检查数据是否正常
	 */
	private boolean checkPlayData(PlayData mVideoData) {
		DebugLog.e("qiyippsplay", "gotoPlayVideo中检查播放所需数据是否正常");
		// A non-zero error code stops the task (mPlayTask must be non-null), calls stopPlayer and
		// shows the message.
		if (mVideoData.getErrorCode() != 0) {
			mPlayTask.stop();
			stopPlayer();
			showPlayError(mVideoData.getErrorMessage());
			return false;
		}
		return true;
	}
	
	final void dispatchPlay(PlayData mVideoData) {
		// Base waits for ads, while Square forwards the video right away.
		switch (mPlayWay) {
		case Base:
			DebugLog.e("qiyippsplay", "目前将要播放的地方为主播放器界面");

			playBase(mVideoData);
			break;

		case Square:
			DebugLog.e("qiyippsplay", "目前将要播放的地方为视频广场界面");

			playSquare(mVideoData);
			break;

		default:
			break;
		}
	}

	/**
	 * 在主播放器界面播放，需要时等待广告结束
	 * 
	 * @param mVideoData
	 */
	private void playBase(PlayData mVideoData) {
		// While waiting, the 10 s message is posted only if no ad is on screen. Otherwise
		// onAdFinish or releaseAd takes over. The stored mPlayData is played, not the argument.
		if (isWaitingAd()) {
			DebugLog.log(
					"qiyippsplay",
					"需要等待广告结束，检查广告是否在播放  = "
							+ (AdDisplayManager.getInstance().isAdShowing()));
			// 广告没有在播放时，超时后再播放正片
			if (!AdDisplayManager.getInstance().isAdShowing()) {
				messageHandler.sendEmptyMessageDelayed(256, 10000L);
			}
		} else {
			DebugLog.e("qiyippsplay", "等待广告播放完毕有无广告isHaveAd: "
					+ isHaveAd + "  广告是否播放完毕isAdPlayFinish: " + isAdPlayFinish);
			
			gotoPlayVideo(mPlayData);
		}
	}

	public boolean isWaitingAd() {
		// Reads as (isHaveAd && !isAdPlayFinish) || isAdHold, so a held ad waits even when there
		// is no ad.
		return isHaveAd && !isAdPlayFinish || isAdHold;
	}

	public boolean isPpsPending() {
		return isPpsPending;
	}
	
	/**
	 * sub-function: to put movies into square
	 */
	private void playSquare(PlayData mVideoData) {
		DebugLog.e("PlayControlLogic", "deliveryPlayForSquare()");
		
		//save the url
		String l_url = mVideoData.getUrl();
		// Square mode skips ad waiting and error checks and only stores the URL and source before
		// message 24581.
		PlayerController.getInstance().getPlayExtraObject().setPlayUrl(l_url);
		PlayerManager.getInstance().setMovieSource((MovieSource)mVideoData.getMovieSource());
		//notify square
		handler.sendEmptyMessage(24581);
	}
	
	/**
	 * 通知任务管理器 任务状态
	 */
	private void notifyPlayTask(boolean isPPSBusy, String id) {
		// The callback is set when the field is declared and never cleared in this class.
		if (mPlayTaskCallback != null) {
			mPlayTaskCallback.onTaskStateChanged(isPPSBusy, id);
		}
	}
	
	/**
	 * 清除停止要求
	 */
	public void clearStopRequest() {
		isStopRequested = false;
	}	
	/**
	 * 请求停止
	 */
	public void requestStop() {
		// Drops the task, then reports the quit unless a stop thread is running or download-mini
		// is set. That flag is reset on every call.
		isStopRequested = true;
		DebugLog.e("qiyippsplay", "stopPPSPlayer >>   isStoping = " + isStopping + ";isToMiniPlayForDownload = "+isToMiniPlayForDownload);
		
		if (mPlayTask != null) {
			mPlayTask.stop();
			mPlayTask = null;
		}
			
		// 没有正在处理的stop请求时通知关闭
		if (!isStopping && !isToMiniPlayForDownload) {
			DebugLog.e("qiyippsplay", "stopPPSPlayer >> 将在主线程里面通知关闭  ");
			onQuitPlay();
		}
		
		isToMiniPlayForDownload = false;
	}

	/**
	 * 通知调用方播放已退出，只在非第一次播放时回调
	 */
	final void onQuitPlay() {
		DebugLog.e("qiyippsplay", "stopPPSPlayer >> onQuitPPSPlay  isFirstPlay = " + isFirstPlay);
		
		// Reports only after startPlayTask's first online notify has set isFirstPlay to false, and
		// sets it back so one start is not reported twice.
		if (!isFirstPlay) {
			isFirstPlay = true;
			if (mPlayTaskCallback != null) {
				mPlayTaskCallback.onQuit();
			}
		}
	}
	
	/**
	 * 等待广告超时
	 */
	final void onAdTimeout() {
		
		DebugLog.e("qiyippsplay", "等待广告已经超时~~~~ 广告是否在显示 = "
				+ AdDisplayManager.getInstance().isAdShowing() +"; "
						);
		
		// 广告在显示并且已经回来时不播放
		if ((!AdDisplayManager.getInstance().isAdShowing() || !PlayerManager.getInstance().hasAdReturned())
				&& null != mPlayData) {
			gotoPlayVideo(mPlayData);
		}
	}
	
	/**
	 * 任务启动已经超时
	 */
	final void onTaskTimeout() {
		
		DebugLog.e("qiyippsplay", "任务启动已经超时~~~~报错");
		// Needs a non-null mPlayTask; the stop and error mirror checkPlayData.
		mPlayTask.stop();
		stopPlayer();
		showPlayError("任务启动超时，请重试");
	}
	
	private void showPlayError(String errorMsg) {
		if (PlayWayOut.Base == mPlayWay) {
			PlayerErrorNotifier.getInstance().showError(errorMsg);
		} else if (PlayWayOut.Square == mPlayWay) {
			// Square mode sends only message 24580; errorMsg is not passed on.
			handler.obtainMessage(24580).sendToTarget();
		}
	}
	
	/**
	 * switchCore 切核
	 * 
	 */
	public void switchCore() {
		
		// The code rate is judged with the stored core before the core is detected again.
		mCodeRate = judgeCodeRate(mCurrentPlayCore);
		mCurrentPlayCore = detectPlayCore();
		
		mPlayJudger.judge(mCurrentPlayCore, mCodeRate, 
				PlayerController.getInstance().getPlayExtraObject().getPlayUrl(), new SwitchCoreJudgeCallback(this));
	}
	
	/**
	 * 判断播放是否停止
	 * 
	 * @return
	 */
	public boolean isStopped() {
		return isHaveStop;
	}
	
	
	public PlayTaskStatus getPlayTaskStatus() {
		return mTaskStatus;
	}
	
	/**
	 * 重置，判断需要用到的内核/ 码流 信息
	 */
	public void resetCore() {
		// Core first, then code rate, then the controller reset; initCodeRate is not called.
		mCurrentPlayCore = detectPlayCore();
		mCodeRate = judgeCodeRate(mCurrentPlayCore);
		PlayerController.getInstance().reset();
	}
	
	/**
	 * 重新判断内核/ 码流 信息并初始化码流
	 */
	public void refreshCodeRate() {
		mCurrentPlayCore = detectPlayCore();
		mCodeRate = judgeCodeRate(mCurrentPlayCore);
		DebugLog.e("qiyippsplay", "codeRate = " + mCodeRate);
		// Like resetCore, but sets the stream up instead of resetting the controller.
		initCodeRate(mCodeRate);
	}
	
	public void setCodeRateType(CodeRateType codeRateType) {
		mCodeRate = codeRateType;
	}
	
	public void reset2() {
		DebugLog.log("qiyippsplay", "PlayControlLogic", "reset()");
		// Entry methods set both fields again before use.
		this.handler = null;
		this.context = null;
	}

	/**
	 * 挂起广告
	 */
	public void holdAd() {
		isAdHold = true;
		// A hold makes isWaitingAd true until releaseAd runs.
		isAdPlayFinish = false;
	}
	
	/**
	 * 释放广告
	 */
	public void releaseAd() {
		isAdHold = false;
		// isAdPlayFinish stays false, so isWaitingAd can stay true if an ad is still flagged.
		onTaskTimeoutOrNotify();
	}
	
	/**
	 * 任务已结束时播放正片
	 */
	private void onTaskTimeoutOrNotify() {
		// Acts only after markPpsPlay and does not clear isPpsPending, which only stopPlayer does.
		// It skips playback when a video is already playing.
		if (isPpsPending) {
			DebugLog.e("qiyippsplay", "task已结束 播放pps正片");
			if (!PlayerManager.getInstance().isVideoPlaying()) { 
				gotoPlayVideo(mPlayData);
			}else{
				DebugLog.log("qiyippsplay",  "广告在正片播放后返回，忽略~~~");
			}
		} else {
			DebugLog.e("qiyippsplay", "task处理中 不播放pps正片");
		}
	}
}
