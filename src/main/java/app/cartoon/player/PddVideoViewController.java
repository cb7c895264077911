/*
 * Bridges player events to the on-screen overlay for one player id. The inherited PlayerUiAdapter
 * callbacks forward progress, buffering, rate and message events to a PlayerOverlayView, and drive
 * play, pause and replay through the VideoPlayerPresenter. Per-player state comes from singletons
 * keyed by playerId (PlaybackState2, PlayerSessionManager, PlayerUiHandler, PlayDataCenter). When
 * player info arrives for a started video, it stores the info, picks a default bitrate and asks
 * EpisodePanel for episodes; on completion it starts the next PlayData chosen by play mode.
 * onPausePlayback tears everything down and nulls the panels, presenter and activity, after which
 * callbacks that check panelView or player do nothing.
 */
package app.cartoon.player;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.globals.AppContext;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.activity.PddActivity;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.player.PlayerLauncher;

import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import dlna.PlayerDlnaController;
import app.child.growth.PlayDataHelper;
import logging.Logger2;
import app.merch.PlayDataCenter;
import app.merch.PlaybackState2;
import app.merch.PlayerErrorV2;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.player.presenter.VideoPlayerPresenter;
import app.util9.TrafficFreeUtils;
import app.player.util.FenleNexFactory;

import java.util.Iterator;
import java.util.List;

import org.teldetix.video.cartoon.message.MessageImplTipsUI.TipsUIType;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr.UIMessageType;
import org.teldetix.video.cartoon.ui.PlayerUiAdapter;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

public class PddVideoViewController extends PlayerUiAdapter {
    /**
     * First-run guide overlay, shown in onMovieStart and hidden again by a click.
     */
    RelativeLayout guideLayout;
    LottieAnimationView guideAnimation;
    private BaseNewActivity activity;
    private VideoPlayerPresenter player;
    private PlayerOverlayView panelView;
    private EpisodePanel episodePanel;
    /**
     * Set once a default rate has been applied, so selectDefaultRate makes its choice at most once
     * per controller.
     */
    private boolean rateSelected;
    private int playerId;

    /**
     * playerId is copied from the presenter before initViews, which needs it to build the panels.
     */
    public PddVideoViewController(BaseNewActivity baseNewActivity, CardView container, VideoPlayerPresenter videoPlayerPresenter) {
        activity = baseNewActivity;
        player = videoPlayerPresenter;
        playerId = player.getPlayerId();
        initViews();
    }

    /**
     * Static accessors used by the delayed Runnable in onUiMessage, which reads the fields at run
     * time.
     */
    static int getPlayerId(PddVideoViewController pddVideoViewController) {
        return pddVideoViewController.playerId;
    }

    static PlayerOverlayView getPanelView(PddVideoViewController pddVideoViewController) {
        return pddVideoViewController.panelView;
    }

