/*
 * Implements PlayerControl by forwarding playback commands to a VideoPlayerPresenter, with added
 * logic for seeking, bit-rate changes, conditional replay and local favorites. The player id read
 * from the presenter at construction keys per-session state in PlaybackState2 and
 * PlayerSessionManager. onDestroy drops the presenter and the context, and the guarded methods
 * then do nothing. changeVideoSpeed, resetPlayer, endPlayback, setFenleNex with a rate, the replay
 * path of playIfAllowed and the limit toast in addToLocalCache all require them to still be set.
 */
package app.player.portrait2;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;

import app.child.growth.PlayDataHelper;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.AppUtil;
import app.util6.NetworkUtils2;

import app.player.presenter.VideoPlayerPresenter;

import app.player.util.FenleNexFactory;

import app.util9.TrafficFreeUtils;
import app.util9.ResourceLookup;

import player.control.PlayerControl;

import app.mode.PrefsStore;

import com.velreren.video.child.player.PlayerLauncher;

import config.PlayerConfigProvider;

import app.globals.AppContext;

import logging.Logger2;

import com.velreren.video.child.baseline.CartoonFavorUtils;

import app.player.presenter.RequestParam;

public class PlayerEventDispatcher implements PlayerControl {

    private VideoPlayerPresenter presenter;

    private Context context;

    private int playerHash = 0;

    /**
     * Returns 2 when no presenter is attached, otherwise the presenter's seekTo result. mode is
     * the session key; seekToPosition passes playerHash. After seeking, the clamped target is
     * stored for the session and playback is started again.
     */
    private int seekInternal(int skipTimeInMillis, int mode) {
        VideoPlayerPresenter videoPlayerPresenter = this.presenter;
        if (videoPlayerPresenter == null) {
            return 2;
        }
        int playPosition = clampSeekPosition(skipTimeInMillis);
        if (Logger2.isDebug()) {
            Logger2.verbose("LockScreenPlayback", "event=fgSeekEntry hash=" + mode + " prePos=" + this.presenter.getCurrentPosition() + " prePlaying=" + this.presenter.isPlaying() + " rawTarget=" + skipTimeInMillis + " calcTarget=" + Math.max(playPosition, 0) + " duration=" + this.presenter.getDuration() + " uptime=" + SystemClock.elapsedRealtime());
        }
        int seekResult = this.presenter.seekTo(Math.max(playPosition, 0));
        PlaybackState2.getOrCreate(mode).setRetryCount(playPosition);
        this.presenter.start(FenleNexFactory.createRateWithFive());
        return seekResult;
    }

    /**
     * Clamps the target to the range 0 to duration and posts an at-start or at-end player message
     * at either bound. For example, -500 becomes 0, and 130000 with a duration of 120000 becomes
     * 120000. A target exactly equal to the duration also posts the end message.
     */
    private int clampSeekPosition(int skipTimeInMillis) {
        int playPosition = skipTimeInMillis;
        if (playPosition <= 0) {
            AppUtil.sendTypedMessage("player", "已经在动画开头");
            playPosition = 0;
        } else if (playPosition >= this.presenter.getDuration()) {
            playPosition = (int) this.presenter.getDuration();
            AppUtil.sendTypedMessage("player", "已经在动画末尾");
        }
        return playPosition;
    }

    public PlayerEventDispatcher(Context playerAct, VideoPlayerPresenter presenter) {
        // The presenter's player id becomes the session key, so a null presenter throws here.
        this.playerHash = presenter.getPlayerId();
        // A null Context falls back to the context from AppContext.
        if (playerAct == null) {
            this.context = AppContext.getContext();
        } else {
            this.context = playerAct;
        }
        this.presenter = presenter;
    }

    @Override
    public boolean pauseOrStart(boolean isRequestPause, RequestParam requestParam) {
        // Returns false when there is no presenter, otherwise the presenter's own pause or start
        // result.
        if (this.presenter == null) {
            Logger2.warn("QYPlayerDoEventLogicDefaultImpl", ";  ignore curent request to PauseOrStart, because mVideoViewPresenter = null.  isRequestPause=", isRequestPause);
            return false;
        } else if (isRequestPause) {
            return this.presenter.pause(requestParam);
        } else {
            return this.presenter.start(requestParam);
        }
    }

    @Override
    public void onDestroy() {
        this.context = null;
        this.presenter = null;
    }

