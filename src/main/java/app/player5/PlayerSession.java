/*
 * Builds and runs one full-screen video player session tied to a host Activity. The constructor
 * gets a numeric session id and video view from a factory, reads the launching intent into play
 * data and a UI config, stores them in the shared per-session manager, picks one of four UI
 * controller types, and wires the presenter, control helper, lock-screen coordinator and player
 * listener together. The host lifecycle callbacks forward to these parts, and
 * shouldKeepPlayingInBackground decides whether audio-mode playback goes on in the foreground
 * audio service. onNewIntent either lets the controller take the new play data, or updates route
 * state, rebinds the controller on an edu-mode switch and starts a different video. Audio focus
 * changes and the delayed background task reach the session's private state through package-level
 * static accessors.
 */
package app.player5;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.util9.AudioFocusHelper;
import player.control.DefaultPlayerControl;
import player.control.PlayerControl;
import app.globals.AppContext;
import app.player.episode.EduV2PlayerViewController;
import app.child.growth.IpTaskManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import cupid.platform.IntentExtras;
import logging.LogHolder;
import ad.view.PadPlayerViewController;
import app.pingback3.PingbackHelper;
import app.player.util.PlayerEventListener;
import app.player.util.FenleNexFactory;
import app.merch.PlayDataCenter;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.player.presenter.ShareVideoManager;
import app.player.presenter.VideoPlayerPresenter;
import app.player.presenter.VideoViewPresenter;
import app.detail.BaseReceiverController;
import app.player.session.PlayerSessionConfig;
import app.player.config.PlayerUiConfig;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import player.QYVideoViewFactory;
import app.player.masklayer.MaskLayerListenerFactory;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerRouteResolver;

import org.teldetix.video.cartoon.ui.CartoonPlayerListener;
import org.teldetix.video.cartoon.ui.CartoonPlayerViewController;
import org.teldetix.video.cartoon.ui.CartoonPlayerViewController2;
import org.teldetix.video.cartoon.ui.PlayerUiAdapter;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.session.PlayerNewIntentClassifier;
import org.velreren.basecore.card.model.item._B;

import hessian.Qimo;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 功能：全屏播放器模块
 */
public class PlayerSession {
    /**
     * Set to null at the end of onHostDestroy, so getActivity returns null after that.
     */
    private Activity activity;
    /**
     * Presenter created in setupPlayer. onHostDestroy releases it only when background playback is
     * not being kept.
     */
    private VideoPlayerPresenter player;
    /**
     * Chosen by createController and replaced in place by rebindController. Null after
     * onHostDestroy, which is why onTouchEvent checks it.
     */
    private PlayerUiAdapter controller;
    /**
     * DefaultPlayerControl over the same presenter. notifyAudioPaused and refreshAudioState drive
     * playback through its pauseOrStart.
     */
    private PlayerControl helper;
    private CartoonPlayerListener defaultListener;
    private LockScreenPlaybackCoordinator lockScreenCoordinator;
    private Handler handler;
    /**
     * Set false in onHostPause and true in onHostBackground. The focus listener and
     * rebindController read it.
     */
    private boolean foreground;
    private BaseReceiverController screenManager;
    /**
     * Key for every per-session singleton lookup (manager, data center, playback state, UI
     * handler). It is reset to 0 only when onHostDestroy tears the session down.
     */
    private int sessionId;
    /**
     * Posted 150 ms after the host goes to the background in audio mode. Both branches of
     * onHostDestroy remove it, so it cannot run after the fields are cleared.
     */
    private Runnable delayedPlayTask;
    /**
     * Set in onHostResume from KeyguardManager. While it is true, resumeIfVisible does not resume
     * the player. The screen-receiver callback clears it and resumes.
     */
    private boolean keyguardLocked;

