/*
 * Adapts player SDK callbacks for one player key to a view controller, an optional secondary
 * listener, the PlayerStore redux store, and static audio and lock-screen coordinators. Playback
 * callbacks forward to the view controller and, when a store instance exists, dispatch a matching
 * playback-state intent. Several of them also inform LockScreenPlaybackCoordinator first, and
 * onCompletion can be suppressed by it entirely. Errors are routed by business code and detail
 * string to a specific panel message, or otherwise to a generic error panel plus a store intent.
 * The view controller can be replaced through setViewController, and onActivityDestroy clears both
 * listeners; after that, callbacks reach only the static coordinators and the store.
 */
package listener;

import android.text.TextUtils;

import logging.Logger;
import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import app.player.presenter.ShareVideoManager;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.IFetchPlayInfoCallback;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerInfoChangeListener;
import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.velreren.plugin.qimo.NetworkStatus;

import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.cartoon.ui.CartoonPlayerViewController2;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerEventListener;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.AudioPlaybackGuard;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.portrait.redux.PlaybackProgressThrottle;
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.PlaybackState;
import org.json.JSONObject;
import org.velreren.android.corejar.model.AbsBuyInfo;

public class VideoDefaultListener extends PlayerDefaultListener implements IFetchPlayInfoCallback, IPlayerInfoChangeListener {
    /**
     * Null after onActivityDestroy, so every use is preceded by a null check.
     */
    private PlayerEventListener viewController;
    /**
     * Fully qualified because the imported PlayerEventListener from the ui package has the same
     * simple name.
     */
    private app.player.util.PlayerEventListener eventListener;
    /**
     * A key of 0 is handled specially in onPlaying and onSeekComplete, where it may be replaced by
     * the shared video key.
     */
    private int playerKey;

