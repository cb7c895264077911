/*
 * Handles player callbacks for a recommendation short-video view that plays one clip at a time and
 * loops it. The presenter's hash code, read once in the constructor, keys the shared
 * PlayerDataManager and CurrentVideoPlayStats state that the prepare, start, info-change,
 * trial-watching and next-video callbacks read or write, and onActivityDestoryed clears that
 * state. Network handling spans several callbacks: prepare mutes on mobile data and pauses online
 * video when offline, start unmutes, and networkChanged may pause again through
 * showNetworkMsgLayer. Most other interface methods are empty or only log.
 */
package com.velreren.video.child.shortvideo.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;
import com.velreren.video.child.utils.PingBackChild;

import hessian.Qimo;

import org.teldetix.video.cartoon.QYCountDownTimer;
import org.teldetix.video.cartoon.ui.IPlayerViewController;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.data.CurrentVideoPlayStats;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.event.IPlayerUIEvent;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.IQYVideoViewPresenter;
import org.teldetix.video.tools.RequestParamUtils;
import logging.DebugLog;
import com.velreren.plugin.qimo.NetworkStatus;

public class RecommendPlayerViewController implements IPlayerViewController {

    private Activity activity;
    private IQYVideoViewPresenter playerPresenter;
    /**
     * Starts false, so the first onMovieStart pauses playback unless setVisibleToUser(true) was
     * called before it.
     */
    private boolean visibleToUser;
    private ShortVideoErrorUI errorUI;
    /**
     * Read once from the presenter, so every shared-state lookup from this controller uses the
     * same key for its whole lifetime.
     */
    private int playerHashCode;
    private ViewGroup containerView;

    public RecommendPlayerViewController(Activity activity, IQYVideoViewPresenter presenter, ViewGroup container) {
        this.activity = activity;
        this.playerPresenter = presenter;
        this.playerHashCode = presenter.getHashCode();
        this.containerView = container;
    }

    public void setVisibleToUser(boolean isVisible) {
        visibleToUser = isVisible;
    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onDlanKeyVolumeContral(boolean isAdd) {
        //不需要处理
    }

    @Override
    public void onActivityResumed() {
        DebugLog.log("CARTOON_PLAYER", "RecommendPlayerViewController",
                "生命周期 #", "onActivityResume");
    }

    @Override
    public void onActivityPaused() {
        DebugLog.log("CARTOON_PLAYER", "RecommendPlayerViewController",
                "生命周期 #", "onActivityPause");
    }

    @Override
    public void onActivityStoped() {
        if (playerPresenter != null) {
            playerPresenter.onActivityStoped();
        }
    }

    @Override
    public void onKeyVolumeMethod(KeyEvent event) {
        //不需要处理
    }

    @Override
    public void onActivityDestoryed() {
        DebugLog.log("CARTOON_PLAYER", "RecommendPlayerViewController",
                "生命周期 #", "onActivityDestory");
        // Drops the data stored under playerHashCode. After this activity is null, and callbacks
        // that pass activity on receive null.
        PlayerDataManager.getInstance().onDestroy(playerHashCode);
        activity = null;
    }

    @Override
    public void onProgressChanged(long progress) {
        DebugLog.log("CARTOON_PLAYER", "RecommendPlayerViewController",
                "onPlayProgressChange #", "progress =" + progress);
        // Each progress tick advances the shared countdown timer; a true result means the timer
        // finished, which is only logged here.
        if (QYCountDownTimer.getInstance().updateTaskTimer(true)) {
            DebugLog.i("dev_user", "timer end...");
        }

    }

    @Override
    public void onProgressChanged(long l, int i) {

    }

    @Override
    public void noticeCurrenPlayVideo(PlayerInfo playerInfo) {
        //不需要处理
    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        // Stores the latest info under playerHashCode in the shared manager.
        PlayerDataManager.getInstance().updatePlayerInfo(playerHashCode, playerInfo);
    }

    @Override
    public void onCodeRateChange(boolean isSuccess, FenleNex beforeBitStream, FenleNex currentBitStream) {
        //不需要处理
    }


    @Override
    public void onAudioTarckChange(boolean isSuccess, AudioTrack currentAudioTrack, AudioTrack afterAudioTracl) {
        //不需要处理
    }

    @Override
    public void onGetAlbumSuccess() {
        //不需要处理
    }

    @Override
    public void onPerVideoPreparePlay() {
        DebugLog.log("CARTOON_PLAYER", "RecommendPlayerViewController",
                "onPerVideoPreparePlay #");
        // Recorded before the network check, so the video counts as played even when it is paused
        // right after.
        CurrentVideoPlayStats.getInstance(playerHashCode).setHasPlay(true);
        NetworkStatus netWorkStatus = CartoonNetWorkTypeUtils.getNetworkStatus(activity);
        // Only the offline and mobile cases act, and on other states playback proceeds unchanged.
        // The mute set on mobile lasts only until onMovieStart, which unmutes whatever the
        // network.
        if (netWorkStatus == NetworkStatus.OFF) {
            //断网时暂停在线视频
            if (playerPresenter != null && PlayerInfoUtils.isOnlineVideo(playerPresenter.getNullablePlayerInfo())) {
                showNetworkMsgLayer(true, NetworkStatus.OFF);
            }
        } else if (netWorkStatus == NetworkStatus.MOBILE_3G) {
            //如果是流量网络则静音播放
            if (playerPresenter != null) {
                playerPresenter.setMute(true);
            }

        }

    }

    @Override
    public void onMovieStart() {
        // Steps run in order: mark playing, the optional tip pause, hide the cover, unmute, then
        // the lock-screen and visibility pauses. A clip paused at this point therefore still has
        // its cover hidden and sound enabled for when it resumes.
        CurrentVideoPlayStats.getInstance(playerHashCode).setPlaying(true);

        if (shouldShowNetworkTip(CartoonNetWorkTypeUtils.getNetworkStatus(CartoonGlobalContext.getAppContext()))) {
            //如果应该显示流量播放提示，则先暂停播放，同时显示提示
            if (playerPresenter != null) {
                playerPresenter.pause(RequestParamUtils.createLowPriority(256));
            }
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip);
        }

        if (containerView != null) {
            containerView.findViewById(R.id.video_cover).setVisibility(View.GONE);
        }
        if (playerPresenter != null) {
            //开启声音播放
            playerPresenter.setMute(false);
        }

        // inKeyguardRestrictedInputMode is true while the lock screen is shown, so a clip that
        // starts behind it is paused at once.
        KeyguardManager mKeyguardManager = ((KeyguardManager) CartoonGlobalContext.getAppContext().getSystemService("keyguard"));
        boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
        if (playerPresenter != null && flag) {
            playerPresenter.pause(RequestParamUtils.createDefault(2));
        }
        // visibleToUser is set to true before pausing, so this pause happens once per hidden
        // start, and later starts play unless setVisibleToUser(false) is called again.
        if (playerPresenter != null && !visibleToUser) {
            visibleToUser = true;
            playerPresenter.pause(RequestParamUtils.createDefault(1));
        }

    }

