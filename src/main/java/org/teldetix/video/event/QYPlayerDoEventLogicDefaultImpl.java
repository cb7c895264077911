/*
 * Turns UI events into calls on a single video view presenter, which is supplied at construction
 * together with its hash code. That hash code keys the per-player play stats and data checks. A
 * finished seek moves to the position, records it and resumes playback as a user request. A play
 * request stops the current video and hands the data to playback only when the data is usable and
 * belongs to a different video. A bit-rate change may first save the rate under a mobile or Wi-Fi
 * preference key, then passes it with the current rate list to the presenter. onDestroy drops the
 * context and presenter, and the null-checked methods then do nothing.
 */
package org.teldetix.video.event;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.velreren.video.child.baseline.CartoonFavorUtils;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;

import org.teldetix.video.data.CurrentVideoPlayStats;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.IQYVideoViewPresenter;
import org.teldetix.video.player.RequestParam;
import org.teldetix.video.tools.RequestParamUtils;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.teldetix.video.utils.QYPromptTools;
import logging.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.data.PlayerDataHelper;

/** 该接口的实现，主要是针对用户操作event的处理实现
 */
public class QYPlayerDoEventLogicDefaultImpl implements IPlayerUIEvent {
    public static final String TAG = "QYPlayerDoEventLogicDefaultImpl";

    private Context appContext;

    private IQYVideoViewPresenter videoViewPresenter;

    /**
     * Read from the presenter once at construction; it keys CurrentVideoPlayStats and the
     * PlayerDataHelper lookups, so this handler only reads and writes state for its own player.
     */
    private int playerHashCode = 0;

    public QYPlayerDoEventLogicDefaultImpl(Context context, IQYVideoViewPresenter videoViewPresenter) {
        this.playerHashCode = videoViewPresenter.getHashCode();
        // A null context falls back to the global application context, so appContext stays
        // non-null until onDestroy.
        if (context == null) {
            this.appContext = CartoonGlobalContext.getAppContext();
        } else {
            this.appContext = context;
        }
        this.videoViewPresenter = videoViewPresenter;
    }

    @Override
    public void doSeekFinishEvent(int ignored, int whenPause) {
        // whenPause is the target position in milliseconds, handed to seekAndResume together with
        // this player's hash code.
        int seekTime = whenPause;

        seekAndResume(seekTime, playerHashCode);
    }

    /**
     * seek到时间后播放
     *
     * @param there
     *            seek到 ms 的时 播放
     */
    private int seekAndResume(int there, int playerHashCode) {
        int cur = 0;

        // seek位置不小于0，记录的播放位置仍为传入值
        cur = videoViewPresenter.seekTo(Math.max(there, 0));

        // Example: there = -500 seeks to 0 but records -500 as the current position.
        CurrentVideoPlayStats.getInstance(playerHashCode).setCurrentPosition(there);

        // start is called after every seek, whether or not playback was paused before.
        videoViewPresenter.start(RequestParamUtils.createUserRequest());

        // Returns the presenter's seekTo result, which doSeekFinishEvent does not use.
        return cur;
    }

    /**
     * Returns null once the presenter has been released; doChangeCodeRate passes this list to
     * changeRate.
     */
    public BitRateInfo getAllCodeRates() {
        BitRateInfo bitRateInfo = null;
        if (videoViewPresenter != null) {
            bitRateInfo = videoViewPresenter.getCurrentCodeRates();
        }
        return bitRateInfo;
    }

    @Override
    public void doChangeVideoSize(final int width, final int height) {
        if (videoViewPresenter != null) {
            videoViewPresenter.setVideoViewSize(width, height);
        }
    }

