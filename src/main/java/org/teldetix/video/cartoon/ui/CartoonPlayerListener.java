/*
 * Routes player SDK callbacks to a view-side listener (viewCallback) and an optional extra
 * listener (extraCallback). Most playback events first report to LockScreenPlaybackCoordinator
 * under playerKey, then log, then forward to the view, so coordinator state stays current even
 * with no view attached. Error callbacks are mapped to UI message types in a fixed priority order.
 * onPlaying reaches the view only when ForeAudioService treats the key as active and the
 * coordinator accepts the request. After release() drops both listeners, only the coordinator and
 * audio calls keep receiving events.
 */
package org.teldetix.video.cartoon.ui;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.IFetchPlayInfoCallback;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerInfoChangeListener;
import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.velreren.plugin.qimo.NetworkStatus;

import logging.Logger2;
import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import app.player.presenter.ShareVideoManager;

import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.AudioPlaybackGuard;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.json.JSONObject;
import org.velreren.android.corejar.model.AbsBuyInfo;

/**
 * 播放器控制响应，View层接口实现
 *
 */
public class CartoonPlayerListener extends PlayerDefaultListener
        implements IFetchPlayInfoCallback, IPlayerInfoChangeListener {

    /**
     * Can be null (no-arg constructor, or after release()), so every forward checks it first.
     */
    private   PlayerEventListener viewCallback;
    /**
     * Receives only error, movie-start, VIP-tip and release notifications; nothing else is
     * forwarded to it.
     */
    private app.player.util.PlayerEventListener extraCallback;

    /**
     * Keys all coordinator and audio-guard state; stays 0 unless a constructor or setPlayerKey
     * supplies another value.
     */
    private int playerKey;

    /**
     * Starts with no listeners and key 0, so until setViewCallback is called, events reach only
     * the coordinator and audio calls.
     */
    public CartoonPlayerListener() {
    }

    public void setViewCallback(PlayerEventListener viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public void fetchCurrentPlayConditionFail(int i, String s) {
    }

    @Override
    public void fetchCurrentPlayConditionSuccess(PlayerInfo playerInfo) {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," fetchCurrentPlayConditionSuccess()");
        if (viewCallback != null) {
            viewCallback.updatePlayerInfo(playerInfo);
        }
    }

    @Override
    public void fetchCurrentPlayDetailFail(int i, String s) {
    }

    @Override
    public void fetchCurrentPlayDetailSuccess(PlayerInfo playerInfo) {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," fetchCurrentPlayDetailSuccess()");
        // A successful detail fetch also stops the view, unlike the condition fetch above.
        if (viewCallback != null) {
            viewCallback.updatePlayerInfo(playerInfo);
            viewCallback.onStop();
        }
    }

    @Override
    public void fetchNextPlayDetailFail(int i, String s) {
    }

    @Override
    public void fetchNextPlayDetailSuccess(PlayerInfo playerInfo) {
    }

    @Override
    public void onAudioTrackChange(boolean isChangingFinish, AudioTrack fromTrack, AudioTrack toTrack) {
        LockScreenPlaybackCoordinator.onTrackFinished(playerKey, isChangingFinish);
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onAudioTrackChange:", isChangingFinish, " AudioTrack:", fromTrack, " to:", toTrack);
        if (viewCallback != null) {
            viewCallback.onAudioTrackChanged(isChangingFinish, fromTrack, toTrack);
        }
    }

    @Override
    public void onBufferingUpdate(boolean isBuffering) {
        // The coordinator gets the raw buffering flag, but the view is told false while the
        // coordinator is dispatching an error for this key, so no spinner shows over an error.
        LockScreenPlaybackCoordinator.onBufferingChanged(playerKey, isBuffering);
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener","onBufferingUpdate()", isBuffering);
        if (viewCallback != null) {
            viewCallback.onBufferingUpdate(isBuffering && !LockScreenPlaybackCoordinator.isInErrorDispatchOf(playerKey));
        }
    }

    @Override
    public void onBusinessEvent(int eventType, String data, String tag) {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onBusinessEvent() #", "eventType = ", eventType, ",data=", data, ",tag=", tag);
        // Event type 6 carries JSON whose "server_json" field is itself a JSON string; a missing
        // field yields an empty string, whose parse throws and is swallowed below, so no message
        // is shown.
        if (eventType == 6) {
            try {
                JSONObject serverJson = new JSONObject(data);
                String server_json = serverJson.optString("server_json");
                String code = new JSONObject(server_json).optString("code");
                if ("Q00501".equals(code)) {
                    // Controllers of type CartoonPlayerViewController2 never get the
                    // concurrent-play message from this path.
                    if(viewCallback != null && !(viewCallback instanceof CartoonPlayerViewController2)) {
                        viewCallback.onUiMessage(true, PanelMsgUIMgr.UIMessageType.CONCURRENT);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCompletion() {
        // When the coordinator reports media ready for this key, the completion is neither logged
        // nor forwarded.
        if (LockScreenPlaybackCoordinator.isMediaReady(playerKey)) {
            return;
        }
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onCompletion()",hashCode());
        if (viewCallback != null) {
            viewCallback.onCompletion();
        }
    }

    @Override
    public void onConcurrentTip(boolean isShow, String errorCode) {

    }

    @Override
    public void onError(PlayerError error) {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener","PlayerError()", error.toString());
    }

    @Override
    public void onErrorV2(PlayerErrorV2 playerError) {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener","PlayerErrorV2()", playerError.toString());
        if (viewCallback != null) {
            // Checks run in order and the first match wins: a business code of -100 with details
            // "900400" shows the network-off tip even if later checks would also match. Q00501 on
            // a CartoonPlayerViewController2 falls through to the VIP check and then to the
            // generic error panel.
            if (playerError.getBusiness() == -100 && TextUtils.equals("900400", playerError.getDetails())) {
                viewCallback.onUiMessage(true, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip, NetworkStatus.OFF);
            } else if (PlayErrorJumpUtils.needShowChildSensitiveBtn(playerError.getCodeString())) {
                viewCallback.onUiMessage(true, PanelMsgUIMgr.UIMessageType.CONTENT_SENSITIVE);
            } else if (TextUtils.equals("Q00501", playerError.getDetails()) && !(viewCallback instanceof CartoonPlayerViewController2)) {
                if (viewCallback != null) {
                    viewCallback.onUiMessage(true, PanelMsgUIMgr.UIMessageType.CONCURRENT);
                }
            } else if (isVipErrorCode(playerError.getDetails())) {
                // Routing through showVipTip also notifies extraCallback with a null buy info, in
                // addition to the onErrorV2 call below.
                showVipTip(null);
            } else {
                viewCallback.onUiMessage(true, PanelMsgUIMgr.UIMessageType.ERROR, playerError);
            }
        }
        // extraCallback receives every V2 error whatever the view was shown, and even when no view
        // is attached.
        if (extraCallback != null) {
            extraCallback.onErrorV2(playerError);
        }
    }

    @Override
    public void onMovieStart() {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onMovieStart()");
        if(viewCallback != null) {
            viewCallback.onMovieStart();
        }

        if (extraCallback != null) {
            extraCallback.onMovieStart();
        }
    }

    @Override
    public void onNextVideoPrepareStart() {
        // The coordinator is told about the next item before the audio queue is refreshed; the
        // refresh happens only while an audio session is active for this key.
        LockScreenPlaybackCoordinator.onNextCommit(playerKey);
        if (AudioPlaybackGuard.isSessionActive(playerKey)) {
            AudioPlaybackGuard.refreshQueue(playerKey);
        }
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onNextVideoPrepareStart():");
        if (viewCallback != null) {
            viewCallback.onNextVideoPrepareStart();
        }
    }

    @Override
    public void onPaused() {
        LockScreenPlaybackCoordinator.onPlayerStopped(playerKey);
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onPaused()");
        if (viewCallback != null) {
            // false means paused; onPlaying passes true.
            viewCallback.onPauseChanged(false);
        }
    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onPlayerInfoChanged()");
        if (viewCallback != null) {
            viewCallback.onPlayerInfoChanged(playerInfo);
        }
    }

    @Override
    public void onPlaying() {
        // With no key and no view, the shared manager's key hash stands in, but only for the
        // ForeAudioService check; the coordinator below still receives playerKey.
        int key = playerKey;
        if (key == 0 && viewCallback == null) {
            key = ShareVideoManager.getInstance().getKeyHashCode();
        }
        if (!ForeAudioService.isActiveKey(key)) {
            return;
        }
        // The coordinator may veto the playing state, in which case the view keeps its paused
        // display.
        if (!LockScreenPlaybackCoordinator.handlePlayingRequested(playerKey)) {
            return;
        }
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener","onPlaying()");
        if (viewCallback != null) {
            viewCallback.onPauseChanged(true);
        }
    }

    @Override
    public void onPrepared() {
        LockScreenPlaybackCoordinator.onPrepared(playerKey);
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onPrepared()");
        if (viewCallback != null) {
            // A newly prepared video resets the view rather than updating it.
            viewCallback.onReset();
        }
    }

    @Override
    public void onProgressChanged(long progress) {
        LockScreenPlaybackCoordinator.onProgressUpdate(playerKey, progress);
        if(viewCallback != null) {
            // The long progress is narrowed to int, so values above Integer.MAX_VALUE wrap.
            viewCallback.onProgressChanged((int)progress);
        }
    }

    @Override
    public void onRateChange(boolean isChangedFinish, FenleNex fromRate, FenleNex toRate) {
        // Both rates are dereferenced before any check, so neither may be null.
        Logger2.log("CARTOON_PLAYER", "QYVideoDefaultListener"," onCodeRateChange #", "isChangedFinish = ", isChangedFinish,
                ",fromRate=", fromRate.getRate(), ",toRate=", toRate.getRate());
        if (viewCallback != null) {
            viewCallback.onRateChanged(isChangedFinish, fromRate, toRate);
        }
    }

    @Override
    public void onSeekComplete() {
        int key = playerKey;
        // Same key fallback as onPlaying; the audio session is synced before the coordinator hears
        // of the seek.
        if (key == 0 && viewCallback == null) {
            key = ShareVideoManager.getInstance().getKeyHashCode();
        }
        ForeAudioService.syncSessionState(key);
        LockScreenPlaybackCoordinator.onSeekComplete(playerKey);
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onSeekComplete():");
        if (viewCallback != null) {
            viewCallback.onSeekComplete();
        }
    }

    @Override
    public void onShowSubtitle(String text) {
        if (viewCallback != null) {
            viewCallback.onShowSubtitle(text);
        }
    }

    @Override
    public void onSubtitleChanged(Subtitle subtitle) {
        // Subtitle track changes go only to the superclass; the view sees subtitle text through
        // onShowSubtitle.
        super.onSubtitleChanged(subtitle);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onSurfaceChanged(): width = " + width + " height = " + height);
        if (viewCallback != null) {
            viewCallback.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onSurfaceCreate(int width, int height) {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onSurfaceCreate():  width = " + width + " height = " + height);
        if (viewCallback != null) {
            viewCallback.onSurfaceCreate(width, height);
        }
    }

    @Override
    public void onSurfaceDestroy() {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onSurfaceDestroy():");
        if (viewCallback != null) {
            viewCallback.onSurfaceDestroy();
        }
    }

    @Override
    public void onTrialWatchingEnd() {
        // The coordinator records the block before the superclass handles the trial end.
        LockScreenPlaybackCoordinator.onEntitlementBlocked(playerKey);
        super.onTrialWatchingEnd();
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData trialWatchingData) {
        // Null trial data is neither logged nor forwarded.
        if (viewCallback != null && trialWatchingData != null) {
            Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onTrialWatchingStart:", trialWatchingData.solvevia_json, " tipType:", trialWatchingData.getTipType());
            viewCallback.onTrialWatchingStart(trialWatchingData);
        }
    }

    @Override
    public void showOrHideLayer(int layerType, boolean show) {
        // Showing layer type 33 also raises the VIP tip; the superclass still handles the layer in
        // every case.
        if (layerType == 33 && show) {
            showVipTip(null);
        }
        super.showOrHideLayer(layerType, show);
    }

    @Override
    public void showOrHideLoading(boolean show) {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," showOrHideLoading()", show);
        if (viewCallback != null) {
            viewCallback.onUiMessage(show, PanelMsgUIMgr.UIMessageType.Loading,
                    MessageImplLoadUI.MsgLoadStatus.noPlayingStauts);
        }
    }

    @Override
    public void showVipTip(AbsBuyInfo buyInfo) {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," showVipTip()");
        if (viewCallback != null) {
            // The view gets only the BuyVip panel type; buyInfo, possibly null, goes only to
            // extraCallback.
            viewCallback.onUiMessage(true, PanelMsgUIMgr.UIMessageType.BuyVip);
        }
        if (extraCallback != null) {
            extraCallback.showVipTip(buyInfo);
        }
    }

    /**
     * Activity 销毁时调用
     */
    public void release() {
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," onActivityDestory():");
        // extraCallback is notified before being dropped; after this, events still update the
        // coordinator but reach no listener.
        viewCallback = null;
        if (extraCallback != null) {
            extraCallback.notifyRelease();
        }
        extraCallback = null;
    }

    /**
     * 设置播放器Key
     * @param key playerKey
     */
    public void setPlayerKey(int key) {
        // Only later events use the new key; coordinator state recorded under the old key stays
        // there.
        playerKey = key;
    }

    /**
     * Exact, case-sensitive match against six codes; a null code returns false because
     * TextUtils.equals accepts null.
     */
    private static boolean isVipErrorCode(String errorCode) {
        if (TextUtils.equals("Q00503", errorCode) || TextUtils.equals("Q00504", errorCode) || TextUtils.equals("Q00505", errorCode)
                || TextUtils.equals("Q00506", errorCode) || TextUtils.equals("Q00507", errorCode) || TextUtils.equals("Q00508", errorCode)) {
            return true;
        }
        return false;
    }

    public CartoonPlayerListener(PlayerEventListener viewCallback, app.player.util.PlayerEventListener extraCallback) {
        // Uses key 0, so coordinator calls share key 0 until setPlayerKey is called.
        this(viewCallback, extraCallback,0);
    }

    public CartoonPlayerListener(PlayerEventListener viewCallback, app.player.util.PlayerEventListener extraCallback, int playerKey) {
        this.playerKey = playerKey;
        // viewCallback must be non-null here because hashCode() is called on it while logging.
        Logger2.i("CARTOON_PLAYER", "QYVideoDefaultListener"," IPlayerViewController():", viewCallback, " key:", viewCallback.hashCode());
        this.viewCallback = viewCallback;
        this.extraCallback = extraCallback;
    }
}