    @Override
    public void onVideoPauseOrPlay(boolean isPlaying) {

    }

    @Override
    public void updataTimmerView(int seconds) {
    }

    @Override
    public void doResizeScreen(int width, int height) {
        applyFullScreenUi();
    }

    /**
     * Applies the fixed system UI flag set only on non-phone devices, and only while an activity
     * is attached.
     */
    private void applyFullScreenUi() {
        if (!CartoonConstants.isPhoneDevice && activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(0xf06);
        }
    }

    @Override
    public void doHideUnlockUI() {
        DebugLog.log("CARTOON_PLAYER", "RecommendPlayerViewController",
                "doHideUnlockUI #");
    }
    @Override
    public void backConfirm() {
        //不需要处理
    }

    @Override
    public boolean onKeyBackEvent() {
        return false;
    }

    @Override
    public void doHidePopupWindow() {
        DebugLog.log("CARTOON_PLAYER", "RecommendPlayerViewController",
                "doHidePopupWindow #");
    }

    @Override
    public void showOrHiddenRightPanel(boolean isShow, int panelType, int autoHideTime, Object obj) {
        //不需要处理
    }

    @Override
    public void updatePreAndNext(int width, int height) {
        //不需要处理
    }

    @Override
    public void playNextVideo(boolean fromRecommend) {
        //不需要处理
    }

    @Override
    public void playPreviousVideo() {
        //不需要处理
    }

    /**
     * Only a show request with the ERROR type displays anything; every other type, and any hide
     * request, hides the message container and makes it non-clickable. Each error builds a new
     * ShortVideoErrorUI and replaces the one held in errorUI.
     */
    @Override
    public void showOrHideMsgLayer(boolean isShow, PanelMsgUIMgr.UIMessageType msg, Object... param) {
        DebugLog.log("CARTOON_PLAYER", "RecommendPlayerViewController",
                "showOrHideMsgLayer #", "isShow = " + isShow + ";msg = " + msg);
        ViewGroup msgContainer = (ViewGroup) containerView.findViewById(R.id.cartoon_player_msg_ly);
        if (isShow && msg == PanelMsgUIMgr.UIMessageType.ERROR) {
            msgContainer.setClickable(true);
            msgContainer.setVisibility(View.VISIBLE);
            errorUI = new ShortVideoErrorUI(activity, msgContainer);
            errorUI.showMessage(msg, param);
        } else {
            msgContainer.setVisibility(View.GONE);
            msgContainer.setClickable(false);
        }

    }

    @Override
    public boolean ishowOrHiddenForMessageType(PanelMsgUIMgr.UIMessageType msg) {
        return false;
    }

    @Override
    public void onMuteEvent() {
        //不需要处理
    }