    @Override
    public void setAspectRatio(int aspectRatio, int mode) {
        VideoPlayerPresenter videoPlayerPresenter = this.presenter;
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.fitVideoToSize(aspectRatio, mode);
        }
    }

    @Override
    public void changeVideoSpeed(int speed) {
        this.presenter.changeVideoSpeed(speed);
    }

    @Override
    public void playVideo(PlayData playData) {
        VideoPlayerPresenter videoPlayerPresenter = this.presenter;
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.play(playData);
        }
    }

    @Override
    public View getPlayerView() {
        VideoPlayerPresenter videoPlayerPresenter = this.presenter;
        if (videoPlayerPresenter == null) {
            return null;
        }
        return videoPlayerPresenter.getPlayerView();
    }

    @Override
    public void stopPlayback() {
        VideoPlayerPresenter videoPlayerPresenter = this.presenter;
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.stopPlayback(false);
        }
    }

    @Override
    public void setFenleNex(FenleNex fenleNex) {
        boolean freeTraffic = TrafficFreeUtils.isFreeTrafficEnabled();
        // The rate is saved under the Wi-Fi key unless a mobile network is connected and free
        // traffic is off.
        if (PlayerConfigProvider.getInstance().isNetworkConfigEnabled() && fenleNex != null) {
            String rateKey = "USER_WIFI_CURRENT_RATE_TYPE";
            if (NetworkUtils2.isMobileNetwork(AppContext.getContext()) && !freeTraffic) {
                rateKey = "USER_CURRENT_RATE_TYPE";
            }
            PrefsStore.put(this.context, rateKey, fenleNex.getRate());
        }
        if (fenleNex != null) {
            VideoPlayerPresenter videoPlayerPresenter = this.presenter;
            // Reads the current BitRateInfo before switching, so a live presenter is required.
            videoPlayerPresenter.changeBitRate(fenleNex, getBitRateInfo());
        }
    }

    @Override
    public void setWindowSize(int orientation, int width) {
        VideoPlayerPresenter videoPlayerPresenter = this.presenter;
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.setVideoSize(orientation, width);
        }
    }

    @Override
    public void resetPlayer() {
        this.presenter.replay(null);
    }

    public BitRateInfo getBitRateInfo() {
        VideoPlayerPresenter videoPlayerPresenter = this.presenter;
        if (videoPlayerPresenter != null) {
            return videoPlayerPresenter.getBitRateInfo();
        }
        return null;
    }

    @Override
    public void playIfAllowed(PlayData playData, boolean isPlayLast) {
        if (playData == null) {
            return;
        }
        // Replays only when the video can play and a restart is warranted. It can play if the
        // network check passes for this album and tv id, or if a play address is present. A
        // restart is warranted if PiP is enabled, if the session's current video is a preview, or
        // if checkSameVideo reports a different video. For example, the same album and tv id with
        // PiP off and no preview skip the call.
        if ((PlayDataHelper.checkNetworkAllowed(AppContext.getContext(), playData.getAlbumId(), playData.getTvId()) || !TextHelper.isNullString(playData.getPlayAddress())) && (PlayerLauncher.isPipEnabled() || PlayDataHelper.isPreviewTvId(PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerHash)) || !PlayDataHelper.checkSameVideo(AppContext.getContext(), playData.getAlbumId(), playData.getTvId(), this.playerHash, isPlayLast))) {
            // The current playback stops before the new one starts.
            this.presenter.stopPlayback(false);
            playVideo(playData);
        }
    }

    @Override
    public void seekToPosition(int rateMode, int skipTimeInMillis) {
        // rateMode is ignored; the seek is keyed by this dispatcher's playerHash.
        seekInternal(skipTimeInMillis, this.playerHash);
    }

    @Override
    public void endPlayback() {
        this.presenter.stopPlayback(false);
    }

    @Override
    public int addToLocalCache(PlayerInfo playerInfo) {
        // Returns 0 for incomplete info, 1 after removing an existing favorite, 2 after adding
        // one, and 3 with a toast when the limit is reached.
        if (playerInfo == null || playerInfo.getAlbumInfo() == null || playerInfo.getVideoInfo() == null) {
            return 0;
        }
        if (CartoonFavorUtils.isHasCollection(playerInfo.getAlbumInfo().getId(), playerInfo.getVideoInfo().getId(), playerInfo.getVideoInfo().getVideoCtype(), playerInfo.getVideoInfo().getSourceId())) {
            CartoonFavorUtils.doCancelCollection(playerInfo);
            return 1;
        } else if (!CartoonFavorUtils.isHasReachMax()) {
            CartoonFavorUtils.doCollection(playerInfo);
            return 2;
        } else {
            // The toast text is looked up by the resource name qidan_toast_local_max at runtime.
            ToastUtils.showShortText(this.context.getResources().getString(ResourceLookup.getStringResId("qidan_toast_local_max")));
            return 3;
        }
    }
}