    /**
     * Cleared in onHostDestroy. registerAudioFocus passes whichever instance is current to
     * AudioFocusHelper.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            LogHolder.debug("CARTOON_PLAYER", "onAudioFocusChange: " + focusChange);
            // The lock-screen coordinator gets the first say. A true result means it handled the
            // change, and the switch below is skipped.
            if (LockScreenPlaybackCoordinator.onFocusChanged(sessionId, focusChange))
                return;
            switch (focusChange) {
                case  AudioManager.AUDIOFOCUS_GAIN:
                    // On gain, notifyAudioPaused runs only while the foreground flag is false. It
                    // calls pauseOrStart(false, ...) unless the session's playback state reports
                    // muted.
                    if (!foreground){
                        callPause(PlayerSession.this);
                    }
                    break;
                case  AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case  AudioManager.AUDIOFOCUS_LOSS:
                    // On transient or full loss, refreshAudioState runs only if the foreground
                    // audio service is not running. Other focus values, such as duck-able loss,
                    // fall through with no action.
                    if (!ForeAudioService.controller.isRunning()) {
                        callRefreshAudio(PlayerSession.this);
                    }
                    break;
            }
        }
    };

    public PlayerSession(Activity activity, Handler handler, ViewGroup parent, BabelStatics babelStatics) {
        this.activity = activity;
        // The flag is read before setup, so the toast decision below uses the state from before
        // this session's play data was parsed.
        boolean highRateEnabled = PlayerSessionManager.sharedInstance().refreshNewUserFlags();
        Pair pair = QYVideoViewFactory.create(activity.getApplicationContext());
        // The session id must be assigned before setupPlayer, because every per-session call
        // inside it keys on this value.
        sessionId = (Integer) pair.first;
        QYVideoView videoView = (QYVideoView) pair.second;
        videoView.setParentAnchor(parent);
        // setupPlayer may call activity.finish() when the intent has no usable play data, but
        // construction still completes.
        setupPlayer(videoView, babelStatics);
        // Reads the UI config that buildPlayData stored during setupPlayer. The toast and pingback
        // need the flag set and a play mode other than 1.
        if (highRateEnabled && PlayerSessionManager.sharedInstance().getUiConfig(sessionId).getPlayMode() != 1) {
            PlayDataHelper.showNewUserToast(activity);
            PingbackHelper.sendBlock(babelStatics, "dhw_player_get720P");
        }
        // Assigned after setup because the handler is only used later, for posting and removing
        // delayedPlayTask.
        this.handler = handler;
    }

    public void onHostCreate() {
        // Runs once per host create, before the screen receivers are set up.
        controller.onStop();
        // Created lazily. onHostDestroy nulls it, so a later create builds a fresh one.
        if (screenManager == null) {
            screenManager = new BaseReceiverController(PlayerUiHandler.getInstance(sessionId), activity, sessionId);
        }
        screenManager.registerReceivers();
        // The callback resumes only if onHostResume saw the keyguard locked, so unlock broadcasts
        // during normal use do nothing.
        screenManager.setCallback(new ResumeCallback() {
            @Override
            public void onResume() {
                if (keyguardLocked) {
                    keyguardLocked = false;
                    callResume(PlayerSession.this);
                }
            }
        });
        PlayerDataManager.getInstance(sessionId).setContext(activity);
        IpTaskManager.getInstance().init();

    }

    public void onHostDestroy() {
        // The coordinator is released first so it stops reacting before playback and audio focus
        // are torn down.
        if (lockScreenCoordinator != null) {
            lockScreenCoordinator.release();
            lockScreenCoordinator = null;
        }
        AudioFocusHelper.releaseAudioFocus();
        if (activity != null) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // A brightness of -1 tells the window to stop overriding and follow the system
            // brightness again.
            attributes.screenBrightness = -1.0F;
            activity.getWindow().setAttributes(attributes);
        }
        if (helper != null) {
            helper.onDestroy();
        }
        if (controller != null) {
            controller.onPausePlayback();
        }


        if (screenManager != null) {
            screenManager.unregisterSystemReceivers();
        }

        // Must be evaluated while player is still set, since shouldKeepPlayingInBackground reads
        // the presenter's current state.
        if (!shouldKeepPlayingInBackground()) {

            // Full teardown: release the presenter, drop the manager session, reset per-session
            // data, destroy the video view, then zero the id.
            if (player != null) {
                player.release();
            }
            PlayerSessionManager.sharedInstance().removeSession(sessionId);
            PlayerDataManager.getInstance(sessionId).reset();
            QYVideoViewFactory.destroy(sessionId);
            sessionId = 0;
            // The pending background task is removed so it cannot start the audio service after
            // teardown.
            if (delayedPlayTask != null && handler != null) {
                handler.removeCallbacks(delayedPlayTask);
                delayedPlayTask = null;
            }
        } else {
            // In the keep-playing branch the session, presenter and video view stay alive for the
            // foreground audio service, and only receivers and the pending task are dropped.
            screenManager.unregisterReceivers();
            if (delayedPlayTask != null && handler != null) {
                handler.removeCallbacks(delayedPlayTask);
                delayedPlayTask = null;
            }
        }
        // The references are cleared in both branches, so null-guarded methods become no-ops after
        // destroy.
        screenManager = null;
        helper = null;
        controller = null;
        audioFocusListener = null;
        activity = null;
        // Persists the task manager's local map as the last step of destroy.
        IpTaskManager.getInstance().saveLocalMap();
    }

    public boolean onNewIntent(Intent intent) {
        // 新intent分类器
        PlayerNewIntentClassifier.Type intentType = PlayerNewIntentClassifier.classify(intent);
        // Only RESTORE_CURRENT_SESSION returns false. Every other path returns true.
        LogHolder.info("PlayerSession", "newIntentType=" + intentType + ", hash=" + sessionId);

        if (intentType == PlayerNewIntentClassifier.Type.RESTORE_CURRENT_SESSION) {
            // 只是恢复播放器，不需要重建
            return false;
        }

        // controller 能直接处理新的 PlayData 时只切 UI，不进入播放流程
        if (controller != null) {
            // This is a lightweight read with no UI-config side effects. If the controller accepts
            // the data, only its onNewIntent is forwarded: route state, lock coordinator and
            // playback are left untouched.
            PlayData playData = getPlayDataFromIntent(intent);
            if (controller.onPlayDataReady(playData)) {
                LogHolder.info("PlayerSession", "interact resume skip replace hash=" + sessionId);
                if (controller instanceof CartoonPlayerViewController) {
                    ((CartoonPlayerViewController) controller).onNewIntent(intent);
                } else if (controller instanceof PadPlayerViewController) {
                    ((PadPlayerViewController) controller).onNewIntent(intent);
                }
                return true;
            }
        }

        // 切换视频前重置锁屏协调器的状态
        if (lockScreenCoordinator != null) {
            // Runs only on the replace path, before the route switch.
            lockScreenCoordinator.reset();
        }

        // The old route and UI config are captured before buildPlayData overwrites the stored UI
        // config.
        PlayerSessionConfig oldRouteInfo = PlayerSessionManager.sharedInstance().getRouteInfo(sessionId);
        PlayerUIConfig lastConfig = PlayerSessionManager.sharedInstance().getUiConfig(sessionId);
        // parse payload
        PlayData playData = buildPlayData(intent);

// 更新 route state
        PlayerSessionConfig newRouteInfo = PlayerSessionConfig.fromIntentWithFallback(
                intent,
                PlayerSessionManager.sharedInstance().getUiConfig(sessionId),
                PlayerRouteResolver.TargetHost.PLAYER,
                sessionId,
                oldRouteInfo);
        // The new route is stored before the edu check. The UI config passed in above is already
        // the one buildPlayData just wrote.
        PlayerSessionManager.sharedInstance().setSessionInfo(sessionId, newRouteInfo);

// 判断 Edu 模式是否切换
        boolean modeChanged = isEduModeChanged(lastConfig,
                PlayerSessionManager.sharedInstance().getUiConfig(sessionId));

// 模式变化时重建 controller
        if (modeChanged) {
            // On a phone, for example, a last config with isEduPlayer false and a new one with it
            // true causes a rebind. A false result (Pad controller or failed rebind) ends handling
            // without playing.
            if (!rebindController()) {
                return true;
            }
        }

        // A video counts as the same one when its album id and tv id match the current session.
        // Then playback is not restarted and only the controller is notified.
        boolean sameVideo = playData != null && PlayDataHelper.checkSameVideo(
                AppContext.getContext(),
                playData.getAlbumId(),
                playData.getTvId(),
                sessionId, false);

        if (playData != null && !sameVideo) {
            if (player != null) {
                player.play(playData);
                // The UI option is true unless the session's window mode is 1.
                PlayerSessionManager.sharedInstance().setUiOption(sessionId,
                        PlayerSessionManager.sharedInstance().getWindowMode2(sessionId) != 1);
            }
        }

        // EduV2 uses a different method name. CartoonPlayerViewController2 gets no new-intent
        // call.
        if (controller instanceof CartoonPlayerViewController) {
            ((CartoonPlayerViewController) controller).onNewIntent(intent);
        } else if (controller instanceof PadPlayerViewController) {
            ((PadPlayerViewController) controller).onNewIntent(intent);
        } else if (controller instanceof EduV2PlayerViewController) {
            ((EduV2PlayerViewController) controller).onNewIntentReceived(intent);
        }
        return true;
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogHolder.debug("onkeyBack start", System.currentTimeMillis());
                // On a first back press, the result is the controller's lock state, so back is
                // consumed while the UI is locked. Repeated back events fall through to return
                // true.
                if (event.getRepeatCount() == 0) {
                    return controller.isLocked();
                } else
                    LogHolder.debug("onkeyBack finish", System.currentTimeMillis());
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // The looping flag is set by buildPlayData on the Qimo path. There, volume up maps
                // to onLockChanged(true), and down and mute map to false.
                if (PlayDataCenter.getInstance(sessionId).isLooping()) {
                    LogHolder.verbose("EmbeddedPlayerUI", "onKeyDown ", event.getKeyCode());
                    controller.onLockChanged(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP);
                    break;
                } else {
                    // No break here, but control only falls into default, which just breaks. Every
                    // non-back key returns true.
                    controller.onKeyDown(event);
                }
            default:
                break;
        }
        return true;
    }

    public void onConfigChanged(boolean isFullScreen, Configuration cfg) {
        // Dispatches to the matching method name per controller type. CartoonPlayerViewController2
        // is not handled.
        if (controller instanceof CartoonPlayerViewController) {
            ((CartoonPlayerViewController) controller).onPictureInPictureModeChanged(isFullScreen, cfg);
        } else if (controller instanceof PadPlayerViewController) {
            ((PadPlayerViewController) controller).onConfigurationChanged(isFullScreen, cfg);
        } else if (controller instanceof EduV2PlayerViewController) {
            ((EduV2PlayerViewController) controller).handlePipModeChanged(isFullScreen, cfg);
        }
    }

    public void refreshPlayerMode() {
        // Each type gets the same flag: playback has started and play mode 2 is not 1.
        if (controller instanceof CartoonPlayerViewController) {
            ((CartoonPlayerViewController) controller).updatePlayMode(PlayerSessionManager.sharedInstance().isPlayStarted(sessionId)
                    && PlayerSessionManager.sharedInstance().getPlayMode2(sessionId) != 1);
        } else if (controller instanceof PadPlayerViewController) {
            ((PadPlayerViewController) controller).updateWatchTimeLimit(PlayerSessionManager.sharedInstance().isPlayStarted(sessionId)
                    && PlayerSessionManager.sharedInstance().getPlayMode2(sessionId) != 1);
        } else if (controller instanceof EduV2PlayerViewController) {
            ((EduV2PlayerViewController) controller).startBackgroundPlay(PlayerSessionManager.sharedInstance().isPlayStarted(sessionId)
                    && PlayerSessionManager.sharedInstance().getPlayMode2(sessionId) != 1);
        }
    }

    /**
     * Implemented inline in onHostCreate and handed to the screen receiver controller.
     */
    public interface ResumeCallback {
        void onResume();
    }

