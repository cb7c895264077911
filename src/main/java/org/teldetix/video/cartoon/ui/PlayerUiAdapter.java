/*
 * Gives every PlayerEventListener callback, plus further hooks, an empty body so a subclass
 * overrides only the events it cares about. Void methods do nothing. Queries return fixed
 * defaults: null for getPlayData and getAudioTrack, false for every boolean check, and -2 for
 * getDefaultStatus.
 */
package org.teldetix.video.cartoon.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;

import hessian.Qimo;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;

import player.control.PlayerControl;

public class PlayerUiAdapter implements PlayerEventListener {

	public void onLockChanged(boolean isLock) {
	}

	public void onSeekProgress(long seekValue, int to) {
	}

	public void onQimoVideoChanged(Qimo qimo) {
	}

	public void onNetworkChanged(boolean available) {
	}

	public void onPauseChanged(boolean paused) {
	}

	@Override
	public PlayData getPlayData() {
		// Null means no play data, so callers that may hold the base adapter must check for it.
		return null;
	}

	@Override
	public void updatePlayerInfo(PlayerInfo playerInfo) {
	}

	/**
	 * By default the player reports as unlocked.
	 */
	public boolean isLocked() {
		return false;
	}

	public void onReset2() {
	}

	public void updateRecommend(Object recommendItems) {
	}

	public void setSubPanelVisible(Object visible) {
	}

	@Override
	public void onAudioTrackChanged(boolean on, AudioTrack track,
			AudioTrack nextTrack) {
	}

	public void onResolutionChanged(int oldRate, int newRate) {
	}

	public void onBack() {
	}

	public void onTipShow(boolean isShowing, int tipType, int time, Object params) {
	}

	public void onHidePanel() {
	}

	/**
	 * By default no panel is reported as showing.
	 */
	public boolean isPanelShowing() {
		return false;
	}

	public void onVideoSizeChanged(int width, int height) {
	}

	public void onBufferState(boolean isBuffering, int beginTime, int hangBufferCount, Object params) {
	}

	/**
	 * By default ready play data is reported with false.
	 */
	public boolean onPlayDataReady(PlayData playData) {
		return false;
	}

	public int getDefaultStatus() {
		// -2 is the status a subclass inherits when it does not override this.
		return -2;
	}

	public void onPlayStateChanged(boolean isOnline) {
	}

	public AudioTrack getAudioTrack(int requesttype, int index) {
		// Null is returned for any request type and index until a subclass supplies tracks.
		return null;
	}

	@Override
	public void onUiMessage(boolean on, PanelMsgUIMgr.UIMessageType type, Object... values) {
	}

	@Override
	public void onBufferingUpdate(boolean isBuffering) {
	}

	public void onMenuAction(PlayerControl control) {
	}

	public void onClear() {
	}

	/**
	 * By default touch events are answered with false.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void onProgressUpdate(int fMax, int fUnit, int fSeg) {
	}

	public void onDestroyView() {

	}

	public void onCreate() {

	}

	public void onLoadingStart() {

	}

	public void onLoadingEnd() {

	}

	@Override
	public void onSurfaceChanged(int viewWidth, int viewHeight) {

	}

	@Override
	public void onSurfaceCreate(int key, int flags) {

	}

	@Override
	public void onSurfaceDestroy() {

	}

	@Override
	public void onMovieStart() {

	}

	@Override
	public void onPlayerInfoChanged(PlayerInfo playerInfo) {

	}

    @Override
    public void onRateChanged(boolean switchConfirmed, FenleNex fenleNex, FenleNex song) {

	}

	public void onStop() {

	}

	public void onStop2() {

	}

	@Override
	public void onProgressChanged(long currentPosition) {

	}

	@Override
	public void onCompletion() {

	}

	public void onVisibilityUpdate(boolean b) {

	}

	@Override
	public void onNextVideoPrepareStart() {
	}

	@Override
	public void onShowSubtitle(String message) {
	}

	public boolean shouldShowTips(PanelMsgUIMgr.UIMessageType type) {
		// With the default false, no tip type is shown unless a subclass overrides this.
		return false;
	}

	@Override
	public void onTrialWatchingStart(TrialWatchingData data) {

	}

	public void onReset() {

	}

	public void onHide() {

	}

	public void onSizeChanged(int width, int height) {
		
	}

	public void onRelease() {

	}

	public void onCreateView() {

	}

	public boolean isEnabled() {
		// Subclasses that do not override this report as disabled.
		return false;
	}

	public void onFullscreenChanged(boolean isFullscreen) {

	}

	@Override
	public void onSeekComplete() {

	}

	public void onOrientationChanged(boolean isLandscape) {

	}

	public void onKeyDown(KeyEvent event) {
		
	}

	public void onPausePlayback() {

	}

	public void onResumePlayback() {

	}


	/** Shows or hides the page's player controls; nothing to show in the adapter. */
	public void setControlsVisible(boolean visible) {
	}
}
