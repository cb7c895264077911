/*
 * Forwards player lifecycle callbacks to the web page. Each override first runs the base handler
 * and then, for most events, maps the event to a PlayerEventStatus and hands it to
 * dispatchPlayerState, which converts it with WebVideoEventContract.toPlayerStatus and posts an
 * onPlayerStateChanged message through sendToPluginCall. Ad state changes, movie start and playing
 * also remove the cover image from the owning view. dispatchCoverShown posts a separate
 * onPlayerCoverShown message, and stopped events are only logged.
 */
package com.iqiyi.webcontainer.nativewidget.video;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import logging.Logger2;

import com.iqiyi.webview.JSObject;

import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.AbsBuyInfo;

/**
 * The listener created by WebBackgroundVideoView.createController, which reaches back into that
 * view to clear its cover.
 */
class WebBackgroundVideoListener extends WebVideoViewListener {

    WebBackgroundVideoListener(WebQiyiVideoView videoView) {
        super(videoView);
    }

    /**
     * The checked cast means a listener bound to any other WebQiyiVideoView leaves covers alone
     * instead of failing.
     */
    private void clearCover() {
        if (videoView instanceof WebBackgroundVideoView) {
            ((WebBackgroundVideoView) videoView).clearCover();
        }
    }

    @Override
    public void onAdStateChange(int i) {
        super.onAdStateChange(i);
        Logger2.d("WebBackgroundVideo", "onAdStateChange state=" + i);

        // Only state 101 is reported to the page; every ad state, 101 or not, still clears the
        // cover below.
        if (i == 101) {
            dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.PLAYING_AD);
        }
        clearCover();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.STATUS_COMPLETION);
    }

    @Override
    public void onError(PlayerError error) {
        super.onError(error);
        dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.STATUS_ERROR);
    }

    @Override
    public void onErrorV2(PlayerErrorV2 errorV2) {
        super.onErrorV2(errorV2);
        dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.STATUS_ERROR);
    }

    @Override
    public void onMovieStart() {
        super.onMovieStart();
        Logger2.d("WebBackgroundVideo", "onMovieStart");
        dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.STATUS_MOVIE_START);
        clearCover();
    }

    @Override
    public void onNextVideoPrepareStart() {
        super.onNextVideoPrepareStart();
        dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.STATUS_NEXT_VIDEO_PREPARE_START);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.STATUS_PAUSE);
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.STATUS_PLAYING);
        clearCover();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.STATUS_PREPARED);
    }

    @Override
    public void onPreviousVideoCompletion() {
        super.onPreviousVideoCompletion();
        dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.STATUS_PREVIOUS_VIDEO_COMPLETE);
    }

    /**
     * Stopping sends no state to the page, unlike every other playback callback here, and is only
     * logged.
     */
    @Override
    public void onStopped() {
        super.onStopped();
        Logger2.d("WebBackgroundVideo", "onStopped");
    }

    @Override
    public void onTrialWatchingEnd() {
        super.onTrialWatchingEnd();
        dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.STATUS_TRIAL_WATCHING_END);
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData data) {
        super.onTrialWatchingStart(data);
        dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.STATUS_TRIAL_WATCHING_START);
    }

    @Override
    public void showVipTip(AbsBuyInfo info) {
        super.showVipTip(info);
        dispatchPlayerState(WebVideoEventContract.PlayerEventStatus.STATUS_SHOW_VIP_TIP);
    }

    /**
     * Reached from WebBackgroundVideoView.dispatchCoverEvent, and builds a message of the form
     * {"method":"onPlayerCoverShown","params":{"type":value}}, where value is the category's value
     * field.
     */
    void dispatchCoverShown(WebVideoEventContract.ErrorCategory type) {
        Logger2.d("WebBackgroundVideo", "dispatchCoverShown coverType=" + type.value);

        JSObject param = new JSObject();
        param.put("method", "onPlayerCoverShown");

        JSObject p = new JSObject();
        p.put("type", type.value);

        param.put("params", p);
        sendToPluginCall(param);
    }

    /**
     * Used by every state callback above, so the page always sees one message shape:
     * {"method":"onPlayerStateChanged","params":{"status":converted value,"originStatus":enum
     * name}}.
     */
    void dispatchPlayerState(WebVideoEventContract.PlayerEventStatus status) {
        WebVideoEventContract.PlayerStatusForH5 h5Status = WebVideoEventContract.toPlayerStatus(status);

        Logger2.d("WebBackgroundVideo", "dispatchPlayerStateChanged status=" + h5Status.value
                + ", originStatus=" + status.name());

        JSObject param = new JSObject();
        param.put("method", "onPlayerStateChanged");

        JSObject p = new JSObject();
        p.put("status", h5Status.value);
        // The constant's own name is sent next to the converted value, so a pause is reported with
        // originStatus "STATUS_PAUSE" whatever value it converts to.
        p.put("originStatus", status.name());

        param.put("params", p);
        sendToPluginCall(param);
    }
}