    public void stopPlayback() {
        // Only refreshes play statistics. It needs the presenter to be set.
        player.updatePlayStatistics();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the controller. After destroy this returns false.
        if (controller != null)
            return controller.onTouchEvent(event);
        return false;
    }

    public int getSessionId() {
        return sessionId;
    }

    public CartoonPlayerListener getDefaultListener() {
        return defaultListener;
    }

    public void onHostSuspend() {
        if (defaultListener != null) {
            // Releases the player listener on suspend.
            defaultListener.release();
        }
        // In background audio mode the presenter is handed to the ShareVideoManager singleton.
        if (shouldKeepPlayingInBackground()) {
            ShareVideoManager.getInstance().bindQYVideoViewPresenter(player);
        }
    }

    private PlayData buildPlayData(Intent intent) {
        Serializable playDataTemp = IntentExtras.getSerializableExtraSafe(intent, "playdata");
        // Play mode and window mode default to 0, and the full-screen flag defaults to true, when
        // the intent has no config object.
        int defaultPlayMode = IntentExtras.getIntExtraSafe(intent, "playmode", 0);
        int windowMode3 = IntentExtras.getIntExtraSafe(intent, "playerwidowmode", 0);
        PlayerUIConfig newConfig = (PlayerUIConfig) intent.getSerializableExtra("playerUIConfig");
        if (newConfig == null) {
            newConfig = new PlayerUIConfig.Builder()
                    .setFullScreen(IntentExtras.getBooleanExtraSafe(intent, "isFullScreen", true))
                    .setWindowMode(windowMode3)
                    .setPlayMode(defaultPlayMode)
                    .build();
        } else {
            // From type 3 stores the albumlist and page_st strings. From type 4 stores the card
            // item only if it is a _B.
            if (newConfig.getFromType() == 3) {
                PlayerSessionManager.sharedInstance().setSessionAlbumId(sessionId, intent.getExtras().getString("albumlist", ""));
                PlayerSessionManager.sharedInstance().setSessionKey(sessionId, intent.getExtras().getString("page_st", ""));
            } else if (newConfig.getFromType() == 4){
                Serializable cardItem = intent.getExtras().getSerializable("BItem");
                if(cardItem instanceof  _B ){
                    PlayerSessionManager.sharedInstance().setCurrentEpisode(sessionId, (_B) cardItem);
                }
            }
        }
        // Stored before returning, so callers that read getUiConfig afterwards see this config
        // even when no play data is found.
        PlayerSessionManager.sharedInstance().setUiConfig(sessionId, newConfig);

        if (playDataTemp instanceof PlayData) {
            // The bitrate is overridden only if the user has not clicked the rate preference and
            // either counts as new within 14 days or is logged in. In that case it is 16 on Wi-Fi
            // and 8 otherwise.
            boolean needRate = !PrefsStore.getBoolean(AppContext.getContext(), "NEW_USER_CLICKED_RATE", false);
            boolean isNew = needRate && (PlayerSessionManager.sharedInstance().isNewUserWithin14Days() || CartoonPassportUtils.isLoggedIn());
            PlayData playData = isNew
                    ? new PlayData.PlayDataBuilder()
                    .copyFrom((PlayData) playDataTemp)
                    .setBitRate(NetworkUtils2.isWifiConnected(activity) ? 16 : 8)
                    .build()
                    : (PlayData) playDataTemp;
            return playData;
        } else if (playDataTemp instanceof Qimo) {
            // For Qimo payloads the play data is built from scratch with from type 30, channel 15
            // by default, and save-RC disabled for the edu V2 player.
            boolean saveRate = !newConfig.isEduPlayerV2();
            Qimo qimo = (Qimo) playDataTemp;
            PlayerStatistics playerStatistics = new PlayerStatistics.Builder().fromType(30)
                    .fromSubType(qimo.getFrom_where()).build();
            int channelId = IntentExtras.getIntExtraSafe(intent, "channelId", 15);
            PlayData playData = new PlayData.PlayDataBuilder().setAlbumId(qimo.getAlbum_id())
                    .setTvId(qimo.getTv_id()).setTitle(qimo.getVideoName())
                    .setPlayerStatistics(playerStatistics).setSaveRc(saveRate).setCid(channelId).build();
            PlayDataCenter.getInstance(sessionId).setQimo(qimo);
            // This turns on the looping flag that onKeyEvent checks. Any other payload type
            // returns null, and setupPlayer then finishes the activity.
            PlayDataCenter.getInstance(sessionId).setLooping(true);
            return playData;
        } else {
            return null;
        }
    }