    public VideoDefaultListener(PlayerEventListener playerViewController, app.player.util.PlayerEventListener listener, int key) {
        super();
        this.playerKey = key;
        // hashCode() is called on the argument here, so the constructor needs a non-null
        // controller even though the field may later become null.
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " IPlayerViewController():", playerViewController, " key:", playerViewController.hashCode());
        viewController = playerViewController;
        this.eventListener = listener;
    }

    @Override
    public void onCompletion() {
        // When the coordinator reports media ready for this key, the completion is swallowed and
        // the view controller is not told.
        if (LockScreenPlaybackCoordinator.isMediaReady(playerKey)) {
            return;
        }
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onCompletion()", hashCode());
        if (viewController != null)
            viewController.onCompletion();
    }

    @Override
    public void onMovieStart() {
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onMovieStart()");
        if (viewController != null) {
            viewController.onMovieStart();
        }
        if (this.eventListener != null) {
            this.eventListener.onMovieStart();
        }

        // The progress throttle is reset at each movie start, so reports in onProgressChanged are
        // counted from the new movie.
        PlaybackProgressThrottle.getInstance().reset();
        PlayerStore.Companion store = PlayerStore.Companion;
        // The store may have no instance; the state change is then skipped, not queued.
        if (store.getInstance() != null) {
            store.getInstance().dispatch(new PlayerIntent.Playback.ChangeCurPlaybackState(PlaybackState.OnPlaying.INSTANCE));
        }
    }

    @Override
    public void onPrepared() {
        LockScreenPlaybackCoordinator.onPrepared(playerKey);
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onPrepared()");
        if (viewController != null)
            viewController.onReset();
    }

    @Override
    public void onPlaying() {
        int key = playerKey;
        // The key falls back to the shared video's key hash only when playerKey is 0 and there is
        // no view controller; with playerKey 0 and a controller, 0 is kept.
        if (key == 0) {
            if (viewController == null) {
                key = ShareVideoManager.getInstance().getKeyHashCode();
            }
        }
        // The && short-circuits, so handlePlayingRequested is called only when the resolved key is
        // active; it still receives playerKey, not the resolved key.
        if (ForeAudioService.isActiveKey(key) && LockScreenPlaybackCoordinator.handlePlayingRequested(playerKey)) {
            Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", "onPlaying()");
            if (viewController != null)
                viewController.onPauseChanged(true);
            PlayerStore.Companion store = PlayerStore.Companion;
            if (store.getInstance() != null) {
                store.getInstance().dispatch(new PlayerIntent.Playback.ChangeCurPlaybackState(PlaybackState.OnPlaying.INSTANCE));
            }
        }
    }

    @Override
    public void onPaused() {
        LockScreenPlaybackCoordinator.onPlayerStopped(playerKey);
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onPaused()");
        if (viewController != null)
            viewController.onPauseChanged(false);

        PlayerStore.Companion store = PlayerStore.Companion;
        if (store.getInstance() != null) {
            store.getInstance().dispatch(new PlayerIntent.Playback.ChangeCurPlaybackState(PlaybackState.OnPaused.INSTANCE));
        }
    }

    @Override
    public void onStopped() {
        // The superclass handler runs before the stopped state is dispatched.
        super.onStopped();
        PlayerStore.Companion store = PlayerStore.Companion;
        if (store.getInstance() != null) {
            store.getInstance().dispatch(new PlayerIntent.Playback.ChangeCurPlaybackState(PlaybackState.OnStopped.INSTANCE));
        }
    }

    @Override
    public void onError(PlayerError playerError) {
        // V1 errors are only logged; all UI routing happens in onErrorV2.
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", "PlayerError()", playerError.toString());
    }

    @Override
    public void onErrorV2(PlayerErrorV2 playerErrorV2) {
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", "PlayerErrorV2()", playerErrorV2.toString());
        if (this.viewController != null) {
            // The first matching branch wins. Business code -100 with detail 900400 gives the
            // network tip; then a sensitive-content check on the code string; then Q00501 gives
            // the concurrent tip, but only if the controller is not a
            // CartoonPlayerViewController2, otherwise it falls through to the VIP check and ends
            // in the generic error.
            if (playerErrorV2.getBusiness() == -100
                    && TextUtils.equals("900400", playerErrorV2.getDetails())) {
                this.viewController.onUiMessage(true, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip, NetworkStatus.OFF);//处于未联网状态下
            } else if (PlayErrorJumpUtils.needShowChildSensitiveBtn(playerErrorV2.getCodeString())) {//内容敏感
                this.viewController.onUiMessage(true, PanelMsgUIMgr.UIMessageType.CONTENT_SENSITIVE);
            } else if (TextUtils.equals("Q00501", playerErrorV2.getDetails()) && !(this.viewController instanceof CartoonPlayerViewController2)) {
                if (viewController != null) {
                    viewController.onUiMessage(true, PanelMsgUIMgr.UIMessageType.CONCURRENT);
                }
            } else if (isVipErrorCode(playerErrorV2.getDetails())) {
                // showVipTip also notifies the secondary listener, which then receives this same
                // error again through onErrorV2.
                showVipTip(null);
            } else {
                this.viewController.onUiMessage(true, PanelMsgUIMgr.UIMessageType.ERROR, playerErrorV2);

                PlayerStore.Companion store = PlayerStore.Companion;
                if (store.getInstance() != null) {
                    // The store error intent is dispatched only in this generic branch.
                    store.getInstance().dispatch(new PlayerIntent.MsgLayer.PlayerErrV2(playerErrorV2));
                }
            }
        }

        // The secondary listener gets every V2 error, even when no view controller is attached.
        if (this.eventListener != null) {
            this.eventListener.onErrorV2(playerErrorV2);
        }
    }

    @Override
    public void onBufferingUpdate(boolean isBuffering) {
        LockScreenPlaybackCoordinator.onBufferingChanged(playerKey, isBuffering);
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", "onBufferingUpdate()", isBuffering);
        if (viewController != null)
            viewController.onBufferingUpdate(isBuffering && !LockScreenPlaybackCoordinator.isInErrorDispatchOf(playerKey));
    }

    @Override
    public void onNextVideoPrepareStart() {
        // The coordinator commits to the next item before the audio guard's queue is refreshed,
        // and the refresh happens only while a guarded session is active.
        LockScreenPlaybackCoordinator.onNextCommit(playerKey);
        if (AudioPlaybackGuard.isSessionActive(playerKey)) {
            AudioPlaybackGuard.refreshQueue(playerKey);
        }

        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onNextVideoPrepareStart():");
        if (viewController != null) {
            viewController.onNextVideoPrepareStart();
        }
    }

    @Override
    public void onSeekComplete() {
        int key = playerKey;
        if (key == 0) {
            if (viewController == null) {
                // Set Source Player Key
                key = ShareVideoManager.getInstance().getKeyHashCode();
            }
        }
        // The audio service is synced with the resolved key, while the coordinator below still
        // gets the raw playerKey.
        ForeAudioService.syncSessionState(key);
        LockScreenPlaybackCoordinator.onSeekComplete(playerKey);
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onSeekComplete():");
        if (viewController != null)
            viewController.onSeekComplete();
    }

    @Override
    public void onSurfaceCreate(int width, int height) {
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onSurfaceCreate():  width = " + width + " height = " + height);
        if (viewController != null)
            viewController.onSurfaceCreate(width, height);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onSurfaceChanged(): width = " + width + " height = " + height);
        if (viewController != null)
            viewController.onSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceDestroy() {
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onSurfaceDestroy():");
        if (viewController != null)
            viewController.onSurfaceDestroy();
    }

    @Override
    public void onShowSubtitle(String subtitle) {
        if (viewController != null) {
            viewController.onShowSubtitle(subtitle);
        }
    }

    @Override
    public void onSubtitleChanged(Subtitle subtitle) {
        super.onSubtitleChanged(subtitle);
    }

    @Override
    public void fetchCurrentPlayConditionFail(int code, String message) {

    }

    @Override
    public void fetchCurrentPlayConditionSuccess(PlayerInfo playerInfo) {
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " fetchCurrentPlayConditionSuccess()");
        if (viewController != null) {
            viewController.updatePlayerInfo(playerInfo);
        }
    }

    @Override
    public void fetchNextPlayDetailFail(int code, String message) {

    }

    @Override
    public void fetchNextPlayDetailSuccess(PlayerInfo playerInfo) {

    }

    @Override
    public void fetchCurrentPlayDetailFail(int code, String message) {

    }

    @Override
    public void fetchCurrentPlayDetailSuccess(PlayerInfo playerInfo) {
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " fetchCurrentPlayDetailSuccess()");
        if (viewController != null) {
            viewController.updatePlayerInfo(playerInfo);
            // The controller gets the detail info first and is then told to stop.
            viewController.onStop();
        }
    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onPlayerInfoChanged()");
        if (viewController != null)
            viewController.onPlayerInfoChanged(playerInfo);
    }

    @Override
    public void onRateChange(boolean isChangedFinish, FenleNex curRate, FenleNex targetRate) {
        // curRate and targetRate are dereferenced for logging, so both must be non-null.
        Logger.debug("CARTOON_PLAYER", "QYVideoDefaultListener", " onCodeRateChange #", "isChangedFinish = ", isChangedFinish, ",fromRate=", curRate.getRate(), ",toRate=", targetRate.getRate());
        if (viewController != null) {
            viewController.onRateChanged(isChangedFinish, curRate, targetRate);
        }
    }

    @Override
    public void onProgressChanged(long progress) {
        LockScreenPlaybackCoordinator.onProgressUpdate(playerKey, progress);
        if (viewController != null) {
            // The view receives progress narrowed to int, while the coordinator and throttle get
            // the full long value.
            viewController.onProgressChanged((int) progress);
        }
        PlaybackProgressThrottle.getInstance().tryReport(progress);
    }

    @Override
    public void onBusinessEvent(int type, String data, String tag) {
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onBusinessEvent() #", "eventType = ", type, ",data=", data, ",tag=", tag);
        // Only event type 6 is parsed. data must be JSON whose "server_json" field is a JSON
        // string holding "code"; for example {"server_json":"{\"code\":\"Q00501\"}"} shows the
        // concurrent tip. A missing field makes optString return "", whose parse throws and is
        // silently caught, like any other malformed input.
        if (type == 6) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String serverJsonData = jsonObject.optString("server_json");
                JSONObject bsServerJson = new JSONObject(serverJsonData);
                String code = bsServerJson.optString("code");
                if ("Q00501".equals(code)) {
                    if (viewController != null && !(viewController instanceof CartoonPlayerViewController2)) {
                        viewController.onUiMessage(true, PanelMsgUIMgr.UIMessageType.CONCURRENT);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData data) {
        // Both the controller and the data must be present; otherwise the start is neither logged
        // nor forwarded.
        if (viewController != null && data != null) {
            Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onTrialWatchingStart:", data.solvevia_json, " tipType:", data.getTipType());
            viewController.onTrialWatchingStart(data);
        }
    }

    @Override
    public void onTrialWatchingEnd() {
        // The coordinator is told that playback is blocked before the superclass handles the end
        // of the trial.
        LockScreenPlaybackCoordinator.onEntitlementBlocked(playerKey);
        super.onTrialWatchingEnd();
    }

    @Override
    public void onAudioTrackChange(boolean isFinished, AudioTrack from, AudioTrack to) {
        // The coordinator is updated before the log and the view controller callback.
        LockScreenPlaybackCoordinator.onTrackFinished(playerKey, isFinished);
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onAudioTrackChange:", isFinished, " AudioTrack:", from, " to:", to);
        if (viewController != null)
            viewController.onAudioTrackChanged(isFinished, from, to);
    }

    @Override
    public void onConcurrentTip(boolean isVip, String otherAppName) {

    }

    @Override
    public void showOrHideLayer(int layerType, boolean isShow) {
        // Layer type 33 triggers the VIP tip only when it is being shown, and the superclass
        // always handles the layer afterwards.
        if (layerType == 33 && isShow) {
            showVipTip(null);
        }
        super.showOrHideLayer(layerType, isShow);
    }

    @Override
    public void showOrHideLoading(boolean isLoading) {
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " showOrHideLoading()", isLoading);
        if (viewController != null) {
            viewController.onUiMessage(isLoading, PanelMsgUIMgr.UIMessageType.Loading, MessageImplLoadUI.MsgLoadStatus.noPlayingStauts);
        }
        PlayerStore.Companion store = PlayerStore.Companion;
        // The loading-label intent is dispatched whether loading starts or stops.
        if (store.getInstance() != null) {
            store.getInstance().dispatch(PlayerIntent.MsgLayer.PlayerLoadingLabel.INSTANCE);
        }
    }

    @Override
    public void showVipTip(AbsBuyInfo buyInfo) {
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " showVipTip()");

        if (viewController != null) {
            viewController.onUiMessage(true, PanelMsgUIMgr.UIMessageType.BuyVip);
        }

        PlayerStore.Companion store = PlayerStore.Companion;
        if (store.getInstance() != null) {
            // buyInfo may be null, since the error path and layer 33 both pass null.
            store.getInstance().dispatch(new PlayerIntent.Ads.ShowBuyVipMsgLabel(buyInfo));
        }
        if (this.eventListener != null) {
            this.eventListener.showVipTip(buyInfo);
        }
    }

    public void setViewController(PlayerEventListener viewController) {
        this.viewController = viewController;
    }

    public void onActivityDestroy() {
        Logger.info("CARTOON_PLAYER", "QYVideoDefaultListener", " onActivityDestory():");
        // The controller is cleared first, then the secondary listener is released, and only then
        // is it dropped, so notifyRelease runs on a live reference.
        this.viewController = null;
        if (this.eventListener != null) {
            this.eventListener.notifyRelease();
        }
        this.eventListener = null;
    }

    private static boolean isVipErrorCode(String errorCode) {
        // TextUtils.equals accepts null, so a null detail returns false, not throwing; only these
        // six literal codes count.
        return TextUtils.equals("Q00503", errorCode)
                || TextUtils.equals("Q00504", errorCode)
                || TextUtils.equals("Q00505", errorCode)
                || TextUtils.equals("Q00506", errorCode)
                || TextUtils.equals("Q00507", errorCode)
                || TextUtils.equals("Q00508", errorCode);
    }
}