    @Override
    public void onSolveViaComplete() {
        // Ends playback through the presenter as soon as this callback fires.
        DebugLog.d("CARTOON_PLAYER", "RecommendPlayerViewController", "onSolveViaCompletion", "试看结束");
        if (playerPresenter != null) {
            playerPresenter.stopPlayback(true);
        }

    }

    /**
     * 判断3g网络是否要提示
     */
    private boolean shouldShowNetworkTip(NetworkStatus mCurrentNetWorkType) {
        return false;
    }

    /**
     * 按网络状态暂停播放
     * @param isShow 是否显示
     * @param mCurrentNetWorkType 当前网络状态类型
     */
    private void showNetworkMsgLayer(boolean isShow, NetworkStatus mCurrentNetWorkType) {
        DebugLog.d("CARTOON_PLAYER", "RecommendPlayerViewController", "showNetWorkMsgLayer", " ishow=", isShow, " NetworkStatus=", mCurrentNetWorkType);
        // Pauses only when all of these hold: a presenter exists, isShow is true, and the status
        // is null or WIFI or the current video is online. With isShow false nothing happens,
        // whatever the status.
        if (playerPresenter != null && isShow && (null == mCurrentNetWorkType || mCurrentNetWorkType == NetworkStatus.WIFI || PlayerInfoUtils.isOnlineVideo(playerPresenter.getNullablePlayerInfo()))) {
            playerPresenter.pause(RequestParamUtils.createLowPriority(256));
        }
    }

    @Override
    public void networkChanged(int lastStatus, int currentStatus) {
        // The status is read fresh here and compared with lastStatus by ordinal, and a
        // currentStatus of 1 takes the first branch.
        NetworkStatus mCurrentNetWorkType = CartoonNetWorkTypeUtils.getNetworkStatus(activity);
        if(currentStatus == 1) {
            // When lastStatus matches the fresh status, showNetworkMsgLayer is asked to pause.
            // Otherwise a pingback records whether the fresh status is WIFI or another connected
            // state, and an OFF status sends nothing.
            if(lastStatus == mCurrentNetWorkType.ordinal()) {
                this.showNetworkMsgLayer(true, mCurrentNetWorkType);
            } else if(mCurrentNetWorkType.ordinal() == NetworkStatus.WIFI.ordinal()) {
                PingBackChild.sendPingBack(0, "0", "dhw_player", "dhw_player", "dhw_wifi_wrong");
            } else if(mCurrentNetWorkType.ordinal() != NetworkStatus.OFF.ordinal()) {
                PingBackChild.sendPingBack(0, "0", "dhw_player", "dhw_player", "dhw_wifi_right");
            }
        } else {
            // Other currentStatus values pass the tip decision as isShow, so a pause happens only
            // when shouldShowNetworkTip returns true.
            showNetworkMsgLayer(shouldShowNetworkTip(mCurrentNetWorkType), mCurrentNetWorkType);
        }
    }

    @Override
    public void setQYPlayerUIEventSelfListener(IPlayerUIEvent listener) {
        //不需要处理
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData trialWatchingData) {
        PlayerDataManager.getInstance().setTrialWatchingData(playerHashCode,trialWatchingData);
    }

    @Override
    public void onBufferingUpdate(boolean isBuffering) {
        //不需要处理
    }

    @Override
    public void gestureDetectorUpdate(int type, int msg1, int msg2) {
        DebugLog.v("CARTOON_PLAYER", "RecommendPlayerViewController", "gestureDetectorUpdate()", " what=", type, " msg.arg1=", msg1, " msg.arg2=", msg2);
    }

    @Override
    public AudioTrack switchAudioMode(int mode) {
        return null;
    }

    /**
     * Replaying on completion makes each clip loop until something else stops it.
     */
    @Override
    public void onCompletion() {
        if(playerPresenter != null) {
            playerPresenter.replay(null);
        }
    }

    @Override
    public void babyUnlocked() {
    }

    @Override
    public void onStartOrStopQimoPlayer(boolean isStarted) {
        //不需要处理
    }

    @Override
    public void onVideoChangedFromQimo(Qimo qimoVideoOfJson) {
        //不需要处理
    }

    @Override
    public void onShowSubtitle(String text) {
    }

    @Override
    public void onNextVideoPrepareStart() {
    }

    /**
     * Returning true reports every touch event as handled by this controller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Builds new PlayData from the stored one, rebuilding its statistics to carry fromSubType 1;
     * every other field comes from copyFrom.
     */
    @Override
    public PlayData fetchNextVideoInfo() {
        PlayData playData = PlayerDataManager.getInstance().getPlayData(playerHashCode);
        PlayerStatistics statistics = new PlayerStatistics.Builder().copyFrom(playData.getPlayerStatistics()).fromSubType(1).build();
        return new PlayData.PlayDataBuilder().copyFrom(playData).setPlayerStatistics(statistics).build();
    }
}
