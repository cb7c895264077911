/*
 * Connects one video presenter, keyed by its player id, to the player activity's panels: main
 * area, right panel, episode area, side panel, VIP tip view, puzzle box and interactive video
 * manager. It forwards player callbacks such as movie start, progress, completion and
 * message-layer requests to those panels. Per-player state lives in singletons looked up by that
 * id (PlayerSessionManager, PlaybackState2, PlayDataCenter, PlayerUiHandler), and this class both
 * reads and writes it. Every video switch ends in playVideoData, which plays locally or, while
 * PlayDataCenter reports looping, pushes a Qimo to the DLNA controller. The constructor builds the
 * views and registers listeners; destroy releases the panels and nulls the fields, so most methods
 * test for null first.
 */
package org.teldetix.video.cartoon.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import ads.AdJsonParser;
import app.event.EventBus2;
import app.event.PlayerEventListener;

import app.globals.AppContext;


import app.util9.DateUtil;
import app.util9.TrafficFreeUtils;
import app.util9.MissionManager;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import app.quanoren.DebugSettings;

import dlna.DlnaPlayBusiness;
import dlna.PlayerDlnaController;

import app.download2.DownloadModuleHelper;

import app.events3.EventHub;
import app.events3.JsonListener;

import app.talvadex.TalvaDexManager;
import app.talvadex.PlayerTimeRecorder;

import hessian.Qimo;

import app.condition.EpisodeEntry;
import app.condition.EpisodeListHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.interact.InteractStatistics;
import org.teldetix.video.cartoon.interact.InteractVideoManager;
import org.teldetix.video.cartoon.message.MessageImplTipsUI;
import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.feedprecache.PreloadManager2;
import org.teldetix.video.feedprecache.PreloadVideoData;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.view.VideoRewardStarView;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import app.detail.PlayerRightPanel;
import app.detail.QimoControlPanel;
import app.detail.QimoListener;

import app.pingback3.EventReporter;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import app.pip.PipParamsFactory;
import app.pip.RemoteActionFactory;

import player.control.PlayerControl;

import app.child.growth.CollectTaskInfo;
import app.child.growth.DanmuManager;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.IpCollectInfo;
import app.child.growth.IpTaskManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;

import app.merch.PlayDataCenter;
import app.merch.PlaybackState2;
import app.merch.PlayerErrorV2;
import app.merch.PlayerSessionManager;

import app.player.util.FenleNexFactory;
import app.player.util.PlayerSettingsUtils;

import app.player.lock.LockTimerManager;
import app.player.lock.PlayTaskManager;
import app.player.lock.PlayTimeTracker;

import app.mode.PrefsStore;

import app.player.presenter.VideoPlayerPresenter;
import app.player.presenter.VideoViewPresenter;


import cartoon.score.ScoreManager;
import cartoon.score.ScoreTaskRequests;

import score.SignProcessParser;
import score.SignStatusParser;

import app.item.TrackItem;

import app.dialog5.AccountGuard;

import com.velreren.voice.tts.TtsPlayer;

import app.util6.AppUtil;
import com.velreren.video.child.pingback.ClickPingback;
import com.velreren.video.child.utils.StringUtils;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.MedalManager;

public class CartoonPlayerViewController extends PlayerUiAdapter {
    /**
     * Written by requestPipMode with the caller's target and set to -1 by
     * onPictureInPictureModeChanged when the activity reports that it has entered
     * picture-in-picture.
     */
    private int pipSettingTarget;
    /**
     * Set when the PiP flag passed to onPictureInPictureModeChanged disagrees with the activity's
     * own state; onActivityResume then runs onPipExit once and clears it.
     */
    private boolean pipChanged;
    /**
     * True from onActivityResume until onActivityPause or destroy; the unlock poll in
     * hideUnlockRunnable does nothing while it is false.
     */
    private boolean activityResumed;
    /**
     * This field and the next hold the two strings last given to cachePendingPlay that could not
     * be sent yet; doResizeScreen and the picture-in-picture exit pass them back in to retry.
     */
    private String pendingAlbumId;
    private String pendingSubtitleAlbumId;
    /**
     * Task info for the current video's IP collect theme. onMovieStart resets it on every start
     * and sets it only outside protect mode; stop and picture-in-picture exit write the puzzle
     * timer's progress into it.
     */
    private CollectTaskInfo ipCollectTask;
    /**
     * EventBus2 listener that re-reads the VIP tip from the ad cards; registered in initViews and
     * unregistered in destroy.
     */
    private PlayerEventListener ipCollectUpdateListener;
    /**
     * Right panel; it is created only for non-local playback outside protect mode, so every use
     * checks for null.
     */
    private PlayerRightPanel portraitContainer;
    /**
     * Main area panel; initViews always creates it and destroy sets it to null. Most message-layer
     * and progress calls go through it.
     */
    private PlayerMainAreaUIMgr2 landscapeContainer;
    /**
     * VIP tip view; initViews creates it unconditionally, and destroy removes its listeners
     * without nulling it.
     */
    private VipAdView controller;
    /**
     * Episode area; it is created only for non-local playback. The VIP tip hides it while a tip is
     * bound.
     */
    private PlayerEpisodeAreaUIMgr episodeArea;
    /**
     * Custom panel, created lazily by onPanelModeChanged the first time its status argument is 1.
     */
    private CustomDanmuPanel controlsBar;
    /**
     * Side panel, created in initViews for from types 0 and 10, or 8 on a large screen.
     * switchAudioMode can also create it on a large screen.
     */
    private SidePanelView overlayLayout;
    /**
     * Puzzle box that runs the IP collect timer; it exists whenever protect mode was off in
     * initViews.
     */
    private PuzzleBoxPanel controlPanel;
    /**
     * Interactive video manager, created by initInteractVideoController and released and nulled in
     * destroy.
     */
    private InteractVideoManager controlView;
    /**
     * Set through the interactive host's setInteractMode. While it is true the VIP tip is hidden
     * and the puzzle box is kept out of view.
     */
    private boolean isNextVideoPending;
    /**
     * Last lock state applied by setLockState; a repeat of the same value only refreshes the
     * subtitle.
     */
    private boolean isLocked;
    /**
     * Button found by R.id.backButton; its clicks go to onBackClicked. Outside from type 2 it
     * shows only when the player is neither full screen nor in panel mode.
     */
    private ImageView fullscreenButton;
    /**
     * Qimo control panel, created together with playerInfoTask and released in destroy.
     */
    private QimoControlPanel albumTrialTask;
    /**
     * Qimo listener attached to the DLNA controller; a non-null value marks it as attached, which
     * onPerVideoPreparePlay checks while looping.
     */
    private QimoListener playerInfoTask;
    /**
     * Command handler added to EventHub on the first resume outside protect mode; destroy removes
     * it and sets it to null.
     */
    private JsonListener networkListener;
    /**
     * Status argument of the last onPanelModeChanged; the value 1 means the custom panel is in
     * use, which doResizeScreen and onBackPressed test.
     */
    private int playMode;
    /**
     * Once true, showRewardStar does nothing and showDetainDialog finishes directly. It is set
     * when the score task grants no points or when the daily limit is reached.
     */
    private boolean hasRewardStar;
    /**
     * Set by onVideoPauseOrPlay and cleared on each progress tick, so it keeps exactly one tick
     * out of the play-time tracker.
     */
    private boolean isPausedByUser;
    /**
     * Builder made by enterPip; updatePipActions returns early until it exists.
     */
    @SuppressLint("NewApi")
    PictureInPictureParams.Builder pipParamsBuilder;
    /**
     * Statistics cloned on the first requestPipMode and reused for the picture-in-picture exit
     * pingback.
     */
    BabelStatics dhwSetStatics;
    /**
     * Starts true. While it is true, setFullScreen hides the right panel and episode area and
     * shows the puzzle box; doResizeScreen flips it.
     */
    private boolean isFullScreen = true;
    private boolean isPanelMode = false;

