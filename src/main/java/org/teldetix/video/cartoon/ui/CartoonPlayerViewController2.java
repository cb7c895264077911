/*
 * Drives the on-screen UI of one video player: the constructor builds a detail panel, a main-area
 * manager and a top bar, and the player's callbacks (start, progress, completion, network, bitrate
 * and audio-track changes) are passed on to them. Most state is kept per player in shared
 * singletons keyed by playerIndex (PlayerSessionManager, PlayDataCenter, PlaybackState2,
 * PlayerUiHandler), so methods mostly read and write there instead of in fields. Every start of an
 * item goes through startPlayData. While PlayDataCenter reports looping, it hands the item to
 * PlayerDlnaController as a Qimo; otherwise the local presenter plays it. Outside input arrives
 * through a "media_control" broadcast receiver, an EventHub JSON listener and EventBus messages.
 * release and onRelease tear everything down and null the references, and many callbacks check for
 * null so that they tolerate calls after that.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.merch.PlayDataCenter;
import app.merch.PlayerErrorV2;
import app.merch.PlayerSessionManager;
import app.merch.PlaybackState2;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.detail.QimoPanelController;
import app.detail.QimoListener;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.download2.DownloadModuleHelper;
import app.cartoon.config.ResourceConfigManager;
import app.item.TrackItem;
import app.child.growth.DanmuManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.mode.PrefsStore;
import app.globals.AppContext;
import app.util6.EventBusUtils;
import app.util6.MedalManager;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.DeviceUtils2;
import app.util6.ResourceUtils;
import app.util9.MissionManager;
import app.util9.TrafficFreeUtils;
import app.player.lock.LockTimerManager;
import app.player.lock.PlayTimeTracker;
import app.player.presenter.VideoPlayerPresenter;
import app.player.util.FenleNexFactory;
import app.player.util.PlayerSettingsUtils;
import app.talvadex.TalvaDexManager;
import app.events3.EventHub;
import app.events3.JsonListener;
import app.resources7.ResourceIdTable;
import app.webbridge.WebBridge;
import cartoon.score.ScoreManager;
import cartoon.score.ScoreTaskRequests;
import score.SignProcessParser;
import dlna.DlnaPlayBusiness;
import dlna.PlayerDlnaController;
import player.control.PlayerControl;
import logging.DebugLog;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import hessian.Qimo;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.message.MessageImplTipsUI;
import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.view.VideoRewardStarView;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;

/**
 * Overrides the PlayerUiAdapter callbacks. Helper classes in this package reach its private state
 * only through the static accessors defined in the middle of the class.
 */
public class CartoonPlayerViewController2 extends PlayerUiAdapter {

    private Activity activity;
    /**
     * Detail panel built over detail_panel_container. setFullScreen hides its container in full
     * screen and shows it otherwise. Cleared to null by destroyControllers.
     */
    private PlayerDetailPanel controlUI;
    /**
     * Main-area manager that owns the message layers, the lock panel, progress and titles. Nearly
     * every method null-checks it because destroyControllers sets it to null.
     */
    private PlayerMainAreaUIMgr panelUI;
    /**
     * Top bar built over gesture_container. resumeAudioMode rebuilds it if it has been cleared.
     */
    private TopBarView gestureUI;
    /**
     * Created together with playerListener in initPlayerHelper. A null playerListener is the
     * signal that the Dlna helper still has to be attached.
     */
    private QimoPanelController playerHelper;
    private VideoPlayerPresenter player;
    private QimoListener playerListener;
    /**
     * Added to EventHub at most once by registerCommandListener, and removed again in
     * destroyControllers.
     */
    private JsonListener commandListener;
    /**
     * Starts true. setFullScreen, onStop and onSurfaceFrameChanged overwrite it, and
     * isPanelShowing simply returns it.
     */
    private boolean isFullScreen = true;
    /**
     * Id taken from the presenter. It is the key for every per-player singleton this class reads
     * or writes.
     */
    private int playerIndex;
    /**
     * Passed as the second argument of every gestureUI.setHidden call.
     */
    private boolean lockedMode = false;
    BabelStatics statics;
    private Handler handler;
    /**
     * Registered in the constructor and unregistered only once: destroyControllers sets it to null
     * afterwards, so a second teardown skips the unregister.
     */
    private BroadcastReceiver mediaControlReceiver;
    /**
     * Set once the score task reports no positive score. After that, showRewardStars returns at
     * once and showDetainmentDialog finishes the activity without asking.
     */
    private boolean rewardDone;
    /**
     * Last value passed to onPauseChanged. onProgressChanged skips one play-time record when it is
     * set and then resets it to false.
     */
    private boolean paused;