    private void registerAudioFocus() {
        // Only installs the context and listener. The actual focus request is made by releaseLock.
        AudioFocusHelper.setApplicationContext(activity);
        AudioFocusHelper.setOnAudioFocusChangeListener2(audioFocusListener);
    }

    private void setupPlayer(QYVideoView videoView, BabelStatics babelStatics) {
        // The presenter must exist first, because the helper, controller and coordinator all take
        // it.
        VideoViewPresenter presenter = new VideoViewPresenter(videoView, sessionId);
        player = presenter;
        // The mask layers shown in the page's player take their click listeners from the page's
        // factory, which drives the player through this presenter.
        videoView.setMaskLayerListenerFactory(new MaskLayerListenerFactory(activity, presenter));
        helper = new DefaultPlayerControl(activity, player);
        // buildPlayData stores the UI config that updateRouteState, reportFromType and
        // createController all read, so it must run before them.
        PlayData playData = buildPlayData(activity.getIntent());
        updateRouteState();
        reportFromType(babelStatics);
        controller = createController();
        controller.onMenuAction(helper);
        player.setPanel(controller);

        // The coordinator's callback captures only a weak reference, so it does not keep the
        // session reachable. It returns early once the session is collected.
        WeakReference<PlayerSession> selfRef = new WeakReference<>(this);
        lockScreenCoordinator = new LockScreenPlaybackCoordinator(

                activity,
                player,
                controller,
                () -> {
                    PlayerSession self = selfRef.get();
                    if (self == null) return;
                    // Re-installs the focus listener, and requests focus only when the presenter
                    // reports it is playing.
                    self.registerAudioFocus();
                    VideoPlayerPresenter playerCache = self.player;
                    if (playerCache != null && playerCache.isPlaying()) {
                        self.releaseLock();
                    }
                }
        );

        if (playData != null) {
            // Playback starts before the UI handler and the player listener are attached further
            // down.
            player.play(playData);
        }
        PlayerUiHandler.getInstance(sessionId).setPlayerCallback(helper);
        PlayerUiHandler.getInstance(sessionId).setPanel(controller);
        defaultListener = new CartoonPlayerListener(controller, new PlayerEventListener(sessionId), sessionId);
        LogHolder.trace("ShareVideoManager", " QYVideoDefaultListener", " mKeyHashCode :", defaultListener.hashCode());
        videoView.setPlayerListener(defaultListener)
                .setFetchPlayInfoCallback(defaultListener)
                .setPlayerInfoChangeListener(defaultListener);
        // The finish comes last, so all fields are already wired even when the intent carried no
        // usable play data.
        if (playData == null) {
            activity.finish();
        }
    }