    // Shows the login unlock layer once the activity has left picture-in-picture mode.
    private final Runnable hideUnlockRunnable = new Runnable() {
        @Override
        public void run() {
            // All three guards must hold (resumed, main area alive, activity not finishing);
            // otherwise the poll ends and only checkLoginUnlockAfterPip on a later resume posts it
            // again.
            if (activityResumed && landscapeContainer != null && activity != null && !activity.isFinishing()) {
                int sdkInt = Build.VERSION.SDK_INT;
                if (!activity.isDestroyed()) {
                    // While the activity is still in picture-in-picture (API 24+), the runnable
                    // reposts itself every 100 ms instead of acting. A null handler after destroy
                    // ends the loop.
                    if (sdkInt >= 24 && activity.isInPictureInPictureMode()) {
                        if (mainHandler != null) {
                            mainHandler.postDelayed(this, 100L);
                            return;
                        }
                    } else {
                        // Leaving picture-in-picture clears the launcher's PiP flag here, since
                        // doResizeScreen and applyScreenMode check that flag.
                        PlayerLauncher.setPipEnabled(false);
                        if (landscapeContainer.isPipRestorable() && player != null) {
                            PanelMsgUIMgr.UIMessageType type = PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK;
                            if (!isMsgLayerShowing(type)) {
                                // Marks playback as not started and pauses it before the layer
                                // appears, the same order onMovieStart and switchAudioMode use for
                                // the unlock layer.
                                PlayerSessionManager.sharedInstance().setPlayStarted(playerId, false);
                                player.pause(FenleNexFactory.createRate(2));
                                // doResizeScreen toggles rather than sets, so it runs only when
                                // the player is full screen: true becomes false and the side
                                // panels return before the unlock layer shows.
                                if (isFullScreen) {
                                    doResizeScreen(0, 0);
                                }
                                showOrHideMsgLayer(true, type);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Registered in initViews under this object's hash code and removed in destroy. Its callbacks
     * reach panels that may be null, so each use is guarded.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            if (portraitContainer != null) {
                portraitContainer.loadPanelData();
            }
            if (overlayLayout != null) {
                overlayLayout.refreshPanel();
            }
            // isMsgLayerShowing returns false when the main area is null, so this dereference only
            // runs with a live main area; the same holds for the BuyVip check below.
            if (isMsgLayerShowing(PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK)) {
                landscapeContainer.showOrHideMsgLayer(false, landscapeContainer.getCurrentMsgType4());
            }
            // Episodes are refreshed only when the session has a non-empty album id or tv id; with
            // both empty the episode list is left alone.
            if (episodeArea != null && (!StringUtils.isEmpty(PlayerSessionManager.sharedInstance().getCurrentAlbumId())
                    || !StringUtils.isEmpty(PlayerSessionManager.sharedInstance().getCurrentTvId()))) {
                episodeArea.notifyEpisodesChanged();
            }
            if (isMsgLayerShowing(PanelMsgUIMgr.UIMessageType.BuyVip)) {
                landscapeContainer.onCashierLogin();
            }
            // Login ends with the super-clear rate selection, which itself only acts on wifi and
            // for users who have not picked a rate.
            autoChangeRateToChaoQing();
        }

        @Override
        public void logout() {
            // Logging out replays the current video through reload. This needs a live presenter,
            // which destroy clears, and destroy also unregisters this listener.
            reload();
        }

        @Override
        public void onLoginUserInfoChanged() {}
    };

    private Activity activity;
    private VideoPlayerPresenter player;
    private int playerId;
    private Handler mainHandler;
    private BroadcastReceiver mediaControlReceiver;

    /**
     * initViews runs before mainHandler exists, so nothing built during construction can post
     * through mainHandler yet. The receiver registered here is unregistered once in destroy, which
     * also passes null to PlayTaskManager.setListener.
     */
    public CartoonPlayerViewController(Activity activity, VideoPlayerPresenter player) {
        this.activity = activity;
        this.player = player;
        this.playerId = player.getPlayerId();
        this.initViews();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.mediaControlReceiver = new MediaControlReceiver(this);
        // The receiver is not exported; what it serves are the "media_control" PendingIntents that
        // createRemoteAction builds for the picture-in-picture actions.
        ContextCompat.registerReceiver(this.activity, this.mediaControlReceiver, new IntentFilter("media_control"), ContextCompat.RECEIVER_NOT_EXPORTED);
        PlayTaskManager.INSTANCE.setListener(new PlayTaskManager.CompleteListener() {
            @Override
            public void onTaskComplete(String title, String albumId) {
                // A finished play task sends its title and album id, which cachePendingPlay takes
                // as its album and subtitle album parameters. From type 2 skips the call.
                if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 2) {
                    cachePendingPlay(title, albumId);
                }
            }
        });
    }

    /**
     * Called by the interactive host's setInteractMode with the pending flag. True suspends the
     * main area and hides the VIP tip and the puzzle box. False restores the player title and,
     * only when not full screen, re-reads the VIP tip from the ad cards. A finishing or released
     * activity makes the call a no-op.
     */
    private void updateControlPanel(boolean fullScreen) {
        if (isActivityFinishing()) {
            return;
        }
        if (this.landscapeContainer != null) {
            this.landscapeContainer.setSuspended(fullScreen);
        }
        if (fullScreen) {
            this.hideVipTip();
            if (this.controlPanel != null) {
                this.controlPanel.setContainerVisible(false);
            }
        } else {
            if (this.landscapeContainer != null) {
                this.landscapeContainer.setTitle(PlayerSessionManager.sharedInstance().getPlayerTitle(this.playerId));
            }
            if (!this.isFullScreen) {
                this.showVipTipFromCards();
            }
        }
    }

    private void showNetworkMessage(boolean show, NetworkStatus networkStatus) {
        if (this.landscapeContainer == null) {
            return;
        }
        Logger2.log("CARTOON_PLAYER", "CartoonPlayerViewController", "showNetWorkMsgLayer", " ishow=", show,
                " NetworkStatus=", networkStatus);
        if (this.player != null) {
            if (show) {
                // A show request with a non-wifi status on a video that is not online returns
                // before the layer changes. A null status or wifi passes on.
                if (networkStatus != null && networkStatus != NetworkStatus.WIFI
                        && !PlayerInfoUtils.isOnlineVideo(this.player.getNullablePlayerInfo())) {
                    return;
                }
                // Before the player is prepared, and with the network on, UI message 22 is sent
                // instead of pausing. Once prepared, playback pauses with createRateWithStep(256);
                // the hide branches below mirror this with start.
                if (!PlaybackState2.getOrCreate(this.playerId).isPrepared() && !NetworkUtils2.isNetworkOff()) {
                    PlayerUiHandler.getInstance(this.playerId).sendEmptyMessage(22);
                } else {
                    this.player.pause(FenleNexFactory.createRateWithStep(256));
                }
            } else if (this.landscapeContainer.getCurrentMsgType4() != null
                    && this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
                // Hiding resumes playback only when the layer being hidden is the network tip, or
                // while picture-in-picture is on; in other cases playback is left as it is.
                if (!PlaybackState2.getOrCreate(this.playerId).isPrepared()) {
                    PlayerUiHandler.getInstance(this.playerId).sendEmptyMessage(22);
                } else {
                    this.player.start(FenleNexFactory.createRateWithStep(256));
                }
            } else if (PlayerLauncher.isPipEnabled()) {
                if (!PlaybackState2.getOrCreate(this.playerId).isPrepared()) {
                    PlayerUiHandler.getInstance(this.playerId).sendEmptyMessage(22);
                } else {
                    this.player.start(FenleNexFactory.createRateWithStep(256));
                }
            }
        }
        // Every call that gets this far updates the layer, including calls with a null presenter,
        // and passes the status on as an extra argument.
        this.landscapeContainer.showOrHideMsgLayer(show, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip, networkStatus);
    }

    /**
     * Acts only on wifi and only while the NEW_USER_CLICKED_RATE preference is false. It looks for
     * rate 16 in the deduplicated list, and the last matching index wins: for rates [4, 8, 16] the
     * target is 2. No match leaves the target at -1 and nothing changes; a match goes to both the
     * UI handler and the main area.
     */
    private void autoChangeRateToChaoQing() {
        Logger2.print("CartoonPlayerViewController", "autoChangeRateToChaoQing");
        if (NetworkUtils2.isWifiConnected(this.activity)) {
            Context context = AppContext.getContext();
            int index = 0;
            if (!PrefsStore.getBoolean(context, "NEW_USER_CLICKED_RATE", false)) {
                List<FenleNex> rates =
                        PlayDataHelper.dedupeRates(PlayerSessionManager.sharedInstance().getPlayerRates(this.playerId));
                if (rates != null && !StringUtils.isEmptyList(rates)) {
                    int target = -1;
                    for (FenleNex fenleNex : rates) {
                        // 16 is the super-clear rate
                        if (fenleNex.getRate() == 16) {
                            target = index;
                        }
                        index++;
                    }
                    if (target > -1 && target < rates.size()) {
                        PlayerUiHandler.getInstance(this.playerId).setFenleNex(rates.get(target));
                        if (this.landscapeContainer != null) {
                            this.landscapeContainer.setFenleNex(rates.get(target));
                        }
                    }
                }
            }
        }
    }

    /**
     * Every path either binds the tip, which hides the episode area, or calls hideVipTip, which
     * unbinds it and shows the episode area again. A null tip, a null JSON body or a BuyVip layer
     * already on screen all lead to hideVipTip.
     */
    private void showOrHideVipTipLayout(_AD tip) {
        Logger2.debug("CartoonPlayerViewController", "showOrHiddenVipTipLayout");
        if (this.controller == null || this.landscapeContainer == null) {
            return;
        }
        if (tip == null || this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.BuyVip) {
            this.hideVipTip();
            return;
        }
        JSONObject tipJson = tip.getJsonObj();
        if (tipJson == null) {
            this.hideVipTip();
            return;
        }
        // A hit_night_ad value of "1" binds the tip with no further checks and without the VIP
        // template flag; the close callback runs hideVipTip.
        if ("1".equals(tipJson.optString("hit_night_ad"))) {
            this.controller.bindAd(tip, false, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    hideVipTip();
                    return null;
                }
            });
            if (this.episodeArea != null) {
                this.episodeArea.setContainerVisible(false);
            }
            return;
        }
        // A VIP-template tip shows only to VIP users without a valid auto-renew whose
        // DateUtil.getDaysSinceStart is below vipday. A missing or non-numeric vipday is logged
        // and stays 0. Example: with vipday 7, a value of 3 shows the tip and a value of 7 does
        // not.
        boolean vipTemplate = "true".equals(tipJson.optString("is_vip_template"));
        if (vipTemplate) {
            Logger2.debug("CartoonPlayerViewController", "showOrHiddenVipTipLayout vip");
            int vipDay = 0;
            try {
                vipDay = Integer.parseInt(tipJson.optString("vipday"));
            } catch (NumberFormatException e) {
                Logger2.warn("CartoonPlayerViewController", "showOrHiddenVipTipLayout: invalid vipday, exception=",
                        e.getClass().getSimpleName());
            }
            Logger2.debug("CartoonPlayerViewController",
                    "showOrHiddenVipTipLayout vip isVipValid = " + CartoonPassportUtils.isVipUser()
                    + ", vipAutoRenew = " + CartoonPassportUtils.isAutoRenewValid() + ", vipRemainDays = "
                    + DateUtil.getDaysSinceStart() + ", vipDay = " + vipDay);
            if (CartoonPassportUtils.isVipUser() && !CartoonPassportUtils.isAutoRenewValid()
                    && DateUtil.getDaysSinceStart() < vipDay) {
                if (this.episodeArea != null) {
                    this.episodeArea.setContainerVisible(false);
                }
                this.controller.bindAd(tip, vipTemplate, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke() {
                        hideVipTip();
                        return null;
                    }
                });
            } else {
                this.hideVipTip();
            }
            return;
        }
        Logger2.debug("CartoonPlayerViewController", "showOrHiddenVipTipLayout not vip");
        boolean showalbum = "1".equals(tipJson.optString("showalbum"));
        int timelimit = 0;
        try {
            timelimit = Integer.parseInt(tipJson.optString("timelimit"));
        } catch (NumberFormatException e2) {
            Logger2.warn("CartoonPlayerViewController", "showOrHiddenVipTipLayout: invalid timelimit, exception=",
                    e2.getClass().getSimpleName());
        }
        // These two values only feed the log line; the decision below queries the view again.
        boolean isNotFreeTv = this.controller.isNotVip();
        boolean isFreeTV = this.controller.isVip();
        boolean isLogin = CartoonPassportUtils.isLoggedIn();
        boolean isVipValid = CartoonPassportUtils.isVipUser();
        PlayerTimeRecorder playerTimeRecorder = PlayerTimeRecorder.INSTANCE;
        Logger2.debug("CartoonPlayerViewController",
                "showOrHiddenVipTipLayout isOnlyNotFreeAlbumShow = " + showalbum + ", isNotFreeAlbum = " + isNotFreeTv
                + ", isFreeTV = " + isFreeTV + ", isLogin = " + isLogin + ", isVipValid = " + isVipValid
                + ", todayPlayTime = " + playerTimeRecorder.getTodayPlayTime() + ", timeLimit = " + timelimit);
        // && binds tighter than ||. The tip hides when showalbum is set and the view is not
        // isNotVip, when the user is logged out, for VIP users, or while today's play time is at
        // most timelimit * 60. Example: timelimit 30 gives 1800, so a play time of 1800 hides the
        // tip and 1801 shows it. A bad timelimit stays 0, so any positive play time passes that
        // test.
        if (showalbum && !this.controller.isNotVip() || !CartoonPassportUtils.isLoggedIn()
                || CartoonPassportUtils.isVipUser() || playerTimeRecorder.getTodayPlayTime() <= timelimit * 60) {
            this.hideVipTip();
        } else {
            this.controller.bindAd(tip, vipTemplate, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    hideVipTip();
                    return null;
                }
            });
            if (this.episodeArea != null) {
                this.episodeArea.setContainerVisible(false);
            }
        }
    }

    /**
     * Reads and writes the brightness inside the task posted to the UI thread, so queued deltas
     * apply in order, each to the value PlayerSettingsUtils reports at that moment.
     */
    void adjustBrightness(float delta) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayerSettingsUtils.setScreenBrightness(activity,
                        PlayerSettingsUtils.getScreenBrightness(activity) + delta);
            }
        });
    }

    /**
     * Applies a new full-screen state to every panel after doResizeScreen has flipped
     * isFullScreen. While picture-in-picture is on, a switch away from full screen returns here,
     * so the panels stay hidden in the small window.
     */
    private void applyScreenMode(boolean fullPanelMode, boolean lock, int screenTarget) {
        if (PlayerLauncher.isPipEnabled() && !fullPanelMode) {
            return;
        }
        // The side containers follow the state only in window modes 0 and 2; in window mode 1,
        // which switchAudioMode sets, they are left as they are.
        if (PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) == 0
                || PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) == 2) {
            if (this.portraitContainer != null) {
                this.portraitContainer.setContainerVisible(!fullPanelMode);
            }
            if (this.episodeArea != null) {
                this.episodeArea.setContainerVisible(!fullPanelMode);
            }
            if (this.overlayLayout != null) {
                this.overlayLayout.updateAdFullscreen(fullPanelMode);
            }
        }
        // A lock request restarts a paused player with createRateWithFive, so forcing full screen
        // also resumes playback.
        if (this.player != null && !this.player.isPlaying() && lock) {
            this.player.start(FenleNexFactory.createRateWithFive());
        }
        if (this.landscapeContainer != null) {
            this.landscapeContainer.onResizeScreen(fullPanelMode, screenTarget);
        }
        if (this.overlayLayout != null) {
            this.overlayLayout.setVipState(fullPanelMode, this.isPanelMode);
        }
        if (this.controller != null) {
            this.controller.refreshVisibility(fullPanelMode, this.isPanelMode);
        }
        // From type 2 keeps the button as it is; other types show it only outside both full screen
        // and panel mode.
        if (this.fullscreenButton != null
                && PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() != 2) {
            this.fullscreenButton.setVisibility(!fullPanelMode && !this.isPanelMode ? View.VISIBLE : View.GONE);
        }
        if (this.controlView != null) {
            this.controlView.onFullScreenChanged(fullPanelMode);
        }
    }

    /**
     * Returns false for from types 1, 2 and 7; for any other type the TalvaDexManager primary
     * switch decides. onProgressChanged uses the result to pick between checkTimeUpFor and
     * updatePlayMode.
     */
    private boolean isTalvaDexEnabledForSource() {
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 1
                || PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 2) {
            return false;
        }
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 7) {
            return false;
        }
        return TalvaDexManager.getInstance().isPrimaryEnabled();
    }

    /**
     * Called once near the end of onMovieStart to reset the main area's player state.
     */
    private void updateRateUi() {
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "PauseOrPlay #I", "upDataRate UI");
        if (this.landscapeContainer != null) {
            this.landscapeContainer.resetPlayerState();
        }
    }

    /**
     * Sends the reward message at once only when the first string is non-empty, the main area
     * exists with its bottom panel hidden, protect mode is off, the player is full screen,
     * picture-in-picture is off and no DLNA device is connected; the pending pair is then cleared.
     * Otherwise the pair is stored, so passing nulls clears it.
     */
    private void cachePendingPlay(String albumId, String subtitleAlbumId) {
        boolean isCasting = PlayerDlnaController.getInstance(this.playerId).isConnected();
        if (!TextUtils.isEmpty(albumId) && this.landscapeContainer != null && !this.landscapeContainer.isBottomShowing()
                && !AppUtil.isProtectModeOn() && this.isFullScreen && !PlayerLauncher.isPipEnabled() && !isCasting) {
            this.landscapeContainer.sendRewardMsg(albumId, subtitleAlbumId);
            this.pendingAlbumId = null;
            this.pendingSubtitleAlbumId = null;
            return;
        }
        this.pendingAlbumId = albumId;
        this.pendingSubtitleAlbumId = subtitleAlbumId;
    }

    /**
     * Interactive child tv ids are swapped for the interactive root pair from resolveTitleIds
     * before loading, so the episode area lists the root video's episodes.
     */
    private void loadEpisodesForPlay(String albumId, String currentTvId, int sourceType) {
        if (this.episodeArea == null) {
            return;
        }
        String[] ids = resolveTitleIds(albumId, currentTvId);
        this.episodeArea.loadEpisodes(ids[0], ids[1], sourceType);
    }

    /**
     * Hidden while an interactive next video is pending. Only the first card of
     * AdJsonParser.getAds(552) is used; a null or empty list leaves the current tip unchanged.
     */
    private void showVipTipFromCards() {
        if (isActivityFinishing()) {
            return;
        }
        if (this.isNextVideoPending) {
            this.hideVipTip();
            return;
        }
        List<_AD> cards = AdJsonParser.getAds(552);
        if (cards != null && !cards.isEmpty()) {
            this.showOrHideVipTipLayout(cards.get(0));
        }
    }

    /**
     * Passes empty ids, so the highlight carries the interactive root pair only if the manager
     * treats an empty tv id as interactive and has a root tv id; otherwise highlightEpisode gets
     * two empty strings.
     */
    private void refreshEpisodeArea() {
        if (this.episodeArea == null) {
            return;
        }
        String[] ids = resolveTitleIds("", "");
        this.episodeArea.highlightEpisode(ids[0], ids[1]);
    }

    /**
     * Stops both the unlock poll and the main area's deferred runnable. onNewIntent calls it, and
     * destroy calls it first so neither runs against released views.
     */
    private void cancelHideUnlock() {
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.hideUnlockRunnable);
        }
        if (this.landscapeContainer != null) {
            this.landscapeContainer.setPendingRunnable(null);
        }
    }

    /**
     * Returns null before doing any work when the session has no player info or the item has no
     * click event. Otherwise it first stores the series flag of the item's card as a UI option,
     * then builds the data. It passes whether the UI config's play mode is 0 and the session's
     * BabelStatics.
     */
    private PlayData buildPlayDataFromCard(_B cardItem) {
        if (PlayerSessionManager.sharedInstance().getPlayerInfo(this.playerId) == null) {
            return null;
        }
        if (cardItem.click_event == null) {
            return null;
        }
        PlayerSessionManager.sharedInstance().setUiOption(this.playerId, PlayDataHelper.isSeriesCard(cardItem.card));
        return PlayDataHelper.buildPlayData(cardItem, false,
                PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getPlayMode() == 0,
                PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId));
    }

    /**
     * The id given to tryLockOnTimeUp is the player id in video mode and -1 in audio mode. If the
     * call locks and no audio switch is consumed, the same flag goes on as isFormPause. In video
     * mode (true) nothing is paused here; in audio mode (false) onPlayTimeLimitReached pauses and
     * sends the play-button command.
     */
    public void updatePlayMode(boolean useCurrentPlayer) {
        if (LockTimerManager.getInstance().tryLockOnTimeUp(false, useCurrentPlayer ? this.playerId : -1)
                && !LockTimerManager.getInstance().consumeAudioSwitch(this.playerId)) {
            onPlayTimeLimitReached(useCurrentPlayer);
        }
    }

    /**
     * Sends a click pingback for ordinary episodes, or an interactive pingback for a non-story
     * interactive episode. It then starts the back-click animation and runs the UI handler's back
     * click only after anim.getDuration(), so the animation plays first.
     */
    private void onBackClicked(View v) {
        if (!InteractStatistics.isCurrentEpisode(this.playerId)) {
            PingbackSender.sendClick("dhw_player", "", "dhw_Pla_Back");
        } else if (InteractStatistics.isCurrentNonStoryMode(this.playerId)) {
            InteractStatistics.sendPingback("dhw_player_interactvideo", "dhw_back", "dhw_back");
        }
        AccountGuard.getInstance().play(0);
        Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.backClick);
        v.startAnimation(anim);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
            }
        }, anim.getDuration());
    }

    /** A back command (voice): leaves the player as the back button does. */
    void handleBack() {
        PlayerUiHandler.getInstance(this.playerId).onBackClick(0, this.activity);
    }

    /**
     * The dialog appears only when more than 3 seconds remain, that is position + 3000 < duration.
     * Example: at 58000 of 60000 ms, 61000 is not below 60000, so the activity finishes at once.
     * Playback is paused while the dialog shows; continue and dismissal call pausePlayback(false,
     * ...) to resume.
     */
    private void showCopyrightExitDialog() {
        if (this.player.getCurrentPosition() + 3000L < this.player.getDuration()) {
            PlayerUiHandler.getInstance(this.playerId).pausePlayback(true, 0, true);
            new CartoonCommonDialog.Builder(this.activity).setStyle(CartoonCommonDialog.DialogStyle.copyright_tips_style)
                    .setNegativeButton(this.activity.getString(R.string.exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                }
            }).setPositiveButton(this.activity.getString(R.string.continueWatching), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PlayerUiHandler.getInstance(playerId).pausePlayback(false, 0, true);
                }
            }).setMessage(this.activity.getString(R.string.copyrightTips)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PlayerUiHandler.getInstance(playerId).pausePlayback(false, 0, true);
                }
            }).build().show();
            return;
        }
        this.activity.finish();
    }

    private void showPetExitDialog() {
        TtsPlayer.speak("\u771f\u7684\u8981\u9000\u51fa\u5417\uff1f\u5c0f\u5ba0\u7269\u8fd8\u6ca1\u6709\u5b66\u4e60\u5b8c\u6210\u54e6");
        if (this.player.getCurrentPosition() + 3000L < this.player.getDuration()) {
            PingbackSender.sendBlockShow("dhw_cute", "dhw_cute_intercept", 0);
            PlayerUiHandler.getInstance(this.playerId).pausePlayback(true, 0, true);
            new CartoonCommonDialog.Builder(this.activity)
                    .setStatics(PingbackHelper.cloneWithPage(
                            PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId), "dhw_cute_intercept"))
                    .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                    .setNegativeButton("\u9000\u51fa", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackSender.sendClick("dhw_cute", "dhw_cute_intercept", "dhw_cute_intercept_exit");
                    dialog.dismiss();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }).setPositiveButton("\u7ee7\u7eed\u5b66", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackSender.sendClick("dhw_cute", "dhw_cute_intercept", "dhw_cute_intercept_goon");
                    PlayerUiHandler.getInstance(playerId).pausePlayback(false, 0, true);
                }
            }).setMessage("\u771f\u7684\u8981\u9000\u51fa\u5417\uff1f\n\u5c0f\u5ba0\u7269\u8fd8\u6ca1\u6709\u5b66\u4e60\u5b8c\u6210\u54e6")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PlayerUiHandler.getInstance(playerId).pausePlayback(false, 0, true);
                }
            }).build().show();
            return;
        }
        this.activity.finish();
    }

    /**
     * Returns with a null activity. The dialog shows only when no reward star was earned, no
     * BuyVip layer shows and PlayDataCenter is not looping; otherwise the activity finishes
     * directly. Exit sends its pingback and finishes, continue only dismisses, and the close
     * button only sends its own pingback here.
     */
    private void showDetainDialog() {
        if (this.activity == null) {
            return;
        }
        if (!this.hasRewardStar && !isMsgLayerShowing(PanelMsgUIMgr.UIMessageType.BuyVip)
                && !PlayDataCenter.getInstance(this.playerId).isLooping()) {
            BabelStatics statics = PingbackHelper.cloneWithPage(
                    PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId), "dhw_detainment");
            PingbackHelper.sendBlock(statics, "dhw_detainment");
            new CartoonCommonDialog.Builder(this.activity).setNegativeButton("\u9000\u51fa", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_detainment", "dhw_detainment_close"));
                    dialog.dismiss();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }).setPositiveButton("\u7ee7\u7eed\u770b", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_detainment", "dhw_detainment_continue"));
                    dialog.dismiss();
                }
            }).setCloseButton(true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_detainment", "dhw_detainment_exit"));
                }
            }).setCancelable(true).setMessage("\u770b\u5b8c\u8fd9\u4e00\u96c6\u53ef\u4ee5\u83b7\u5f97\u661f\u661f\u54e6~").build()
                    .enablePingback(true).show();
            return;
        }
        this.activity.finish();
    }

    /**
     * Statistic 43 is parsed as the played time, and a null or non-numeric value becomes 0; it
     * must be in the same unit as getDuration. Below two thirds, the speed-up dialog offers give
     * up or replay; otherwise the award dialog finishes with RESULT_OK on dismiss. Example: 30000
     * of 60000 gives 0.5, so the speed-up dialog shows. With duration 0 the float division gives
     * NaN or Infinity, neither is below 0.6666667, and the award branch runs.
     */
    private void onPetPlayCompleted() {
        long duration = this.player.getDuration();
        String reported = this.player.retrieveStatistics(43);
        long playedTime;
        try {
            playedTime = Long.parseLong(reported);
        } catch (Exception e) {
            Logger2.warn("CartoonPlayerViewController", "play completion: invalid reported playback time, exception=",
                    e.getClass().getSimpleName());
            playedTime = 0L;
        }
        // less than two thirds watched counts as skipping ahead
        if (playedTime * 1.0F / duration < 0.6666667F) {
            PingbackSender.sendBlockShow("dhw_cute", "dhw_cute_speedup_exit", 0);
            TtsPlayer.speak("\u5b66\u7684\u592a\u5feb\u5566\uff0c\u5c0f\u5ba0\u7269\u8fd8\u6ca1\u6709\u770b\u6e05\u695a\u5462");
            new CartoonCommonDialog.Builder(this.activity)
                    .setStatics(PingbackHelper.cloneWithPage(
                            PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId), "dhw_cute_speedup_exit"))
                    .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                    .setNegativeButton("\u653e\u5f03", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackSender.sendClick("dhw_cute", "dhw_cute_speedup_exit", "dhw_cute_speedup_exit");
                    dialog.dismiss();
                    activity.finish();
                }
            }).setPositiveButton("\u7ee7\u7eed\u5b66", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackSender.sendClick("dhw_cute", "dhw_cute_speedup_goon", "dhw_cute_speedup_goon");
                    dialog.dismiss();
                    if (player != null) {
                        // replay(null) restarts the current video instead of moving on.
                        player.replay(null);
                    }
                }
            }).setMessage("\u5b66\u7684\u592a\u5feb\u5566\uff0c\n\u5c0f\u5ba0\u7269\u8fd8\u6ca1\u6709\u770b\u6e05\u695a\u5462")
                    .build().show();
        } else {
            PingbackSender.sendBlockShow("dhw_cute", "dhw_cute_award", 0);
            TtsPlayer.speak("\u771f\u68d2\uff0c\u672c\u6b21\u5b66\u4e60\u5b8c\u6210\uff01\u83b7\u5f971\u9897\u661f\u661f\u5956\u52b1\uff0c\u661f\u661f\u53ef\u4ee5\u5151\u6362\u98df\u7269\u54e6");
            new CartoonCommonDialog.Builder(this.activity)
                    .setStatics(PingbackHelper.cloneWithPage(
                            PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId), "dhw_cute_award"))
                    .setPositiveButton("\u597d\u7684", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PingbackSender.sendClick("dhw_cute", "dhw_cute_award", "dhw_cute_award_OK");
                }
            }).setMessage("\u771f\u68d2\uff0c\u672c\u6b21\u5b66\u4e60\u5b8c\u6210\uff01\u83b7\u5f971\u9897\u661f\u661f\u5956\u52b1\uff0c\u661f\u661f\u53ef\u4ee5\u5151\u6362\u98df\u7269\u54e6")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (activity != null) {
                        // -1 equals Activity.RESULT_OK, so the activity that started this one
                        // receives RESULT_OK.
                        activity.setResult(-1);
                        activity.finish();
                    }
                }
            }).build().show();
        }
    }

    /**
     * Every play request funnels here, and null input is ignored. EpisodeListHelper may replace
     * the data with a resolved episode. Interactive data resets that tv id's interactive record
     * and ensures the interactive manager exists before playback starts.
     */
    private void playVideoData(PlayData cardData) {
        if (cardData == null) {
            return;
        }
        PlayData target2Play = EpisodeListHelper.resolveEpisode(this.playerId, cardData);
        boolean isIVG = EpisodeListHelper.isInteractData(this.playerId, target2Play);
        if (isIVG) {
            EpisodeListHelper.resetInteract(this.playerId, target2Play.getTvId());
            initInteractVideoController();
        }
        // While looping, nothing plays locally. A Qimo carrying album id, tv id, from type, ctype,
        // title, channel and the DLNA definition is pushed to the DLNA controller instead.
        if (PlayDataCenter.getInstance(this.playerId).isLooping()) {
            Qimo value2Set = new Qimo.Builder(target2Play.getAlbumId(), target2Play.getTvId())
                    .nFromSource(target2Play.getPlayerStatistics().getFromType()).build();
            value2Set.setCtype("" + target2Play.getCtype());
            value2Set.setVideoName(target2Play.getTitle());
            value2Set.setChannel_id("" + target2Play.getCid());
            value2Set.setResolution(DlnaPlayBusiness.definition);
            PlayerDlnaController.getInstance(this.playerId).pushQimoVideo(value2Set);
        } else {
            this.player.play(target2Play);
            // Interactive videos started outside full screen ask the manager to enter full screen
            // if it needs to.
            if (isIVG && !isFullScreen && controlView != null) {
                controlView.enterFullScreenIfNeeded();
            }
        }
        // The condition has just made isNotPlayerModeAudio() true, so this always checks the time
        // lock for this player id.
        if (isTalvaDexEnabledForSource() && PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) != 1) {
            this.updatePlayMode(this.isNotPlayerModeAudio());
        }
    }

    /**
     * The position string is 1-based: "3" selects index 2, and an unparsable string falls back to
     * 1, index 0. The play runs later on the UI thread through DeferredPlayRunnable; no item means
     * nothing happens.
     */
    void playEpisodeAt(String position) {
        _B cardItem = PlayDataHelper.findEpisodeItem(StringUtils.parseInt(position, 1) - 1, this.playerId);
        if (cardItem != null) {
            this.activity.runOnUiThread(new DeferredPlayRunnable(this, cardItem));
        }
    }

    /**
     * Does nothing when already full screen. In panel mode other than play mode 1, collapsing an
     * expanded right panel is the whole action. Only otherwise does panel mode end and
     * doResizeScreen(0, 0) flip to full screen.
     */
    private void restoreScreenMode() {
        if (this.isFullScreen) {
            return;
        }
        if (this.isPanelMode && this.playMode != 1) {
            if (this.portraitContainer != null && this.portraitContainer.collapseIfExpanded()) {
                return;
            }
            this.isPanelMode = false;
        }
        this.doResizeScreen(0, 0);
    }

    /**
     * Runs after leaving panel mode with an interactive overlay active; if the player is still not
     * full screen and the overlay is active, doResizeScreen(0, 0) flips it to full screen.
     */
    private void resetScreenAfterPip() {
        if (this.isFullScreen) {
            return;
        }
        if (this.controlView != null && this.controlView.isOverlayActive()) {
            this.doResizeScreen(0, 0);
        }
    }

    /**
     * Returns "" for null or empty input. The trimmed title comes back unchanged when it already
     * starts with the fixed leading character or when order is 0 or less. Otherwise a leading
     * "order." is stripped, and the episode prefix (leading character, order, trailing character)
     * is put in front unless the title already contains it. Example with order 3: "3. Title" first
     * becomes "Title", then the prefix, a space and "Title".
     */
    private static String formatEpisodeTitle(String title, int order) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        String result = title.trim();
        if (!result.startsWith("\u7b2c") && order > 0) {
            String episodePrefix = "\u7b2c" + order + "\u96c6";
            String numberPrefix = order + ".";
            if (result.startsWith(numberPrefix)) {
                result = result.substring(numberPrefix.length()).trim();
            }
            if (result.contains(episodePrefix)) {
                return result;
            }
            result = episodePrefix + " " + result;
        }
        return result;
    }

    /**
     * True when the session's play mode is not 1, the value switchAudioMode sets for audio
     * playback.
     */
    private boolean isNotPlayerModeAudio() {
        return PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) != 1;
    }

    /**
     * Does nothing once hasRewardStar is set. The star view is created only when not looping, in
     * full screen and outside picture-in-picture; it shows the user's score when logged in and
     * "+1" otherwise. Logged-out users get only the animation, while logged-in users also complete
     * the score task.
     */
    private void showRewardStar() {
        if (this.hasRewardStar) {
            return;
        }
        boolean looping = PlayDataCenter.getInstance(this.playerId).isLooping();
        int score = 0;
        boolean showStar = !looping && isFullScreen() && !PlayerLauncher.isPipEnabled();
        boolean loggedIn = CartoonPassportUtils.isLoggedIn();
        VideoRewardStarView starView = showStar ? new VideoRewardStarView(this.activity) : null;
        if (loggedIn) {
            score = ScoreManager.getInstance().getScore();
        }
        if (showStar) {
            String text = loggedIn ? "" + score : "+1";
            starView.show((ViewGroup) this.activity.findViewById(R.id.videoContainer), text);
            PingbackHelper.sendBlock(PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId), "dhw_flashstar");
        }
        if (loggedIn) {
            VideoRewardStarView rewardView = starView;
            int baseScore = score;
            ScoreTaskRequests.INSTANCE.completeTask(hashCode(), "point_0", "qbb_seehi", 0,
                    new HttpCallback<SignData>() {
                @Override
                public void onSuccess(int code, SignData data) {
                    // A non-200 code is handed to onFail, which is empty, so the star keeps the
                    // score it was shown with.
                    if (code != 200) {
                        onFail(code, data);
                        return;
                    }
                    if (data != null) {
                        int gained = data.getScore();
                        // Zero or fewer points gained sets hasRewardStar, which stops later stars
                        // and makes showDetainDialog finish directly.
                        if (gained <= 0) {
                            hasRewardStar = true;
                            return;
                        }
                        // The points are added even when no star view was shown; a shown view gets
                        // base plus gained, for example 12 + 1 = 13.
                        ScoreManager.getInstance().addScore(gained);
                        if (rewardView != null) {
                            rewardView.updateScore(gained + baseScore);
                        }
                    }
                }

                @Override
                public void onFail(int code, Object error) {}
            }, new SignStatusParser());
        }
    }

    /**
     * Unbinds the tip by passing null and shows the episode area again; it relies on the VIP view
     * that initViews always creates.
     */
    private void hideVipTip() {
        this.controller.bindAd(null, false, null);
        if (this.episodeArea != null) {
            this.episodeArea.setContainerVisible(true);
        }
    }

    /**
     * Adds the command handler to EventHub at most once per controller; destroy removes it and
     * sets the field to null.
     */
    private void registerNetworkListener() {
        if (this.networkListener == null) {
            this.networkListener = new PlayerCommandHandler(this);
            EventHub.getInstance().addListener(this.networkListener);
        }
    }

    private void initInteractVideoController() {
        // Created at most once. The controller is never created in protect mode, while casting, in
        // audio play mode, or for source types 1, 2 and 7. The same types are excluded by
        // isTalvaDexEnabledForSource and have their own exit flows.
        if (this.controlView == null && this.activity != null && this.player != null
                && !AppUtil.isProtectModeOn()
                && !PlayDataCenter.getInstance(this.playerId).isLooping()
                && PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) != 1) {
            int type = PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType();
            if (type != 1 && type != 2 && type != 7) {
                // The host is the manager's only route back to the player. It reads this
                // controller's fields at call time, so after destroy it sees the nulled presenter
                // and panels that most of its methods check.
                this.controlView = new InteractVideoManager(new InteractVideoManager.InteractPlayerHost() {
                    @Override
                    public Activity getActivity() {
                        return activity;
                    }

                    @Override
                    public boolean isFullScreen() {
                        return isFullScreen;
                    }

                    @Override
                    public void setControlsLocked(boolean locked) {
                        setLockState(locked);
                    }

                    @Override
                    public void exitFullScreen() {
                        // Flips only when the player is full screen, because doResizeScreen
                        // toggles instead of setting a state.
                        if (isFullScreen) {
                            doResizeScreen(0, 0);
                        }
                    }

                    @Override
                    public String getVideoTitle(String tvId) {
                        return CartoonPlayerViewController.this.getEpisodeTitle(tvId);
                    }

                    @Override
                    public void pause() {
                        if (player != null) {
                            player.pause(FenleNexFactory.createRateWithFive());
                        }
                    }

                    @Override
                    public void requestFullScreen() {
                        restoreScreenMode();
                    }

                    @Override
                    public long getDurationMs() {
                        if (player == null) {
                            return 0L;
                        }
                        return player.getDuration();
                    }

                    @Override
                    public void dismissPlayerPanels() {
                        if (landscapeContainer != null) {
                            landscapeContainer.refreshControls();
                        }
                    }

                    @Override
                    public void switchVideo(String tvId, int ms) {
                        PlayData current = PlayerSessionManager.sharedInstance().getPlayData(playerId);
                        if (current == null || TextUtils.isEmpty(tvId) || player == null) {
                            return;
                        }
                        // Keeps the current bit rate, and 0 or below falls back to the default
                        // rate. The new data copies the current data but uses tvId as both album
                        // id and tv id, from type 61, sub type 1, play mode 2 and no record save,
                        // and is marked interactive through its extend info.
                        int bitRate = current.getBitRate();
                        int rate = bitRate <= 0 ? PlayerSettingsUtils.getDefaultRate(AppContext.getContext()) : bitRate;
                        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder()
                                .copyFrom(current)
                                .setAlbumId(tvId)
                                .setTvId(tvId)
                                .setCtype(0)
                                .setFromType(61)
                                .setFromSubType(1)
                                .setBitRate(rate)
                                .setPlayMode(2)
                                .setSaveRc(false)
                                .setExtendInfo("{\"is_ivg\":1}");
                        PlayerStatistics stat = InteractStatistics.getPlayerStatistics();
                        if (stat != null) {
                            builder.setPlayerStatistics(stat);
                        }
                        // Offsets under 1000 ms reset the play time instead of being set, so ms
                        // 500 leads to resetPlayTime rather than a 500 ms start.
                        if (ms >= 1000) {
                            builder.setPlayTime(ms);
                        } else {
                            builder.resetPlayTime();
                        }
                        PlayData next = builder.build();
                        // The presenter may take the next interactive segment itself; only when
                        // playInteractNext returns false does the data go through playVideoData.
                        if (!player.playInteractNext(next)) {
                            playVideoData(next);
                        }
                    }

                    @Override
                    public boolean isPlaying() {
                        return player != null && player.isPlaying();
                    }

                    @Override
                    public String getAlbumTitle() {
                        // Album title first, then the play data's title, then "" when there is no
                        // play data.
                        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null) {
                            String title = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle();
                            if (!TextUtils.isEmpty(title)) {
                                return title;
                            }
                        }
                        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
                        if (playData == null) {
                            return "";
                        }
                        return playData.getTitle();
                    }

                    @Override
                    public boolean isBlockingViewShown() {
                        // Only a BuyVip or ERROR layer counts as blocking for the interactive
                        // manager.
                        return landscapeContainer != null && (landscapeContainer.isMsgTypeShowing(PanelMsgUIMgr.UIMessageType.BuyVip)
                                || landscapeContainer.isMsgTypeShowing(PanelMsgUIMgr.UIMessageType.ERROR));
                    }

                    @Override
                    public void setInteractEntryVisible(boolean useLandscape) {
                        if (landscapeContainer != null) {
                            landscapeContainer.setInteractMode(useLandscape);
                        }
                    }

                    @Override
                    public void hidePlayerControls() {
                        // Removing pending UI message 1 drops a queued hide of the controls.
                        PlayerUiHandler.getInstance(playerId).removeMessages(1);
                    }

                    @Override
                    public void setInteractMode(boolean pending) {
                        // A repeat of the same value returns early, so updateControlPanel runs
                        // once per change.
                        if (isNextVideoPending == pending) {
                            return;
                        }
                        isNextVideoPending = pending;
                        if (landscapeContainer != null) {
                            landscapeContainer.setInteractMode(pending);
                        }
                        updateControlPanel(pending);
                    }

                    @Override
                    public void seekTo(int seekTimeMs) {
                        if (player != null) {
                            // Negative targets are clamped to 0 before seeking.
                            player.seekTo(Math.max(seekTimeMs, 0));
                        }
                    }

                    @Override
                    public void switchEpisode(EpisodeEntry entry) {
                        // Ignored without an entry key. The card is looked up by album id and key
                        // first; failing that, the items are scanned and the first one whose click
                        // event tv_id equals the key is used.
                        if (entry == null || TextUtils.isEmpty(entry.key)) {
                            return;
                        }
                        EpisodeCardDataManager cardManager = (EpisodeCardDataManager) PlayerDataManager
                                .getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
                        _B cardItem;
                        if (cardManager == null) {
                            cardItem = null;
                        } else {
                            cardItem = cardManager.findItem(entry.albumId, entry.key);
                        }
                        if (cardItem == null && cardManager != null) {
                            List<_B> cards = cardManager.getItems();
                            if (cards != null) {
                                for (_B item : cards) {
                                    if (item != null) {
                                        EVENT clickEvent = item.click_event;
                                        if (clickEvent != null) {
                                            EVENT.Data data = clickEvent.data;
                                            if (data != null && TextUtils.equals(entry.key, data.tv_id)) {
                                                cardItem = item;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        PlayerStatistics playerStatistics = InteractStatistics.getPlayerStatistics();
                        PlayData current = PlayerSessionManager.sharedInstance().getPlayData(playerId);
                        // The current position is reused only when switching to the same tv id;
                        // otherwise seekTimeMs is -1 and no play time comes from it.
                        boolean sameTvId = current != null && TextUtils.equals(current.getTvId(), entry.key);
                        int seekTimeMs = sameTvId ? (int) Math.max(0L, getCurrentPositionMs()) : -1;
                        if (cardItem != null) {
                            PlayData next = buildPlayDataFromCard(cardItem);
                            if (next != null) {
                                PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(next);
                                if (playerStatistics != null) {
                                    builder.setPlayerStatistics(playerStatistics);
                                }
                                // A position of at least 1000 ms is kept. A same-video switch
                                // under 1000 ms resets the play time, and for a different video
                                // the card's own play time stays.
                                if (seekTimeMs >= 1000) {
                                    builder.setPlayTime(seekTimeMs);
                                } else if (sameTvId) {
                                    builder.resetPlayTime();
                                }
                                next = builder.build();
                            }
                            playVideoData(next);
                            return;
                        }
                        // The album id comes from the entry's album id; failing that, from the key
                        // itself when nothing is playing, and otherwise from the current album.
                        String albumId;
                        if (!TextUtils.isEmpty(entry.albumId)) {
                            albumId = entry.albumId;
                        } else if (current == null) {
                            albumId = entry.key;
                        } else {
                            albumId = current.getAlbumId();
                        }
                        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder()
                                .setAlbumId(albumId)
                                .setTvId(entry.key)
                                .setCtype(0);
                        if (current != null) {
                            // copyFrom runs after the first setters, so album and tv ids are set
                            // again to make the entry's ids the ones built. Here any position
                            // under 1000 ms resets the play time.
                            builder.copyFrom(current).setAlbumId(albumId).setTvId(entry.key);
                            if (seekTimeMs >= 1000) {
                                builder.setPlayTime(seekTimeMs);
                            } else {
                                builder.resetPlayTime();
                            }
                        }
                        if (playerStatistics != null) {
                            builder.setPlayerStatistics(playerStatistics);
                        }
                        playVideoData(builder.build());
                    }

                    @Override
                    public List<EpisodeEntry> getEpisodeList(String tvId) {
                        return EpisodeListHelper.buildEpisodeEntries(getEpisodeCards(), tvId);
                    }

                    @Override
                    public void preloadVideos(List<String> tvIds) {
                        // Empty input returns early and empty ids are skipped. Each id serves as
                        // both tv id and video id, with the current bit rate when positive and the
                        // default rate otherwise; nothing is sent when no id remains.
                        if (tvIds == null || tvIds.isEmpty()) {
                            return;
                        }
                        int rate = PlayerSettingsUtils.getDefaultRate(AppContext.getContext());
                        PlayData current = PlayerSessionManager.sharedInstance().getPlayData(playerId);
                        if (current != null && current.getBitRate() > 0) {
                            rate = current.getBitRate();
                        }
                        List<PreloadVideoData> list = new ArrayList<>();
                        for (String tvId : tvIds) {
                            if (TextUtils.isEmpty(tvId)) {
                                continue;
                            }
                            list.add(new PreloadVideoData.Builder()
                                    .setTvid(tvId)
                                    .setVideoId(tvId)
                                    .setBitstream(rate)
                                    .setPlayerType(1)
                                    .build());
                        }
                        if (!list.isEmpty()) {
                            PreloadManager2.getInstance().addPreloadList(list);
                        }
                    }

                    @Override
                    public long getCurrentPositionMs() {
                        if (player == null) {
                            return 0L;
                        }
                        return player.getCurrentPosition();
                    }

                    @Override
                    public void attachView(View anchor) {
                        if (landscapeContainer != null) {
                            // Rate selections from the main area reach the manager only while it
                            // still exists.
                            landscapeContainer.setViewTouchListener(anchor, new PlayerPanelArea.RateSelectListener() {
                                public void onRateSelected(int index, boolean selected, boolean fromUser) {
                                    if (controlView != null) {
                                        controlView.updateDefinition(index, selected, fromUser);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public int getPlayerTvId() {
                        // Returns this controller's player id.
                        return playerId;
                    }

                    @Override
                    public void resume() {
                        if (player != null) {
                            player.start(FenleNexFactory.createRateWithFive());
                        }
                    }

                    @Override
                    public Boolean isInteractEpisode(String tvId) {
                        return EpisodeListHelper.queryInteractFlag(playerId, tvId);
                    }
                });
                // Each episode-area update tells the manager that the video changed.
                if (this.episodeArea != null) {
                    this.episodeArea.setUpdateCallback(new Runnable() {
                        @Override
                        public void run() {
                            if (controlView != null) {
                                controlView.onVideoChanged();
                            }
                        }
                    });
                }
                // When the page extra is already present, the manager is told at once instead of
                // waiting for the next episode-area update.
                if (this.controlView != null && PlayerDataManager.getInstance(this.playerId).pageExtra != null) {
                    this.controlView.onVideoChanged();
                }
            }
        }
    }

    /**
     * Creates the control panel and its Qimo listener once and attaches the listener to the DLNA
     * controller with the application context. A non-null playerInfoTask marks it as attached.
     */
    private void initPlayerInfoTask() {
        if (this.playerInfoTask == null) {
            QimoControlPanel panel = this.albumTrialTask = new QimoControlPanel(this.activity, this.playerId);
            this.playerInfoTask = new PlayerQimoListener(panel, this.landscapeContainer, this.playerId);
            PlayerDlnaController.getInstance(this.playerId).attach(this.activity.getApplicationContext(), this.playerInfoTask);
        }
    }

    /**
     * Local playback gets no right panel, episode area or back button, and protect mode drops the
     * right panel, side panel, puzzle box and DLNA listener. The main area and VIP tip view are
     * always created.
     */
    private void initViews() {
        if (!PlayerSessionManager.sharedInstance().isLocalPlayback(this.playerId)) {
            if (!AppUtil.isProtectModeOn()) {
                this.portraitContainer = new PlayerRightPanel(this.activity, this.playerId,
                        (ViewGroup) this.activity.findViewById(R.id.rightPanelContainer));
            }
            this.episodeArea = new PlayerEpisodeAreaUIMgr(this.activity, this.playerId,
                    (ViewGroup) this.activity.findViewById(R.id.episodeAreaContainer));
            this.fullscreenButton = (ImageView) this.activity.findViewById(R.id.backButton);
            ViewGroup.LayoutParams params = this.fullscreenButton.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                // Large screens resize the back button and move it down; other screens with a
                // display cutout shift it right by the cutout width.
                if (DeviceUtils2.isLargeScreen()) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = this.activity.getResources()
                            .getDimensionPixelOffset(R.dimen.largeBackTopMargin);
                    Resources resources = this.activity.getResources();
                    int sizeRes = R.dimen.largeBackSize;
                    params.width = resources.getDimensionPixelOffset(sizeRes);
                    params.height = this.activity.getResources().getDimensionPixelOffset(sizeRes);
                } else if (ImmersionHelper.getCutoutWidth(this.activity) > 0) {
                    ((ViewGroup.MarginLayoutParams) params).leftMargin = ImmersionHelper.getCutoutWidth(this.activity);
                }
                this.fullscreenButton.setLayoutParams(params);
            }
            this.fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClicked(v);
                }
            });
        }
        this.landscapeContainer = new PlayerMainAreaUIMgr2(this.activity, this.playerId,
                (ViewGroup) this.activity.findViewById(R.id.mainAreaContainer));
        // The main area runs this later to let the interactive manager enter full screen;
        // cancelHideUnlock clears it and onPanelModeChanged can replace it.
        this.landscapeContainer.setPendingRunnable(new Runnable() {
            @Override
            public void run() {
                if (controlView != null) {
                    controlView.enterFullScreenIfNeeded();
                }
            }
        });
        this.controller = new VipAdView(this.activity, this.playerId,
                (ViewGroup) this.activity.findViewById(R.id.vipTipContainer));
        if (!AppUtil.isProtectModeOn()) {
            // Operator precedence makes this from type 0, from type 10, or from type 8 on a large
            // screen.
            if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 0
                    || PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 10
                    || PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 8 && DeviceUtils2.isLargeScreen()) {
                this.overlayLayout = new SidePanelView(this.activity, this.playerId,
                        (ViewGroup) this.activity.findViewById(R.id.sidePanelContainer));
            }
            this.controlPanel = new PuzzleBoxPanel(this.activity, this.playerId,
                    (ViewGroup) this.activity.findViewById(R.id.ipCollectContainer));
            this.initPlayerInfoTask();
        }
        // The key is this object's hash code, and destroy unregisters with the same key.
        LoginListenerRegistry.getInstance().register("" + hashCode(), this.loginListener);
        ipCollectUpdateListener = new PlayerEventListener() {
            @Override
            public void update(Object data) {
                showVipTipFromCards();
            }
        };
        EventBus2.getInstance().register(this.ipCollectUpdateListener);
        // Runs last because the interactive manager hooks an update callback onto the episode area
        // created above.
        this.initInteractVideoController();
    }

    /**
     * Videos that are not online never get the tip. Online ones get it on a mobile network when
     * the tip has not been ignored for this player and the 3G play switch is off, and in any case
     * when the network is off.
     */
    private boolean shouldShowNetworkTip() {
        if (!PlayerInfoUtils.isOnlineVideo(this.player.getNullablePlayerInfo())) {
            return false;
        }
        if (!PlaybackState2.getOrCreate(this.playerId).isNetworkTipIgnored() && !PrefsStore.isPlay3gSwitchOn(true)
                && NetworkUtils2.isMobileNetwork(this.activity)) {
            return true;
        }
        return NetworkUtils2.isNetworkOff();
    }

    private boolean isActivityFinishing() {
        return this.activity == null || this.activity.isFinishing();
    }

    /**
     * Runs once per new video, from updatePlayerInfo and from the resume path. It first clears
     * PlayDataCenter's playing flag, which the delayed BuyVip runnable in showOrHideMsgLayer
     * checks.
     */
    private void onPerVideoInitPlay(String albumId, String tvId, int fromSource) {
        PlayDataCenter dataCenter = PlayDataCenter.getInstance(this.playerId);
        dataCenter.setPlaying(false);
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "onPerVideoInitPlay #I",
                "aid = " + albumId + ";tid = " + tvId + "fromSrc = " + fromSource);
        if (this.player != null && this.player.getNullablePlayerInfo() != null) {
            Qimo qimo = PlayDataCenter.getInstance(this.playerId).getQimo();
            // While looping, the stored Qimo gets the new source, and its from_where picks the
            // cast flags: 1 sets remote only, 2 sets remote and list. The Qimo is then pushed to
            // DLNA; a connected device without a looping Qimo is pushed with both flags false.
            if (qimo != null && PlayDataCenter.getInstance(this.playerId).isLooping()) {
                qimo.setFromSource(fromSource);
                PlayDataCenter.getInstance(this.playerId).setQimo(qimo);
                if (qimo.getFrom_where() == 1) {
                    PlayDataCenter.getInstance(this.playerId).setCastFromRemote(true);
                    PlayDataCenter.getInstance(this.playerId).setCastFromList(false);
                } else if (qimo.getFrom_where() == 2) {
                    PlayDataCenter.getInstance(this.playerId).setCastFromRemote(true);
                    PlayDataCenter.getInstance(this.playerId).setCastFromList(true);
                }
                PlayerDlnaController.getInstance(this.playerId).pushDlna();
                Logger2.detail("CARTOON_PLAYER", "CartoonPlayerViewController", "onPerVideoInitData plistId=",
                        qimo.getpListId(), " aid=", qimo.getAlbum_id() + "  tvid=", qimo.getTv_id(),
                        " boss=" + qimo.getBoss());
            } else if (PlayerDlnaController.getInstance(this.playerId).isConnected()) {
                PlayDataCenter.getInstance(this.playerId).setCastFromRemote(false);
                PlayDataCenter.getInstance(this.playerId).setCastFromList(false);
                PlayerDlnaController.getInstance(this.playerId).pushDlna();
                Logger2.detail("CARTOON_PLAYER", "CartoonPlayerViewController", "user change video to qimo!");
            }
            // While looping, setFullScreen(false) keeps the side panels visible.
            if (PlayDataCenter.getInstance(this.playerId).isLooping()) {
                setFullScreen(false);
            }
        }
        if (this.controlView != null) {
            this.controlView.onEpisodeBind(albumId, tvId);
        }
        if (this.episodeArea != null) {
            loadEpisodesForPlay(albumId, tvId, fromSource);
        }
        // The right panel's IP list is not refreshed while the interactive manager is bound
        // externally or active.
        boolean interactPlaying = this.controlView != null
                && (this.controlView.isExternalBinding() || this.controlView.isInteractActive());
        if (this.portraitContainer != null && !interactPlaying) {
            Logger2.debug("MINI_PLAYER", "updateIpList, onPerVideoInitPlay");
            this.portraitContainer.updateIpList(albumId, tvId);
        }
        if (this.landscapeContainer != null) {
            this.landscapeContainer.resetPlayerState();
        }
    }

    /**
     * Always returns two elements, album first. If the manager reports the tv id as interactive
     * and has a non-empty root tv id, the root pair replaces the inputs, and an empty root album
     * keeps the given album.
     */
    private String[] resolveTitleIds(String albumId, String tvId) {
        if (this.controlView != null && this.controlView.isInteractTvId(tvId)) {
            String interactTvId = this.controlView.getRootTvId();
            if (!TextUtils.isEmpty(interactTvId)) {
                String interactAlbumId = this.controlView.getRootAlbumId();
                return new String[]{!TextUtils.isEmpty(interactAlbumId) ? interactAlbumId : albumId, interactTvId};
            }
        }
        return new String[]{albumId, tvId};
    }

    /**
     * Null when the play_old_program data manager is missing; callers treat null and empty alike.
     */
    private List<_B> getEpisodeCards() {
        EpisodeCardDataManager cardManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.playerId)
                .getDataMgr(CardInternalNameEnum.play_old_program);
        if (cardManager == null) {
            return null;
        }
        return cardManager.getItems();
    }

    /**
     * Logged-out users are skipped. The reward counts as used up when both processed score and
     * daily limit are positive and the processed score reaches the limit, for example 5 of 5; a
     * limit of 0 never sets hasRewardStar. Failures are ignored.
     */
    private void checkRewardLimit() {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        ScoreTaskRequests.INSTANCE.processTask(hashCode(), "point_0", "qbb_seehi", new HttpCallback<SignData>() {
            @Override
            public void onSuccess(int code, SignData data) {
                if (data != null && data.getProcessScore() > 0 && data.getLimitPerDay() > 0
                        && data.getProcessScore() >= data.getLimitPerDay()) {
                    hasRewardStar = true;
                }
            }

            @Override
            public void onFail(int code, Object error) {}
        }, new SignProcessParser());
    }

    /**
     * The expected mode is 1 when the AUDIO layer shows or the window mode is 2, and 0 otherwise.
     * A mismatch with the presenter calls switchAudioMode(expected, current), passing the current
     * mode as the source: an AUDIO layer over a playing video gives switchAudioMode(1, 0), the
     * full-screen audio path. Otherwise the window mode is stored unless it is 2, and the play
     * mode is set to the presenter's mode.
     */
    private void recheckPlayMode() {
        int expectedMode;
        if (this.landscapeContainer != null
                && this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.AUDIO) {
            expectedMode = 1;
        } else {
            expectedMode = 0;
        }
        if (PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) == 2) {
            expectedMode = 1;
        }
        int currentMode = this.player.isAudioMode() ? 1 : 0;
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", " recheckPlayMode : currentMode:", currentMode,
                "\uff1bplayMode:", expectedMode);
        if (currentMode != expectedMode) {
            switchAudioMode(expectedMode, currentMode);
            return;
        }
        if (PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) != 2) {
            PlayerSessionManager.sharedInstance().setWindowMode2(this.playerId, expectedMode);
        }
        PlayerSessionManager.sharedInstance().setPlayMode(this.playerId, currentMode);
    }

    /**
     * Tears down in a fixed order: cancel unlock work, save play time, detach listeners and DLNA,
     * release each panel, then null the fields so late callbacks fall into their null checks. The
     * receiver is unregistered once and its field nulled, so a second call skips it. The UI
     * handler's instance is released only when removeUiHandler is true, which onActivityDestroy
     * passes and release does not.
     */
    private void destroy(boolean removeUiHandler) {
        cancelHideUnlock();
        this.activityResumed = false;
        if (isPlayTimeTrackEnabled()) {
            PlayTimeTracker.obtain(this).save();
        }
        EventHub.getInstance().removeListener(this.networkListener);
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "\u751f\u547d\u5468\u671f #", "onActivityDestory");
        PlayerDlnaController.getInstance(this.playerId).destroy();
        if (this.controlView != null) {
            this.controlView.release();
            this.controlView = null;
        }
        if (this.portraitContainer != null) {
            this.portraitContainer.release();
        }
        if (this.episodeArea != null) {
            this.episodeArea.release();
        }
        if (this.landscapeContainer != null) {
            this.landscapeContainer.releaseResources();
        }
        if (this.controller != null) {
            this.controller.removeListeners();
        }
        if (this.overlayLayout != null) {
            this.overlayLayout.unregisterObserver();
        }
        if (this.albumTrialTask != null) {
            this.albumTrialTask.release();
        }
        if (this.controlPanel != null) {
            this.controlPanel.release();
        }
        EventBus2.getInstance().unregister(this.ipCollectUpdateListener);
        if (this.mediaControlReceiver != null) {
            this.activity.unregisterReceiver(this.mediaControlReceiver);
            this.mediaControlReceiver = null;
        }
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        this.mainHandler = null;
        this.landscapeContainer = null;
        this.episodeArea = null;
        this.portraitContainer = null;
        this.albumTrialTask = null;
        this.playerInfoTask = null;
        this.player = null;
        this.networkListener = null;
        // playerId is a plain int, so it is still usable after the presenter was nulled above.
        PlayerUiHandler.getInstance(this.playerId).removeCallbacksAndMessages(null);
        if (removeUiHandler) {
            PlayerUiHandler.getInstance(this.playerId).releaseInstance(this.playerId);
        }
        this.activity = null;
        LoginListenerRegistry.getInstance().unregister("" + hashCode());
        PlayTaskManager.INSTANCE.setListener(null);
    }

    /**
     * Looks in the episode cards first: an item matches on its click event tv_id, or on play_tv_id
     * when tv_id is empty, and a non-empty display title is formatted with the item's order.
     * Without a match, a tv id other than the current one yields "". For the current video, the
     * play data's title is used with order 0 when there is no video info; otherwise the subtitle,
     * or the title when the subtitle is empty, is formatted with the video's order.
     */
    private String getEpisodeTitle(String tvId) {
        List<_B> cards = getEpisodeCards();
        if (cards != null && !TextUtils.isEmpty(tvId)) {
            for (_B item : cards) {
                if (item != null) {
                    EVENT clickEvent = item.click_event;
                    if (clickEvent != null) {
                        EVENT.Data data = clickEvent.data;
                        if (data == null) {
                            continue;
                        }
                        String itemTvId = data.tv_id;
                        if (TextUtils.isEmpty(itemTvId)) {
                            itemTvId = item.click_event.data.play_tv_id;
                        }
                        if (!TextUtils.equals(tvId, itemTvId)) {
                            continue;
                        }
                        String title = EpisodeListHelper.getDisplayTitle(item);
                        if (!TextUtils.isEmpty(title)) {
                            return formatEpisodeTitle(title, item.order);
                        }
                    }
                }
            }
        }
        String currentTvId = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
        String albumTitle = "";
        if (!TextUtils.isEmpty(tvId) && !TextUtils.equals(tvId, currentTvId)) {
            return "";
        }
        PlayerVideoInfo info = PlayerSessionManager.sharedInstance().getVideoInfo(this.playerId);
        if (info == null) {
            PlayData data = PlayerSessionManager.sharedInstance().getPlayData(this.playerId);
            if (data == null) {
                return "";
            }
            return formatEpisodeTitle(data.getTitle(), 0);
        }
        String subtitle = info.getSubtitle();
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = info.getTitle();
        }
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId) != null) {
            albumTitle = PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId).getTitle();
        }
        return formatEpisodeTitle(!TextUtils.isEmpty(albumTitle) && TextUtils.equals(subtitle, albumTitle)
                && !TextUtils.isEmpty(info.getSubtitle()) ? info.getSubtitle() : subtitle, info.getOrder());
    }

    /**
     * Acts only when the main area reports a picture-in-picture route; removing before posting
     * keeps at most one copy of the poll queued.
     */
    private void checkLoginUnlockAfterPip() {
        if (this.mainHandler != null) {
            if (this.landscapeContainer != null && this.landscapeContainer.hasPipRoute()) {
                this.mainHandler.removeCallbacks(this.hideUnlockRunnable);
                this.mainHandler.post(this.hideUnlockRunnable);
            }
        }
    }

    /**
     * A JSON failure is logged, and the broadcast still goes out with the payload as far as it was
     * built. Nothing is sent once destroy has nulled the activity.
     */
    private void sendNoEpisodeBroadcast(String key, String value) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(key, value);
        } catch (JSONException e) {
            Logger2.warn("CartoonPlayerViewController", "sendNoEpisodeBroadcast: invalid payload, exception=",
                    e.getClass().getSimpleName());
        }
        Intent intent = new Intent("com.iqiyi.video.child.no_episode");
        intent.putExtra("no_episode", payload.toString());
        Context context = this.activity;
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * LinkedHashMap keeps the order qpid, adcrid, adplt; the two ad fields are added only when
     * non-empty.
     */
    private void sendPlayPingback() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("qpid", PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId));
        if (!TextUtils.isEmpty(PingbackSender.getAdCrid())) {
            params.put("adcrid", PingbackSender.getAdCrid());
        }
        if (!TextUtils.isEmpty(PingbackSender.getAdPlt())) {
            params.put("adplt", PingbackSender.getAdPlt());
        }
        PingbackSender.sendBlockShowWithParams("dhw_player", "dhw_play_current", params);
    }

    /**
     * An unchanged state only refreshes the locked subtitle from the interactive manager. A change
     * hides or shows the side panel and sets the main area's subtitle (the interactive title when
     * locked, null when unlocked), interact mode and locked state.
     */
    private void setLockState(boolean locked) {
        if (isActivityFinishing()) {
            return;
        }
        if (this.isLocked == locked) {
            if (locked && this.landscapeContainer != null && this.controlView != null) {
                this.landscapeContainer.setSubtitle(this.controlView.getVideoTitle());
            }
            return;
        }
        this.isLocked = locked;
        if (this.overlayLayout != null) {
            this.overlayLayout.setHidden(locked);
        }
        if (this.landscapeContainer != null) {
            this.landscapeContainer.setSubtitle(locked && this.controlView != null ? this.controlView.getVideoTitle() : null);
            this.landscapeContainer.setInteractMode(locked);
            this.landscapeContainer.setLockedState(locked);
        }
    }

    /**
     * Writes the puzzle timer's elapsed seconds and completion into the IP collect task only while
     * timing; controlPanel exists whenever ipCollectTask does, since both arise only outside
     * protect mode. The lock timer's remaining time is saved on every stop.
     */
    public void onActivityStop() {
        if (this.player != null) {
            this.player.onActivityStop();
        }
        if (this.ipCollectTask != null && this.controlPanel.isTiming()) {
            this.ipCollectTask.setPlayTime("" + this.controlPanel.getElapsedSeconds());
            this.ipCollectTask.setComplete(this.controlPanel.isTimeUp());
            IpTaskManager.getInstance().updateTaskInfo(this.ipCollectTask);
        }
        LockTimerManager.getInstance().saveTimeLeft();
    }

    /**
     * Matters only while looping: foreground resumes the DLNA controller and background pauses it.
     */
    public void onDlnaForegroundChanged(boolean foreground) {
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "\u751f\u547d\u5468\u671f #", "initUIController");
        if (PlayDataCenter.getInstance(this.playerId).isLooping()) {
            if (foreground) {
                PlayerDlnaController.getInstance(this.playerId).onActivityResume();
            } else {
                PlayerDlnaController.getInstance(this.playerId).onActivityPause();
            }
        }
    }

    /**
     * Returns true when the press was consumed. In order: the custom panel in play mode 1 closes;
     * panel mode collapses the right panel; no main area swallows the press; a visible bottom
     * panel reports tryHideSeekPanel's result. Otherwise the history is uploaded, the UI handler's
     * back click runs and false is returned.
     */
    public boolean onBackPressed() {
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "\u751f\u547d\u5468\u671f #", "initUIController");
        boolean panelMode = this.isPanelMode;
        if (panelMode && this.playMode == 1 && this.controlsBar != null) {
            this.controlsBar.showCustomUI(false, 0);
            return true;
        }
        if (panelMode && this.portraitContainer != null) {
            this.portraitContainer.animateExpand(true);
            return true;
        }
        if (this.landscapeContainer == null) {
            return true;
        }
        if (this.landscapeContainer.isBottomShowing()) {
            return this.landscapeContainer.tryHideSeekPanel();
        }
        this.landscapeContainer.onHistoryUpload();
        PlayerUiHandler.getInstance(this.playerId).onBackClick(0, this.activity);
        return false;
    }

    /**
     * Also re-queries the daily reward limit, so hasRewardStar can become true before the next
     * completion.
     */
    public void refreshLoginInfo() {
        if (this.landscapeContainer != null) {
            this.landscapeContainer.checkLoginPopup();
        }
        this.checkRewardLimit();
    }

    public void onKeyEvent(KeyEvent key) {
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "\u751f\u547d\u5468\u671f #", "initUIController");
        if (this.landscapeContainer != null) {
            this.landscapeContainer.onKeyEvent(key);
        }
    }

    /**
     * Sends UI message 40 with arguments 1, 1 unless the video is downloaded or the play mode is
     * 1. When the flag is false, the presenter pauses and the foreground audio service gets
     * BUTTON_PLAY.
     */
    public void onPlayTimeLimitReached(boolean isFormPause) {
        if (!DownloadModuleHelper.isDownloadedByAidTvid(PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId),
                PlayerSessionManager.sharedInstance().getTvId(this.playerId))
                && PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) != 1) {
            PlayerUiHandler.getInstance(this.playerId).obtainMessage(40, 1, 1).sendToTarget();
        }
        if (!isFormPause) {
            this.player.pause(FenleNexFactory.createRate(2));
            ForeAudioService.controller.sendCommand(this.activity, "BUTTON_PLAY", "", true);
        }
    }

    public void onControlsHide() {
        if (this.landscapeContainer == null) {
            return;
        }
        this.landscapeContainer.hideLockControls();
    }

    /**
     * The argument becomes isFullScreen. True hides the right panel and episode area and shows the
     * puzzle box, and every existing panel is told of the change.
     */
    public void setFullScreen(boolean isPortraitPage) {
        this.isFullScreen = isPortraitPage;
        if (this.portraitContainer != null) {
            this.portraitContainer.setContainerVisible(!isPortraitPage);
        }
        if (this.episodeArea != null) {
            this.episodeArea.setContainerVisible(!this.isFullScreen);
        }
        if (this.landscapeContainer != null) {
            this.landscapeContainer.onFullScreenChanged(this.isFullScreen);
        }
        if (this.controlView != null) {
            this.controlView.onFullScreenChanged(this.isFullScreen);
        }
        if (this.overlayLayout != null) {
            this.overlayLayout.setVipState(this.isFullScreen, this.isPanelMode);
        }
        if (this.controlPanel != null) {
            this.controlPanel.setContainerVisible(this.isFullScreen);
        }
    }

    public void refreshEpisodeInfo() {
        if (this.landscapeContainer != null) {
            this.landscapeContainer.setTitle(PlayerSessionManager.sharedInstance().getPlayerTitle(this.playerId));
        }
        if (this.portraitContainer != null) {
            this.portraitContainer.updateIpListInternal(PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId),
                    PlayerSessionManager.sharedInstance().getTvId(this.playerId), true);
        }
        this.loadEpisodesForPlay(PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId),
                PlayerSessionManager.sharedInstance().getTvId(this.playerId), 0);
    }

    public void onPlayProgressChange(long progress, int duration) {
        Logger2.verbose("CARTOON_PLAYER", "CartoonPlayerViewController", "onPlayProgressChange progress=", progress);
        if (this.landscapeContainer == null) {
            return;
        }
        this.landscapeContainer.updateProgress(progress, duration, 0L);
    }

    /**
     * Reaching the last episode asks the right panel to load its next page.
     */
    public void setLastEpisode(boolean isLastOne) {
        if (this.landscapeContainer != null) {
            this.landscapeContainer.setLastEpisode(isLastOne);
        }
        if (this.portraitContainer != null) {
            if (isLastOne) this.portraitContainer.loadNextPageIfNeeded();
        }
    }

    /**
     * While looping, if the cast video is in the episode cards, it plays through playVideoData,
     * which pushes it to DLNA again. Otherwise only the episode area, IP list and title follow the
     * cast video.
     */
    public void onVideoChangedFromQimo(Qimo extra) {
        if (extra == null) {
            return;
        }
        if (PlayDataCenter.getInstance(this.playerId).isLooping()
                && PlayDataHelper.indexOfItem(getEpisodeCards(), extra.getAlbum_id(), extra.getTv_id()) >= 0) {
            this.playVideoData(EpisodeListHelper.buildPlayData(extra.getAlbum_id(), extra.getTv_id(), extra.getVideoName()));
            return;
        }
        if (this.episodeArea != null) {
            this.episodeArea.loadEpisodesIfChanged(extra.getAlbum_id(), extra.getTv_id(), extra.getFromSource());
        }
        if (this.portraitContainer != null) {
            Logger2.debug("MINI_PLAYER", "updateIpList, onVideoChangedFromQimo");
            this.portraitContainer.updateIpList(extra.getAlbum_id(), extra.getTv_id());
        }
        if (this.landscapeContainer != null) {
            this.landscapeContainer.setTitle(PlayerSessionManager.sharedInstance().getPlayerTitle(this.playerId));
        }
    }

    public void resetAudioState() {
        if (this.landscapeContainer != null) {
            this.landscapeContainer.onAudioPrepared();
        }
    }

    @SuppressLint("NewApi")
    public void updatePipActions(boolean playing) {
        // Returns until enterPip has made the builder, so no actions are set before
        // picture-in-picture was requested.
        if (this.activity == null || this.pipParamsBuilder == null) {
            return;
        }
        ArrayList<RemoteAction> actions = new ArrayList<>();
        // The action shows the opposite of the state: Pause while playing, Play otherwise; callers
        // pass !paused, and the error path passes false.
        if (!playing) {
            actions.add(this.createRemoteAction(R.drawable.pipPlay, "Play", 1, 1));
        } else {
            actions.add(this.createRemoteAction(R.drawable.pipPause, "Pause", 2, 2));
        }
        this.pipParamsBuilder.setActions(actions);
        // The params are pushed only while the activity is not finishing.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.setPictureInPictureParams(this.pipParamsBuilder.build());
        }
    }

    /**
     * A blocking interactive state stops any next video, and an automatic next is also skipped
     * while interactive playback is active or externally bound. autoPlay is true only for
     * automatic calls in single-loop mode.
     */
    public void playNextVideo(boolean auto) {
        if (this.controlView != null && this.controlView.isInteractBlocking()) {
            return;
        }
        if (auto) {
            if (this.controlView != null && (this.controlView.isInteractActive() || this.controlView.isExternalBinding())) {
                return;
            }
        }
        DanmuManager.getInstance(this.playerId).uploadDanmu();
        boolean autoPlay = PlayerSessionManager.sharedInstance().isSingleLoop2(this.playerId) && auto;
        PlayData next = PlayDataHelper.getNextPlayDataByPlayMode(PlayerSessionManager.sharedInstance().getPlayData(this.playerId),
                autoPlay, this.playerId, auto);
        // With no next episode, a no-episode broadcast carries the spoken text and the current
        // video restarts at 1000 ms; with no current data either, playVideoData gets null and does
        // nothing.
        if (next == null) {
            this.sendNoEpisodeBroadcast("tts", StringUtils.getString(R.string.noNextEpisode));
            PlayData currentData = PlayerSessionManager.sharedInstance().getPlayData(this.playerId);
            if (currentData != null) {
                next = new PlayData.PlayDataBuilder().copyFrom(currentData).setPlayTime(1000).build();
            }
        }
        this.playVideoData(next);
    }

    /**
     * Also reloads episodes for the session ids and saves IP collect progress, relying on
     * controlPanel existing whenever ipCollectTask does. The pingback uses the statistics cloned
     * in requestPipMode.
     */
    public void onPipExit() {
        if (this.landscapeContainer != null) {
            this.landscapeContainer.onExitPip();
        }
        this.loadEpisodesForPlay(PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId),
                PlayerSessionManager.sharedInstance().getTvId(this.playerId), 0);
        if (this.ipCollectTask != null) {
            this.ipCollectTask.setPlayTime("" + this.controlPanel.getElapsedSeconds());
            this.ipCollectTask.setComplete(this.controlPanel.isTimeUp());
            IpTaskManager.getInstance().updateTaskInfo(this.ipCollectTask);
        }
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.dhwSetStatics, "dhw_set", "dhw_pla_amplify"));
    }

    /**
     * Looks up the recommendation with the session's getTvId and getSessionVideoId, or with the
     * Qimo's album and tv ids while looping. No item sends the no-recommendation broadcast and
     * nothing plays.
     */
    public void playRecommendedVideo() {
        DanmuManager.getInstance(this.playerId).uploadDanmu();
        String albumId = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId);
        if (PlayDataCenter.getInstance(this.playerId).isLooping() && PlayDataCenter.getInstance(this.playerId).getQimo() != null) {
            albumId = PlayDataCenter.getInstance(this.playerId).getQimo().getAlbum_id();
            tvId = PlayDataCenter.getInstance(this.playerId).getQimo().getTv_id();
        }
        _B nextEpisode = PlayDataHelper.findRecommendItem(albumId, tvId, this.playerId);
        if (nextEpisode == null) {
            this.sendNoEpisodeBroadcast("tts", StringUtils.getString(R.string.noRecommendEpisode));
            return;
        }
        this.playVideoData(this.buildPlayDataFromCard(nextEpisode));
    }

    public void setPlayerControl(PlayerControl playerControl) {
        if (this.landscapeContainer != null) {
            this.landscapeContainer.setScreenCallback(playerControl);
        }
    }

    /**
     * Each action broadcasts "media_control" with control_type to the receiver registered in the
     * constructor. PendingIntent matching ignores extras, so Play and Pause need their distinct
     * request codes, 1 and 2, to stay separate intents.
     */
    @SuppressLint("NewApi")
    public RemoteAction createRemoteAction(int icon, String title, int controlType, int requestCode) {
        PendingIntent intent = PendingIntent.getBroadcast(this.activity, requestCode,
                new Intent("media_control").putExtra("control_type", controlType), 0);
        return RemoteActionFactory.createRemoteAction(Icon.createWithResource(this.activity, icon), title, title, intent);
    }

    public boolean handleInteractBack() {
        return this.controlView != null && this.controlView.onBackPressed();
    }

    /**
     * The main area is used without a null check, so this must run before destroy.
     */
    public void setControlsVisible(boolean visible) {
        super.setControlsVisible(visible);
        this.landscapeContainer.updateBottomBar(visible);
    }

    /**
     * A repeat of the same mode returns early. restore is computed before any field changes: it is
     * true when leaving panel mode while not full screen with an active interactive overlay.
     * Status 1 uses the custom panel; other values toggle the interactive manager, the episode
     * area and the back button.
     */
    public void onPanelModeChanged(boolean isPanelMode, int netWorkStatus, int speed, Object clubid) {
        if (this.isPanelMode == isPanelMode) {
            return;
        }
        boolean restore = !isPanelMode && !this.isFullScreen && this.controlView != null && this.controlView.isOverlayActive();
        if (netWorkStatus != 1 && this.controlView != null) {
            this.controlView.setPlayEnabled(!isPanelMode);
            if (isPanelMode && this.landscapeContainer != null) {
                this.landscapeContainer.onSecondaryHide(true);
            }
        }
        // With a restore pending, the episode area and back button are left alone, since
        // resetScreenAfterPip will run.
        if (this.episodeArea != null && netWorkStatus != 1 && !restore) {
            this.episodeArea.setContainerVisible(!isPanelMode);
            this.fullscreenButton.setVisibility(isPanelMode ? View.GONE : View.VISIBLE);
        }
        if (netWorkStatus == 1) {
            if (this.controlsBar == null) {
                // Created on first use; speed 111 also loads the web url passed in clubid, which
                // must then be a String.
                CustomDanmuPanel panel = this.controlsBar = new CustomDanmuPanel(this.activity, this.playerId,
                        (ViewGroup) this.activity.findViewById(R.id.customPanelContainer), speed);
                if (speed == 111) {
                    panel.loadWebUrl((String) clubid);
                }
                this.controlsBar.setContainerVisible(true);
            }
            this.controlsBar.showCustomUI(isPanelMode, speed);
        }
        // The main area runs the restore later through its pending runnable; without a main area
        // it runs directly at the end.
        if (restore && this.landscapeContainer != null) {
            this.landscapeContainer.setPendingRunnable(new Runnable() {
                @Override
                public void run() {
                    resetScreenAfterPip();
                }
            });
        }
        if (this.landscapeContainer != null) {
            this.landscapeContainer.onMiniModeChanged(isPanelMode, netWorkStatus, speed);
        }
        if (this.portraitContainer != null) {
            this.portraitContainer.setIsExpand(isPanelMode);
        }
        if (this.overlayLayout != null) {
            this.overlayLayout.setVipState(this.isFullScreen, isPanelMode);
        }
        // The fields update after the panels were told, so the calls above still see the old
        // isPanelMode and playMode.
        this.isPanelMode = isPanelMode;
        this.playMode = netWorkStatus;
        if (restore && this.landscapeContainer == null) {
            this.resetScreenAfterPip();
        }
    }

    public void onRightPanelEvent(boolean show, int what, int arg, Object data) {
        if (this.portraitContainer != null) {
            this.portraitContainer.showOrHideRightPanel(show, what, arg, data);
        }
    }

    /**
     * Always returns null. It first sets play mode 0, restarts the player and switches its audio
     * track to subType, then adjusts the UI. Only subType 1 and the pair of fromSource 1 with
     * subType 0 change panels; other pairs stop after the track switch.
     */
    public AudioTrack switchAudioMode(int subType, int fromSource) {
        if (this.player != null) {
            PlayerSessionManager.sharedInstance().setPlayMode(this.playerId, 0);
            this.player.start(FenleNexFactory.createRateWithLimit(1));
            if (this.player.switchAudioTrack(subType) != null) {
                Logger2.verbose("CARTOON_PLAYER", "CartoonPlayerViewController", "switchAudioMode: audio track updated");
            }
        }
        if (subType == 1) {
            PlayerSessionManager.sharedInstance().setPlayMode(this.playerId, 1);
            // fromSource 0 shows the audio layer over a full-screen player in window mode 1; other
            // sources use window mode 2 without the layer.
            if (fromSource == 0) {
                if (this.fullscreenButton != null) {
                    this.fullscreenButton.setVisibility(View.GONE);
                }
                this.setFullScreen(true);
                this.landscapeContainer.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, this.isFullScreen);
                PlayerSessionManager.sharedInstance().setWindowMode2(this.playerId, 1);
            } else {
                PlayerSessionManager.sharedInstance().setWindowMode2(this.playerId, 2);
            }
            this.landscapeContainer.setPlayMode(1);
            if (this.controlPanel != null) {
                this.controlPanel.setContainerVisible(false);
            }
        } else if (fromSource == 1 && subType == 0) {
            // Returning to video on a large screen creates the side panel if needed and sets its
            // VIP state for full screen.
            if (DeviceUtils2.isLargeScreen()) {
                if (this.overlayLayout == null) {
                    this.overlayLayout = new SidePanelView(this.activity, this.playerId,
                            (ViewGroup) this.activity.findViewById(R.id.sidePanelContainer));
                }
                this.overlayLayout.setVipState(true, false);
            }
            PlayerSessionManager.sharedInstance().setPlayMode(this.playerId, subType);
            PlayerSessionManager.sharedInstance().setWindowMode2(this.playerId, 0);
            this.landscapeContainer.showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.AUDIO);
            this.landscapeContainer.setPlayMode(0);
            this.landscapeContainer.onFullScreenChanged(this.isFullScreen);
            this.loadEpisodesForPlay(PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId),
                    PlayerSessionManager.sharedInstance().getTvId(this.playerId), 0);
            if (this.portraitContainer != null) {
                Logger2.debug("MINI_PLAYER", "updateIpList, onAudioTarckChange");
                this.portraitContainer.updateIpList(PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId),
                        PlayerSessionManager.sharedInstance().getTvId(this.playerId));
            }
            // After the panels are restored, UI message 53 with TRUE is sent; a session still the
            // same as current then pauses behind the unlock layer, as in onMovieStart.
            PlayerUiHandler.getInstance(this.playerId).obtainMessage(53, Boolean.TRUE).sendToTarget();
            if (PlayerSessionManager.sharedInstance().isSameAsCurrent(this.playerId)) {
                PlayerSessionManager.sharedInstance().setPlayStarted(this.playerId, false);
                this.player.pause(FenleNexFactory.createRate(2));
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK);
            }
            if (this.fullscreenButton != null) {
                this.fullscreenButton.setVisibility(this.isFullScreen || this.isPanelMode ? View.GONE : View.VISIBLE);
            }
        }
        return null;
    }

    public void updatePlayState(int first, int second) {
        if (this.landscapeContainer != null) {
            this.landscapeContainer.updatePlayState(first, second);
        }
    }

    /**
     * Each call makes a new builder with a 16:9 ratio and one Play or Pause action matching the
     * player state; the source rect hint is the video container's visible bounds.
     */
    @SuppressLint("NewApi")
    public void enterPip() {
        (this.pipParamsBuilder = PipParamsFactory.newBuilder()).setAspectRatio(new Rational(16, 9));
        EventBusUtils.post(new ParamBuilder<>().setLimit(4287));
        ArrayList<RemoteAction> actions = new ArrayList<>();
        if (this.player != null && !this.player.isPlaying()) {
            actions.add(this.createRemoteAction(R.drawable.pipPlay, "Play", 1, 1));
        } else {
            actions.add(this.createRemoteAction(R.drawable.pipPause, "Pause", 2, 2));
        }
        this.pipParamsBuilder.setActions(actions);
        try {
            Rect bound = new Rect();
            this.activity.findViewById(R.id.videoContainer).getGlobalVisibleRect(bound);
            this.pipParamsBuilder.setSourceRectHint(bound);
            this.activity.enterPictureInPictureMode(this.pipParamsBuilder.build());
        } catch (Exception e) {
            Logger2.error("CartoonPlayerViewController", "Same as nubia Z18S, System has PIP feature supported, but can't enter PIP");
            // When the system refuses picture-in-picture, the PiP flags and the tracked activity
            // are cleared, onPipExit restores the panels, and the exception is reported with brand
            // and SDK level.
            PlayerLauncher.setPipEnabled(false);
            PlayerLauncher.clearIdleActivity(this.activity);
            PlayerLauncher.pipActive = false;
            this.onPipExit();
            EventReporter.reportSystemException("enterPictureInPictureMode", Build.BRAND, String.valueOf(Build.VERSION.SDK_INT),
                    "org.teldetix.video.cartoon.ui.CartoonPlayerViewController.enterPIP", Log.getStackTraceString(e));
        }
    }

    public void setSelectedType(boolean selected, int type) {
        if (this.portraitContainer != null) {
            this.portraitContainer.showPipPanel(selected, type);
        }
    }

    public void refreshControls() {
        if (this.landscapeContainer != null) {
            this.landscapeContainer.refreshControls();
        }
    }

    /**
     * Types 1 and 2 always show their own dialog. Other types show the detain dialog only when
     * shouldShowReward holds; otherwise nothing happens here.
     */
    public void onExitRequested() {
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 1) {
            showCopyrightExitDialog();
            return;
        }
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 2) {
            showPetExitDialog();
            return;
        }
        if (shouldShowReward()) {
            showDetainDialog();
        }
    }

    /**
     * While the unlock layer shows for a session that is the same as current, a play request is
     * turned back into a pause. Otherwise the main area's player view follows the state and the
     * PiP action flips.
     */
    public void onVideoPauseOrPlay(boolean paused) {
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "PauseOrPlay #I", "onVideoPauseOrPlay =" + paused);
        this.isPausedByUser = paused;
        if (this.landscapeContainer != null) {
            if (this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK
                    && PlayerSessionManager.sharedInstance().isSameAsCurrent(this.playerId)) {
                PlayerUiHandler.getInstance(this.playerId).pausePlayback(true, 0, false);
                return;
            }
            this.landscapeContainer.setPlayerVisible(!paused);
            if (PlayerLauncher.isPipEnabled()) {
                this.updatePipActions(!paused);
            }
        }
    }

    /**
     * True when the interactive manager takes the play request over; false also when there is no
     * manager or no data.
     */
    public boolean interceptPlay(PlayData data) {
        if (this.controlView != null && data != null) {
            return this.controlView.resumeFromExternal(data.getTvId(), data.getAlbumId());
        }
        return false;
    }

    /**
     * Null means no automatic next. That happens during interactive or external playback, for from
     * types 2 and 7, when the next item is interactive, or in audio mode when the next episode has
     * finished downloading.
     */
    public PlayData fetchNextVideoInfo() {
        if (this.controlView != null && (this.controlView.isInteractActive() || this.controlView.isExternalBinding())) {
            return null;
        }
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() != 2
                && PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() != 7) {
            PlayData next = PlayDataHelper.getNextPlayDataByPlayMode(PlayerSessionManager.sharedInstance().getPlayData(this.playerId),
                    PlayerSessionManager.sharedInstance().isSingleLoop2(this.playerId), this.playerId, true);
            if (EpisodeListHelper.isInteractData(this.playerId, next)) {
                return null;
            }
            if (PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1 && next != null
                    && DownloadModuleHelper.hasTvDownloadFinished(next.getAlbumId(), next.getTvId())) {
                return null;
            }
            return next;
        }
        Logger2.verbose("CARTOON_PLAYER", "CartoonPlayerViewController", ", pet fetchNextVideoInfo...");
        return null;
    }

    @Override
    public void updatePlayerInfo(PlayerInfo info) {
        // Info is applied only once per start and only when both album and video ids are
        // present.
        if (info != null && PlaybackState2.getOrCreate(this.playerId).isStarted() && info.getAlbumInfo() != null
                && info.getVideoInfo() != null && !TextUtils.isEmpty(info.getVideoInfo().getId())
                && !TextUtils.isEmpty(info.getAlbumInfo().getId())) {
            // isStarted is set by onMovieStart and cleared below; the source passed to
            // onPerVideoInitPlay is 0.
            onPlayerInfoChanged(info);
            onPerVideoInitPlay(info.getAlbumInfo().getId(), info.getVideoInfo().getId(), 0);
            PlaybackState2.getOrCreate(this.playerId).setStarted(false);
        }
    }

    /**
     * While looping, this attaches the DLNA listener on first use, turns autoplay on, leaves full
     * screen and marks the play as not local; otherwise it marks it local. With the network off,
     * an online video shows the network tip with status OFF and a local one only reloads episodes,
     * and both return before the pingback.
     */
    public void onPerVideoPreparePlay() {
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "onPerVideoPreparePlay #");
        if (this.landscapeContainer != null) {
            this.landscapeContainer.resetOnPlay();
        }
        if (PlayDataCenter.getInstance(this.playerId).isLooping()) {
            if (this.playerInfoTask == null) {
                initPlayerInfoTask();
                PlayerDlnaController.getInstance(this.playerId).onActivityResume();
            }
            if (this.player != null) {
                this.player.setAutoPlay(true);
            }
            setFullScreen(false);
            PlaybackState2.getOrCreate(this.playerId).setLocalPlay(false);
        } else {
            PlaybackState2.getOrCreate(this.playerId).setLocalPlay(true);
        }
        if (NetworkUtils2.isNetworkOff()) {
            if (this.player != null && PlayerInfoUtils.isOnlineVideo(this.player.getNullablePlayerInfo())) {
                showNetworkMessage(true, NetworkStatus.OFF);
                return;
            }
            loadEpisodesForPlay(PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId),
                    PlayerSessionManager.sharedInstance().getTvId(this.playerId), 0);
            return;
        }
        // On a mobile network the presenter is told to show its mobile tip; onMovieStart clears it
        // again.
        if (NetworkUtils2.isMobileNetwork(AppContext.getContext())) {
            if (this.player != null) {
                this.player.setMobileNetworkTip(true);
            }
        }
        if (this.landscapeContainer == null) {
            return;
        }
        // The highlight and the play pingback run only with a main area.
        refreshEpisodeArea();
        sendPlayPingback();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go only to the episode area's quick navigation; without it nothing is consumed.
        if (this.episodeArea != null) {
            return this.episodeArea.dispatchQuickNavTouch(event);
        }
        return false;
    }

    public void doHidePopupWindow() {
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "doHidePopupWindow #");
        if (this.landscapeContainer == null) {
            return;
        }
        this.landscapeContainer.refreshControls();
    }

    /**
     * False in play mode 1 and without a main area; otherwise true when the episode card list is
     * non-empty.
     */
    public boolean shouldShowReward() {
        if (PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1) {
            return false;
        }
        if (this.landscapeContainer != null) {
            return getEpisodeCards() != null && !getEpisodeCards().isEmpty();
        }
        return false;
    }

    public void doHideUnlockUI() {
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "doHideUnlockUI #");
        // Only large screens with the bottom panel showing switch it to bottom mode 2.
        if (this.landscapeContainer != null && DeviceUtils2.isLargeScreen() && this.landscapeContainer.isBottomShowing()) {
            this.landscapeContainer.setBottomMode(2);
        }
    }

    /**
     * Always true here; callers still test it before touching PlayTimeTracker.
     */
    public boolean isPlayTimeTrackEnabled() {
        return true;
    }

    public void onAudioTrackChange(boolean finished, AudioTrack fromTrack, AudioTrack toTrack) {}

    /**
     * A new intent cancels pending unlock work. When not full screen, UI message 1 is sent with no
     * delay before the main area handles the intent.
     */
    public void onNewIntent(Intent intent) {
        this.cancelHideUnlock();
        if (!this.isFullScreen) {
            PlayerUiHandler.getInstance(this.playerId).sendDelayedMessage(1, 0L);
        }
        if (this.landscapeContainer != null) {
            this.landscapeContainer.handleIntent(intent);
        }
    }

    /**
     * The lock-screen coordinator may take the message entirely. Error, content-sensitive,
     * audio-window, loading, BuyVip and concurrent messages get special handling below; all others
     * go straight to the main area.
     */
    public void showOrHideMsgLayer(boolean show, PanelMsgUIMgr.UIMessageType type, Object... args) {
        if (LockScreenPlaybackCoordinator.dispatchUiMessage(this.playerId, show, type, args)) {
            return;
        }
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "showOrHideMsgLayer #", "isShow = " + show + ";msg = " + type);
        if (show && type == PanelMsgUIMgr.UIMessageType.ERROR) {
            if (this.player != null) {
                this.player.setAutoPlay(false);
                if (PlayerLauncher.isPipEnabled()) {
                    this.updatePipActions(false);
                }
                // For an ERROR show, args[0] must be a PlayerErrorV2. Business 10 and type 0 with
                // details starting "3", outside play mode 1 and with no lock active, switch play
                // mode to 0 and replay instead of showing the layer.
                PlayerErrorV2 err = (PlayerErrorV2) args[0];
                if (err.getBusiness() == 10 && err.getType() == 0 && err.getDetails().startsWith("3")
                        && PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) != 1
                        && !LockScreenPlaybackCoordinator.isLockActiveFor(this.playerId)) {
                    PlayerSessionManager.sharedInstance().setPlayMode(this.playerId, 0);
                    this.player.replay(null);
                    return;
                }
            }
        }
        if (show && type == PanelMsgUIMgr.UIMessageType.CONTENT_SENSITIVE) {
            if (this.player != null) {
                this.player.setAutoPlay(false);
                // Sensitive content is skipped to the next video (non-automatic) in play mode 1
                // with window mode 1, while looping, in picture-in-picture or in full screen;
                // otherwise playback is marked not started and the layer shows.
                if (PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1
                        && PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) == 1
                        || PlayDataCenter.getInstance(this.playerId).isLooping()
                        || PlayerLauncher.isPipEnabled() || this.isFullScreen) {
                    this.playNextVideo(false);
                    return;
                }
                PlayerSessionManager.sharedInstance().setPlayStarted(this.playerId, false);
            }
        }
        if (this.landscapeContainer == null) {
            return;
        }
        // In play mode 1 with window mode 1, every message goes to the main area's panel message
        // view instead.
        if (PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1
                && PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) == 1) {
            this.landscapeContainer.showPanelMsg(type, args);
            return;
        }
        if (!show && type == PanelMsgUIMgr.UIMessageType.Loading
                && !LockScreenPlaybackCoordinator.shouldSuppressLoading(this.playerId)) {
            // When loading ends while the right panel shows its panel, playback is paused.
            if (this.portraitContainer != null && this.portraitContainer.isPanelShowing()) {
                PlayerUiHandler.getInstance(this.playerId).pausePlayback(true, 0, true);
            }
        }
        if (show && (type == PanelMsgUIMgr.UIMessageType.BuyVip || type == PanelMsgUIMgr.UIMessageType.CONCURRENT)) {
            this.landscapeContainer.setBottomMode(0);
            // While looping, BuyVip marks PlayDataCenter as playing and the layer waits 2000 ms.
            // onPerVideoInitPlay clears that flag, so a new video within the wait drops the BuyVip
            // layer; otherwise the Qimo is cleared and DLNA play exited if still looping.
            if (PlayDataCenter.getInstance(this.playerId).isLooping()) {
                if (type == PanelMsgUIMgr.UIMessageType.BuyVip) {
                    PlayDataCenter.getInstance(this.playerId).setPlaying(true);
                }
                PlayerUiHandler.getInstance(this.playerId).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (type != PanelMsgUIMgr.UIMessageType.BuyVip || PlayDataCenter.getInstance(playerId).isPlaying()) {
                            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                                PlayDataCenter.getInstance(playerId).setQimo(null);
                                PlayerDlnaController.getInstance(playerId).exitQimoPlay();
                            }
                            if (landscapeContainer != null) {
                                landscapeContainer.showOrHideMsgLayer(show, type, args);
                            }
                        }
                    }
                }, 2000L);
            } else {
                if (this.landscapeContainer != null) {
                    PlayerSessionManager.sharedInstance().setPlayStarted(this.playerId, false);
                    this.landscapeContainer.showOrHideMsgLayer(show, type, args);
                }
                // In play mode 1 with window mode 2, a BuyVip layer is also spoken.
                if (PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1
                        && PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) == 2
                        && type == PanelMsgUIMgr.UIMessageType.BuyVip) {
                    TtsPlayer.speak("\u5c0f\u670b\u53cb\uff0c\u8bf7\u7238\u7238\u5988\u5988\u5f00\u901a\u7231\u5947\u827a\u4f1a\u5458\uff0c\u5c31\u53ef\u4ee5\u9a6c\u4e0a\u89c2\u770b\u5566");
                }
            }
            // A BuyVip layer replaces the VIP tip, so the tip is unbound.
            if (type == PanelMsgUIMgr.UIMessageType.BuyVip) {
                this.hideVipTip();
            }
            return;
        }
        this.landscapeContainer.showOrHideMsgLayer(show, type, args);
    }

    /**
     * In play mode 1 of panel mode it closes the custom panel; in panel mode outside full screen
     * it collapses the right panel; otherwise it may toggle full screen.
     */
    public void doResizeScreen(int showComps, int screenTarget) {
        boolean panelMode = this.isPanelMode;
        if (panelMode && this.playMode == 1) {
            if (this.controlsBar != null) {
                this.controlsBar.showCustomUI(false, 0);
            }
        } else if (panelMode && !this.isFullScreen) {
            if (this.portraitContainer != null) {
                this.portraitContainer.animateExpand(false);
            }
        } else {
            boolean isLock = this.landscapeContainer != null && this.landscapeContainer.isBottomShowing();
            Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "doResizeScreen #", "is2Full, = ", this.isFullScreen,
                    ";isLock = ", isLock, " lockMode:", screenTarget);
            PlayerUiHandler.getInstance(this.playerId).removeMessages(1);
            // While looping, or with the bottom panel showing, the state does not toggle; a
            // showing bottom panel is shown again instead.
            if (!PlayDataCenter.getInstance(this.playerId).isLooping() && !isLock) {
                if (!this.isFullScreen) {
                    // Going to full screen is refused while a BuyVip, concurrent, unlock, network
                    // or content-sensitive layer shows, unless picture-in-picture is on.
                    if (this.landscapeContainer != null
                            && (this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.BuyVip
                            || this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.CONCURRENT
                            || this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK
                            || this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip
                            || this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.CONTENT_SENSITIVE)
                            && !PlayerLauncher.isPipEnabled()) {
                        return;
                    }
                }
                // screenTarget 1 forces the lock; otherwise an AUDIO layer blocks the toggle.
                if (screenTarget == 1) {
                    isLock = true;
                } else if (this.landscapeContainer != null
                        && this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.AUDIO) {
                    return;
                }
                // isFullScreen = isLock || !isFullScreen: with target 0, false becomes true and
                // true becomes false; target 1 gives true from either state.
                this.isFullScreen = isLock || !this.isFullScreen;
                this.applyScreenMode(this.isFullScreen, isLock, screenTarget);
                // The second call runs last, so with screenTarget 1 it is the one that hides the
                // puzzle box.
                if (this.controlPanel != null) {
                    this.controlPanel.setContainerVisible(this.isFullScreen);
                    this.controlPanel.setContainerVisible(screenTarget != 1);
                }
                // Each resize retries the stored reward message, which cachePendingPlay sends only
                // in full screen.
                this.cachePendingPlay(this.pendingAlbumId, this.pendingSubtitleAlbumId);
                return;
            }
            if (isLock) {
                this.landscapeContainer.showBottom();
            }
        }
    }

    /**
     * On API 24+ the activity's own PiP state overrides the argument, and pipChanged is set for
     * onActivityResume. Leaving PiP runs onPipExit and retries the pending reward message after
     * 1000 ms; entering it resets pipSettingTarget to -1.
     */
    public void onPictureInPictureModeChanged(boolean inPip, Configuration newConfig) {
        if (Build.VERSION.SDK_INT >= 24 && inPip != this.activity.isInPictureInPictureMode()) {
            inPip = this.activity.isInPictureInPictureMode();
            this.pipChanged = true;
        }
        PlayerLauncher.setPipEnabled(inPip);
        if (!inPip) {
            this.onPipExit();
            if (this.mainHandler != null) {
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cachePendingPlay(pendingAlbumId, pendingSubtitleAlbumId);
                    }
                }, 1000L);
            }
            return;
        }
        this.pipSettingTarget = -1;
    }

    /**
     * Acts only during interactive or external playback.
     */
    public void enterInteractFullScreen() {
        if (this.controlView == null || !this.controlView.isInteractActive() && !this.controlView.isExternalBinding()) {
            return;
        }
        this.controlView.enterFullScreenIfNeeded();
    }

    /**
     * Releases without dropping the UI handler instance, unlike onActivityDestroy.
     */
    public void release() {
        this.destroy(false);
    }

    /**
     * Both rates must be non-null for the log line. The tip is skipped without a main area, or in
     * play mode 1 with the AUDIO layer; otherwise a changed or changing tip with the target rate
     * shows and the main area records the rate.
     */
    public void onCodeRateChange(boolean isChangedFinish, FenleNex fromRate, FenleNex toRate) {
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "onCodeRateChange #", "isChangedFinish = ", isChangedFinish,
                ",fromRate=", fromRate.getRate(), ",toRate=", toRate.getRate());
        if (this.landscapeContainer == null || this.landscapeContainer.getCurrentMsgType4() != null
                && this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.AUDIO
                && PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1) {
            return;
        }
        this.landscapeContainer.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.Tip,
                isChangedFinish ? MessageImplTipsUI.TipsUIType.ratechanged : MessageImplTipsUI.TipsUIType.ratechanging,
                toRate.getRate(), toRate.getIsZQYH());
        this.landscapeContainer.setFenleNex(toRate);
    }

    @Override
    public void onBufferingUpdate(boolean buffering) {
        if (this.landscapeContainer != null) {
            this.landscapeContainer.setLoadingVisible(buffering);
        }
    }

    /**
     * Type 1 does nothing, type 2 runs the pet completion dialog and type 7 replays. Other types
     * skip the rest while externally bound or while an interactive ending shows. Otherwise they
     * may show the reward star, request the album medal for logged-in users, and play the next
     * video when the lock-screen coordinator allows.
     */
    @Override
    public void onCompletion() {
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "onCompletion #");
        if (this.player == null || PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 1) {
            return;
        }
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 2) {
            onPetPlayCompleted();
            return;
        }
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 7) {
            Logger2.verbose("CARTOON_PLAYER", "CartoonPlayerViewController", ", club complete...");
            if (this.player != null) {
                this.player.replay(null);
            }
            return;
        }
        if (this.controlView == null || !this.controlView.isExternalBinding()) {
            if (this.controlView == null || !this.controlView.isInteractActive() || !this.controlView.isEndingShowing()) {
                if (shouldShowReward()) {
                    showRewardStar();
                }
                if (PlayerDataManager.getInstance(this.playerId).isMedalAlbum() && CartoonPassportUtils.isLoggedIn()) {
                    MedalManager.getInstance().requestLevel("video",
                            "album_" + PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId), 1, null);
                }
                if (LockScreenPlaybackCoordinator.isNextAllowed(this.playerId)) {
                    playNextVideo(true);
                }
            }
        }
    }

    /**
     * Each start stops speech, re-reads the VIP tip and, unless window mode is 2, checks the time
     * lock.
     */
    @Override
    public void onMovieStart() {
        String albumId = PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId);
        String tvId = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
        TtsPlayer.stop();
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "onMovieStart : id:", albumId, "\uff1btvid:", tvId);
        showVipTipFromCards();
        if (PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) != 2 && isTalvaDexEnabledForSource()) {
            updatePlayMode(isNotPlayerModeAudio());
        }
        // A session the same as current outside play mode 1 is paused behind the unlock layer and
        // returns before the started state, panels and timers are touched.
        if (PlayerSessionManager.sharedInstance().isSameAsCurrent(this.playerId)
                && PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) != 1) {
            PlayerSessionManager.sharedInstance().setPlayStarted(this.playerId, false);
            this.player.pause(FenleNexFactory.createRate(2));
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK);
            if (this.landscapeContainer != null && this.landscapeContainer.isBottomShowing()) {
                this.landscapeContainer.setBottomMode(0);
            }
            return;
        }
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "onMovieStart");
        if (!PlaybackState2.getOrCreate(this.playerId).isFirstStart() && TrafficFreeUtils.showFreeTrafficTipIfUsable()) {
            PlaybackState2.getOrCreate(this.playerId).setFirstStart(true);
        }
        // Arms updatePlayerInfo, which applies the next info once and clears this flag.
        PlaybackState2.getOrCreate(this.playerId).setStarted(true);
        if (this.player == null) {
            return;
        }
        boolean needUnlock = this.player.isAutoPlay();
        PlaybackState2.getOrCreate(this.playerId).setDuration((int) this.player.getDuration());
        // Play-started becomes the presenter's autoplay flag, or false when trial data is set.
        boolean lockForLogin = PlayerSessionManager.sharedInstance().getTrialData(this.playerId) != null ? false : needUnlock;
        PlayerSessionManager.sharedInstance().setPlayStarted(this.playerId, lockForLogin);
        recheckPlayMode();
        // The network tip check follows the mode recheck and pauses with the same step rate as
        // showNetworkMessage.
        if (shouldShowNetworkTip()) {
            this.player.pause(FenleNexFactory.createRateWithStep(256));
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip);
        }
        if (this.overlayLayout != null) {
            this.overlayLayout.setPlayingState(this.isFullScreen);
        }
        if (this.landscapeContainer != null) {
            this.landscapeContainer.onMovieStart(this.isFullScreen);
            BitRateInfo info = this.player.getBitRateInfo();
            if (info != null && info.getCurrentBitRate() != null) {
                this.landscapeContainer.setFenleNex(info.getCurrentBitRate());
            }
            this.landscapeContainer.setPlaybackSize(this.player.getVideoWidth(), this.player.getVideoHeight());
        }
        // The interactive manager is bound to the session ids before it is told of the start; then
        // the episode highlight refreshes.
        if (this.controlView != null) {
            String currentTvId = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
            String currentAlbumId = PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId);
            this.controlView.onEpisodeBind(currentAlbumId, currentTvId);
            this.controlView.onMovieStart(currentTvId);
            refreshEpisodeArea();
        }
        this.player.setMobileNetworkTip(false);
        updateRateUi();
        ForeAudioService.Controller audioController = ForeAudioService.controller;
        audioController.sendCommand(this.activity, "BUTTON_PLAY", "", false);
        audioController.sendCommand(this.activity, "BUTTON_UPDATE", "", true);
        // The IP collect task is reset on every start and rebuilt only in video mode when the
        // collect info has a theme.
        if (!AppUtil.isProtectModeOn()) {
            this.ipCollectTask = null;
            IpCollectInfo collectInfo = PlayerDataManager.getInstance(this.playerId).getIpCollectInfo();
            if (collectInfo != null && !this.player.isAudioMode()) {
                Logger2.debug("CartoonPlayerViewController", "onMovieStart: IP collect data available");
                if (!StringUtils.isEmpty(collectInfo.getIpCollectTheme())) {
                    Logger2.debug("CartoonPlayerViewController", "onMovieStart: IP collect theme available");
                    this.ipCollectTask = IpTaskManager.getInstance().getTaskInfo(collectInfo);
                    boolean addedToList = PrefsStore.getBoolean(this.activity, "has_to_list" + collectInfo.getIpCollectTheme(), false);
                    // The puzzle box shows when there is a task, the theme was not collected today
                    // or not yet added to the list, and no interactive next is pending. Its total
                    // is the task's limit times 60, so "10" gives 600, and an unparsable limit
                    // gives 0.
                    if (this.ipCollectTask != null && (!collectInfo.isCollectedToday() || !addedToList) && !this.isNextVideoPending) {
                        Logger2.debug("CartoonPlayerViewController", "onMovieStart: IP collect task available");
                        this.controlPanel.setContainerVisible(true);
                        this.controlPanel.setTotalSeconds(StringUtils.toInt(this.ipCollectTask.getTaskLimitTime(), 0) * 60);
                        // If not collected today, a running timer first writes its elapsed seconds
                        // into the task, and then the timer resumes at the task's play time, for
                        // example 120. An already collected theme resumes at -1.
                        if (!collectInfo.isCollectedToday()) {
                            if (this.ipCollectTask != null && this.controlPanel.isTiming()) {
                                this.ipCollectTask.setPlayTime("" + this.controlPanel.getElapsedSeconds());
                            }
                            this.controlPanel.resumeAt(StringUtils.toInt(this.ipCollectTask.getPlayTime(), 0));
                        } else {
                            this.controlPanel.resumeAt(-1);
                        }
                    }
                } else {
                    this.controlPanel.setContainerVisible(false);
                }
            } else {
                this.controlPanel.setContainerVisible(false);
            }
            MedalManager.getInstance().requestLevel("video", "first_view", 1, null);
        }
    }

    /**
     * Uploads pending danmu before the next video, may show the reward star and refreshes the
     * highlight.
     */
    @Override
    public void onNextVideoPrepareStart() {
        Logger2.verbose("CARTOON_PLAYER", "CartoonPlayerViewController", "onNextVideoPrepareStart()");
        DanmuManager.getInstance(this.playerId).uploadDanmu();
        if (shouldShowReward()) {
            showRewardStar();
        }
        refreshEpisodeArea();
    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo info) {
        PlayerSessionManager.sharedInstance().setPlayerInfo(this.playerId, info);
    }

    @Override
    public void onProgressChanged(long progress) {
        // isPausedByUser is cleared on every tick, so after onVideoPauseOrPlay(true) exactly one
        // tick is left out of the tracker. Audio mode counts only while the lock-screen lock is
        // active.
        if (isPlayTimeTrackEnabled() && !this.isPausedByUser) {
            if (this.player != null && (!this.player.isAudioMode()
                    || LockScreenPlaybackCoordinator.isLockActiveFor(this.playerId))) {
                PlayTimeTracker.obtain(this).recordPlay(PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId),
                        PlayerSessionManager.sharedInstance().getTvId(this.playerId));
            }
        }
        this.isPausedByUser = false;
        if (MissionManager.getInstance().hasMissions()) {
            TrackItem skin = MissionManager.getInstance().getActivity();
            if (skin != null && this.activity instanceof PlayerActivity) {
                ((PlayerActivity) this.activity).showActivityFloat(MissionManager.getFinishedUrl(skin));
            }
        }
        Logger2.verbose("CARTOON_PLAYER", "CartoonPlayerViewController", "onPlayProgressChange progress=", progress);
        // Without a main area, the rest of the tick, including limits and the puzzle box, is
        // skipped.
        if (this.landscapeContainer == null) {
            return;
        }
        PlaybackState2.getOrCreate(this.playerId).setPlaybackPosition((int) progress);
        this.landscapeContainer.updateProgress(progress, this.player.getDuration(), this.player.getBufferLength());
        if (this.controlView != null) {
            this.controlView.onProgress(progress);
        }
        // Adds 10 per tick when debug settings are enabled and 1 otherwise; this total is what the
        // VIP tip compares with timelimit * 60.
        PlayerTimeRecorder.INSTANCE.addPlayTime(DebugSettings.isDebugEnabled() ? 10 : 1);
        boolean useCurrentPlayer = isNotPlayerModeAudio();
        if (isTalvaDexEnabledForSource()) {
            LockTimerManager.getInstance().checkTimeUpFor(false, useCurrentPlayer ? this.playerId : -1);
        } else {
            updatePlayMode(useCurrentPlayer);
        }
        if (this.ipCollectTask != null) {
            // A pending interactive next hides the box but lets the timer run on; audio mode hides
            // it and stops here.
            if (this.isNextVideoPending) {
                this.controlPanel.setContainerVisible(false);
            } else if (this.player.isAudioMode()) {
                this.controlPanel.setContainerVisible(false);
                return;
            }
            if (this.controlPanel.isTiming() || this.controlPanel.isTimeUp()) {
                if (this.landscapeContainer != null) {
                    this.controlPanel.setContainerVisible(!this.landscapeContainer.isBottomShowing());
                }
                if (!this.controlPanel.isTimeUp()) {
                    this.controlPanel.tick();
                }
                if (this.controlPanel.hasShownList()) {
                    this.controlPanel.setContainerVisible(false);
                    return;
                }
                // The final visibility requires no picture-in-picture, collect info still present
                // and a play mode other than 1; it overrides the bottom-panel choice made above.
                this.controlPanel.setContainerVisible(!PlayerLauncher.isPipEnabled()
                        && PlayerDataManager.getInstance(this.playerId).getIpCollectInfo() != null
                        && PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) != 1);
            }
        }
    }

    @Override
    public void onShowSubtitle(String subtitle) {
        if (this.landscapeContainer != null) {
            this.landscapeContainer.setSubtitle(subtitle);
        }
    }

    @Override
    public void onSurfaceDestroy() {
        super.onSurfaceDestroy();
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData data) {
        // Stored trial data makes onMovieStart set play-started to false.
        PlayerSessionManager.sharedInstance().setTrialData(this.playerId, data);
    }

    public void gestureDetectorUpdate(int what, int arg1, int arg2) {
        Logger2.verbose("CARTOON_PLAYER", "CartoonPlayerViewController", "gestureDetectorUpdate()", " what=", what,
                " msg.arg1=", arg1, " msg.arg2=", arg2);
        if (this.landscapeContainer != null) {
            this.landscapeContainer.sendGestureEvent(what, arg1, arg2);
        }
    }

    /**
     * Returns -2 once destroy has nulled the presenter, otherwise the presenter's state type.
     */
    public int getPlayerState() {
        if (this.player == null) {
            return -2;
        }
        return this.player.getCurrentState().getStateType();
    }

    /**
     * Looping requests are ignored after the target is stored. The PiP flag is set before
     * doResizeScreen, so the blocking-layer check lets the resize through, and a flip from full
     * screen to not full meets applyScreenMode's early return, which keeps the panels hidden. The
     * statistics are cloned once and reused by onPipExit.
     */
    public void requestPipMode(int target) {
        this.pipSettingTarget = target;
        if (PlayDataCenter.getInstance(this.playerId).isLooping()) {
            return;
        }
        if (this.dhwSetStatics == null) {
            this.dhwSetStatics = PingbackHelper.cloneWithPage(
                    PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId).setPageId("dhw_player_float"), "dhw_set");
        }
        PingbackHelper.sendExposureEvent(this.dhwSetStatics);
        PlayerLauncher.trackActivity(this.activity);
        PlayerLauncher.setPipEnabled(true);
        this.doResizeScreen(0, 0);
        if (this.landscapeContainer != null) {
            this.landscapeContainer.hideLockControls();
        }
        if (this.overlayLayout != null) {
            this.overlayLayout.hideContainers();
        }
        this.enterPip();
    }

    public void onRefresh() {
        if (this.landscapeContainer != null) {
            this.landscapeContainer.refreshControlsLite();
        }
    }

    public boolean isFullScreen() {
        return this.isFullScreen;
    }

    /**
     * Needs a live presenter; destroy nulls it.
     */
    public void reload() {
        this.player.replay(null);
    }

    /**
     * After the title is updated, a network tip or BuyVip layer that is already current is shown
     * again.
     */
    public void onGetAlbumSuccess() {
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "onGetAlbumSuccess #");
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "v_play : id:",
                PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId), "\uff1btvid:",
                PlayerSessionManager.sharedInstance().getTvId(this.playerId));
        if (this.landscapeContainer != null) {
            this.landscapeContainer.setTitle(PlayerSessionManager.sharedInstance().getPlayerTitle(this.playerId));
            this.landscapeContainer.showSolveViaTips(true);
        }
        if (this.landscapeContainer != null
                && (this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip
                || this.landscapeContainer.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.BuyVip)) {
            PlayerMainAreaUIMgr2 mainArea = this.landscapeContainer;
            mainArea.showOrHideMsgLayer(true, mainArea.getCurrentMsgType4());
        }
    }

    public boolean isMsgLayerShowing(PanelMsgUIMgr.UIMessageType type) {
        if (this.landscapeContainer != null) {
            return this.landscapeContainer.isMsgTypeShowing(type);
        }
        return false;
    }

    /**
     * Mode 1 compares the current status with expectedStatus by ordinal: a match shows the tip,
     * wifi sends the wrong pingback, and any other status except off sends the right one. Other
     * modes show or hide the tip per shouldShowNetworkTip.
     */
    public void onNetworkStatusChanged(int expectedStatus, int mode) {
        NetworkStatus status = NetworkUtils2.getNetworkStatus(this.activity);
        if (mode == 1) {
            if (expectedStatus == status.ordinal()) {
                showNetworkMessage(true, status);
                return;
            }
            if (status.ordinal() == NetworkStatus.WIFI.ordinal()) {
                ClickPingback.send("dhw_player", "dhw_player", "dhw_wifi_wrong");
                return;
            }
            if (status.ordinal() != NetworkStatus.OFF.ordinal()) {
                ClickPingback.send("dhw_player", "dhw_player", "dhw_wifi_right");
            }
            return;
        }
        showNetworkMessage(shouldShowNetworkTip(), status);
    }

    /**
     * The UI config decides the starting full-screen state. The activity's back button shows when
     * there are missions outside picture-in-picture, or whenever the player is not full screen.
     */
    public void initScreenMode() {
        setFullScreen(this.isFullScreen = PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).isFullScreen());
        if (this.activity instanceof PlayerActivity) {
            ((PlayerActivity) this.activity).setBackButtonVisible(
                    MissionManager.getInstance().hasMissions() && !PlayerLauncher.isPipEnabled() || !this.isFullScreen);
        }
        if (this.fullscreenButton != null) {
            this.fullscreenButton.setVisibility(this.isFullScreen || this.isPanelMode ? View.GONE : View.VISIBLE);
        }
        if (this.portraitContainer != null) {
            this.portraitContainer.collapseIfExpanded();
        }
    }

    public void onActivityDestroy() {
        this.destroy(true);
    }

    // PlayerSession drives its controller through these PlayerUiAdapter members (host resume,
    // pause, stop, destroy; its player control and host create), PlayerUiHandler's message 1
    // (a tap on the video, the auto-hide) through onSizeChanged, its next and previous (22, 23),
    // the audio switch (40) and a right panel shown or closed (54, 55); its listener's play/pause
    // (true while playing) through onPauseChanged.
    @Override public void onRelease() { onActivityResume(); }
    @Override public void onResumePlayback() { onActivityPause(); }
    @Override public void onHide() { onActivityStop(); }
    @Override public void onPausePlayback() { onActivityDestroy(); }
    @Override public void onMenuAction(PlayerControl control) { setPlayerControl(control); }
    @Override public void onStop() { initScreenMode(); }
    /**
     * onSizeChanged passes w and h as showComps and screenTarget, so h = 1 forces full screen.
     */
    @Override public void onSizeChanged(int w, int h) { doResizeScreen(w, h); }
    @Override public void onNetworkChanged(boolean auto) { playNextVideo(auto); }
    @Override public void onBack() { playRecommendedVideo(); }
    @Override public AudioTrack getAudioTrack(int subType, int fromSource) { return switchAudioMode(subType, fromSource); }
    @Override public void onBufferState(boolean isPanelMode, int type, int arg, Object params) { onPanelModeChanged(isPanelMode, type, arg, params); }
    @Override public void onPauseChanged(boolean playing) { onVideoPauseOrPlay(!playing); }

    /**
     * Clears the resumed flag and the queued unlock poll first, so the poll cannot fire while
     * paused.
     */
    public void onActivityPause() {
        this.activityResumed = false;
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.hideUnlockRunnable);
        }
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "\u751f\u547d\u5468\u671f #", "onActivityPause");
        if (this.isPlayTimeTrackEnabled()) {
            PlayTimeTracker.obtain(this).pause();
        }
        PlayerDlnaController.getInstance(this.playerId).onActivityPause();
        if (this.landscapeContainer != null) {
            this.landscapeContainer.onHide();
        }
        if (this.controlPanel != null) {
            this.controlPanel.onHide();
        }
        if (this.portraitContainer != null) {
            this.portraitContainer.onHide();
        }
        if (this.controlView != null) {
            this.controlView.saveRecord();
        }
    }

    /**
     * Re-arms the resumed flag, DLNA and the panels, and registers the network listener outside
     * protect mode.
     */
    public void onActivityResume() {
        this.activityResumed = true;
        Logger2.info("CARTOON_PLAYER", "CartoonPlayerViewController", "\u751f\u547d\u5468\u671f #", "onActivityResume");
        PlayerDlnaController.getInstance(this.playerId).onActivityResume();
        if (this.landscapeContainer != null) {
            this.landscapeContainer.onShow();
        }
        if (this.overlayLayout != null) {
            this.overlayLayout.refreshPanel();
        }
        if (this.controlPanel != null) {
            this.controlPanel.onShow();
        }
        if (this.portraitContainer != null) {
            this.portraitContainer.onShow();
        }
        if (!AppUtil.isProtectModeOn()) {
            this.registerNetworkListener();
        }
        // Window mode 1 always resumes in full screen.
        if (!this.isFullScreen && PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) == 1) {
            this.setFullScreen(true);
        }
        PanelMsgUIMgr.UIMessageType unlockType = PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK;
        // The unlock layer hides once the session is no longer the same as current, or once the
        // user is logged in.
        if (this.isMsgLayerShowing(unlockType)
                && (!PlayerSessionManager.sharedInstance().isSameAsCurrent(this.playerId) || CartoonPassportUtils.isLoggedIn())) {
            this.landscapeContainer.showOrHideMsgLayer(false, unlockType);
        }
        // A PiP change noticed in onPictureInPictureModeChanged is completed here, on devices that
        // support PiP.
        if (PlayerLauncher.queryPipSupport() > 0 && this.pipChanged) {
            this.onPipExit();
            this.pipChanged = false;
        }
        this.checkLoginUnlockAfterPip();
        // When a resume is needed, the session video replays at its stored position, at least 1000
        // ms (400 becomes 1000), with play mode 2 and record saving; the per-video setup then runs
        // with source 0.
        if (PlaybackState2.getOrCreate(this.playerId).needsResume()) {
            String albumId = PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId);
            String tvId = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
            int time = PlaybackState2.getOrCreate(this.playerId).getPlaybackPosition();
            if (time < 1000) {
                time = 1000;
            }
            Logger2.debug("CartoonPlayerViewController", "controller playdata time is " + time);
            this.playVideoData(new PlayData.PlayDataBuilder().copyFrom(PlayerSessionManager.sharedInstance().getPlayData(this.playerId))
                    .setAlbumId(albumId).setTvId(tvId).setPlayTime(time).setPlayMode(2).setSaveRc(true).build());
            this.onPerVideoInitPlay(albumId, tvId, 0);
        }
    }

    /**
     * Only a VideoViewPresenter takes a size; other presenters leave it unchanged.
     */
    public void updateVideoSize(int width, int height) {
        if (this.player instanceof VideoViewPresenter) {
            ((VideoViewPresenter) this.player).setVideoSize(width, height);
        }
    }

    /** The player id, for the command handlers and runnables of this package. */
    static int getPlayerId(CartoonPlayerViewController controller) {
        return controller.playerId;
    }

    /** The video presenter, for the command handlers of this package. */
    static VideoPlayerPresenter getPlayer(CartoonPlayerViewController controller) {
        return controller.player;
    }

    /** The main area's panel, for the media-button receiver's resume check. */
    static PlayerMainAreaUIMgr2 getPanelController(CartoonPlayerViewController controller) {
        return controller.landscapeContainer;
    }

    /** The play data of an episode card, for the deferred play runnable; null when it can't play. */
    static PlayData createPlayData(CartoonPlayerViewController controller, _B item) {
        return controller.buildPlayDataFromCard(item);
    }

    /** Plays the data (locally or on the casting device), for the deferred play runnable. */
    static void startPlay(CartoonPlayerViewController controller, PlayData data) {
        controller.playVideoData(data);
    }
}
