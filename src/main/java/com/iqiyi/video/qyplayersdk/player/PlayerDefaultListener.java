/*
 * Supplies a do-nothing implementation of the player, play-info and picture-capture callback
 * interfaces, so a client can subclass it and override only the callbacks it cares about. Every
 * void method here has an empty body. Every method that returns a value returns a fixed constant:
 * null for objects, false for booleans, 0 for ints and 1.0 for splitRatio. The class declares no
 * fields, so instances share no state, and calls have no effect whatever order they arrive in. All
 * real behaviour comes from subclasses.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.core.data.model.CommonUserData;
import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerListener;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.AbsBuyInfo;

/**
 * Player listener, provide a default implementation.
 *
 * @see IPlayerListener
 */
public class PlayerDefaultListener implements IPlayerListener, IFetchPlayInfoCallback, ICapturePictureListener {

    @Override
    public void onInitFinish() {

    }

    @Override
    public void onPrepareMovie(long ts) {

    }

    @Override
    public void onPrepareMovieSync(long ts, String tvdId) {
    }

    public PlayData getNextVideoInfo() {
        return null;
    }

    @Override
    public void onNextVideoPrepareStart() {

    }

    /**
     * The two onSetNextMovie overloads, one without and one with a timestamp, are separate empty
     * methods, so overriding one does not make calls to the other reach it.
     */
    @Override
    public void onSetNextMovie() {

    }

    @Override
    public void onSetNextMovie(long ts) {

    }

    @Override
    public void onPreviousVideoCompletion() {
    }

    /**
     * Returns false for every eventType and ignores the ad params; the map-based variant below
     * behaves the same way.
     */
    @Override
    public boolean onAdUIEvent(int eventType, final PlayerCupidAdParams cupidAdParams) {
        return false;
    }

    @Override
    public boolean onAdUIEventWithMapParams(int eventType, Map<String, Object> params) {
        return false;
    }

    @Override
    public void onPrepared() {
    }

    /**
     * Both onMovieStart overloads are independent, so a subclass overriding only the tvid version
     * gets nothing from calls to the no-argument one.
     */
    @Override
    public void onMovieStart() {

    }

