/*
 * Turns player SDK callbacks into calls on one PlayerEventListener, logging most of them and
 * null-checking the listener before each call. A successful fetch of play condition or detail
 * passes the player info on, and a detail success then also calls onStop2. Errors, loading and VIP
 * prompts become onUiMessage calls tagged with PanelMsgUIMgr types. Pause and play become
 * onPauseChanged with false and true, and prepared becomes onReset. Fetch failures, next-video
 * detail and concurrent tips are ignored; onError only logs.
 */
package pelvalio;

import android.text.TextUtils;

import app.log.LogUtils;
import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.IFetchPlayInfoCallback;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerInfoChangeListener;
import com.velreren.plugin.qimo.NetworkStatus;

import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerEventListener;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.AbsBuyInfo;

/**
 * The listener may be null; each forwarding method checks it, so with no listener the callbacks
 * only log.
 */
public class WikiVideoDefaultListener extends PlayerDefaultListener implements IFetchPlayInfoCallback, IPlayerInfoChangeListener {

    private PlayerEventListener listener;

    public WikiVideoDefaultListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    /**
     * Failure is dropped with no log and no listener call.
     */
    @Override
    public void fetchCurrentPlayConditionFail(int code, String msg) {
    }

    @Override
    public void fetchCurrentPlayConditionSuccess(PlayerInfo playerInfo) {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "fetchCurrentPlayConditionSuccess()");
        if (listener != null) {
            listener.updatePlayerInfo(playerInfo);
        }
    }

    @Override
    public void fetchCurrentPlayDetailFail(int code, String msg) {

    }

    /**
     * The info is updated before onStop2, so the receiver already has the new details when it
     * stops.
     */
    @Override
    public void fetchCurrentPlayDetailSuccess(PlayerInfo playerInfo) {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "fetchCurrentPlayDetailSuccess()");
        if (listener != null) {
            listener.updatePlayerInfo(playerInfo);
            listener.onStop2();
        }
    }

    @Override
    public void fetchNextPlayDetailFail(int code, String msg) {

    }

    /**
     * The next video's detail is not passed on.
     */
    @Override
    public void fetchNextPlayDetailSuccess(PlayerInfo playerInfo) {

    }

    @Override
    public void onAudioTrackChange(boolean success, AudioTrack oldAudioTrack, AudioTrack newAudioTrack) {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "onAudioTrackChange:", success, " AudioTrack:", oldAudioTrack,
                " to:", newAudioTrack);
        if (listener != null) {
            listener.onAudioTrackChanged(success, oldAudioTrack, newAudioTrack);
        }
    }

    @Override
    public void onBufferingUpdate(boolean buffering) {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "onBufferingUpdate()", buffering);
        if (listener != null) {
            listener.onBufferingUpdate(buffering);
        }
    }

    @Override
    public void onCompletion() {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "onCompletion()");
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public void onConcurrentTip(boolean isLocked, String concurrentAccounts) {
    }

    /**
     * Only logs; UI reactions to errors come through onErrorV2 alone.
     */
    @Override
    public void onError(PlayerError playerError) {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "PlayerError()", playerError.toString());
    }

    @Override
    public void onErrorV2(PlayerErrorV2 playerErrorV2) {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "PlayerErrorV2()", playerErrorV2.toString());
        if (listener != null) {
            // This single business and details pair is shown as a network-off tip instead of an
            // error, and the return stops it from also being sent as ERROR.
            if (playerErrorV2.getBusiness() == -100 && TextUtils.equals("900400", playerErrorV2.getDetails())) {
                listener.onUiMessage(true, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip, NetworkStatus.OFF);
                return;
            }
            // Every other error goes out as ERROR, with the error object as its payload.
            listener.onUiMessage(true, PanelMsgUIMgr.UIMessageType.ERROR, playerErrorV2);
        }
    }

    @Override
    public void onMovieStart() {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "onMovieStart()");
        if (listener != null) {
            listener.onMovieStart();
        }
    }

    @Override
    public void onNextVideoPrepareStart() {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "onNextVideoPrepareStart():");
        if (listener != null) {
            listener.onNextVideoPrepareStart();
        }
    }

    /**
     * The flag passed on is false when paused and true when playing, as in onPlaying.
     */
    @Override
    public void onPaused() {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "onPaused()");
        if (listener != null) {
            listener.onPauseChanged(false);
        }
    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "onPlayerInfoChanged()");
        if (listener != null) {
            listener.onPlayerInfoChanged(playerInfo);
        }
    }

    @Override
    public void onPlaying() {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "onPlaying()");
        if (listener != null) {
            listener.onPauseChanged(true);
        }
    }

    @Override
    public void onPrepared() {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "onPrepared()");
        if (listener != null) {
            listener.onReset();
        }
    }

    /**
     * The long position is narrowed to int; values above 2^31-1 wrap around.
     */
    @Override
    public void onProgressChanged(long time) {
        if (listener != null) {
            listener.onProgressChanged((int) time);
        }
    }

    @Override
    public void onRateChange(boolean success, FenleNex oldRate, FenleNex newRate) {
        LogUtils.log("CARTOON_PLAYER", "WikiVideoDefaultListener", "onCodeRateChange #", "isChangedFinish = ", success, ",fromRate=",
                oldRate.getRate(), ",toRate=", newRate.getRate());
        if (listener != null) {
            listener.onRateChanged(success, oldRate, newRate);
        }
    }

    @Override
    public void onShowSubtitle(String subtitle) {
        if (listener != null) {
            listener.onShowSubtitle(subtitle);
        }
    }

    /**
     * Handled by the base class only; nothing reaches the listener.
     */
    @Override
    public void onSubtitleChanged(Subtitle subtitle) {
        super.onSubtitleChanged(subtitle);
    }

    /**
     * Null trial data is dropped without a log, even when a listener exists.
     */
    @Override
    public void onTrialWatchingStart(TrialWatchingData trialWatchingData) {
        if (listener != null && trialWatchingData != null) {
            LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "onTrialWatchingStart:", trialWatchingData.solvevia_json,
                    " tipType:", trialWatchingData.getTipType());
            listener.onTrialWatchingStart(trialWatchingData);
        }
    }

    /**
     * The show flag is passed with the Loading type and a fixed noPlayingStauts status, so hiding
     * and showing differ only by that flag.
     */
    @Override
    public void showOrHideLoading(boolean show) {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "showOrHideLoading()", show);
        if (listener != null) {
            listener.onUiMessage(show, PanelMsgUIMgr.UIMessageType.Loading, MessageImplLoadUI.MsgLoadStatus.noPlayingStauts);
        }
    }

    /**
     * The buy info is not passed on; the listener gets only the BuyVip message type.
     */
    @Override
    public void showVipTip(AbsBuyInfo absBuyInfo) {
        LogUtils.i("CARTOON_PLAYER", "WikiVideoDefaultListener", "showVipTip()");
        if (listener != null) {
            listener.onUiMessage(true, PanelMsgUIMgr.UIMessageType.BuyVip);
        }
    }

}
