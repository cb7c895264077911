/*
 * Wraps one QYVideoView and decides, for one instance id, whether pause and start requests may act
 * on it. pause and start compare each RequestParam's priority and source with lastRequestParam,
 * which is the request that last paused playback, and record the result in the
 * CurrentVideoPlayStats entry for instanceId. playback settles the bit rate, stores the PlayData
 * in PlayerDataManager, turns on preloading when DlanPlayDataCenter reports no connection, and
 * hands a rebuilt QYPlayerConfig to the view. The lifecycle methods forward to the view, and
 * onActivityResume either starts again from stored PlayData or resumes a paused player. Once
 * onActivityDestroy nulls videoView, the null checks turn most calls into no-ops that return zero,
 * false or null.
 */
package org.teldetix.video.player;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerDownloadConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayDataUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.preload.PreLoadConfig;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;

import org.teldetix.video.cartoon.ui.IPlayerViewController;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.data.CurrentVideoPlayStats;
import org.teldetix.video.data.DlanPlayDataCenter;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerExtraObject;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.tools.PlayerExtraObjectUtils;
import org.teldetix.video.tools.RequestParamUtils;
import logging.DebugLog;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 *  此类包装了QYVideo实例对象，并控制视图以及管理视图其他行为
 */
public class VideoPlayerPresenter implements IQYVideoViewPresenter {
    private final static String MODULE_NAME = "CARTOON_PLAYER";
    private final static String TAG = "VideoViewPresenter";
    /**
     * Passed as time2Preload to every PreLoadConfig that setPreloadFunction builds.
     */
    public final static int TIME_2_PRELOAD = 30;

    /**
     * Keys every CurrentVideoPlayStats, PlayerDataManager and DlanPlayDataCenter lookup, so
     * presenters with different ids keep separate state.
     */
    private   int  instanceId;
    private  Activity activity;
    private   QYVideoView videoView;
    /**
     * Starts as buildDefaultConfig and is replaced by buildPlayerConfig in playback and
     * startPlayAudio. buildPlayerConfig copies from this field, so earlier settings carry forward.
     */
    private QYPlayerConfig playerConfig;
    IPlayerViewController playerViewController;
    /**
     * The request that last paused playback, or the user-request marker. It is reset to the
     * default after a successful start, and pause and start weigh incoming priorities against it.
     */
    private RequestParam lastRequestParam = RequestParamUtils.createDefault();


    /**
     * 构造方法，需要传递一个具体视图的实例对象
     * @param videoView
     * @param hashcode
     */
    public VideoPlayerPresenter(Activity activity, QYVideoView videoView, int hashcode) {
        PreconditionUtils.requireNonNull(videoView);
        this.activity = activity;
        this.videoView = videoView;
        this.instanceId = hashcode;
        // The skip setting is read once here, at construction, and later configs inherit it
        // through copyFrom.
        playerConfig = buildDefaultConfig();
    }

    @Override
    public int getHashCode() {
        return instanceId;
    }

    /**
     * 获取视频时长
     *
     * @return
     */
    @Override
    public long getDuration() {
        return videoView == null ? 0 : videoView.getDuration();
    }

    public long getBufferLength() {
        return videoView == null ? 0 : videoView.getBufferLength();
    }

