/*
 * Adapts a VideoPlayerPresenter to the PlayerControl calls. On top of the presenter it clamps
 * seeks, saves the chosen bit rate, toggles favorites and skips restarting the same video. The
 * session hash is read from the presenter once, at construction. It is then used for seek
 * adjustment, playback-state records and the same-video check. onDestroy drops the context and
 * presenter. After that, methods that test for a null presenter do nothing or return a fallback;
 * the others need a presenter that has not been cleared.
 */
package player.control;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;

import app.child.growth.PlayDataHelper;

import app.mode.PrefsStore;

import org.teldetix.video.cartoon.interact.SeekAdjustUtils;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

import app.util6.AppUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.NetworkUtils2;

import app.util9.ResourceLookup;
import app.util9.TrafficFreeUtils;

import app.player.presenter.RequestParam;
import app.player.presenter.VideoPlayerPresenter;

import app.player.util.FenleNexFactory;


import config.PlayerConfigProvider;

import logging.PlayerLog;

import app.globals.AppContext;

import com.velreren.video.child.baseline.CartoonFavorUtils;

import com.velreren.video.child.player.PlayerLauncher;

public class DefaultPlayerControl implements PlayerControl {

    private Context context;
    private VideoPlayerPresenter presenter;
    /**
     * Player id taken from the presenter in the constructor; nothing assigns it afterwards.
     */
    private int sessionHash = 0;


    public DefaultPlayerControl(Context context, VideoPlayerPresenter presenter) {
        sessionHash = presenter.getPlayerId();
        // A null context falls back to the application context; this context is used for the saved
        // rate preferences and the favorites-limit toast.
        if (context == null) {
            this.context = AppContext.getContext();
        } else {
            this.context = context;
        }
        this.presenter = presenter;
    }

    private int seekInternal(int pos, int sessionHash) {
        // Returns 2 without seeking when the presenter is gone; otherwise it returns the
        // presenter's seekTo result. The raw position is first adjusted by SeekAdjustUtils for
        // this session and duration, then clamped. After the seek it updates PlaybackState2 and
        // calls start, so playback runs even if it was paused before.
        if (presenter == null) {
            return 2;
        }
        int duration = (int) presenter.getDuration();
        int endPos = SeekAdjustUtils.adjustValue(sessionHash, pos, duration);
        endPos = clampSeekPosition(endPos);
        if (logging.Logger2.isDebug()) {
            PlayerLog.debug("LockScreenPlayback",
                    "event=fgSeekEntry hash=" + sessionHash + " prePos=" + presenter.getCurrentPosition() + " prePlaying=" + presenter.isPlaying() + " rawTarget=" + pos + " calcTarget=" + Math.max(endPos, 0) + " duration=" + (duration) + " uptime=" + SystemClock.elapsedRealtime());
        }
        int result = presenter.seekTo(Math.max(endPos, 0));
        PlaybackState2.getOrCreate(sessionHash)
                .setRetryCount(endPos);
        presenter.start(FenleNexFactory.createRateWithFive());
        return result;
    }

    private int clampSeekPosition(int endPos) {
        // Positions at or below 0 are pinned to 0, and positions at or beyond the duration are
        // pinned to the duration, with a player message at each bound. For example, with a
        // duration of 60000, 65000 becomes 60000 and -300 becomes 0.
        if (endPos <= 0) {
            endPos = 0;
            AppUtil.sendTypedMessage("player", "已经在动画开头");
        } else if (endPos >= presenter.getDuration()) {
            endPos = (int) presenter.getDuration();
            AppUtil.sendTypedMessage("player", "已经在动画末尾");
        }
        return endPos;
    }

    @Override
    public void setAspectRatio(int width, int height) {
        if (presenter != null) {
            presenter.fitVideoToSize(width, height);
        }
    }

    @Override
    public void changeVideoSpeed(int cut) {
        // No null check here, so this needs a presenter that onDestroy has not cleared;
        // resetPlayer and endPlayback have the same requirement.
        presenter.changeVideoSpeed(cut);
    }

    @Override
    public void playVideo(PlayData playData) {
        if (presenter != null) {
            presenter.play(playData);
        }
    }

    @Override
    public View getPlayerView() {
        return presenter == null ? null : presenter.getPlayerView();
    }

    @Override
    public void stopPlayback() {
        if (presenter != null) {
            presenter.stopPlayback(false);
        }
    }