    private void reportFromType(BabelStatics babelStatics) {
        // Play mode 2 equal to 1 overrides the from-type mapping. From types other than 1, 2, 8, 9
        // and 12 leave rseat unchanged.
        if (PlayerSessionManager.sharedInstance().getPlayMode2(sessionId) == 1) {
            babelStatics.setRseat("dhw_audio");
        } else {
            int fromType = PlayerSessionManager.sharedInstance().getUiConfig(sessionId).getFromType();
            if (fromType == 1) {
                babelStatics.setRseat("dhw_fullplayer");
            } else if (fromType == 2) {
                babelStatics.setRseat("dhw_cut_sp");
            } else if (fromType == 8) {
                babelStatics.setRseat("dhw_player_playlist");
            } else if (fromType == 9) {
                babelStatics.setRseat("dhw_player_mini_mode_list");
            } else if (fromType == 12) {
                babelStatics.setRseat("dhw_player_zhishi");
            }
        }
        // The statics are stored in both cases. onHostResume later stores the statics it is given.
        PlayerSessionManager.sharedInstance().setBabelStatics(sessionId, babelStatics);
    }

    private void updateRouteState() {
        // Built from the launching intent with no fallback. onNewIntent uses the variant that
        // falls back to the previous route.
        PlayerSessionConfig config = PlayerSessionConfig.fromIntent(
                activity.getIntent(),
                PlayerSessionManager.sharedInstance().getUiConfig(sessionId),
                PlayerRouteResolver.TargetHost.PLAYER,
                sessionId);
        PlayerSessionManager.sharedInstance().setSessionInfo(sessionId, config);
    }