    /**
     * 获取视频当前播放的位置，时间
     *
     * @return
     */
    @Override
    public  long getCurrentPosition() {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }
    /**
     * * 暂停播放
     * @param requestParam
     * @return 是否暂停成功
     */
    @Override
    public  boolean pause(RequestParam requestParam) {
        // Returns true only when a pause was actually issued; a null request returns false and
        // changes nothing.
        boolean result = false;
        if (requestParam != null) {
            boolean isPause = false;
            boolean userRequestPause = CurrentVideoPlayStats.getInstance(instanceId).isUserRequestPause();
            // A pause counts as a user pause when one is already recorded or the priority is 5.
            // The flag is written back either way, so it can only become true here; resumePlayback
            // clears it.
            if (userRequestPause || requestParam.getPriority() == 5) {
                isPause = true;
            }
            CurrentVideoPlayStats.getInstance(instanceId).setUserRequestPause(isPause);
            if (isPause) {
                result = isPause;
                // A user pause stores the user-request marker, so a later start must match or beat
                // that marker's priority and source.
                lastRequestParam = RequestParamUtils.createUserRequest();
                DebugLog.i(MODULE_NAME, TAG, "; user request pause sucessfully. requestParam=", requestParam);
                pausePlayer();
            } else {
                // isPause is reused here to mean "the view is playing now", so any request pauses
                // a playing video whatever its priority.
                isPause = videoView != null && videoView.isPlaying();
                // pause with priority or source
                if ((requestParam.getPriority() > lastRequestParam.getPriority())
                        || canPauseWith(requestParam) || isPause) {
                    result = true;
                    // The winning request is remembered so that a start with the same priority and
                    // source can undo it. A failed pause leaves lastRequestParam unchanged.
                    lastRequestParam = requestParam;
                    DebugLog.i(MODULE_NAME, TAG, "; pause sucessfully. requestParam=", requestParam);
                    pausePlayer();
                } else {
                    DebugLog.i(MODULE_NAME, TAG, ", pause failure, requestParam=", requestParam,
                            ", lastRequestParam=", lastRequestParam);
                }
            }
        }
        return result;
    }

    private void pausePlayer() {
        if (videoView != null) {
            videoView.pause();
            CurrentVideoPlayStats.getInstance(instanceId).setPlaying(false);
        }
    }