    @Override
    public void setFenleNex(FenleNex rate) {
        // The rate is saved only when the config allows it. It goes under the mobile key on a
        // mobile network without free traffic, and under the Wi-Fi key otherwise. A null rate is
        // neither saved nor applied.
        boolean isFreeTraffic = TrafficFreeUtils.isFreeTrafficEnabled();
        if (rate != null && PlayerConfigProvider.getInstance().shouldSaveRate()) {
            if (NetworkUtils2.isMobileNetwork(AppContext.getContext()) && !isFreeTraffic) {
                PrefsStore.put(context, "USER_CURRENT_RATE_TYPE", rate.getRate());

            } else {
                PrefsStore.put(context, "USER_WIFI_CURRENT_RATE_TYPE", rate.getRate());
            }
        }
        if (rate != null) {
            // Applies the rate together with the presenter's current bit-rate info.
            presenter.changeBitRate(rate, getBitRateInfo());
        }
    }

    @Override
    public void setWindowSize(int width, int height) {
        if (presenter != null) {
            presenter.setVideoSize(width, height);
        }
    }

    @Override
    public void resetPlayer() {
        presenter.replay(null);
    }

    @Override
    public void playIfAllowed(PlayData playData, boolean forceStart) {
        // skip when there is nothing playable, or when the same video is already loaded outside a preview
        if (playData == null || (!PlayDataHelper.checkNetworkAllowed(AppContext.getContext(), playData.getAlbumId(), playData.getTvId()) && TextHelper.isNullString(playData.getPlayAddress())) ||
                (!PlayerLauncher.isPipEnabled() && !PlayDataHelper.isPreviewTvId(PlayerSessionManager.sharedInstance().getSessionVideoId(sessionHash)) &&
                        PlayDataHelper.checkSameVideo(AppContext.getContext(), playData.getAlbumId(), playData.getTvId(), sessionHash, forceStart))) {
            // The network check skips only when there is also no direct play address. The
            // same-video check applies only when picture-in-picture is off and the session's
            // current video is not a preview.
            return;
        }
        // Reaching here means the data is playable and not a repeat: the current playback stops
        // before playVideo starts the new data.
        presenter.stopPlayback(false);
        playVideo(playData);
    }

    @Override
    public int addToLocalCache(PlayerInfo playerInfo) {
        // Toggles the favorite and returns a code: 0 for incomplete player info, 1 when removed, 2
        // when added, 3 when not added because the favorites limit is reached, with a toast.
        if (playerInfo == null || playerInfo.getAlbumInfo() == null || playerInfo.getVideoInfo() == null) {
            return 0;
        }
        boolean isFavorite = CartoonFavorUtils.isHasCollection(playerInfo.getAlbumInfo().getId(), playerInfo.getVideoInfo().getId(), playerInfo.getVideoInfo().getVideoCtype(), playerInfo.getVideoInfo().getSourceId());
        if (isFavorite) {
            CartoonFavorUtils.doCancelCollection(playerInfo);
            return 1;
        } else {
            if (!CartoonFavorUtils.isHasReachMax()) {
                CartoonFavorUtils.doCollection(playerInfo);
                return 2;
            } else {
                ToastUtils.showShortText(context.getResources().getString(ResourceLookup.getStringResId("qidan_toast_local_max")));
                return 3;
            }
        }
    }

    @Override
    public boolean pauseOrStart(boolean isRequestPause, RequestParam requestParam) {
        // Logs and returns false when the presenter is gone; otherwise it returns the presenter's
        // pause or start result.
        if (this.presenter == null) {
            PlayerLog.info("QYPlayerDoEventLogicDefaultImpl", ";  ignore curent request to PauseOrStart, because mVideoViewPresenter = null.  isRequestPause=",
                    isRequestPause);
            return false;
        }

        boolean result;

        if (isRequestPause) {
            result = presenter.pause(requestParam);
        } else {
            result = presenter.start(requestParam);
        }
        return result;
    }

    @Override
    public void seekToPosition(int newSessionHash, int pos) {
        // Seeks within the session hash captured at construction.
        seekInternal(pos, sessionHash);
    }

    @Override
    public void endPlayback() {
        this.presenter.stopPlayback(false);
    }

    public BitRateInfo getBitRateInfo() {
        if (this.presenter != null) {
            return this.presenter.getBitRateInfo();
        } else {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // After this, guarded methods do nothing, and getPlayerView and getBitRateInfo return
        // null.
        this.context = null;
        this.presenter = null;
    }

}
