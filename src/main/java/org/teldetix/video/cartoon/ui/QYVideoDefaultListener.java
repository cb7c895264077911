/*
 * Turns player SDK callbacks for playback lifecycle, progress, buffering, errors, rate and
 * audio-track changes, trial watching and play-info fetch results into calls on an
 * IPlayerViewController. The one class acts as the player listener, the IFetchPlayInfoCallback and
 * the IPlayerInfoChangeListener, so a single instance can fill all three roles. Each forwarding
 * call first checks the controller for null, so an instance from the no-argument constructor only
 * logs. Several callbacks have empty bodies or only log, and onSubtitleChanged defers to the
 * superclass.
 */
package org.teldetix.video.cartoon.ui;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.IFetchPlayInfoCallback;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerInfoChangeListener;

import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import logging.DebugLog;
import org.velreren.android.corejar.model.AbsBuyInfo;
import com.velreren.plugin.qimo.NetworkStatus;

/**
 * 代理QYPlayer返回的UI信息弹层，直接通过回调更新
 *
 */
public class QYVideoDefaultListener extends PlayerDefaultListener implements IFetchPlayInfoCallback, IPlayerInfoChangeListener{

	/**
	 * Set only by the one-argument constructor; null otherwise.
	 */
	private IPlayerViewController viewController;
	
	/**
	 * Leaves viewController null, so every callback below forwards nothing.
	 */
	public QYVideoDefaultListener(){
		
	}
	
	public QYVideoDefaultListener(IPlayerViewController viewController) {
		super();
		this.viewController = viewController;
	}


	@Override
	public void showOrHideLoading(boolean showOrHiden) {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","showOrHideLoading()",showOrHiden);
		
		if(viewController!=null){
			// Loading shows or hides through the message layer, always with the noPlayingStauts
			// load status.
			viewController.showOrHideMsgLayer(showOrHiden,PanelMsgUIMgr.UIMessageType.Loading,MessageImplLoadUI.MsgLoadStatus.noPlayingStauts);
		}
	}
	

	@Override
	public void onPrepared() {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","onPrepared()");
		if(viewController!=null){
			viewController.onPerVideoPreparePlay();	
		}
		
	}
	
	@Override
	public void onMovieStart() {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","onMovieStart()");
		if(viewController!=null)
			viewController.onMovieStart();
	}

	@Override
	public void onCompletion() {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","onCompletion()");
		if(viewController!=null)
			viewController.onCompletion();

	}

	@Override
	public void onPaused() {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","onPaused()");
		// Paused maps to false and playing to true on the same controller method.
		if(viewController != null)
			viewController.onVideoPauseOrPlay(false);
	}

	@Override
	public void onPlaying() {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","onPlaying()");
		if(viewController!=null)
			viewController.onVideoPauseOrPlay(true);
	}

	
	@Override
	public void onProgressChanged(long location) {
		// The location is narrowed to int; unlike the other callbacks this one does not log.
		if(viewController!=null)
			viewController.onProgressChanged((int)location);
	}

	@Override
	public void onBufferingUpdate(boolean show) {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","onBufferingUpdate()",show);
		if(viewController!=null)
			viewController.onBufferingUpdate(show);
	}

	@Override
	public void onErrorV2(PlayerErrorV2 arg) {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","PlayerErrorV2()",arg.toString());
		if (viewController != null) {
			// Only business -100 together with details "900400" shows the network tip with
			// NetworkStatus.OFF; any other error, including -100 with other details, shows the
			// ERROR layer carrying the error object.
			if(arg.getBusiness() == -100 && TextUtils.equals("900400", arg.getDetails())){
				viewController.showOrHideMsgLayer(true,PanelMsgUIMgr.UIMessageType.NetWorkStatusTip, NetworkStatus.OFF);
			}else{
				viewController.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.ERROR, arg);
			}
		}
	}

	@Override
	public void onError(PlayerError arg) {
		// Only logs, so shown errors come from onErrorV2 alone.
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","PlayerError()",arg.toString());
	}


	@Override
	public void onRateChange(boolean onEd, FenleNex fromRate, FenleNex toRate) {
		DebugLog.log("CARTOON_PLAYER","QYVideoDefaultListener","onCodeRateChange #","isChangedFinish = ",onEd,",fromRate=",fromRate.getRate(),",toRate=",toRate.getRate());
		
		// The finished flag and both rates are passed on unchanged.
		if(viewController!=null)
			viewController.onCodeRateChange(onEd, fromRate, toRate);
	}

	

		
	@Override
	public void showVipTip(AbsBuyInfo absBuyInfo) {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","showVipTip()");
		// Shows the BuyVip layer through the same call used for loading and errors.
		if(viewController!=null)
			viewController.showOrHideMsgLayer(true,PanelMsgUIMgr.UIMessageType.BuyVip);
	}

	@Override
	public void fetchCurrentPlayConditionSuccess(PlayerInfo playerInfo) {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","fetchCurrentPlayConditionSuccess()");
		if(viewController!=null)
			viewController.noticeCurrenPlayVideo(playerInfo);	
	}
	
	@Override
	public void fetchCurrentPlayConditionFail(int code, String message) {
		
	}

	@Override
	public void fetchCurrentPlayDetailSuccess(PlayerInfo playerInfo) {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","fetchCurrentPlayDetailSuccess()");
		if(viewController!=null){
			viewController.noticeCurrenPlayVideo(playerInfo);
			// Runs after the player info is reported, so the controller already holds it.
			viewController.onGetAlbumSuccess();
		}
		
	}
	@Override
	public void fetchCurrentPlayDetailFail(int code, String message) {
		
	}

	@Override
	public void fetchNextPlayDetailSuccess(PlayerInfo playerInfo) {
			
	}

	@Override
	public void fetchNextPlayDetailFail(int code, String message) {
		
	}


	@Override
	public void onConcurrentTip(boolean isDestroy, String tip) {
		
	}


	@Override
	public void onPlayerInfoChanged(PlayerInfo playerInfo) {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","onPlayerInfoChanged()");
		if(viewController!=null)
			viewController.onPlayerInfoChanged(playerInfo);
		
	}


	@Override
	public void onShowSubtitle(String msg) {
		if(viewController != null)
			viewController.onShowSubtitle(msg);
	}


	@Override
	public void onSubtitleChanged(Subtitle fromSubtitle) {
		// The controller is not told; handling is left to PlayerDefaultListener.
		super.onSubtitleChanged(fromSubtitle);
		
	}


	@Override
	public void onAudioTrackChange(boolean isChangeFinish, AudioTrack fromAudio, AudioTrack toAudio) {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","onAudioTrackChange:", isChangeFinish," AudioTrack:",fromAudio," to:",toAudio);
		if(viewController != null)
			viewController.onAudioTarckChange(isChangeFinish,fromAudio,toAudio);	
	}


	@Override
	public void onTrialWatchingStart(TrialWatchingData mTrialData) {
		// The log sits inside the guard, so null data or a null controller leaves no log line.
		if(viewController != null && mTrialData != null){
			DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","onTrialWatchingStart:", mTrialData.solvevia_json," tipType:",mTrialData.getTipType());
			viewController.onTrialWatchingStart(mTrialData);
		}
		
	}


	@Override
	public void onNextVideoPrepareStart() {
		DebugLog.d("CARTOON_PLAYER","QYVideoDefaultListener","onNextVideoPrepareStart():");
		if(viewController != null){
			// Forwarded without arguments; the controller decides what preparing the next video
			// shows.
			viewController.onNextVideoPrepareStart();
		}
	}


}