    private PlayerUiAdapter createController() {
        // Priority: edu player, then edu V2, then the pad UI switch, then the default. For
        // example, with both edu flags true, CartoonPlayerViewController2 is chosen.
        boolean isEduPlayer = PlayerSessionManager.sharedInstance().getUiConfig(sessionId).isEduPlayer();
        boolean isEduPlayerV2 = PlayerSessionManager.sharedInstance().getUiConfig(sessionId).isEduPlayerV2();
        boolean isUsePadV2Ui = PlayerUiConfig.isPadPlayerUiEnabled();
        if (isEduPlayer) {
            return new CartoonPlayerViewController2(activity, player);
        } else if (isEduPlayerV2) {
            return new EduV2PlayerViewController(activity, player);
        } else if (isUsePadV2Ui) {
            LogHolder.log("PadUiV2", "Use PadV2PlayerViewController");
            return new PadPlayerViewController(activity, player);
        } else {
            return new CartoonPlayerViewController(activity, player);
        }
    }

    /** 就地重建 controller，不重建播放器。
     *  当前 controller 类型不支持重建或重建失败时返回 false。*/
    private boolean rebindController() {
        // Only the three listed types can be released and rebuilt. A Pad controller returns false
        // and leaves everything unchanged.
        try {
            if (controller instanceof CartoonPlayerViewController) {
                ((CartoonPlayerViewController) controller).release();
            } else if (controller instanceof CartoonPlayerViewController2) {
                ((CartoonPlayerViewController2) controller).release();
            } else if (controller instanceof EduV2PlayerViewController) {
                ((EduV2PlayerViewController) controller).releaseController();
            } else {
                return false;
            }
            // The new controller is wired to the same places setupPlayer used, plus the lock
            // coordinator and the existing listener.
            controller = createController();
            controller.onMenuAction(helper);
            player.setPanel(controller);
            if (lockScreenCoordinator != null) {
                lockScreenCoordinator.attachController(controller);
            }
            PlayerUiHandler.getInstance(sessionId).setPlayerCallback(helper);
            PlayerUiHandler.getInstance(sessionId).setPanel(controller);
            if (defaultListener != null) {
                defaultListener.setViewCallback(controller);
            }

            // When player info exists, it is replayed to the new controller along with the muted
            // flag, retry count and duration from the playback state, so the new UI starts in step
            // with the current playback.
            PlayerInfo playerInfo = PlayerSessionManager.sharedInstance().getPlayerInfo(sessionId);
            if (playerInfo != null) {
                controller.onPlayerInfoChanged(playerInfo);
                controller.onPauseChanged(PlaybackState2.getOrCreate(sessionId).isMuted());
                controller.onSeekProgress(PlaybackState2.getOrCreate(sessionId).getRetryCount(), PlaybackState2.getOrCreate(sessionId).getDuration());
            }

            // Makes the same onRelease call that onHostResume makes, when the foreground flag is
            // false at rebind time.
            if (!foreground) {
                controller.onRelease();
            }

            LogHolder.info("PlayerSession", "controllerRebound hash=" + sessionId
                    + ", controller=" + controller.getClass().getSimpleName());
            return true;
        } catch (RuntimeException e) {
            LogHolder.error("PlayerSession", "controllerRebindFailed error=" + e.getClass().getSimpleName()
                    + ", hash=" + sessionId + ", fallback=activityRecreate");
            // 重建 controller 失败时，回退为重建 Activity
            if (activity != null && !activity.isFinishing()) {
                // On any runtime exception the whole activity is recreated unless it is finishing.
                // The false result stops onNewIntent from playing.
                activity.recreate();
            }
            return false;
        }
    }