    @Override
    public void doChangeCodeRate(FenleNex rate) {
        // The rate is saved only under third-partner strategy. On a mobile network with mobile
        // flow unavailable it goes under USER_CURRENT_RATE_TYPE; in every other case it goes under
        // USER_WIFI_CURRENT_RATE_TYPE.
        boolean isTrafficOpen = PlayerTrafficHelper.isMobileFlowAvailable();
        if (PlayerStrategy.getInstance().isThirdPartner() && rate != null) {
            if (CartoonNetWorkTypeUtils.isMobileNetwork(NetWorkTypeUtils.getNetworkStatus(appContext)) && !isTrafficOpen)
                SPUtils.put(appContext, "USER_CURRENT_RATE_TYPE", rate.getRate());
            else
                SPUtils.put(appContext, "USER_WIFI_CURRENT_RATE_TYPE", rate.getRate());
        }
        // A null rate changes neither the saved preference nor the player.
        if (rate != null) {
            videoViewPresenter.changeRate(rate, getAllCodeRates());
        }
    }

    @Override
    public void doPlay(PlayData playData) {
        // 数据可用或有播放地址，且不是当前视频时才重新播放
        if (playData != null
                && ((PlayerDataHelper.checkPlayDataIsOk(CartoonGlobalContext.getAppContext(), playData.getAlbumId(), playData.getTvId(), playData.getPlayerStatistics().getFromType(), playerHashCode))
                    || !StringUtils.isEmpty(playData.getPlayAddress()))
                && !PlayerDataHelper.isSameVideo(CartoonGlobalContext.getAppContext(), playData.getAlbumId(), playData.getTvId(), playerHashCode)) {
            // Reached only when playData is non-null, passes the data check or carries a play
            // address, and is not the video already loaded for this player; a repeat request for
            // the same video does nothing.
            videoViewPresenter.stopPlayback(false);
            playback(playData);
        }
    }

    @Override
    public void playback(PlayData playData) {
        // Unlike doPlay, this does no data or same-video check and does not stop the current
        // playback first.
        if (videoViewPresenter != null) {
            videoViewPresenter.playback(playData);
        }
    }

    /**收藏*/
    @Override
    public int doFavoritesVideo(PlayerInfo mPlayerInfo) {
        // Stays 0 when the player info, album or video is missing.
        int flag = 0;
        if (mPlayerInfo != null && mPlayerInfo.getAlbumInfo() != null && mPlayerInfo.getVideoInfo() != null) {
            if (CartoonFavorUtils.isHasCollection(mPlayerInfo.getAlbumInfo().getId(), mPlayerInfo.getVideoInfo().getId(),
                    mPlayerInfo.getVideoInfo().getVideoCtype(), mPlayerInfo.getVideoInfo().getSourceId())) {
                CartoonFavorUtils.doCancelCollection(mPlayerInfo);
                flag = 1;
            } else {
                if (!CartoonFavorUtils.isHasReachMax()) {
                    CartoonFavorUtils.doCollection(mPlayerInfo);
                    flag = 2;
                } else {
                    // The toast text is found by resource name through PlayerResourcesTool, and no
                    // favorite is added in this case.
                    String msg = appContext.getResources().getString(PlayerResourcesTool.getResourceIdForString("qidan_toast_local_max"));
                    QYPromptTools.toast(appContext, msg);
                    flag = 3;
                }
            }
        }
        return flag;
    }

    @Override
    public void doStopPlayer() {
        videoViewPresenter.stopPlayback(false);
    }

    @Override
    public void onDestroy() {
        // After this, every method that checks the presenter for null returns without acting.
        appContext = null;
        videoViewPresenter = null;
    }

    @Override
    public void doPauseOrStart(boolean isRequestPause, RequestParam requestParam) {
        // A request that arrives after release is logged and dropped rather than thrown.
        if (videoViewPresenter == null) {
            DebugLog.w(TAG, ";  ignore curent request to PauseOrStart, because mVideoViewPresenter = null.  isRequestPause=",
                    isRequestPause);
        } else {
            if (isRequestPause) {
                videoViewPresenter.pause(requestParam);

            } else {
                videoViewPresenter.start(requestParam);

            }
        }
    }

    @Override
    public void doNetStatusTipContinuePlay() {
        videoViewPresenter.replay(null);
    }

    @Override
    public void doNetStatusTipContinuePlay4BigCore() {
        if (videoViewPresenter != null) {
            videoViewPresenter.startPlayAudio();
        }    
    }
    
}