    /**
     * With no connection, networkType is -1 and matches no rate, so nothing is set and
     * rateSelected stays false, letting a later onPlayerInfoChanged try again. Example: on mobile
     * data with rates [4, 8, 16], the loop stops at 8 and applies it through the handler.
     */
    private void selectDefaultRate() {
        if (!rateSelected) {
            List playerRates = PlayerSessionManager.sharedInstance().getPlayerRates(playerId);
            if (playerRates != null && !TextHelper.isCollectionEmpty(playerRates)) {
                // 0: Wi-Fi prefers rate 16, 1: other connection prefers rate 8
                int networkType;
                FenleNex fenleNex;
                if (NetworkUtils2.isWifiConnected(AppContext.getContext())) {
                    networkType = 0;
                } else if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
                    networkType = 1;
                } else {
                    networkType = -1;
                }
                // fenleNex becomes null only when the iterator runs out without a match; otherwise
                // it holds the first matching rate.
                Iterator it = playerRates.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        fenleNex = null;
                        break;
                    }
                    fenleNex = (FenleNex) it.next();
                    if ((networkType == 0 && fenleNex.getRate() == 16) || (networkType == 1 && fenleNex.getRate() == 8)) {
                        break;
                    }
                }
                if (fenleNex != null) {
                    rateSelected = true;
                    PlayerUiHandler.getInstance(playerId).setFenleNex(fenleNex);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Calls onPauseChanged(true) to mark the progress panel as playing before handing the data to
     * the presenter. A null PlayData, as when there is neither a next nor a current item, does
     * nothing.
     */
    private void startPlayback(PlayData playData) {
        if (playData != null && player != null) {
            onPauseChanged(true);
            player.play(playData);
        }
    }

    private void initViews() {
        panelView = new PlayerOverlayView(activity, playerId, (ViewGroup) activity.findViewById(2131366449));
        // EpisodePanel gets no root view; its initViews is empty, so it serves only episode
        // requests.
        episodePanel = new EpisodePanel(activity, playerId, null);
        guideLayout = activity.findViewById(2131364036);
        guideAnimation = activity.findViewById(2131366451);
        guideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                guideAnimation.cancelAnimation();
                guideLayout.setVisibility(View.GONE);
            }
        });
        // Actions 0 and 1 are MotionEvent ACTION_DOWN and ACTION_UP. On both, the parent is asked
        // not to intercept. Every event is passed to the view, so the click listener above still
        // fires, and is then consumed so it stops at this layout.
        guideLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case 0:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case 1:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                view.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    /**
     * Returns true only for online video, and then when offline, or when playback is not
     * completed, the 3G switch is off and a mobile network is in use. Example: unfinished online
     * video on mobile data with the switch off gives true; the same video on Wi-Fi gives false
     * unless isOffline reports true.
     */
    private boolean isNetworkTipNeeded() {
        if (!PlayerInfoUtils.isOnlineVideo(player.getNullablePlayerInfo())) {
            return false;
        }
        // No tip is needed when the video has finished, the 3G switch is on or no mobile network
        // is in use, unless the network is off.
        if ((PlaybackState2.getOrCreate(playerId).isCompleted() || PrefsStore.isPlay3gSwitchOn(true) || !NetworkUtils2.isMobileNetwork(AppContext.getContext())) && !NetworkUtils2.isOffline()) {
            return false;
        }
        return true;
    }

    /**
     * Showing proceeds only when the status is null or Wi-Fi or the video is online; otherwise it
     * returns before touching the message layer. It pauses through the presenter when already
     * paused or a network is available, and otherwise toggles play/pause through the handler.
     * Hiding resumes only when the network tip is the current message or picture-in-picture is
     * enabled: start if paused, toggle otherwise. Except for that early return, the tip layer is
     * updated last in every case, even with no presenter.
     */
    private void updateNetworkTip(boolean show, NetworkStatus networkStatus) {
        if (panelView != null) {
            Logger2.i("CARTOON_PLAYER", "PddVideoViewController", "showNetWorkMsgLayer", " ishow=", Boolean.valueOf(show), " NetworkStatus=", networkStatus);
            if (player != null) {
                if (show) {
                    if (networkStatus == null || networkStatus == NetworkStatus.WIFI || PlayerInfoUtils.isOnlineVideo(player.getNullablePlayerInfo())) {
                        if (PlaybackState2.getOrCreate(playerId).isPaused() || NetworkUtils2.isNetworkAvailable()) {
                            player.pause(FenleNexFactory.createRateWithStep(256));
                        } else {
                            PlayerUiHandler.getInstance(playerId).togglePlayPause();
                        }
                    } else {
                        return;
                    }
                } else if (panelView.getMessageType() != null && panelView.getMessageType() == UIMessageType.NetWorkStatusTip) {
                    if (PlaybackState2.getOrCreate(playerId).isPaused()) {
                        player.start(FenleNexFactory.createRateWithStep(256));
                    } else {
                        PlayerUiHandler.getInstance(playerId).togglePlayPause();
                    }
                } else if (PlayerLauncher.isPipEnabled()) {
                    if (PlaybackState2.getOrCreate(playerId).isPaused()) {
                        player.start(FenleNexFactory.createRateWithStep(256));
                    } else {
                        PlayerUiHandler.getInstance(playerId).togglePlayPause();
                    }
                }
            }
            panelView.showMessage(show, UIMessageType.NetWorkStatusTip, networkStatus);
            return;
        }
    }

    @Override
    public void onHide() {
        if (player != null) {
            player.stopPlayback(false);
        }
    }

    @Override
    public void onSeekProgress(long progress, int duration) {
        Logger2.u("CARTOON_PLAYER", "PddVideoViewController", "onPlayProgressChange #", "progress =" + progress);
        if (panelView != null) {
            panelView.updateProgress(progress, (long) duration, 0);
        }
    }

    /**
     * Asks PlayDataHelper for the next item by play mode, using single-loop only when the session
     * flag is set and autoPlay is true. If none comes back, the current item is rebuilt with play
     * time 1000 and started; if there is no current item either, startPlayback receives null and
     * does nothing.
     */
    @Override
    public void onNetworkChanged(boolean autoPlay) {
        boolean singleLoop = PlayerSessionManager.sharedInstance().isSingleLoop2(playerId) && autoPlay;
        PlayData nextPlayDataByPlayMode = PlayDataHelper.getNextPlayDataByPlayMode(PlayerSessionManager.sharedInstance().getPlayData(playerId), singleLoop, playerId, autoPlay);
        if (nextPlayDataByPlayMode == null) {
            PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
            if (playData != null) {
                nextPlayDataByPlayMode = new PlayData.PlayDataBuilder().copyFrom(playData).setPlayTime(1000).build();
            }
        }
        startPlayback(nextPlayDataByPlayMode);
    }

    @Override
    public void setSubPanelVisible(Object visible) {
        if (panelView != null) {
            panelView.setSubPanelVisible(((Boolean) visible).booleanValue());
        }
    }

    /**
     * After onPausePlayback, episodePanel is null and this does nothing; empty ids are ignored
     * inside playVideo.
     */
    public void initEpisodePlay(String albumId, String videoId) {
        Logger2.u("CARTOON_PLAYER", "PddVideoViewController", "onPerVideoInitPlay #I", "aid = " + albumId + ";tid = " + videoId);
        if (episodePanel != null) {
            episodePanel.playVideo(albumId, videoId);
        }
    }

    public void setGestureEnabled(boolean enabled) {
        if (panelView != null) {
            panelView.updateGestureMode(enabled);
        }
    }

    @Override
    public void onVisibilityUpdate(boolean visible) {
        // Only a PddActivity host receives the visibility change; other hosts ignore it.
        if (activity instanceof PddActivity) {
            ((PddActivity) activity).playNeighbor(visible);
        }
    }

    public void dismissProgress() {
        if (panelView != null) {
            panelView.dismissProgressPanel();
        }
    }

    @Override
    public void onPauseChanged(boolean playing) {
        if (panelView != null) {
            panelView.setPanelVisible(playing);
        }
    }

    /**
     * Runs once per start: it needs the started flag plus non-empty album and video ids, and
     * clears the flag afterwards, so later info updates are skipped until the flag is set again.
     * The info is stored and the rate chosen before the episode request goes out.
     */
    @Override
    public void updatePlayerInfo(PlayerInfo playerInfo) {
        if (playerInfo != null && PlaybackState2.getOrCreate(playerId).isStarted() && playerInfo.getAlbumInfo() != null && playerInfo.getVideoInfo() != null && !TextUtils.isEmpty(playerInfo.getVideoInfo().getId()) && !TextUtils.isEmpty(playerInfo.getAlbumInfo().getId())) {
            onPlayerInfoChanged(playerInfo);
            initEpisodePlay(playerInfo.getAlbumInfo().getId(), playerInfo.getVideoInfo().getId());
            PlaybackState2.getOrCreate(playerId).setStarted(false);
        }
    }

    @Override
    public void onUiMessage(boolean show, UIMessageType uIMessageType, Object... args) {
        Logger2.u("CARTOON_PLAYER", "PddVideoViewController", "showOrHideMsgLayer #", "isShow = " + show + ";msg = " + uIMessageType);
        // For a shown ERROR, auto-play is switched off first, and args[0] must be a PlayerErrorV2.
        // An error with business 10, type 0 and details starting with "3", while play mode is not
        // 1, resets play mode to 0 and replays instead of showing the message.
        if (show && uIMessageType == UIMessageType.ERROR && player != null) {
            player.setAutoPlay(false);
            PlayerErrorV2 playerError = (PlayerErrorV2) args[0];
            if (10 == playerError.getBusiness() && 0 == playerError.getType() && playerError.getDetails().startsWith("3") && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
                PlayerSessionManager.sharedInstance().setPlayMode(playerId, 0);
                player.replay(null);
                return;
            }
        }
        if (panelView != null) {
            // A shown BuyVip waits 2000 ms; every other message, and any hide, goes straight to
            // the panel.
            if (!show || uIMessageType != UIMessageType.BuyVip) {
                panelView.showMessage(show, uIMessageType, args);
            } else {
                // panelView is read again when the Runnable runs, because onPausePlayback may have
                // nulled it during the delay. When the data center is looping, its qimo value is
                // cleared and exitQimoPlay is called before the message is shown.
                PlayerUiHandler.getInstance(playerId).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PlayDataCenter.getInstance(PddVideoViewController.getPlayerId(PddVideoViewController.this)).isLooping()) {
                            PlayDataCenter.getInstance(PddVideoViewController.getPlayerId(PddVideoViewController.this)).setQimo(null);
                            PlayerDlnaController.getInstance(PddVideoViewController.getPlayerId(PddVideoViewController.this)).exitQimoPlay();
                        }
                        if (PddVideoViewController.getPanelView(PddVideoViewController.this) != null) {
                            PddVideoViewController.getPanelView(PddVideoViewController.this).showMessage(show, uIMessageType, args);
                        }
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Each size change toggles the progress panel, whatever the new width and height.
        if (panelView != null) {
            panelView.toggleProgressPanel();
        }
    }

    @Override
    public void onRateChanged(boolean finished, FenleNex fromRate, FenleNex toRate) {
        // Both rates are dereferenced for logging, so neither may be null. The tip shows
        // ratechanged or ratechanging with the target rate.
        Logger2.u("CARTOON_PLAYER", "PddVideoViewController", "onCodeRateChange #", "isChangedFinish = ", Boolean.valueOf(finished), ",fromRate=", Integer.valueOf(fromRate.getRate()), ",toRate=", Integer.valueOf(toRate.getRate()));
        if (panelView != null) {
            panelView.showMessage(true, UIMessageType.Tip, finished ? TipsUIType.ratechanged : TipsUIType.ratechanging, Integer.valueOf(toRate.getRate()));
        }
    }

    @Override
    public void onBufferingUpdate(boolean buffering) {
        if (panelView != null) {
            panelView.setLoading(buffering);
        }
    }

    @Override
    public void onCompletion() {
        Logger2.u("CARTOON_PLAYER", "PddVideoViewController", "onCompletion #");
        if (player != null) {
            // Reuses onNetworkChanged(true), so a finished video moves on to the next item by play
            // mode or restarts the current one at play time 1000.
            onNetworkChanged(true);
        }
    }

    @Override
    public void onMovieStart() {
        // The guide is shown only while PDD_GUIDE_SHOW reads false, and the flag is saved right
        // away, so it appears on the first start only.
        if (!PrefsStore.getBoolean(AppContext.getContext(), "PDD_GUIDE_SHOW", false)) {
            guideLayout.setVisibility(View.VISIBLE);
            guideAnimation.playAnimation();
            PrefsStore.put(AppContext.getContext(), "PDD_GUIDE_SHOW", Boolean.valueOf(true));
        }
        // The ready flag is set only when the free-traffic tip is usable; muted is set on every
        // start, before the presenter check.
        if (!PlaybackState2.getOrCreate(playerId).isReady() && TrafficFreeUtils.showFreeTrafficTipIfUsable()) {
            PlaybackState2.getOrCreate(playerId).setReady(true);
        }
        PlaybackState2.getOrCreate(playerId).setMuted(true);
        if (player == null) {
            return;
        }
        // The presenter's duration is stored narrowed to int.
        PlaybackState2.getOrCreate(playerId).setDuration((int) player.getDuration());
        // Playback pauses when the network tip is needed, and the tip is shown by calling
        // onUiMessage directly.
        if (isNetworkTipNeeded()) {
            player.pause(FenleNexFactory.createRateWithStep(256));
            onUiMessage(true, UIMessageType.NetWorkStatusTip, new Object[0]);
        }
        if (panelView != null) {
            // Clears the loading message in playing status and stops the spinner once the movie
            // has started.
            panelView.resetLoading();
        }
        player.setMobileNetworkTip(false);
    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        // The info must be in the session before selectDefaultRate reads this player's rate list.
        PlayerSessionManager.sharedInstance().setPlayerInfo(playerId, playerInfo);
        selectDefaultRate();
    }

    @Override
    public void onProgressChanged(long progress) {
        // Unlike onSeekProgress, this passes the presenter's real duration and buffer length.
        if (panelView != null) {
            panelView.updateProgress(progress, player.getDuration(), player.getBufferLength());
        }
    }

    @Override
    public void onProgressUpdate(int what, int arg1, int arg2) {
        Logger2.B("CARTOON_PLAYER", "PddVideoViewController", "gestureDetectorUpdate()", " what=", Integer.valueOf(what), " msg.arg1=", Integer.valueOf(arg1), " msg.arg2=", Integer.valueOf(arg2));
        if (panelView != null) {
            panelView.updateGesture(what, arg1, arg2);
        }
    }

    @Override
    public boolean isPanelShowing() {
        // Always reports the panel as showing.
        return true;
    }

    @Override
    public void onStop2() {
        // The base class stops first, then the progress panel is reset.
        super.onStop2();
        if (panelView != null) {
            panelView.resetPanel();
        }
    }

    @Override
    public void onVideoSizeChanged(int statusOrdinal, int mode) {
        // The arguments are used as a network status ordinal and a mode. In mode 1 the tip is
        // shown when the passed ordinal equals the current status; otherwise a pingback is sent,
        // dhw_wifi_wrong when now on Wi-Fi and dhw_wifi_right for any other connected status, and
        // nothing when the network is off. Any other mode shows or hides the tip according to
        // isNetworkTipNeeded.
        NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(activity);
        if (mode == 1) {
            if (statusOrdinal == networkStatus.ordinal()) {
                updateNetworkTip(true, networkStatus);
            } else if (networkStatus.ordinal() == NetworkStatus.WIFI.ordinal()) {
                PingbackReporter.sendEvent(0, "0", "dhw_player", "dhw_player", "dhw_wifi_wrong");
            } else if (networkStatus.ordinal() != NetworkStatus.OFF.ordinal()) {
                PingbackReporter.sendEvent(0, "0", "dhw_player", "dhw_player", "dhw_wifi_right");
            }
        } else {
            updateNetworkTip(isNetworkTipNeeded(), networkStatus);
        }
    }

    @Override
    public void onPausePlayback() {
        // Teardown order: stop the guide animation, release the overlay, drop the presenter, clear
        // and release the per-player handler, then mark the episode panel cancelled before its
        // reference is dropped. With player null afterwards, onHide, onCompletion and the ERROR
        // replay path do nothing.
        LottieAnimationView animation = this.guideAnimation;
        if (animation != null && animation.isAnimating()) {
            this.guideAnimation.cancelAnimation();
        }
        if (panelView != null) {
            panelView.release();
        }
        player = null;
        PlayerUiHandler.getInstance(playerId).clearPendingMessages();
        PlayerUiHandler.getInstance(playerId).releaseInstance(playerId);
        if (episodePanel != null) {
            episodePanel.reset();
        }
        panelView = null;
        activity = null;
        episodePanel = null;
    }

    @Override
    public void onResumePlayback() {
    }

    @Override
    public void onRelease() {
    }
}