    public void onHostStop() {
        if (lockScreenCoordinator != null) {
            // Runs in this order: coordinator, then presenter, then controller.
            lockScreenCoordinator.onActivityPaused();
        }
        if (player != null) {
            player.onActivityPause();
        }
        if (controller != null) {
            controller.onResumePlayback();
        }
        // Runs only when background playback is not kept, album info exists and play mode 2 is 1.
        // It copies ids, the album image, the retry count as text and both edu flags into
        // ShareVideoManager.
        if (!shouldKeepPlayingInBackground() && PlayerSessionManager.sharedInstance().getAlbumInfo(sessionId) != null && PlayerSessionManager.sharedInstance().getPlayMode2(sessionId) == 1) {
            ShareVideoManager.getInstance().setAlbumId(PlayerSessionManager.sharedInstance().getTvId(sessionId));
            ShareVideoManager.getInstance().setTvId(PlayerSessionManager.sharedInstance().getSessionVideoId(sessionId));
            ShareVideoManager.getInstance().setVideoKey(PlayerSessionManager.sharedInstance().getAlbumInfo(sessionId).getImg());
            ShareVideoManager.getInstance().setHistoryTime("" + PlaybackState2.getOrCreate(sessionId).getRetryCount());
            ShareVideoManager.getInstance().setTrialEnabled(PlayerSessionManager.sharedInstance().getUiConfig(sessionId).isEduPlayer());
            ShareVideoManager.getInstance().setEduPlayerV2( PlayerSessionManager.sharedInstance().getUiConfig(sessionId).isEduPlayerV2());
        }
    }

    public void onHostResume(BabelStatics babelStatics) {
        if (controller != null) {
            // The controller call comes before the keyguard check.
            controller.onRelease();
        }
        KeyguardManager km = (KeyguardManager)activity.getSystemService(android.content.Context.KEYGUARD_SERVICE);
        // If the keyguard is still up, resuming waits for the unlock callback registered in
        // onHostCreate.
        keyguardLocked = km.inKeyguardRestrictedInputMode();
        if (keyguardLocked) {
            LogHolder.log("CARTOON_PLAYER","生命周期 >>>> 手机屏幕还是锁屏状态，等待解锁广播");
        }
        resumeIfVisible();
        PlayerSessionManager.sharedInstance().setBabelStatics(sessionId, babelStatics);
        if (screenManager != null) {
            // The screen manager is null after destroy, hence the guard.
            screenManager.initNetworkListener();
        }
    }

    public void onHostPause() {
        // Cleared here, which lets the focus listener's gain branch act.
        foreground = false;
        if (lockScreenCoordinator != null) {
            lockScreenCoordinator.markVisible();
        }
        if (player != null) {
            player.onActivityStart();
        }
        // While the coordinator holds the lock, the foreground service activity hand-off and the
        // focus request are skipped.
        if (lockScreenCoordinator != null && lockScreenCoordinator.isLockActive()) return;
        ForeAudioService.controller.setActivity(activity);
        registerAudioFocus();
        // Requests audio focus through AudioFocusHelper after the listener is registered.
        releaseLock();
    }

    public void onHostBackground() {
        foreground = true;
        boolean shouldReleaseLock = true;
        // A true result means the coordinator took over, so no pause, delayed task or focus
        // release happens below.
        if (lockScreenCoordinator != null && lockScreenCoordinator.onForegroundResumed()) {
            shouldReleaseLock = false;
        }
        if (player != null) {
            // 不允许后台播放时暂停；纯音频模式下延时交给 ForeAudioService 继续播放
            if (shouldReleaseLock) {
                // The constant pauses unconditionally. Otherwise a non-audio presenter with play
                // mode 2 equal to 0 pauses, and only the background-keep case schedules the
                // service.
                if (CartoonConstants.AUIDO_NOT_PLAY_BACKGROUND) {
                    player.pause(FenleNexFactory.createRate(2));
                } else if (!player.isAudioMode() && PlayerSessionManager.sharedInstance().getPlayMode2(sessionId) == 0) {
                    player.pause(FenleNexFactory.createRate(2));
                } else if (shouldKeepPlayingInBackground()) {
                    // Runs 150 ms later through the static accessors. It starts the foreground
                    // audio service for this session, then releases focus only if the presenter is
                    // not in audio mode.
                    delayedPlayTask = new Runnable() {
                        @Override
                        public void run() {
                            ForeAudioService.controller.startForPlayer(getActivity(PlayerSession.this), sessionIdOf(PlayerSession.this), true);
                            callRelease(PlayerSession.this);
                        }
                    };
                    handler.postDelayed(delayedPlayTask,150);
                }
            }

            // Receivers are unregistered only when a presenter exists.
            if (screenManager != null) {
                screenManager.unregisterReceivers();
            }
        }

        if (player != null) {
            player.onActivityStop();
        }


        if (controller != null) {
            controller.onHide();
        }
        // Focus is kept when the coordinator handled the transition.
        if (shouldReleaseLock) {
            releaseAudioIfIdle();
        }
    }