    @Override
    public void onMovieStart(String tvid) {

    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onProgressChanged(long ts) {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onCompletion() {

    }

    /**
     * Returns null, so code asking this listener for an Activity gets none unless a subclass
     * overrides it.
     */
    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void onSeekBegin() {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onBufferingUpdate(boolean b) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    /**
     * This deprecated callback takes the older PlayerError. The two V2 callbacks below take
     * PlayerErrorV2 and are also empty, so a subclass overriding only this one receives no V2
     * errors.
     */
    @Override
    @Deprecated
    public void onError(PlayerError playerError) {

    }

    @Override
    public void onErrorV2(PlayerErrorV2 playerErrorV2) {

    }

    @Override
    public void onErrorV2WithoutIntercept(PlayerErrorV2 playerErrorV2) {

    }

    /**
     * The two onBusinessEvent overloads differ only by the extra event string, and neither
     * forwards to the other.
     */
    @Override
    public void onBusinessEvent(int eventId, String message) {

    }

    @Override
    public void onBusinessEvent(int eventId, String message, String event) {

    }

    @Override
    public boolean isTabletDevice() {
        return false;
    }

    /**
     * The default ad show policy is 0, and getSplitType below also defaults to 0.
     */
    @Override
    public int getAdShowPolicy() {
        return 0;
    }

    @Override
    public void onGotCommonUserData(final CommonUserData commonUserData) {

    }

    @Override
    public void getPortraitAdContainerData(final AdContainerData data) {

    }

    @Override
    public boolean isAdPanelShowing() {
        return false;
    }

    @Override
    public boolean isMaxViewAdShowing() {
        return false;
    }

    @Override
    public int getSplitType() {
        return 0;
    }

    /**
     * Returns 1.0 rather than 0, the only non-zero numeric default in this class; it pairs with
     * the split type of 0 from getSplitType.
     */
    @Override
    public double splitRatio() {
        return 1.0d;
    }

    @Override
    public void onPlayerCupidAdStateChange(CupidAdState cupidAdState) {

    }

    @Override
    public PlayerStyle getPlayerStyle() {
        return null;
    }

    @Override
    public void queryDownloadStatus(CupidAD<PreAD> cupidAD) {
    }

    /**
     * Returns false and ignores params, matching onAdUIEvent.
     */
    @Override
    public boolean onAdClicked(PlayerCupidAdParams params) {
        return false;
    }

    @Override
    public void onIVGAdVisibilityChanged(final boolean visible) {

    }

    @Override
    public void onIVGAdVideoChanged(final String videoId) {

    }

    @Override
    public void onIVGAdPlayEnd() {

    }

    @Override
    public void onIVGAdShow(final String interactId) {

    }

    @Override
    public void onIVGAdProgressChanged(final String interactId, final long currentTime) {

    }

    /**
     * Ignores the requested ts and always returns 0.
     */
    @Override
    public int onIVGSeekTo(int ts) {
        return 0;
    }

    /**
     * Returns null rather than an empty HashMap, so a caller iterating the result must check for
     * null; the same holds for getPageInfoFormPortraitVideoByAd.
     */
    @Override
    public HashMap<String, String> getContentBuyExtendParameter() {
        return null;
    }

    @Override
    public HashMap<String, String> getPageInfoFormPortraitVideoByAd() {
        return null;
    }

    @Override
    public void onEpisodeMessage(final int ctype, final String result) {

    }

    @Override
    public boolean isForceIgnoreFlow() {
        return false;
    }

    @Override
    public void onSpeedChanged(int speed) {

    }

    /**
     * The Bitmap handed to this picture-capture callback is not used here.
     */
    @Override
    public void onCapturePicture(final Bitmap capture) {

    }

    /**
     * The onShowSubtitle overloads, with and without the int argument, are separate empty methods.
     */
    @Override
    public void onShowSubtitle(String text) {

    }

    @Override
    public void onShowSubtitle(String text, int iv) {

    }

    @Override
    public void onSubtitleChanged(Subtitle subTitle) {

    }

    @Override
    public void onSubtitleParserError() {

    }

    @Override
    public void onAdStateChange(int adState) {

    }

    @Override
    public void onAdMayBeBlocked(int responseCode) {

    }

    @Override
    public void onAdReqBack(int code, String message) {

    }

    @Override
    public void showOrHideLoading(boolean show) {

    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData data) {

    }

    @Override
    public void onTrialWatchingEnd() {

    }

    @Override
    public void onOutsiteAdPingbackEvent(CupidConstants.OutsideAdPingbackType type, int i) {

    }

    @Override
    public void onSetMute(final boolean mute) {

    }

    @Override
    public void onSurfaceCreate(final int srcType, final int surfaceType) {

    }

    @Override
    public void onSurfaceChanged(final int sourceType, final int surfaceType) {

    }

    @Override
    public void onSurfaceDestroy() {

    }

    @Override
    public void onSurfaceLayoutParamsChanged() {

    }

    @Override
    public void onSurfaceCreateQueueFront(final int oldSurfaceType, final int newSurfaceType) {

    }

    @Override
    public void onSendPingback(int businessType, int playCore) {

    }

    /**
     * The rate and audio-track callbacks each come as a change/fail pair; all four are empty, so
     * neither the new values nor a failure code is acted on here.
     */
    @Override
    public void onRateChange(boolean canHandleRate, FenleNex rate, FenleNex defaultRate) {

    }

    @Override
    public void onRateChangeFail(int code, FenleNex fenleNex, FenleNex defaultRate) {

    }

    @Override
    public void onAudioTrackChange(boolean canHandleAudioTrack, AudioTrack audioTrack, AudioTrack defaultAudioTrack) {

    }

    @Override
    public void onAudioTrackChangeFail(int code, AudioTrack audioTrack, AudioTrack defaultAudioTrack) {

    }

    public boolean needFastHiddenCover(String vid) {
        return false;
    }

    @Override
    public void onPauseAdAudioPlayStart() {
    }

    @Override
    public void onPauseAdAudioPlayEnd(boolean isSuccess) {
    }

    /**
     * Receives audio sample bytes with format and volume values and ignores all of them.
     */
    @Override
    public void onGetAudioData(int channel, byte[] data, int bitNumber, int size, int width, int height, double leftVolume, double rightVolume) {
    }

    @Override
    public View getSplitWebviewAnchor() {
        return null;
    }

    @Override
    public void onAdsCallback(int event, String message) {

    }

    @Override
    public void onLiveStreamCallback(int type, String message) {

    }

    /**
     * Returns false for any layerType, whether remove is true or false.
     */
    public boolean isInterceptorLayer(int layerType, boolean remove) {
        return false;
    }

    public void processInterceptorLayer(int layerType, boolean action) {

    }

    public void showOrHideCurrentCover(boolean show) {

    }

    @Override
    public void onConcurrentTip(boolean isDestroy, String tip) {

    }

    @Override
    public boolean isNeedRequestPauseAds() {
        return false;
    }

    @Override
    public View getAnchorAdTopLayer() {
        return null;
    }

    @Override
    public boolean isFoldPlayer() {
        return false;
    }

    @Override
    public boolean isLandscapeForVertical() {
        return false;
    }

    @Override
    public void onAdDataSourceReady(final QYAdDataSource adDataSource) {

    }

    @Override
    public void onConvertCompleted(String path) {
    }

    @Override
    public void onConvertProgress(float progress) {
    }

    @Override
    public void onConvertError(String errorCode) {
    }

    @Override
    public void onMoviePlayingAfterAd() {
    }

    /**
     * The fetch callbacks come in success/fail pairs for play condition, current play detail and
     * next play detail, and each is empty here.
     */
    @Override
    public void fetchCurrentPlayConditionSuccess(PlayerInfo playerInfo) {
    }

    @Override
    public void fetchCurrentPlayConditionFail(int code, String message) {
    }

    @Override
    public void fetchCurrentPlayDetailSuccess(PlayerInfo playerInfo) {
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
    public void showLiveTrialWatchingCountdown() {

    }

    @Override
    public void showLivingTip(int platformId) {
    }

    @Override
    public void showVipTip(AbsBuyInfo absBuyInfo) {

    }

    /**
     * Empty like the rest: layerType and show are ignored.
     */
    @Override
    public void showOrHideLayer(int layerType, boolean show) {

    }
}