    /**
     * False unless the view exists and is prepared. When it is prepared, priorities of 1 or more
     * pass, and a priority below 1 passes only if the last request's source is 1. For example,
     * priority 0 after a last source of 2 gives false.
     */
    private boolean canPauseWith(RequestParam requestParam) {
        boolean result = true;
        if (videoView != null && ((BaseState) videoView.getCurrentState()).isOnPrepared()) {
            if (requestParam.getPriority() < 1) {
                result = lastRequestParam.getSource() == 1;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public  boolean start(RequestParam requestParam) {
        boolean isStart = false;
        if (requestParam != null) {
            // While the keyguard is locked and the view is not in audio mode, start is refused and
            // no state changes.
            if (isKeyguardLocked()) {
                // interrupt start
                DebugLog.i(MODULE_NAME, TAG, ", reuqest play, but need intercept. requestParam=",
                        requestParam);
            } else {
                // A strictly higher priority always wins and a lower one never does. At equal
                // priority 0, a last source of 1 lets any source resume; otherwise the sources
                // must match. Example: last {priority 2, source 3}; {2,3} starts, while {2,1} and
                // {1,3} do not.
                if (requestParam.getPriority() > lastRequestParam.getPriority()) {
                    isStart = true;
                    DebugLog.i(MODULE_NAME, TAG, "; start successfully cause by priority. param=",
                            requestParam);
                } else {
                    int priority = requestParam.getPriority();
                    if (priority == lastRequestParam.getPriority()) {
                        if (lastRequestParam.getPriority() == 0) {
                            if (lastRequestParam.getSource() == 1) {
                                isStart = true;
                            } else {
                                isStart = requestParam.getSource() == lastRequestParam.getSource();
                            }
                            if (isStart) {
                                DebugLog.i(MODULE_NAME, TAG,
                                        "; start successfully, last pause priority is defalut. param=",
                                        requestParam);
                            }
                        } else {
                            isStart = requestParam.getSource() == lastRequestParam.getSource();
                            if (isStart) {
                                DebugLog.i(MODULE_NAME, TAG, "; start successfully cause by same source. param=",
                                        requestParam);
                            }
                        }
                    }
                }
                if (isStart) {
                    // Reset to the default before resuming, so the next pause is weighed against
                    // default priority instead of the request just undone.
                    lastRequestParam = RequestParamUtils.createDefault();
                    resumePlayback();
                }
                if (!isStart) {
                    DebugLog.v(MODULE_NAME, TAG, ", start play failure; requestParam=", requestParam, ", lastRequestParm=", lastRequestParam);
                }
            }
        }
        return isStart;
    }
    /**
     * 视频是否在播放中
     * @return
     */
    @Override
    public  boolean isPlaying() {
        // Relies on getCurrentState returning a BaseState; the same cast appears wherever the
        // state is checked.
        return videoView == null ? false : ((BaseState) videoView.getCurrentState()).isOnPlaying();
    }

    /**
     * 视频是否在暂停中
     * @return
     */
    @Override
    public  boolean isPause() {
        return videoView == null ? false : ((BaseState) videoView.getCurrentState()).isOnPaused();

    }

    @Override
    public  void checkNetWork() {
        NetworkStatus status = CartoonNetWorkTypeUtils.getNetworkStatus(CartoonGlobalContext.getAppContext());
        if (playerViewController != null) {
            // Sends the NetworkStatus ordinal, so reordering that enum's constants changes the
            // number the controller receives.
            playerViewController.networkChanged(status.ordinal(), 0);
        }
    }
    /**
     * 拖动进度
     * @param msec
     */
    @Override
    public  int seekTo(final int msec) {
        // Returns 1 after handing the seek to the view and 2 when there is no view. The seek
        // itself is not checked.
        int result = 1;
        if (videoView != null) {
            videoView.seekTo(msec);
        } else {
            result = 2;
        }
        return result;
    }

    @Override
    public  void setVideoViewSize(int width, int hight) {
        if (videoView != null) {
            videoView.doChangeVideoSize(width, hight, 2, 0);
        }
    }

    @Override
    public  void changeRate(FenleNex fenleNex, BitRateInfo bitRateInfo) {
        if (videoView != null) {
            videoView.changeBitRate(fenleNex);
        }
    }

    /**
     * Auto-skip of title and trailer is on only when the stored KEY_SETTING_SKIP is "1". A missing
     * key reads as "-1", which turns it off.
     */
    private QYPlayerConfig buildDefaultConfig() {
        QYPlayerConfig.Builder buidler = new QYPlayerConfig.Builder();
        // 片头片尾跳过
        boolean isAuto =
                "1".equals(SharedPreferencesFactory.get(CartoonGlobalContext.getAppContext(),
                        "KEY_SETTING_SKIP", "-1"));
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .isAutoSkipTitleAndTrailer(isAuto)
                .build();
        buidler.controlConfig(controlConfig);
        return buidler.build();
    }

    @Override
    public void setPlayerViewController(IPlayerViewController playerViewController){
        this.playerViewController = playerViewController;
    }

    /**
     * 开始播放，
     * @param playData
     */
    @Override
    public void playback(PlayData playData) {
        // Rebuilt on every playback, so the current play mode and IR switch are picked up each
        // time.
        playerConfig= buildPlayerConfig();
        playback(playData,playerConfig);
    }

 final QYPlayerConfig buildPlayerConfig() {
     // set player configuration
     int currPlayMode = PlayerDataManager.getInstance().getCurrentPlayMode(instanceId);
     // Falls back to QYPlayerConfig.DEFAULT so that the copyFrom calls below always have a base.
     if (playerConfig == null) {
         playerConfig = QYPlayerConfig.DEFAULT;
     }
    // Surface type is 1 below Lollipop and 2 from Lollipop on.
    final int surfaceType = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 1 : 2;

     QYPlayerDownloadConfig defaultDlConfig = QYPlayerDownloadConfig.getDefault();
     // Only play mode 1 gets a copy of the default download config with the download check turned
     // off. Other modes use the default unchanged.
     boolean isDirectPlay = currPlayMode == 1;
     QYPlayerDownloadConfig downloadConfig = isDirectPlay ? new QYPlayerDownloadConfig.Builder()
             .copyFrom(defaultDlConfig)
             .isCheckDownload(false)
             .build() : defaultDlConfig;
     // build control config
     QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
             .copyFrom(playerConfig.getControlConfig())
             .surfaceType(surfaceType)
             .onlyPlayAudio(currPlayMode)
             .errorCodeVersion(2)
             .build();

     // statistics config
     QYPlayerStatisticsConfig statisticsConfig = new QYPlayerStatisticsConfig.Builder()
             .isNeedUploadIR(SPUtils.getBoolean(activity, "IR_SWITCH", true)).build();
     // The base config is copied first, so the three sub-configs built here override whatever it
     // held.
     return new QYPlayerConfig.Builder().copyFrom(playerConfig).controlConfig(controlConfig).statisticsConfig(statisticsConfig).downloadConfig(downloadConfig).build();
 }

    @Override
    public void setActivity(Activity activity){
        this.activity = activity;
    }
    @Override
    public void playback(PlayData playData,QYPlayerConfig playerConfig) {
        DebugLog.d(MODULE_NAME, TAG, " playback()", playData.toString());
        // Stats are reset before the new PlayData is stored. The stored copy keeps the original
        // bit rate and ctype, because the rebuilt PlayData below is not stored back.
        resetPlayStats();
        PlayerDataManager.getInstance().setPlayData(instanceId, playData);
         int rateCode = playData.getBitRate();
          // A bit rate of -1 means none was chosen. A pending VIP click rate is used first, then
          // the saved rate. Example: a rate of -1, a VIP user and a click of 4 give 4, and the
          // click is cleared to -1.
          if (rateCode == -1) {
             int vipRateCode = consumeVipRateCode();
             if (vipRateCode == -1) {
                 rateCode = PlayTools.getSaveCodeRate(CartoonGlobalContext.getAppContext());
             } else {
                 rateCode = vipRateCode;
             }
         }
         int ctype = 0;
         // TV ids ending in "01" get ctype -1; every other id, including an empty one, gets 0.
         if (!TextUtils.isEmpty(playData.getTvId()) && playData.getTvId().endsWith("01")) {
               ctype = -1;
         }
         playData = new PlayData.PlayDataBuilder().copyFrom(playData).setBitRate(rateCode).setCtype(ctype).build();
         if (playerViewController != null) {
                 // Preloading is enabled only when a controller is set and DlanPlayDataCenter
                 // reports no connection.
                 playerViewController.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.Loading,"playback");
                 if (!DlanPlayDataCenter.getInstance(instanceId).isConnected()) {// not dlan model
                 	setPreloadFunction(true);
                 }
          }
          if(videoView != null){
             // A null config falls back to the single-argument doPlay.
             if(playerConfig != null){
                 videoView.doPlay(playData,playerConfig);
             }else{
                 videoView.doPlay(playData);
             }
             videoView.updateStatistics(45, "3");
             CurrentVideoPlayStats.getInstance(instanceId).setNoticeTheExternalAfterGetAlbum(true);
             if (playerViewController != null) {
                   // The controller receives the player info read straight after doPlay.
                   playerViewController.noticeCurrenPlayVideo(getNullablePlayerInfo());
              }
          }
    }

    @Override
    public PlayerInfo getNullablePlayerInfo() {
        return videoView != null ? videoView.getNullablePlayerInfo() : null;
    }

    /**
     * 停止播放
     * @param async
     */
    @Override
    public  void stopPlayback(boolean async) {
         if(videoView != null){
             videoView.stopPlayback(async);
         }
     }

      /**
     *获取当前播放的码率
     * @return
     */
     @Override
     public  BitRateInfo getCurrentCodeRates() {
        // Null when there is no view or no player info yet.
        return videoView != null && videoView.getNullablePlayerInfo() != null ? videoView.getNullablePlayerInfo().getBitRateInfo() : null;
     }

     @Override
     public String retrieveStatistics(int key) {
          return videoView == null ? null : videoView.retrieveStatistics(key);
     }
    @Override
    public void onActivityPaused() {
        if(videoView != null){
            videoView.onActivityPaused();
        }
    }
    @Override
    public void onActivityStoped() {
        if(videoView != null){
            videoView.onActivityStop();
        }
    }
    @Override
    public void onActivityStarted() {
        if(videoView != null){
            videoView.onActivityStart();
        }
    }
    @Override
    public void onActivityDestroy() {
        // Unless getSupportMini is 1, the view is destroyed and dropped. When it is 1, only the
        // parent's children are removed and the view is kept. The controller and activity are
        // released in both cases.
        if((PlayerDataManager.getInstance().getPlayerUIConfig(instanceId).getSupportMini()) != 1){
            if(videoView != null){
                videoView.onActivityDestroyed();
                videoView = null;
            }
        }else{
            videoView.getParentView().removeAllViews();
        }
        this.playerViewController = null;
        this.activity = null;
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
    }
    @Override
    public void replay(QYPlayerConfig playerConfig) {
        // Uses the stored PlayData; when none is stored, nothing plays, though a config may still
        // be built.
        PlayData playData = PlayerDataManager.getInstance().getPlayData(instanceId);
        if (playerConfig == null) {
            playerConfig = buildPlayerConfig();
        }
        if(playData != null){
            playback(playData,playerConfig);
        }
    }

    @Override
    public void startPlayAudio() {
        playerConfig = buildPlayerConfig();
        // replay receives the freshly stored config, so it does not build a second one.
        replay(playerConfig);
    }

    @Override
    public void onActivityResume(PlayerExtraObject deepLinkObj) {
        DebugLog.v(MODULE_NAME, TAG, "onActivityResume()", Boolean.valueOf(DlanPlayDataCenter.getInstance(instanceId).isConnected()));
         // With a controller and no connection, the view resumes and any pending VIP rate is
         // applied. With a connection, the method returns before any state handling. Without a
         // controller, it goes straight to the state checks.
         if (playerViewController != null) {
            if (!DlanPlayDataCenter.getInstance(instanceId).isConnected()) {
                if (videoView != null) {
                    videoView.onActivityResumed(true);
                }
                restoreVipRate();
            }
            if (DlanPlayDataCenter.getInstance(instanceId).isConnected()) {
                return;
            }
         }
         BaseState savedState;
         if (videoView == null) {
           savedState = null;
         } else {
               savedState = (BaseState) videoView.getCurrentState();
          }
         if (savedState == null) {
               DebugLog.v(MODULE_NAME, TAG, "onActivityResume()", "currentSate is null");
         }else {
               DebugLog.v(MODULE_NAME, TAG, "onActivityResume()", "currentSate is ", Integer.valueOf(savedState.getStateType()));
               // Idle, stopped or inited states start again from the deep link or the stored
               // PlayData. Otherwise a pause that the user did not request is resumed with
               // createDefault(2), which still has to pass start's priority rules.
               if (savedState.isOnIdle() || savedState.isOnStopped() || savedState.isOnInited()) {
                      if (deepLinkObj != null) {
                             playFromExtraObject(deepLinkObj);
                           } else {
                            PlayData playData = PlayerDataManager.getInstance().getPlayData(instanceId);
                             if (playData != null) {
                                playback(playData);
                             }
                           }
                       } else {
                            CurrentVideoPlayStats.getInstance(instanceId).setNoticeTheExternalAfterGetAlbum(true);
                                 if (savedState.isOnPaused()) {
                                       if (!CurrentVideoPlayStats.getInstance(instanceId).isUserRequestPause()) {
                                          start(RequestParamUtils.createDefault(2));
                                        }
                                 }
                        }
                    }
    }
    @Override
    public void setPreloadFunction(boolean openPreload) {
        if (videoView != null) {
            // Each call makes a new listener holding this presenter and replaces the view's
            // preload settings.
            PreloadListener preloadListener = new PreloadListener(this);
            int time2Preload = TIME_2_PRELOAD;
            PreLoadConfig preLoadConfig = new PreLoadConfig.Builder().isNeedPreload(openPreload).time2Preload(time2Preload).build();
            videoView.setPreloadFunction(preloadListener, preLoadConfig);
        }
    }

    @Override
    public boolean isCurrentPlayAudioMode(){
        return videoView != null && videoView.getCurrentAudioMode() == 1;
    }
    /**
     * For a VIP user, the click rate is read and then always cleared. A non-VIP user gets -1 and
     * any pending click is kept.
     */
    private int consumeVipRateCode() {
        int rateInt = -1;
        if (PlayerPassportUtils.isVip()) {// vip
            rateInt = CurrentVideoPlayStats.getInstance(instanceId).getVipRateClick();
            CurrentVideoPlayStats.getInstance(instanceId).setVipRateClick(-1);
            if (rateInt != -1) {
                return rateInt;
            }
        }
        return rateInt;
    }
    private void resetPlayStats() {
        CurrentVideoPlayStats.getInstance(instanceId).resetSome();
        PlayerDataManager.getInstance().setTrialWatchingData(instanceId, null);
    }
    /**
     * Player info already on the view wins; it is converted and replayed with the current
     * playerConfig. Otherwise the deep link is converted, a Qimo object marks the connection as
     * set, the plist id is stored, and playback rebuilds the config.
     */
    private void playFromExtraObject(PlayerExtraObject deepLinkObj) {
        PlayerInfo lastPlayerInfo = videoView == null ? null : videoView.getNullablePlayerInfo();
        if (lastPlayerInfo != null) {
            PlayData playData = PlayDataUtils.convert(lastPlayerInfo, 0);
            playback(playData,playerConfig);
        } else {
            PlayData playData = PlayerExtraObjectUtils.convert(deepLinkObj);
            if (deepLinkObj.getQimo() != null) {
                DlanPlayDataCenter.getInstance(instanceId).setConnected(true);
            }
            PlayerExtraObjectUtils.setPlistID(deepLinkObj, instanceId);
            playback(playData);
        }
    }
    /**
     * vip 设置码流从播放器返回
     */
    private void restoreVipRate() {
        // A valid VIP user with a pending click switches rate at once. The click is cleared
        // whether or not it was applied.
        if (CartoonPassportUtils.isVipValid()) {
            int rateInt = CurrentVideoPlayStats.getInstance(instanceId).getVipRateClick();
            if (rateInt != -1) {
                FenleNex fenleNex = new FenleNex(rateInt);
                BitRateInfo bitRateInfo = getCurrentCodeRates();
                changeRate(fenleNex, bitRateInfo);
            }
        }
        CurrentVideoPlayStats.getInstance(instanceId).setVipRateClick(-1);
    }
 	private boolean isKeyguardLocked() {
        // Reports locked only when an activity is attached and the keyguard restricts input; audio
        // mode exempts playback from the lock.
        boolean isLocked = activity != null
                && ((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
        boolean isPlayAudio = isCurrentPlayAudioMode();
        return isLocked && !isPlayAudio;
    }
    private void resumePlayback() {
        if (videoView != null) {
            videoView.start();
            // Clearing the user pause lets a later onActivityResume resume automatically.
            CurrentVideoPlayStats.getInstance(instanceId).setUserRequestPause(false);
            CurrentVideoPlayStats.getInstance(instanceId).setPlaying(true);
        }
    }
    @Override
    public boolean isSurpportAudioMode() {
        return videoView != null && videoView.isSurpportAudioMode();
    }
    @Override
    public AudioTrack switchAudioMode(int audioMode) {
        return videoView != null ? videoView.switchAudioMode(audioMode) : null;
    }
    @Override
    public void setMute(boolean isMute) {
        if (videoView != null) {
            videoView.setMute(isMute);
        }
    }
    @Override
    public void invokeQYPlayerCommand(int id, String params) {
        if (videoView != null) {
            videoView.invokeQYPlayerCommand(id, params);
        }
    }

}