    private void resumeIfVisible() {
        // The coordinator may consume the resume. A locked keyguard also skips it until the unlock
        // callback.
        if (lockScreenCoordinator != null && lockScreenCoordinator.onScreenResumed()) {
            return;
        }
        if (keyguardLocked) {
            return;
        }
        if (player != null) {
            player.onActivityResume();
        }
    }

    /**
     * These package-level accessors give the focus listener, the delayed task and other classes in
     * the package read and write access to private session state.
     */
    static boolean isForeground(PlayerSession session) {
        return session.foreground;
    }

    static boolean isKeyguardLocked(PlayerSession session) {
        return session.keyguardLocked;
    }

    static Activity getActivity(PlayerSession session) {
        return session.activity;
    }

    static int sessionIdOf(PlayerSession session) {
        return session.sessionId;
    }

    static void setKeyguardLocked(PlayerSession session, boolean keyguardLocked) {
        session.keyguardLocked = keyguardLocked;
    }

    /**
     * Gain path of the focus listener.
     */
    static void callPause(PlayerSession session) {
        session.notifyAudioPaused();
    }

    static void callResume(PlayerSession session) {
        session.resumeIfVisible();
    }

    /**
     * Used by the delayed background task.
     */
    static void callRelease(PlayerSession session) {
        session.releaseAudioIfIdle();
    }

    /**
     * Loss path of the focus listener.
     */
    static void callRefreshAudio(PlayerSession session) {
        session.refreshAudioState();
    }

    private void notifyAudioPaused() {
        // Calls pauseOrStart(false) unless the playback state reports muted. refreshAudioState
        // below is its mirror and acts only when muted.
        if (!PlaybackState2.getOrCreate(sessionId).isMuted()) {
            if (helper != null) {
                helper.pauseOrStart(false, FenleNexFactory.createDefaultRate());
            }
        }
    }

    private void refreshAudioState() {
        if (PlaybackState2.getOrCreate(sessionId).isMuted()) {
            if (helper != null) {
                helper.pauseOrStart(true, FenleNexFactory.createDefaultRate());
            }
        }
    }

    private void releaseLock() {
        // Only requests audio focus. It does not touch the lock coordinator.
        AudioFocusHelper.requestAudioFocus();
    }

    private void releaseAudioIfIdle() {
        // 非纯音频模式时释放音频焦点
        if (player != null && !player.isAudioMode()) {
            AudioFocusHelper.releaseAudioFocus();
        }
    }

    private boolean shouldKeepPlayingInBackground() {
        // Needs a non-null presenter. For example, state type 5, not locked, play mode 2 equal to
        // 1 and the constant off gives true. State type 7 also needs the preloaded flag. Types
        // outside 4 to 11 give false.
        int stateType = player.getCurrentState().getStateType();
        return !CartoonConstants.AUIDO_NOT_PLAY_BACKGROUND && stateType > 3
                && stateType < 12
                && (stateType != 7 || PlaybackState2.getOrCreate(sessionId).isPreloaded())
                && !PlaybackState2.getOrCreate(sessionId).isLocked()
                && PlayerSessionManager.sharedInstance().getPlayMode2(sessionId) == 1;
    }

    private static PlayData getPlayDataFromIntent(Intent intent) {
        // Null-safe and non-throwing: a runtime exception while reading extras yields null. A Qimo
        // payload also yields null, so such intents skip the controller shortcut in onNewIntent.
        if (intent == null) return null;
        Serializable playDataTemp;
        try {
            playDataTemp = IntentExtras.getSerializableExtraSafe(intent, "playdata");
        } catch (RuntimeException ignored) {
            return null;
        }
        if (playDataTemp instanceof PlayData) {
            return (PlayData) playDataTemp;
        }
        return null;
    }

    private boolean isEduModeChanged(PlayerUIConfig last, PlayerUIConfig current) {
        // Large screens never count as a mode change. Otherwise a change in either edu flag
        // triggers a controller rebind.
        if (DeviceUtils2.isLargeScreen() || last == null || current == null) {
            return false;
        }
        return last.isEduPlayer() != current.isEduPlayer() || last.isEduPlayerV2() != current.isEduPlayerV2();
    }
}