    /**
     * Registered under this object's hashCode string in initUiControllers and unregistered under
     * the same key in destroyControllers. On login it retries the current episode, updates the
     * message layers and picks a default bitrate. On logout it reloads the stored play data.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            if (controlUI != null) {
                // The final true argument sets the episode retry apart from the plain playEpisode
                // calls used elsewhere.
                controlUI.tryPlayEpisode(
                        PlayerSessionManager.sharedInstance().getTvId(playerIndex),
                        PlayerSessionManager.sharedInstance().getSessionVideoId(playerIndex),
                        true);
            }
            // shouldShowTips returns true only when panelUI is non-null, so the panelUI calls
            // inside both branches are guarded by it.
            if (shouldShowTips(PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK)) {
                panelUI.showOrHideMsgLayer(false,
                        panelUI.getCurrentMsgType());
            }
            if (shouldShowTips(PanelMsgUIMgr.UIMessageType.BuyVip)) {
                panelUI.showCashierLogin();
            }

            // Has an effect only on Wi-Fi and only while the user has never picked a bitrate by
            // hand (the NEW_USER_CLICKED_RATE preference).
            selectDefaultRate();
        }

        @Override
        public void logout() {
            // Replays the session's stored PlayData through PlayerUiHandler. Nothing happens if no
            // data is stored.
            reloadCurrentData();
        }

        @Override
        public void onLoginUserInfoChanged() {
        }
    };

    /**
     * Fields are assigned before initUiControllers because the sub-controllers are built from
     * activity and playerIndex. initUiControllers also attaches the Dlna helper and the login
     * listener.
     */
    public CartoonPlayerViewController2(Activity activity, VideoPlayerPresenter player) {
        this.activity = activity;
        this.player = player;
        playerIndex = player.getPlayerId();
        // Needs the activity layout to be inflated already, because the containers are looked up
        // by id.
        initUiControllers();
        initPlayerEnv();
        handler = new Handler(Looper.getMainLooper());
        mediaControlReceiver = new MediaControlReceiver(this);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering "media_control" broadcasts to
        // this receiver. The receiver gets this controller so it can act on it.
        ContextCompat.registerReceiver(this.activity, mediaControlReceiver, new IntentFilter("media_control"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Prepares the UI for a newly identified video. When the presenter has player info, it syncs
     * connection and fullscreen flags with the Dlna side. It then asks the detail panel to select
     * the album/tv pair and tells the panel that initialisation is ready. updatePlayerInfo passes
     * fromSrc 0; onResumePlayback passes the session ids.
     */
    private void initPlayData(String aid, String tvId, int fromSrc) {
        // Resetting the playing flag means that a delayed BuyVip runnable from showOrHideMsgLayer,
        // which checks isPlaying after 2000 ms, does nothing if a new video starts in between.
        PlayDataCenter.getInstance(playerIndex).setPlaying(false);
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "onPerVideoInitPlay #I", "aid = " + aid + ";tid = " + tvId + "fromSrc = " + fromSrc);
        if (player != null && player.getNullablePlayerInfo() != null) {
            Qimo qimo = PlayDataCenter.getInstance(playerIndex).getQimo();
            if (qimo != null && PlayDataCenter.getInstance(playerIndex).isLooping()) {
                qimo.setFromSource(fromSrc);
                // Writes the same Qimo back after its source has been stamped.
                PlayDataCenter.getInstance(playerIndex).setQimo(qimo);
                // from_where 1 maps to connected and windowed, 2 to connected and fullscreen. Any
                // other value leaves both flags as they were, but the Qimo is still pushed.
                if (qimo.getFrom_where() == 1) {
                    PlayDataCenter.getInstance(playerIndex).setConnected(true);
                    PlayDataCenter.getInstance(playerIndex).setFullscreen(false);
                } else if (qimo.getFrom_where() == 2) {
                    PlayDataCenter.getInstance(playerIndex).setConnected(true);
                    PlayDataCenter.getInstance(playerIndex).setFullscreen(true);
                }

                PlayerDlnaController.getInstance(playerIndex).pushDlna();
                DebugLog.moduleInfo("CARTOON_PLAYER", "CartoonPlayerViewController", "onPerVideoInitData plistId=", qimo.getpListId(), " aid=", qimo.getAlbum_id() + "  tvid=", qimo.getTv_id(), " boss=" + qimo.getBoss());
            } else if (PlayerDlnaController.getInstance(playerIndex).isConnected()) {
                PlayDataCenter.getInstance(playerIndex).setConnected(false);
                PlayDataCenter.getInstance(playerIndex).setFullscreen(false);
                PlayerDlnaController.getInstance(playerIndex).pushDlna();
                DebugLog.moduleInfo("CARTOON_PLAYER", "CartoonPlayerViewController", "user change video to qimo!");
            }

            // While looping, the local view is always forced out of full screen, whichever
            // from_where branch ran.
            if (PlayDataCenter.getInstance(playerIndex).isLooping()) {
                setFullScreen(false);
            }
        }
        if (controlUI != null) {
            controlUI.playEpisode(aid, tvId);
        }

        if (panelUI != null) {
            panelUI.notifyInitPrepared();
        }
    }

    /**
     * Works out the wanted mode: 1 (audio) when the panel shows the AUDIO layer or window mode is
     * 2, else 0. It compares that with the presenter's audio state. For example, with the AUDIO
     * layer up but the presenter in video, playMode 1 differs from current 0, so getAudioTrack(1,
     * 0) switches to audio in full screen.
     */
    private void recheckPlayMode() {
        int playMode = panelUI != null && panelUI.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.AUDIO ? 1 : 0;
        if (PlayerSessionManager.sharedInstance().getWindowMode2(playerIndex) == 2) {
            playMode = 1;
        }
        int currentPlayMode = player.isAudioMode() ? 1 : 0;
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", " recheckPlayMode : currentMode:", currentPlayMode, "；playMode:", playMode);
        if (currentPlayMode != playMode) {
            // currentPlayMode becomes getAudioTrack's switchType. From video (0) this shows the
            // full-screen AUDIO layer; from audio (1) it sets window mode 2.
            getAudioTrack(playMode, currentPlayMode);
        } else {
            // When the modes already match, window mode 2 is kept as it is, and only modes 0 and 1
            // are copied into the window mode.
            if (PlayerSessionManager.sharedInstance().getWindowMode2(playerIndex) != 2) {
                PlayerSessionManager.sharedInstance().setWindowMode2(playerIndex, playMode);
            }
            PlayerSessionManager.sharedInstance().setPlayMode(playerIndex, currentPlayMode);

        }
    }

    /**
     * Tears the controller down. EventBus is unregistered first so that no message arrives halfway
     * through. Play-time tracking is paused, the listeners, Dlna and sub-UIs are released, and all
     * references are cleared. stopHandler is true only from onRelease; release() keeps the shared
     * PlayerUiHandler instance alive.
     */
    private void destroyControllers(boolean stopHandler) {
        EventBusUtils.unregister(this);

        // isSyncEnabled always returns true, so the tracker is always paused here.
        if (isSyncEnabled()) {
            PlayTimeTracker.obtain(this).pause();
        }
        EventHub.getInstance().removeListener(commandListener);
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "生命周期 #", "onActivityDestory");
        PlayerDlnaController.getInstance(playerIndex).destroy();
        if (controlUI != null) {
            controlUI.onRelease();
        }
        if (panelUI != null) {
            panelUI.release();
        }
        if (gestureUI != null) {
            gestureUI.onCleared();
        }
        if (playerHelper != null) {
            playerHelper.release();
        }
        if (mediaControlReceiver != null) {
            activity.unregisterReceiver(mediaControlReceiver);
            mediaControlReceiver = null;
        }
        if (handler != null) {
            // Drops pending runnables on the main-looper handler so none runs against the cleared
            // fields.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        panelUI = null;
        controlUI = null;
        playerHelper = null;
        playerListener = null;
        player = null;
        commandListener = null;
        // Pending messages on the shared per-player handler are dropped in both teardown paths.
        // This includes the 2000 ms delayed layer runnable posted by showOrHideMsgLayer.
        PlayerUiHandler.getInstance(playerIndex).removeCallbacksAndMessages(null);
        if (stopHandler) {
            // stop handler lifecycle
            PlayerUiHandler.getInstance(playerIndex).releaseInstance(playerIndex);
        }
        activity = null;
        // The key must match the one used in initUiControllers.
        LoginListenerRegistry.getInstance().unregisterListener("" + hashCode());

    }

    /**
     * Sends a broadcast whose "no_episode" extra is a JSON string holding one key/value pair, for
     * example {"tts": "<tip text>"}. If put throws, the broadcast still goes out with an empty
     * object. After teardown (activity null) nothing is sent.
     */
    private void sendNoEpisodeBroadcast(String key, String value) {
        JSONObject eventObj = new JSONObject();
        try {
            eventObj.put(key, value);
        } catch (JSONException e) {
            DebugLog.warn("CartoonPlayerViewController", "sendNoEpisodeBroadcast: invalid payload, exception=", e.getClass().getSimpleName());
        }
        Intent intent = new Intent("com.iqiyi.video.child.no_episode");
        intent.putExtra("no_episode", eventObj.toString());
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
    }

    /**
     * qpid is always included, while adcrid and adplt are added only when PingbackSender has
     * non-empty values. LinkedHashMap keeps that insertion order in the extras.
     */
    private void sendCurrentPlayPingback() {
        String qpid = PlayerSessionManager.sharedInstance().getTvId(playerIndex);
        LinkedHashMap<String, String> ext = new LinkedHashMap<>();
        ext.put("qpid", qpid);
        if (!TextUtils.isEmpty(PingbackSender.getCreativeId())) {
            ext.put("adcrid", PingbackSender.getCreativeId());
        }
        if (!TextUtils.isEmpty(PingbackSender.getP1())) {
            ext.put("adplt", PingbackSender.getP1());
        }
        PingbackSender.sendBlockShowWithExtras("dhw_player", "dhw_play_current", ext);
    }

    /**
     * Shows or hides the network-status layer and pauses or resumes playback with it. When
     * showing, a non-Wi-Fi status for a video that is not online returns early with no layer. For
     * example, MOBILE_3G while playing a local file changes nothing.
     */
    private void showNetworkMsgLayer(boolean show, NetworkStatus status) {

        if (panelUI == null) {
            return;
        }
        DebugLog.moduleDetail("CARTOON_PLAYER", "CartoonPlayerViewController", "showNetWorkMsgLayer", " ishow=", show, " NetworkStatus=", status);

        if (player != null) {
            if (show) {
                if (status != null && status != NetworkStatus.WIFI && !PlayerInfoUtils.isOnlineVideo(player.getNullablePlayerInfo())) {
                    return;
                }
                // If the shared state is not paused and the device is online, the pause goes
                // through PlayerUiHandler's toggle so its state stays in step. Otherwise the
                // presenter is paused directly.
                if (!PlaybackState2.getOrCreate(playerIndex).isPaused() && !NetworkUtils2.isOffline()) {
                    PlayerUiHandler.getInstance(playerIndex).togglePlayPause();
                } else {
                    player.pause(FenleNexFactory.createRateWithStep(256));
                }
            } else {
                // On hide, playback resumes only if the layer being removed is the network tip, or
                // if PiP is enabled. Hiding while another layer is up leaves playback as it is.
                if (panelUI.getCurrentMsgType() != null && panelUI.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
                    if (!PlaybackState2.getOrCreate(playerIndex).isPaused()) {
                        PlayerUiHandler.getInstance(playerIndex).togglePlayPause();
                    } else {
                        player.start(FenleNexFactory.createRateWithStep(256));
                    }
                } else if (PlayerLauncher.isPipEnabled()) {
                    if (!PlaybackState2.getOrCreate(playerIndex).isPaused()) {
                        PlayerUiHandler.getInstance(playerIndex).togglePlayPause();
                    } else {
                        player.start(FenleNexFactory.createRateWithStep(256));
                    }
                }
            }
        }

        // Reached on every path except the early returns, so the layer's visibility always follows
        // show.
        panelUI.showOrHideMsgLayer(show,
                PanelMsgUIMgr.UIMessageType.NetWorkStatusTip, status);
    }

    private void updateRateUI() {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "PauseOrPlay #I", "upDataRate UI");
    }

    /**
     * Called from the constructor, so the common resources are requested before any playback
     * callback arrives.
     */
    private void initPlayerEnv() {
        ResourceConfigManager.getInstance().loadCommonResources();
    }

    /**
     * Looks for the entry whose rate equals 16 in the deduplicated list and selects it. For
     * example, rates [4, 8, 16] give index 2. With no match the index stays -1 and the bitrate is
     * not changed. If several entries matched, the last one would win.
     */
    private void selectDefaultRate() {
        if (NetworkUtils2.isWifiConnected(activity) &&
                !PrefsStore.getBoolean(AppContext.getAppContext(), "NEW_USER_CLICKED_RATE", false)) {
            int toselectIndex = -1;
            int i = 0;
            List<FenleNex> rates = PlayDataHelper.dedupeRates(PlayerSessionManager.sharedInstance().getPlayerRates(playerIndex));
            if (rates != null && !TextHelper.isCollectionEmpty(rates)) {
                for (FenleNex rate : rates) {
                    if (rate.getRate() == 16) {
                        toselectIndex = i;
                    }
                    i++;
                }
                if (toselectIndex > -1 && toselectIndex < rates.size()) {
                    PlayerUiHandler.getInstance(playerIndex).setFenleNex(rates.get(toselectIndex));
                }
            }
        }
    }

    /**
     * Adds addOn to the current screen brightness on the UI thread. The sum is passed to
     * setScreenBrightness without any limit applied here. Command values are +0.1, -0.1 and +1.0.
     */
    private void adjustBrightness(final float addOn) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayerSettingsUtils.setScreenBrightness(activity, PlayerSettingsUtils.getScreenBrightness(activity) + addOn);
            }
        });

    }

    /**
     * Called only from onSurfaceFrameChanged with (isFullScreen, ui2Full, lockMode). With PiP on,
     * only a locking call goes further. The detail container is toggled only in window mode 0.
     */
    private void applyPlayMode(boolean isLocked, boolean isPauseOnLocked, int reason) {
        if (PlayerLauncher.isPipEnabled() && !isLocked) {
            return;
        }

        if (PlayerSessionManager.sharedInstance().getWindowMode2(playerIndex) == 0) {
            controlUI.setContainerVisible(!isLocked);
        }
        // Restarts a stopped player only when the caller asked for it, which happens when lockMode
        // is 1.
        if (player != null && !player.isPlaying() && isPauseOnLocked) {
            player.start(FenleNexFactory.createRateWithFive());
        }


        if (panelUI != null) {
            panelUI.onLockStateChanged(isLocked);
        }

        // In window mode 1 the top bar is left alone unless reason is 1.
        if (gestureUI != null &&
                (PlayerSessionManager.sharedInstance().getWindowMode2(playerIndex) != 1 || reason == 1)) {
            gestureUI.setHidden(isLocked, lockedMode);
        }

    }

    /**
     * True unless fromType is 1, 2 or 7, and also requires TalvaDex primary to be enabled. Those
     * three types have their own flows: 1 is the exit dialog, 2 the study dialogs, 7 replays on
     * completion.
     */
    private boolean isNormalPlayType() {
        return PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).getFromType() != 1 &&
                PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).getFromType() != 2 &&
                PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).getFromType() != 7 &&
                TalvaDexManager.getInstance().isPrimaryEnabled();
    }

    /**
     * Returns null before player info exists or when the item has no click_event. As a side effect
     * it records in the session whether the item's card is a series card. The play-mode flag
     * passed on is true when the UI config's play mode is 0.
     */
    private PlayData createPlayData(_B item, boolean isChangePlayType) {
        if (PlayerSessionManager.sharedInstance().getPlayerInfo(playerIndex) == null) {
            return null;
        }
        if (item.click_event == null) {
            return null;
        }
        PlayerSessionManager.sharedInstance().setUiOption(playerIndex, PlayDataHelper.isSeriesCard(item.card));
        return PlayDataHelper.buildPlayData(item, isChangePlayType, PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).getPlayMode() == 0,
                PlayerSessionManager.sharedInstance().getBabelStatics(playerIndex));
    }

    /**
     * The non-trial flag becomes playerIndex, and a trial becomes -1. consumeAudioSwitch is
     * evaluated only when tryLockOnTimeUp returned true, because && short-circuits. Only when the
     * lock fires and no audio switch was pending is checkAdvanceAdOnLogin called.
     */
    private void checkAdvanceAd(boolean nonTrial) {
        if (LockTimerManager.getInstance().tryLockOnTimeUp(false, nonTrial ? playerIndex : -1)
                && !LockTimerManager.getInstance().consumeAudioSwitch(playerIndex)) {
            checkAdvanceAdOnLogin(nonTrial);
        }
    }


    private void showExitDialog() {
        // Asks only when more than 3000 ms remain. For example, position 50000 of 60000 asks,
        // while position 58000 of 60000 (58000 + 3000 is not below 60000) finishes at once.
        if (player.getCurrentPosition() + 3000 < player.getDuration()) {
            // Pauses before showing the dialog. Continue and any dismissal call
            // pausePlayback(false, ...) to resume, so cancelling the dialog with the back key also
            // resumes.
            PlayerUiHandler.getInstance(playerIndex).pausePlayback(true, 0, true);
            CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(activity).setStyle(CartoonCommonDialog.DialogStyle.copyright_tips_style).setPositiveButton(activity.getString(R.string.btn_exit), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                }
            }).setNegativeButton(activity.getString(R.string.btn_continue_play), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PlayerUiHandler.getInstance(playerIndex).pausePlayback(false, 0, true);

                }
            }).setMessage(activity.getString(R.string.copyright_exit_tip)).setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    PlayerUiHandler.getInstance(playerIndex).pausePlayback(false, 0, true);
                }
            }).build();
            dialog.show();
        } else {
            activity.finish();
        }
    }

    private void showStudyExitDialog() {
        // Sends the prompt text to the web bridge before the remaining-time check, so it runs even
        // when the activity then finishes straight away.
        WebBridge.evaluateJs("真的要退出吗？小宠物还没有学习完成哦");
        // Same 3000 ms rule as showExitDialog. This dialog also sends a show pingback and a click
        // pingback for each button under the cute-intercept page.
        if (player.getCurrentPosition() + 3000 < player.getDuration()) {
            PingbackSender.sendBlockShow("dhw_cute", "dhw_cute_intercept", 0);
            PlayerUiHandler.getInstance(playerIndex).pausePlayback(true, 0, true);
            CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(activity).setStatics(PingbackHelper.cloneWithPage(PlayerSessionManager.sharedInstance().getBabelStatics(playerIndex), "dhw_cute_intercept")).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style).setPositiveButton("退出", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackSender.sendClick("dhw_cute", "dhw_cute_intercept", "dhw_cute_intercept_exit");
                    dialog.dismiss();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }).setNegativeButton("继续学", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackSender.sendClick("dhw_cute", "dhw_cute_intercept", "dhw_cute_intercept_goon");
                    PlayerUiHandler.getInstance(playerIndex).pausePlayback(false, 0, true);

                }
            }).setMessage("真的要退出吗？\n小宠物还没有学习完成哦").setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    PlayerUiHandler.getInstance(playerIndex).pausePlayback(false, 0, true);
                }
            }).build();
            dialog.show();
        } else {
            activity.finish();
        }
    }

    /**
     * Shown on leaving when a playlist exists. It finishes at once if a reward was already
     * resolved, the BuyVip layer is up, or the player is looping. Unlike the exit dialogs, it does
     * not pause playback.
     */
    private void showDetainmentDialog() {
        if (activity == null) {
            return;
        }
        if (rewardDone
                || shouldShowTips(PanelMsgUIMgr.UIMessageType.BuyVip)
                || PlayDataCenter.getInstance(playerIndex).isLooping()) {
            activity.finish();
            return;
        }

        // Made once and captured by all three listeners, so every click pingback is built from the
        // same page-tagged copy.
        BabelStatics modifiedStat = PingbackHelper.cloneWithPage(PlayerSessionManager.sharedInstance().getBabelStatics(playerIndex), "dhw_detainment");
        PingbackHelper.sendBlock(modifiedStat, "dhw_detainment");
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(activity).setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(modifiedStat, "dhw_detainment", "dhw_detainment_close"));
                dialog.dismiss();

                if (activity != null) {
                    activity.finish();
                }
            }
        }).setNegativeButton("继续看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(modifiedStat, "dhw_detainment", "dhw_detainment_continue"));
                dialog.dismiss();

            }
        }).setCloseButton(true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(modifiedStat, "dhw_detainment", "dhw_detainment_exit"));
            }
        }).setCancelableOnTouchOutside(true).
                setMessage("看完这一集可以获得星星哦~");
        CartoonCommonDialog dialog = builder.build().enablePingback(true);
        dialog.show();
    }

    /**
     * Compares the played time to the duration against a 2/3 threshold. For example, with duration
     * 90000, a played time of 50000 (0.56) gives the speed-up dialog and 70000 (0.78) gives the
     * award dialog.
     */
    private void showCompletionDialog() {
        long duration = player.getDuration();
        long playTime = 0;
        // The presenter's statistic for key 43 is parsed as the played time. If parsing fails,
        // playTime stays 0, so the ratio falls under 2/3.
        String playTimeString = player.retrieveStatistics(43);
        try {
            playTime = Long.parseLong(playTimeString);
        } catch (Exception e) {
            DebugLog.warn("CartoonPlayerViewController", "play completion: invalid reported playback time, exception=", e.getClass().getSimpleName());
        }
        float finished = playTime * 1f / duration;
        if (finished < 2f / 3) {
            PingbackSender.sendBlockShow("dhw_cute", "dhw_cute_speedup_exit", 0);
            WebBridge.evaluateJs("学的太快啦，小宠物还没有看清楚呢");
            CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(activity).setStatics(PingbackHelper.cloneWithPage(PlayerSessionManager.sharedInstance().getBabelStatics(playerIndex), "dhw_cute_speedup_exit")).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style).
                    setPositiveButton("放弃", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PingbackSender.sendClick("dhw_cute", "dhw_cute_speedup_exit", "dhw_cute_speedup_exit");
                            dialog.dismiss();
                            activity.finish();
                        }
                    }).setNegativeButton("继续学", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PingbackSender.sendClick("dhw_cute", "dhw_cute_speedup_goon", "dhw_cute_speedup_goon");
                            dialog.dismiss();

                            if (player != null) {
                                // Continuing replays the same video from the start, instead of
                                // going to the next one.
                                player.replay(null);
                            }

                        }
                    }).setMessage("学的太快啦，\n小宠物还没有看清楚呢").build();
            dialog.show();
        } else {
            PingbackSender.sendBlockShow("dhw_cute", "dhw_cute_award", 0);
            WebBridge.evaluateJs("真棒，本次学习完成！获得1颗星星奖励，星星可以兑换食物哦");
            CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(activity).setStatics(PingbackHelper.cloneWithPage(PlayerSessionManager.sharedInstance().getBabelStatics(playerIndex), "dhw_cute_award")).
                    setNegativeButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PingbackSender.sendClick("dhw_cute", "dhw_cute_award", "dhw_cute_award_OK");
                        }
                    }).setMessage("真棒，本次学习完成！获得1颗星星奖励，星星可以兑换食物哦")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        // The award dialog ends the activity on any dismissal and sets RESULT_OK
                        // first, so the caller sees the session as completed.
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (activity != null) {
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }
                        }
                    })
                    .build();
            dialog.show();

        }
    }

    /**
     * Single entry point for starting an item; null data is ignored. While looping, a Qimo is
     * built from the data's ids, type, title, channel and the current Dlna definition and pushed
     * remotely. Otherwise the presenter plays the data locally.
     */
    private void startPlayData(final PlayData data) {
        if (data != null) {
            if (PlayDataCenter.getInstance(playerIndex).isLooping()) {

                Qimo qimo = new Qimo.Builder(data.getAlbumId(), data.getTvId()).nFromSource(data.getPlayerStatistics().getFromType()).build();
                qimo.setCtype("" + data.getCtype());
                qimo.setVideoName(data.getTitle());
                qimo.setChannel_id(data.getCid() + "");
                qimo.setResolution(DlnaPlayBusiness.definition);
                PlayerDlnaController.getInstance(playerIndex).pushQimoVideo(qimo);
            } else {
                player.play(data);
            }
            // This guard already requires play mode 2 to be other than 1, and isNonTrial tests the
            // same condition, so checkAdvanceAd always receives true here.
            if (isNormalPlayType() && PlayerSessionManager.sharedInstance().getPlayMode2(playerIndex) != 1) {
                checkAdvanceAd(isNonTrial());
            }
        }
    }

    /**
     * Converts a one-based episode string to a zero-based index. "3" gives index 2, and a
     * non-numeric value falls back to 1, giving index 0. No item found means nothing happens.
     * Otherwise the play is posted to the UI thread.
     */
    private void playEpisodeByNumber(String episode) {
        int index = TextHelper.toInt(episode, 1) - 1;
        final _B item = PlayDataHelper.findEpisodeItem(index, playerIndex);
        if (item != null) {
            activity.runOnUiThread(new DelayedPlayRunnable(this, item));
        }
    }

    /**
     * Reads only_play_audio from an audio track's extend-info JSON. It returns 0 when the key is
     * absent or the JSON cannot be parsed.
     */
    private int parseOnlyPlayAudio(String ext) {
        try {
            JSONObject object = new JSONObject(ext);
            return object.optInt("only_play_audio", 0);
        } catch (JSONException e) {
            DebugLog.warn("CartoonPlayerViewController", "parse audio-only mode: invalid extension, exception=", e.getClass().getSimpleName());
        }

        return 0;
    }

    private boolean isNonTrial() {
        return PlayerSessionManager.sharedInstance().getPlayMode2(playerIndex) != 1;
    }

    /**
     * After a finished episode, shows the star animation when the view is allowed and, for a
     * logged-in user, claims the watch task. A logged-in user first sees their current score; a
     * guest sees "+1" and no request is made, so rewardDone stays false for guests.
     */
    private void showRewardStars() {
        if (rewardDone) {
            return;
        }
        boolean loggedIn = CartoonPassportUtils.isLoggedIn();
        // the star view is only shown when not casting and in full screen
        boolean allowed = !PlayDataCenter.getInstance(playerIndex).isLooping() && isPanelShowing() && !PlayerLauncher.isPipEnabled();
        // starView stays null when not allowed, so the callback below checks it before updating.
        VideoRewardStarView starView = allowed ? new VideoRewardStarView(activity) : null;
        int oldScore = loggedIn ? ScoreManager.getInstance().getLoggedInScore() : 0;
        if (allowed) {
            String scoreString = loggedIn ? ("" + oldScore) : "+1";
            starView.show((ViewGroup) activity.findViewById(R.id.reward_star_container), scoreString);
            PingbackHelper.sendBlock(PlayerSessionManager.sharedInstance().getBabelStatics(playerIndex), "dhw_flashstar");
        }
        if (loggedIn) {
            final int tempOldScore = oldScore;
            final VideoRewardStarView tempStarView = starView;
            ScoreTaskRequests.INSTANCE.completeTask(hashCode(), "point_0", "qbb_seehi", 0, new ResponseCallback<SignData>() {
                @Override
                public void onSuccess(int rcode, SignData signData) {
                    // Any code other than 200 goes to onFail, which does nothing, so rewardDone
                    // stays false and a later episode tries again.
                    if (rcode != 200) {
                        onFail(rcode, signData);
                        return;
                    }
                    if (signData != null) {

                        int score = signData.getScore();
                        if (score <= 0) {
                            //We think that no reward star is obtained.
                            rewardDone = true;
                            return;
                        }
                        // The view shows the old score plus the earned score. For example, 12 + 1
                        // shows 13.
                        ScoreManager.getInstance().addScore(score);
                        if (tempStarView != null) {
                            tempStarView.updateScore(score + tempOldScore);
                        }
                    }
                }

                @Override
                public void onFail(int requestCode, Object response) {
                }
            }, new SignProcessParser());
        }
    }

    /**
     * Safe to call on every resume: the listener is created and added to EventHub only while
     * commandListener is null.
     */
    private void registerCommandListener() {
        if (commandListener == null) {
            commandListener = new PlayerCommandListener(this);
            EventHub.getInstance().addListener(commandListener);
        }
    }

    /**
     * Uses playerListener as the guard. It is set here and cleared in destroyControllers, so
     * onReset can attach again after a teardown. The application context is used because the Dlna
     * controller is a per-player singleton that outlives this activity reference.
     */
    private void initPlayerHelper() {
        if (playerListener == null) {
            playerHelper = new QimoPanelController(activity, playerIndex);
            playerListener = new QimoEventAdapter(playerHelper, playerIndex);
            PlayerDlnaController.getInstance(playerIndex).attach(activity.getApplicationContext(), playerListener);
        }
    }


    /**
     * Builds the three sub-UIs from the activity's containers, then attaches the Dlna helper. The
     * login listener is registered last, under the same hashCode key that destroyControllers
     * removes.
     */
    private void initUiControllers() {
        controlUI = new PlayerDetailPanel(
                activity,
                playerIndex,
                (ViewGroup) activity.findViewById(R.id.detail_panel_container));
        panelUI = new PlayerMainAreaUIMgr(
                activity,
                playerIndex,
                (ViewGroup) activity.findViewById(R.id.main_area_container));
        gestureUI = new TopBarView(activity,
                playerIndex,
                (ViewGroup) activity.findViewById(R.id.gesture_container));
        initPlayerHelper();
        LoginListenerRegistry.getInstance().registerListener("" + hashCode(), loginListener);
    }

    /**
     * Not an online video gives false. Otherwise it is true on mobile data when playback is not
     * completed and the mobile-play switch is off (true is passed as its default). In all other
     * cases the result follows NetworkUtils2.isOffline.
     */
    private boolean shouldShowNetworkTip() {
        if (!PlayerInfoUtils.isOnlineVideo(player.getNullablePlayerInfo())) {
            return false;
        }
        if (!PlaybackState2.getOrCreate(playerIndex).isCompleted() && !PrefsStore.isPlay3gSwitchOn(true) && NetworkUtils2.isMobileNetwork(activity)) {
            return true;
        }
        return NetworkUtils2.isOffline();
    }

    // accessors for the helper classes of this controller
    static int getPlayerIndex(CartoonPlayerViewController2 controller) {
        return controller.playerIndex;
    }

    static VideoPlayerPresenter getPlayer(CartoonPlayerViewController2 controller) {
        return controller.player;
    }

    static PlayerMainAreaUIMgr getPanelUI(CartoonPlayerViewController2 controller) {
        return controller.panelUI;
    }

    static void changeBrightness(CartoonPlayerViewController2 controller, float addOn) {
        controller.adjustBrightness(addOn);
    }

    /**
     * May return null; startPlay accepts that and does nothing.
     */
    static PlayData buildPlayData(CartoonPlayerViewController2 controller, _B item, boolean isChangePlayType) {
        return controller.createPlayData(item, isChangePlayType);
    }

    static void startPlay(CartoonPlayerViewController2 controller, PlayData data) {
        controller.startPlayData(data);
    }

    static void playEpisode(CartoonPlayerViewController2 controller, String episode) {
        controller.playEpisodeByNumber(episode);
    }

    /**
     * Stops playback through the presenter with false as its argument. Nothing happens after
     * teardown.
     */
    @Override
    public void onHide() {
        if (player != null) {
            player.stopPlayback(false);
        }
    }

    /**
     * False in play mode 1. Otherwise true only when the panel reports a playlist. It decides both
     * the detainment dialog and the reward stars.
     */
    public boolean isPanelShowing2() {
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerIndex) == 1) {
            return false;
        }
        return panelUI != null && panelUI.getHasPlaylist();
    }

    /**
     * Has an effect only while looping, when the flag is passed on to the Dlna controller's
     * volume-key handling.
     */
    @Override
    public void onLockChanged(boolean isLocked) {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "生命周期 #", "initUIController");

        if (PlayDataCenter.getInstance(playerIndex).isLooping()) {
            PlayerDlnaController.getInstance(playerIndex).onVolumeKeyChange(isLocked);
        }
    }

    /**
     * Fixed to true, so play-time saving, pausing and recording always run.
     */
    public boolean isSyncEnabled() {
        return true;
    }

    /**
     * Works as back-key handling, and the return value tells whether the press was consumed. With
     * no panel it returns true. With the lock panel showing, it returns the panel's dismiss
     * result. Otherwise it hides the controller, passes the back click on and returns false.
     */
    @Override
    public boolean isLocked() {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "生命周期 #", "initUIController");

        if (panelUI == null) {
            return true;
        }

        if (panelUI.isLockShowing()) {
            return panelUI.dismissLockPanel();
        }

        panelUI.hideMainController();

        //here add default back logic
        PlayerUiHandler.getInstance(playerIndex).onBackClick(0, activity);
        return false;
    }

    @Override
    public void onKeyDown(KeyEvent event) {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "生命周期 #", "initUIController");

        if (panelUI != null) panelUI.dispatchKeyEvent(event);
    }

    /**
     * Teardown that keeps the shared PlayerUiHandler instance, unlike onRelease.
     */
    public void release() {
        destroyControllers(false);
    }


    @Override
    public void onCreateView() {
        if (panelUI == null) {
            return;
        }

        panelUI.onEmpty();
    }

    /**
     * Used on logout to replay the session's stored data. Nothing happens when no data is stored.
     */
    public void reloadCurrentData() {
        PlayData data = PlayerSessionManager.sharedInstance().getPlayData(playerIndex);
        if (data != null) {
            PlayerUiHandler.getInstance(playerIndex).play(data);
        }
    }


    /**
     * Passes progress and percentage to the panel, with 0 as the third argument.
     */
    @Override
    public void onSeekProgress(long progress, int percentage) {
        DebugLog.moduleVerbose("CARTOON_PLAYER", "CartoonPlayerViewController", "onPlayProgressChange progress=", progress);

        if (panelUI == null) {
            return;
        }
        panelUI.onProgressUpdate(progress, percentage, 0);
    }

    /**
     * Reuses the panel's lock-state update with the vertical flag. Only when the
     * EYES_SITTING_POSTURE preference is on does it post an EventBus ParamBuilder with limit 4098
     * and value !isVertical.
     */
    @Override
    public void onOrientationChanged(boolean isVertical) {
        if (panelUI != null) {
            panelUI.onLockStateChanged(isVertical);
        }
        if (gestureUI != null) {
            gestureUI.updateAudioButton(isVertical);
        }
        boolean value = PrefsStore.getBoolean(AppContext.getAppContext(), "EYES_SITTING_POSTURE", false);
        if (value) {
            ParamBuilder<Boolean> builder = new ParamBuilder<Boolean>();
            builder.setLimit(4098);
            builder.setValue(!isVertical);
            EventBusUtils.post(builder);
        }

    }

    /**
     * Selects the episode named by the Qimo's album and tv ids, and refreshes the audio message
     * and audio button while the panel exists.
     */
    @Override
    public void onQimoVideoChanged(Qimo qimo) {
        if (qimo != null && controlUI != null) {
            controlUI.playEpisode(qimo.getAlbum_id(), qimo.getTv_id());
        }
        if (qimo != null && panelUI != null) {
            panelUI.refreshAudioMsg();
            gestureUI.updateAudioButton(PlayDataCenter.getInstance(playerIndex).isLooping());
        }
    }

    @Override
    public void onReset2() {

        if (panelUI != null) {
            panelUI.releaseLockPanel();
        }

    }

    /**
     * Moves to the next item. Single loop is used only when the network is valid. If there is no
     * next item, a no-next-episode tip is broadcast and the current data is replayed from 1000 ms.
     * If no current data exists either, startPlayData gets null and does nothing.
     */
    @Override
    public void onNetworkChanged(boolean isNetValid) {

        DanmuManager.getInstance(playerIndex).uploadDanmu();

        boolean isSingleLoop = PlayerSessionManager.sharedInstance().isSingleLoop2(playerIndex) && isNetValid;
        PlayData data = PlayDataHelper.getNextPlayDataByPlayMode(PlayerSessionManager.sharedInstance().getPlayData(playerIndex), isSingleLoop, playerIndex, isNetValid);
        if (data == null) {
            sendNoEpisodeBroadcast("tts", ResourceUtils.getString(R.string.tip_no_next_episode));
            PlayData oldData = PlayerSessionManager.sharedInstance().getPlayData(playerIndex);
            if (oldData != null) {
                PlayData.PlayDataBuilder dataBuilder = new PlayData.PlayDataBuilder();
                dataBuilder.copyFrom(oldData);
                // The copy keeps every field of the old data and only changes the start time.
                data = dataBuilder.setPlayTime(1000).build();
            }
        }
        startPlayData(data);
    }

    /**
     * Looks up a recommended item from the session ids, or from the Qimo's album and tv ids while
     * looping with a Qimo stored. If none is found, a tip is broadcast instead of playing
     * anything.
     */
    @Override
    public void onBack() {

        DanmuManager.getInstance(playerIndex).uploadDanmu();

        String tvId = PlayerSessionManager.sharedInstance().getTvId(playerIndex);
        String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerIndex);
        if (PlayDataCenter.getInstance(playerIndex).isLooping()) {
            if (PlayDataCenter.getInstance(playerIndex).getQimo() != null) {
                tvId = PlayDataCenter.getInstance(playerIndex).getQimo().getAlbum_id();
                videoId = PlayDataCenter.getInstance(playerIndex).getQimo().getTv_id();
            }

        }
        _B item = PlayDataHelper.findRecommendItem(tvId, videoId, playerIndex);
        if (item == null) {
            sendNoEpisodeBroadcast("tts", ResourceUtils.getString(R.string.tip_no_episode_found));
            return;
        }
        PlayData recPlayData = createPlayData(item, false);
        startPlayData(recPlayData);
    }


    /**
     * For content that is not downloaded and play mode 2 other than 1, sends message 40 (args 1,
     * 1) to the per-player handler. checkAdvanceAd passes its non-trial flag as onlySound, so a
     * non-trial play skips the pause below while a trial pauses and sends BUTTON_PLAY.
     */
    public void checkAdvanceAdOnLogin(boolean onlySound) {
        if (!DownloadModuleHelper.isDownloadedByAidTvid(
                PlayerSessionManager.sharedInstance().getTvId(playerIndex),
                PlayerSessionManager.sharedInstance().getSessionVideoId(playerIndex))) {
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerIndex) != 1) {
                PlayerUiHandler.getInstance(playerIndex)
                        .obtainMessage(40, 1, 1).sendToTarget();
            }
        }
        if (!onlySound) {
            player.pause(FenleNexFactory.createRate(2));
            ForeAudioService.controller.sendCommand(activity, "BUTTON_PLAY", "", true);
        }

    }

    @Override
    public void onMenuAction(PlayerControl command) {
        if (panelUI != null) {
            panelUI.setAreaListener(command);
        }
    }


    @Override
    public void onFullscreenChanged(boolean isFullscreen) {

        super.onFullscreenChanged(isFullscreen);
    }

    @Override
    public void onBufferState(boolean b, int i, int j, Object obj) {
    }

    @Override
    public void onTipShow(boolean b, int i, int j, Object obj) {
    }

    /**
     * Switches between audio and video. It first sets play mode 0, starts the player and asks the
     * presenter to switch the track. For playMode 1 it then records mode 1 and sets window mode 1
     * (full-screen AUDIO layer) when switchType is 0, or 2 otherwise. Any other playMode goes to
     * resumeAudioMode. The return value is always null.
     */
    @Override
    public AudioTrack getAudioTrack(int playMode, int switchType) {
        if (player != null) {
            PlayerSessionManager.sharedInstance().setPlayMode(playerIndex, 0);
            player.start(FenleNexFactory.createRate(1));
            if (player.switchAudioTrack(playMode) != null) {
                DebugLog.moduleVerbose("CARTOON_PLAYER", "CartoonPlayerViewController", "switchAudioMode: audio track updated");
            }
        }
        if (playMode == 1) {
            PlayerSessionManager.sharedInstance().setPlayMode(playerIndex, 1);
            if (switchType == 0) {
                setFullScreen(true);
                panelUI.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, isFullScreen);
                PlayerSessionManager.sharedInstance().setWindowMode2(playerIndex, 1);


            } else {
                PlayerSessionManager.sharedInstance().setWindowMode2(playerIndex, 2);
            }
            panelUI.onScreenLockChanged(true);
        } else {
            resumeAudioMode();
        }
        return null;
    }

    /**
     * Forwards both values to the panel's setEpisodeIndex.
     */
    @Override
    public void onResolutionChanged(int index, int value) {
        if (panelUI != null) {
            panelUI.setEpisodeIndex(index, value);
        }
    }


    @Override
    public void onCreate() {
        if (panelUI != null) {
            panelUI.onBabyUnlocked();
        }
    }

    /**
     * Picks the leave flow by fromType: 1 is the exit dialog, 2 the study exit dialog. Any other
     * type shows the detainment dialog only when isPanelShowing2 is true; otherwise nothing is
     * shown here.
     */
    @Override
    public void onDestroyView() {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).getFromType() == 1) {
            showExitDialog();
        } else if (PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).getFromType() == 2) {
            showStudyExitDialog();
        } else {
            if (isPanelShowing2()) {
                showDetainmentDialog();
                return;
            }
        }
    }

    /**
     * Records the pause flag for onProgressChanged. If the LOGIN_UNLOCK layer is up and the
     * session is the same as the current one, playback is forced to stay paused. Otherwise the
     * panel's lock state follows the flag.
     */
    @Override
    public void onPauseChanged(boolean m) {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "PauseOrPlay #I", "onVideoPauseOrPlay =" + m);
        paused = m;
        PlayerMainAreaUIMgr panel = panelUI;
        if (panel == null) {
            return;
        }
        if (panel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK && PlayerSessionManager.sharedInstance().isSameAsCurrent(playerIndex)) {
            PlayerUiHandler.getInstance(playerIndex).pausePlayback(true, 0, false);
        } else {
            panel.setLockState(m);
        }
    }

    /**
     * Supplies the next item for automatic continuation. fromType 2 or 7 gives null. In play mode
     * 1, a next item whose download has finished also gives null.
     */
    @Override
    public PlayData getPlayData() {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).getFromType() == 2 ||
                PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).getFromType() == 7) {
            DebugLog.moduleVerbose("CARTOON_PLAYER", "CartoonPlayerViewController", ", pet fetchNextVideoInfo...");
            return null;
        }
        PlayData data = PlayDataHelper.getNextPlayDataByPlayMode(PlayerSessionManager.sharedInstance().getPlayData(playerIndex), PlayerSessionManager.sharedInstance().isSingleLoop2(playerIndex), playerIndex, true);
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerIndex) == 1 && data != null && DownloadModuleHelper.hasTvDownloadFinished(data.getAlbumId(), data.getTvId())) {
            return null;
        }
        return data;
    }

    /**
     * Acts once per start. It needs the started flag and non-empty album and video ids. It stores
     * the info and initialises the play data, then clears started so later updates for the same
     * start are ignored.
     */
    @Override
    public void updatePlayerInfo(PlayerInfo playInfo) {
        if (playInfo != null && PlaybackState2.getOrCreate(playerIndex).isStarted() && playInfo.getAlbumInfo() != null && playInfo.getVideoInfo() != null && !TextUtils.isEmpty(playInfo.getVideoInfo().getId()) && !TextUtils.isEmpty(playInfo.getAlbumInfo().getId())) {
            onPlayerInfoChanged(playInfo);
            initPlayData(playInfo.getAlbumInfo().getId(), playInfo.getVideoInfo().getId(), 0);
            PlaybackState2.getOrCreate(playerIndex).setStarted(false);
        }
    }

    /**
     * Runs before each video plays. While looping, it reattaches the Dlna helper if it was
     * cleared, turns on autoplay, leaves full screen and marks the state not ready; otherwise the
     * state is marked ready. onMovieStart only offers the free-traffic tip when not ready. Then
     * the network is checked.
     */
    @Override
    public void onReset() {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "onPerVideoPreparePlay #");
        if (panelUI != null) {
            panelUI.updateLayoutParams();
        }
        boolean isLooping = PlayDataCenter.getInstance(playerIndex).isLooping();
        if (isLooping) {
            if (playerListener == null) {
                initPlayerHelper();
                PlayerDlnaController.getInstance(playerIndex).onActivityResume();
            }

            //not play locally
            if (player != null) {
                player.setAutoPlay(true);
            }

            setFullScreen(false);

            PlaybackState2.getOrCreate(playerIndex).setReady(false);
        } else {
            PlaybackState2.getOrCreate(playerIndex).setReady(true);
        }
        NetworkStatus status = NetworkUtils2.getNetworkStatus(activity);
        // Offline: an online video gets the network layer with status OFF, while local content
        // just selects the current episode.
        if (NetworkUtils2.isOffline()) {

            if (player != null && PlayerInfoUtils.isOnlineVideo(player.getNullablePlayerInfo())) {
                showNetworkMsgLayer(true, NetworkStatus.OFF);
            } else if (controlUI != null) {
                controlUI.playEpisode(PlayerSessionManager.sharedInstance().getTvId(playerIndex), PlayerSessionManager.sharedInstance().getSessionVideoId(playerIndex));
            }
        } else {
            // Only the 3G status sets the mobile-network tip on the presenter here.
            if (status == NetworkStatus.MOBILE_3G
                    && player != null) {
                player.setMobileNetworkTip(true);
            }
            if (panelUI != null) {

                if (controlUI != null) {
                    controlUI.highlightEpisode("", "");
                }

                sendCurrentPlayPingback();
            }

        }

    }

    /**
     * Leaves audio mode, but only when play mode or window mode is non-zero. It resets both to 0,
     * removes the AUDIO layer, unlocks the screen, reselects the episode and sends message 53 with
     * TRUE. If the session is the same as the current one, it pauses and shows LOGIN_UNLOCK.
     */
    public void resumeAudioMode() {

        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerIndex) != 0 || PlayerSessionManager.sharedInstance().getWindowMode2(playerIndex) != 0) {

            // The top bar is rebuilt if needed, because teardown or earlier code may have cleared
            // it.
            if (gestureUI == null) {
                gestureUI = new TopBarView(activity,
                        playerIndex,
                        (ViewGroup) activity.findViewById(R.id.gesture_container));

            }
            PlayerSessionManager.sharedInstance().setPlayMode(playerIndex, 0);
            PlayerSessionManager.sharedInstance().setWindowMode2(playerIndex, 0);
            panelUI.showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.AUDIO);
            panelUI.onScreenLockChanged(false);

            if (controlUI != null) {
                controlUI.playEpisode(PlayerSessionManager.sharedInstance().getTvId(playerIndex), PlayerSessionManager.sharedInstance().getSessionVideoId(playerIndex));
            }
            PlayerUiHandler.getInstance(playerIndex).obtainMessage(53, Boolean.TRUE).sendToTarget();
            if (PlayerSessionManager.sharedInstance().isSameAsCurrent(playerIndex)) {
                PlayerSessionManager.sharedInstance().setPlayStarted(playerIndex, false);

                player.pause(FenleNexFactory.createRate(2));
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return gestureUI.onTouchOutside(e);
    }

    /**
     * EventBus subscriber on the main thread. It is registered in onStop and unregistered in
     * destroyControllers. Because generics are erased, every ParamBuilder posted arrives here,
     * including those with limit 4098 and 4275. Limits other than 4276 to 4278 fall through to
     * default and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(ParamBuilder<Integer> param) {
        if (param == null) {
            return;
        }
        switch (param.getLimit()) {
            case 4276:
                // 4276 retries the current episode, 4277 passes an activity pause to the
                // presenter, and 4278 passes an activity resume.
                if (controlUI != null) {
                    controlUI.tryPlayEpisode(
                            PlayerSessionManager.sharedInstance().getTvId(playerIndex),
                            PlayerSessionManager.sharedInstance().getSessionVideoId(playerIndex),
                            true);
                }
                break;
            case 4277:
                if (player != null) {
                    player.onActivityPause();
                }
                break;
            case 4278:
                if (player != null) {
                    player.onActivityResume();
                }
                break;
            default:
                break;
        }

    }

    public void onShowSubtitleHide() {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "doHidePopupWindow #");
        if (panelUI == null) {
            return;
        }
        panelUI.hideMainController();
    }

    /**
     * Only on large screens with the lock panel showing is lock mode 2 set.
     */
    @Override
    public void onHidePanel() {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "doHideUnlockUI #");
        if (panelUI != null && DeviceUtils2.isLargeScreen() && panelUI.isLockShowing()) {
            panelUI.setLockMode(2);
        }
    }

    /**
     * Full screen hides the detail container and shows it otherwise. The panel and top bar get the
     * same flag, and the top bar also gets lockedMode.
     */
    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (controlUI != null) {
            controlUI.setContainerVisible(!isFullScreen);
        }
        if (panelUI != null) {
            panelUI.onFullScreenChanged(this.isFullScreen);
        }

        if (gestureUI != null) {
            gestureUI.setHidden(this.isFullScreen, lockedMode);
        }
    }

    /**
     * Only a change from an audio-only track (only_play_audio 1) to a normal one (0) leaves audio
     * mode. A change in the other direction does nothing here.
     */
    public void onAudioTrackChange(boolean changed, AudioTrack fromTrack, AudioTrack toTrack) {
        if (changed) {
            int fromAudioOnly = parseOnlyPlayAudio(fromTrack.getExtendInfo());
            int toAudioOnly = parseOnlyPlayAudio(toTrack.getExtendInfo());
            if (fromAudioOnly == 1 && toAudioOnly == 0) {
                resumeAudioMode();
            }
        }
    }

    /**
     * With checkMode 1, the given network ordinal is compared with the current status. If they are
     * equal, the network layer is shown. If not, a pingback reports the mismatch: dhw_wifi_wrong
     * when now on Wi-Fi, nothing when offline, dhw_wifi_right otherwise. Any other checkMode shows
     * or hides the layer as shouldShowNetworkTip decides.
     */
    @Override
    public void onVideoSizeChanged(final int networkOrdinal, final int checkMode) {
        NetworkStatus status = NetworkUtils2.getNetworkStatus(activity);
        if (checkMode == 1) {
            if (networkOrdinal == status.ordinal()) {
                showNetworkMsgLayer(true, status);

            } else if (status.ordinal() == NetworkStatus.WIFI.ordinal()) {
                PingbackReporter.sendEvent(0, "0", "dhw_player", "dhw_player", "dhw_wifi_wrong");
            } else if (status.ordinal() == NetworkStatus.OFF.ordinal()) {
            } else {
                PingbackReporter.sendEvent(0, "0", "dhw_player", "dhw_player", "dhw_wifi_right");
            }
        } else {
            showNetworkMsgLayer(shouldShowNetworkTip(), status);
        }
    }

    @Override
    public void onStop() {
        // Pairs with the unregister in destroyControllers and enables handleMessage.
        EventBusUtils.register(this);
        setFullScreen(PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).isFullScreen());
        isFullScreen = PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).isFullScreen();
        // && binds tighter than ||, so the back button shows when there are missions and PiP is
        // off, or whenever the view is not full screen.
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).setBackButtonVisible(MissionManager.getInstance().hasMissions() && !PlayerLauncher.isPipEnabled() || !isFullScreen);
        }
    }

    /**
     * Saves tracked play time (isSyncEnabled is always true), pauses the Dlna side and hides both
     * panels.
     */
    @Override
    public void onPausePlayback() {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "生命周期 #", "onActivityPause");
        if (isSyncEnabled()) {
            PlayTimeTracker.obtain(this).save();
        }
        PlayerDlnaController.getInstance(playerIndex).onActivityPause();
        if (panelUI != null) {
            panelUI.onHide();
        }
        if (controlUI != null) {
            controlUI.onHide();
        }
    }

    /**
     * Resumes the Dlna side and the sub-UIs and makes sure the command listener is registered. It
     * goes full screen if window mode is 1 but the view is windowed. It removes the LOGIN_UNLOCK
     * layer once it no longer applies.
     */
    @Override
    public void onResumePlayback() {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "生命周期 #", "onActivityResume");
        PlayerDlnaController.getInstance(playerIndex).onActivityResume();
        if (panelUI != null) {
            panelUI.onShow();
        }
        if (gestureUI != null) {
            gestureUI.refresh(false);
        }
        if (controlUI != null) {
            controlUI.onShow();
        }
        registerCommandListener();
        if(!isFullScreen && PlayerSessionManager.sharedInstance().getWindowMode2(playerIndex) == 1) {
            setFullScreen(true);
        }
        PanelMsgUIMgr.UIMessageType msgType = PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK;
        if (shouldShowTips(msgType) &&
                (!PlayerSessionManager.sharedInstance().isSameAsCurrent(playerIndex) || CartoonPassportUtils.isLoggedIn())) {
            panelUI.showOrHideMsgLayer(false, msgType);
        }

        // When the shared state's fullscreen flag is set, playback restarts from the last
        // progress. onProgressChanged stores that progress as the retry count, and it is floored
        // at 1000 ms. For example, 400 becomes 1000 and 25000 stays 25000.
        if (PlaybackState2.getOrCreate(playerIndex).isFullscreen()) {
            String tvId = PlayerSessionManager.sharedInstance().getTvId(playerIndex);
            String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerIndex);
            int startTime = PlaybackState2.getOrCreate(playerIndex).getRetryCount();
            if (startTime < 1000) {
                startTime = 1000;
            }
            DebugLog.debug("CartoonPlayerViewController", "controller playdata time is " + startTime);
            PlayData.PlayDataBuilder playDataBuilder = new PlayData.PlayDataBuilder();
            // The copy replaces album id, tv id and start time, with record-check policy 2 and
            // saving enabled.
            PlayData data = playDataBuilder.copyFrom(PlayerSessionManager.sharedInstance().getPlayData(playerIndex)).setAlbumId(tvId).setTvId(videoId).setPlayTime(startTime).setRcCheckPolicy(2).setSaveRc(true).build();
            startPlayData(data);
            initPlayData(tvId, videoId, 0);
        }
    }


    @Override
    public void onPlayerInfoChanged(PlayerInfo playInfo) {
        PlayerSessionManager.sharedInstance().setPlayerInfo(playerIndex, playInfo);
    }


    /**
     * Called on every progress tick. It records play time when not paused and the presenter is in
     * video mode, or when the lock screen is active for this player. paused is then cleared, so
     * only the first tick after a pause goes unrecorded.
     */
    @Override
    public void onProgressChanged(long progress) {
        if (isSyncEnabled()) {
            if (!paused && player != null && (!player.isAudioMode() || LockScreenPlaybackCoordinator.isLockActiveFor(playerIndex))) {
                PlayTimeTracker.obtain(this).recordPlay(PlayerSessionManager.sharedInstance().getTvId(playerIndex), PlayerSessionManager.sharedInstance().getSessionVideoId(playerIndex));
            }
        }
        paused = false;
        if (MissionManager.getInstance().hasMissions()) {
            TrackItem item = MissionManager.getInstance().getActivity();
            if (item != null && activity instanceof PlayerActivity) {
                ((PlayerActivity) activity).showActivityFloat(MissionManager.getFinishedUrl(item));
            }
        }
        DebugLog.moduleVerbose("CARTOON_PLAYER", "CartoonPlayerViewController", "onPlayProgressChange progress=", progress);
        if (panelUI == null) {
            return;
        }
        // Progress is kept as the retry count, which onResumePlayback reads as its restart
        // position.
        PlaybackState2.getOrCreate(playerIndex).setRetryCount((int) progress);
        panelUI.onProgressUpdate(progress, player.getDuration(), player.getBufferLength());

        boolean nonTrial = isNonTrial();
        // Normal play types only check the lock timer. The other types run the full checkAdvanceAd
        // on every tick.
        if (isNormalPlayType()) {
            LockTimerManager.getInstance().checkTimeUpFor(false, nonTrial ? playerIndex : -1);
        } else {
            checkAdvanceAd(nonTrial);

        }
    }

    @Override
    public void onSeekComplete() {}

    @Override
    public void onShowSubtitle(String title) {
        if (panelUI != null) {
            panelUI.setTitle(title);
        }
    }

    @Override
    public void onSurfaceDestroy() {
        super.onSurfaceDestroy();
    }


    @Override
    public void onTrialWatchingStart(TrialWatchingData data) {
        PlayerSessionManager.sharedInstance().setTrialData(playerIndex, data);
    }

    @Override
    public void onProgressUpdate(int what, int arg1, int arg2) {
        DebugLog.moduleVerbose("CARTOON_PLAYER", "CartoonPlayerViewController", "gestureDetectorUpdate()", " what=", what, " msg.arg1=", arg1, " msg.arg2=", arg2);

        if (panelUI == null) return;
        panelUI.onGestureEvent(what, arg1, arg2);

    }

    /**
     * -2 stands for a released presenter. Otherwise the presenter's current state type is
     * returned.
     */
    @Override
    public int getDefaultStatus() {
        if (player == null) {
            return -2;
        }
        return player.getCurrentState().getStateType();
    }


    public void onHidePanelView() {
        if (panelUI != null) {
            panelUI.hideLockPanel();
        }
    }

    @Override
    public boolean isPanelShowing() {
        return isFullScreen;
    }

    /**
     * Refreshes the audio message, title size and audio button for the new album. If the network
     * tip or BuyVip layer is up, it is shown again so it is redrawn with the new data.
     */
    public void onGetAlbumSuccess() {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "onGetAlbumSuccess #");
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "v_play : id:", PlayerSessionManager.sharedInstance().getTvId(playerIndex), "；tvid:", PlayerSessionManager.sharedInstance().getSessionVideoId(playerIndex));
        if (panelUI != null) {
            panelUI.refreshAudioMsg();
            panelUI.updateTitleSize(isFullScreen);
        }
        if (gestureUI != null) {
            gestureUI.updateAudioButton(PlayDataCenter.getInstance(playerIndex).isLooping());
        }
        if (panelUI != null && (panelUI.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip || panelUI.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.BuyVip)) {
            panelUI.showOrHideMsgLayer(true, panelUI.getCurrentMsgType());
        }

    }

    @Override
    public boolean shouldShowTips(PanelMsgUIMgr.UIMessageType type) {
        return panelUI != null && panelUI.isMsgShowing(type);
    }

    /**
     * Full teardown that also releases the shared PlayerUiHandler instance.
     */
    @Override
    public void onRelease() {

        destroyControllers(true);

    }

    /**
     * Shows the bitrate tip (changing or changed) with the target rate and then updates the
     * panel's bitrate. Nothing is shown while the AUDIO layer is up in play mode 1.
     */
    @Override
    public void onRateChanged(boolean isChangedFinish, FenleNex fromRate, FenleNex toRate) {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "onCodeRateChange #", "isChangedFinish = ", isChangedFinish, ",fromRate=", fromRate.getRate(), ",toRate=", toRate.getRate());
        if (panelUI == null) {
            return;
        }
        if (panelUI.getCurrentMsgType() != null && panelUI.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerIndex) == 1) {
            return;
        }
        panelUI.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.Tip,
                isChangedFinish ? MessageImplTipsUI.TipsUIType.ratechanged
                        : MessageImplTipsUI.TipsUIType.ratechanging,
                toRate.getRate(), toRate.getIsZQYH());
        panelUI.setFenleNex(toRate);
    }

    @Override
    public void onBufferingUpdate(boolean isBuff) {
        if (panelUI != null) {
            panelUI.setLoadingVisible(isBuff);
        }
    }

    /**
     * The end flow depends on fromType: 1 does nothing, 2 shows the completion dialog, 7 replays.
     * Other types may show the reward stars and request a medal for a medal album when logged in,
     * then continue to the next item through onNetworkChanged(true) if the lock-screen coordinator
     * allows it.
     */
    @Override
    public void onCompletion() {
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "onCompletion #");
        boolean shouldPlay = player != null;
        if (shouldPlay && PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).getFromType() != 1) {
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).getFromType() == 2) {
                showCompletionDialog();
                return;
            }
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).getFromType() == 7) {

                DebugLog.moduleVerbose("CARTOON_PLAYER", "CartoonPlayerViewController", ", club complete...");

                if (player != null) {
                    player.replay(null);
                }
                return;
            }
            if (isPanelShowing2()) {
                showRewardStars();
            }
            if (PlayerDataManager.getInstance(playerIndex).isMedalAlbum() && CartoonPassportUtils.isLoggedIn()) {
                MedalManager.getInstance().requestLevel("video", "album_" + PlayerSessionManager.sharedInstance().getTvId(playerIndex), 1, null);
            }

            if (LockScreenPlaybackCoordinator.canResumeAfterHold(playerIndex)) {
                onNetworkChanged(true);
            }
        }
    }

    /**
     * Posts limit 4275 on EventBus for every start. The advance-ad check runs only outside window
     * mode 2 for normal play types.
     */
    @Override
    public void onMovieStart() {
        EventBusUtils.post(new ParamBuilder<>().setLimit(4275));
        if (PlayerSessionManager.sharedInstance().getWindowMode2(playerIndex) != 2 && isNormalPlayType()) {
            checkAdvanceAd(isNonTrial());
        }

        // When the session is the same as the current one and play mode is not 1, playback is
        // held: it is marked not started, paused, the LOGIN_UNLOCK layer is shown and the lock
        // panel mode is reset to 0.
        if (PlayerSessionManager.sharedInstance().isSameAsCurrent(playerIndex) && PlayerSessionManager.sharedInstance().getPlayMode2(playerIndex) != 1) {

            PlayerSessionManager.sharedInstance().setPlayStarted(playerIndex, false);
            player.pause(FenleNexFactory.createRate(2));
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK);
            if (panelUI != null && panelUI.isLockShowing()) {
                panelUI.setLockMode(0);
            }
        } else {
            DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "onMovieStart");
            // The free-traffic tip is attempted only when not ready, which onReset sets while
            // looping, and the paused flag is set only if it was shown.
            if (!PlaybackState2.getOrCreate(playerIndex).isReady() && TrafficFreeUtils.showFreeTrafficTipIfUsable()) {
                PlaybackState2.getOrCreate(playerIndex).setPaused(true);
            }
            PlaybackState2.getOrCreate(playerIndex).setMuted(true);
            if (player != null) {
                boolean play = player.isAutoPlay();
                PlaybackState2.getOrCreate(playerIndex).setDuration((int) player.getDuration());

                // Counts as started only with no trial data and autoplay on.
                PlayerSessionManager.sharedInstance().setPlayStarted(playerIndex,
                        PlayerSessionManager.sharedInstance().getTrialData(playerIndex) == null
                        && play);
                recheckPlayMode();
                // The network tip pause happens after recheckPlayMode, so a mode switch cannot
                // undo it.
                if (shouldShowNetworkTip()) {
                    player.pause(FenleNexFactory.createRateWithStep(256));
                    showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip);
                }

                if (gestureUI != null) {
                    gestureUI.refresh(isFullScreen);
                }
                if (panelUI != null) {
                    panelUI.onMovieStart(isFullScreen);
                    if (player.getBitRateInfo() != null && player.getBitRateInfo().getCurrentBitRate() != null) {
                        panelUI.setFenleNex(player.getBitRateInfo().getCurrentBitRate());
                    }
                    panelUI.onPlayerSizeChanged(player.getVideoWidth(), player.getVideoHeight());
                }

                player.setMobileNetworkTip(false);
                updateRateUI();
                ForeAudioService.controller.sendCommand(activity, "BUTTON_UPDATE", "", true);
                MedalManager.getInstance().requestLevel("video", "first_view", 1, null);
            }

        }

    }

    /**
     * Uploads danmu, may show the reward stars, and clears the highlighted episode before the next
     * video prepares.
     */
    @Override
    public void onNextVideoPrepareStart() {
        DebugLog.moduleVerbose("CARTOON_PLAYER", "CartoonPlayerViewController", "onNextVideoPrepareStart()");
        DanmuManager.getInstance(playerIndex).uploadDanmu();
        if (isPanelShowing2()) {
            showRewardStars();
        }
        if (controlUI != null) {
            controlUI.highlightEpisode("", "");
        }
    }

    /**
     * Central path for message layers. The lock-screen coordinator may consume the call first.
     * ERROR, audio mode, BuyVip and CONCURRENT get special handling; every other case goes
     * straight to the panel.
     */
    public void showOrHideMsgLayer(boolean show,
                                   PanelMsgUIMgr.UIMessageType type, Object... params) {
        if (LockScreenPlaybackCoordinator.dispatchUiMessage(playerIndex, show, type, params)) {
            return;
        }
        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "showOrHideMsgLayer #", "isShow = " + show + ";msg = " + type);
        if (show) {
            if (type == PanelMsgUIMgr.UIMessageType.ERROR) {
                if (player != null) {
                    player.setAutoPlay(false);
                    // For ERROR, params[0] must be a PlayerErrorV2.
                    PlayerErrorV2 error = (PlayerErrorV2) params[0];
                    // Business 10, type 0, with details starting "3": outside play mode 1 and with
                    // no explicit next pending, the video is silently replayed in mode 0 and no
                    // error layer is shown.
                    if (error.getBusiness() == 10 && error.getType() == 0 && error.getDetails().startsWith("3")) {
                        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerIndex) != 1 && !LockScreenPlaybackCoordinator.isExplicitNextPendingFor(playerIndex)) {
                            PlayerSessionManager.sharedInstance().setPlayMode(playerIndex, 0);
                            player.replay(null);
                            return;
                        }
                    }
                }
            }
        }

        if (panelUI == null) {
            return;
        }
        //Handle audio mode specially
        //In audio mode, always using audio view
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerIndex) == 1 && PlayerSessionManager.sharedInstance().getWindowMode2(playerIndex) == 1) {
            panelUI.showAudioMsg(type, params);
            return;
        }

        if (show && type == PanelMsgUIMgr.UIMessageType.CONCURRENT) {
            player.setMobileNetworkTip(true);
            player.pause(FenleNexFactory.createRate(2));
        }
        if (show && (type == PanelMsgUIMgr.UIMessageType.BuyVip || type == PanelMsgUIMgr.UIMessageType.CONCURRENT)) {

            // BuyVip and CONCURRENT reset lock mode to 0 whether or not the layer is shown now.
            panelUI.setLockMode(0);
            if (PlayDataCenter.getInstance(playerIndex).isLooping()) {
                final PanelMsgUIMgr.UIMessageType fType = type;
                if (fType == PanelMsgUIMgr.UIMessageType.BuyVip) {
                    // For BuyVip, the playing flag set here must survive 2000 ms. initPlayData
                    // clears it, which cancels the delayed layer if a new video starts. CONCURRENT
                    // is always shown after the delay.
                    PlayDataCenter.getInstance(playerIndex).setPlaying(true);
                }
                // The Qimo is cleared and remote play is stopped before the layer appears, but
                // only if still looping when the runnable runs. destroyControllers drops this
                // runnable with the handler's messages.
                PlayerUiHandler.getInstance(playerIndex).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fType != PanelMsgUIMgr.UIMessageType.BuyVip || PlayDataCenter.getInstance(playerIndex).isPlaying()) {
                            if (PlayDataCenter.getInstance(playerIndex).isLooping()) {
                                PlayDataCenter.getInstance(playerIndex).setQimo(null);
                                PlayerDlnaController.getInstance(playerIndex).exitQimoPlay();
                            }
                            if (panelUI != null) {
                                panelUI.showOrHideMsgLayer(show, fType, params);
                            }
                        }
                    }
                }, 2000);
            } else {

                if (panelUI != null) {
                    panelUI.showOrHideMsgLayer(show, type, params);
                }

                // Without looping the layer is shown at once and playback is marked not started.
                if (gestureUI != null) {
                    PlayerSessionManager.sharedInstance().setPlayStarted(playerIndex, false);
                    gestureUI.updateAudioButton(PlayDataCenter.getInstance(playerIndex).isLooping());
                }
            }
        } else {
            if (show && type == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK && gestureUI != null) {
                gestureUI.updateAudioButton(PlayDataCenter.getInstance(playerIndex).isLooping());
            }
            panelUI.showOrHideMsgLayer(show, type, params);
        }
    }

    /**
     * Toggles full screen when the surface frame changes, after clearing handler message 1. It
     * returns early while looping or while the lock panel is showing (the panel is refreshed
     * then). It also returns when windowed with the BuyVip, LOGIN_UNLOCK or network-tip layer up
     * and PiP off.
     */
    public void onSurfaceFrameChanged(int screenWidth, int lockMode) {
        boolean ui2Full = panelUI != null && panelUI.isLockShowing();

        DebugLog.moduleLog("CARTOON_PLAYER", "CartoonPlayerViewController", "doResizeScreen #", "is2Full, = ", isFullScreen, ";isLock = ", ui2Full, " lockMode:", lockMode);

        PlayerUiHandler.getInstance(playerIndex).removeMessages(1);

        if (PlayDataCenter.getInstance(playerIndex).isLooping() || ui2Full) {
            if (ui2Full) {
                panelUI.refreshLockPanel();
            }
            return;
        } else if (!isFullScreen && panelUI != null &&
                (panelUI.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.BuyVip
                        || panelUI.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK
                        || panelUI.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) &&
                !PlayerLauncher.isPipEnabled()) {
            return;
        }

        // The lock panel case has already returned, so ui2Full can be true from here on only
        // because lockMode is 1.
        if (lockMode == 1) {
            ui2Full = true;
        }

        // With no lock involved, the AUDIO layer keeps the current screen mode.
        if (!ui2Full && lockMode != 1 && panelUI != null) {
            if (panelUI.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
                return;
            }
        }

        // Full screen with no lock goes windowed, and every other case goes full screen. For
        // example, windowed with lockMode 0 gives true, full screen with lockMode 0 gives false,
        // and lockMode 1 always gives true.
        if ((!ui2Full) && (lockMode != 1) && isFullScreen) {
            isFullScreen = false;
        } else {
            isFullScreen = true;
        }

        // isPauseOnLocked is true here only when lockMode is 1, which also lets applyPlayMode
        // restart a stopped player.
        applyPlayMode(isFullScreen, ui2Full, lockMode);
    }
}
