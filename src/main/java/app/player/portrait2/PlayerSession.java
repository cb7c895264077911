/*
 * Runs one portrait player session for a host activity, keyed by the integer that
 * QYVideoViewFactory.create returns with the video view. Construction parses the launch intent
 * into play data and a UI config, stores them in PlayerSessionManager under that key, then builds
 * the presenter, panel, overlay controller, store and lock-screen coordinator and starts playback.
 * Host lifecycle callbacks pass on to these parts and choose between pausing, handing off to the
 * foreground audio service, or a full teardown. A new intent is ignored, plays a different video,
 * or triggers a rebind that rebuilds store and panel; the rebind ends through onRebindReady, or a
 * 5 s timeout recreates the activity.
 */
package app.player.portrait2;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.album.ExtensionsKt;
import app.album.HomeVoiceOrientation;
import app.audio.episodes.AudioEpisodeRepo;
import app.audio.episodes.PlayerComponentFactory;
import app.globals.AppContext;
import app.child.growth.IpTaskManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import logging.Logger2;
import app.merch.PlayDataCenter;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import listener.VideoDefaultListener;
import app.player.panel.PortCartoonPlayerViewController;
import app.player.presenter.ShareVideoManager;
import app.player.presenter.VideoPlayerPresenter;
import app.player.session.PlayerIntentBridge;
import app.player.session.PlayerSessionConfig;
import app.player.util.PlayerEventListener;
import app.player.util.FenleNexFactory;
import app.playerstate.PlayerStateFactory;
import app.util6.NetworkUtils2;
import app.util9.AudioFocusHelper;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerRouteResolver;

import cupid.platform.IntentExtras;

import hessian.Qimo;

import org.teldetix.video.cartoon.ui.PlayerUiAdapter;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.portrait.activity.PortPlayerActivity;
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.PlayerState;
import org.teldetix.video.portrait.session.PortPlayerSessionState;
import org.teldetix.video.session.PlayerNewIntentClassifier;
import org.velreren.basecore.card.model.item._B;

import playback2.PlayerDependencies;

import player.QYVideoViewFactory;

import player.control.PlayerControl;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 功能：竖屏播放页会话，统一管理引擎、面板与生命周期
 * 关键类：VideoPlayerPresenter、PlayerUiAdapter
 */
public class PlayerSession {
  /**
   * Shared lookup key for every per-session singleton used here (PlayerSessionManager,
   * PlaybackState2, PlayDataCenter, PlayerUiHandler, PlayerDataManager). onHostDestroy resets it
   * to 0 only on the full-teardown branch.
   */
  private int playerKey;
  private Activity activity;
  private VideoDefaultListener playerListener;
  private PlayerUiAdapter uiView;
  private PlayerControl overlayController;
  private VideoPlayerPresenter playerCore;
  /**
   * Session id of the rebind in progress. onRebindReady ignores callbacks whose id differs from
   * it.
   */
  private String sessionId = "";
  /**
   * Set when rebindSession starts. Cleared when it picks direct playback, when onRebindReady
   * confirms, when the timeout fires, on an exception, or on destroy.
   */
  private boolean rebinding;
  /**
   * Set true in onHostStart and false in onHostStop. Read by the audio focus listener and by
   * rebindSession.
   */
  private boolean foreground;
  private Runnable rebindTimeoutTask;
  /**
   * Computed during rebindSession. onRebindReady cannot finish the rebind while it is false, so
   * the timeout path is left to run.
   */
  private boolean ownersReady;
  private PlayerStore store;
  private LockScreenPlaybackCoordinator lockScreenCoordinator;
  /**
   * Taken from KeyguardManager on each resume. While true, resumeIfNeeded skips the presenter
   * resume until the session callback clears it.
   */
  private boolean keyguardLocked;

  private BroadcastRegistrar sessionHelper;

  /**
   * The lock-screen coordinator sees each focus change first. On transient or full loss,
   * updateLockScreenOverlay runs unless the foreground audio service controller is running. On
   * gain while in the background, hideLockScreenOverlay runs. Other codes are ignored.
   * stopForeAudio installs it, and onHostDestroy nulls it.
   */
  private AudioManager.OnAudioFocusChangeListener audioFocusListener =
    new AudioManager.OnAudioFocusChangeListener() {
      @Override
      public void onAudioFocusChange(int focusChange) {
        Logger2.d("CARTOON_PLAYER", "onAudioFocusChange: " + focusChange);
        // When the coordinator returns true it has handled the change, and the switch below is
        // skipped.
        if (LockScreenPlaybackCoordinator.onFocusChanged(playerKey, focusChange)) {
          return;
        }
        switch (focusChange) {
          case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          case AudioManager.AUDIOFOCUS_LOSS:
            if (!ForeAudioService.controller.isRunning()) {
              updateLockScreenOverlay();
            }
            return;
          case AudioManager.AUDIOFOCUS_GAIN:
            if (!foreground) {
              hideLockScreenOverlay();
            }
            return;
          default:
            return;
        }
      }
    };
  private Handler handler;
  private Runnable pendingResume;

  /**
   * Constructor
   *
   * @param host host activity
   * @param handler main handler
   * @param playerRoot player root view
   * @param tracking babel statics
   */
  public PlayerSession(Activity host, Handler handler, ViewGroup playerRoot, BabelStatics tracking) {
    // The activity must be set before initPlayer, which reads its intent. The new-user check comes
    // after initPlayer because the UI config for playerKey is stored only by parsePlayData inside
    // it. The toast and pingback fire only when refreshNewUserFlags returned true and the play
    // mode is not 1.
    activity = host;
    boolean isForeceRate = PlayerSessionManager.sharedInstance().refreshNewUserFlags();
    QYVideoView qyVideoView;
    Pair<Integer, QYVideoView> pair =
      QYVideoViewFactory.create(host.getApplicationContext());
    playerKey = pair.first;
    qyVideoView = pair.second;
    qyVideoView.setParentAnchor(playerRoot);
    initPlayer(qyVideoView, tracking);
    if (isForeceRate && PlayerSessionManager.sharedInstance().getUiConfig(playerKey).getPlayMode() != 1) {
      PlayDataHelper.showNewUserToast(host);
      PingbackHelper.sendBlock(tracking, "dhw_player_get720P");
    }
    this.handler = handler;
  }

  /**
   * Acts only when PlaybackState2 reports muted, calling pauseOrStart(true, default rate) on the
   * overlay controller. The null check covers the period after onHostDestroy clears the
   * controller.
   */
  private void updateLockScreenOverlay() {
    if (PlaybackState2.getOrCreate(this.playerKey).isMuted()) {
      PlayerControl playerControl = this.overlayController;
      if (playerControl != null) {
        playerControl.pauseOrStart(true, FenleNexFactory.createDefaultRate());
      }
    }
  }

  /**
   * Builds the route config from the activity's current intent and the stored UI config, so it
   * must run after parsePlayData has saved that config. It then stores the config and the derived
   * port session state.
   */
  private void startPlaybackSession() {
    PlayerSessionConfig config = PlayerSessionConfig.fromIntent(activity.getIntent(),
        PlayerSessionManager.sharedInstance().getUiConfig(playerKey),
        PlayerRouteResolver.TargetHost.PORT_PLAYER, playerKey);
    PlayerSessionManager.sharedInstance().setSessionInfo(playerKey, config);
    saveSessionState(config, activity.getIntent());
  }

  /**
   * Snapshots the session id, route source name, UI config fields, the PlayDataCenter looping flag
   * and the restore-from-audio flag of the intent. Because it runs after parsePlayData, looping
   * already reflects the Qimo path, which sets it true.
   */
  private void saveSessionState(PlayerSessionConfig config, Intent intent) {
    PlayerUIConfig uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(playerKey);
    PortPlayerSessionState state = PortPlayerSessionState.create(
        config.getSessionId(),
        config.getRouteSource().name(),
        uiConfig.getFromType(),
        uiConfig.getPlayMode(),
        uiConfig.getWindowMode(),
        PlayDataCenter.getInstance(playerKey).isLooping(),
        PlayerIntentBridge.isRestoreFromAudio(intent),
        PortPlayerSessionState.resolveFlag(uiConfig.getFromType(), config.isKnowledge()));
    PlayerSessionManager.sharedInstance().setPortSessionState(playerKey, state);
  }

  /**
   * Swaps panel and store in place for a changed profile. It releases the old panel, rebuilds the
   * store from the old state, and rewires every holder of the panel reference (presenter,
   * coordinator, PlayerUiHandler, listener). It then either plays directly or dispatches
   * RehydrateSession and waits for onRebindReady.
   */
  private void rebindSession(Intent intent, PlayerSessionConfig config, PlayerState oldState, PlayData playData, boolean isSameVideo) {
    Logger2.i("PlayerSession", "rebindStart sessionId=" + config.getSessionId() + ", hash=" + playerKey + ", sameVideo=" + isSameVideo);
    try {
      rebinding = true;
      ownersReady = false;
      if (uiView instanceof PortCartoonPlayerViewController) {
        ((PortCartoonPlayerViewController) uiView).releaseResources();
      }
      // The old state and the same-video flag let the new store carry playback state over when the
      // video has not changed.
      rebuildStore(oldState, isSameVideo);
      uiView = createUi();
      uiView.onMenuAction(overlayController);
      playerCore.setPanel(uiView);
      if (lockScreenCoordinator != null) {
        lockScreenCoordinator.attachController(uiView);
      }
      PlayerUiHandler.getInstance(playerKey).setPlayerCallback(overlayController);
      PlayerUiHandler.getInstance(playerKey).setPanel(uiView);
      if (playerListener != null) {
        playerListener.setViewController(uiView);
      }
      if (activity instanceof PortPlayerActivity) {
        ((PortPlayerActivity) activity).resubscribeStore();
        // True only when the activity reports full subscriptions, the panel is the concrete
        // controller and the listener exists. If any of these is false, the rebind can only end by
        // timeout.
        ownersReady = ((PortPlayerActivity) activity).isSubscriptionsFull() && uiView instanceof PortCartoonPlayerViewController && playerListener != null;
      }
      HomeVoiceOrientation.updateOrientation(activity, playerKey);
      if (uiView instanceof PortCartoonPlayerViewController) {
        ((PortCartoonPlayerViewController) uiView).handleIntent(intent);
      }
      // A rebind that happens while the activity is stopped calls onRelease on the new panel
      // straight away.
      if (!foreground) {
        uiView.onRelease();
      }
      // For a different video the rebind ends here and the new data plays. setUiOption receives
      // true whenever window mode is not 1.
      if (!isSameVideo) {
        rebinding = false;
        if (playData != null) {
          playerCore.play(playData);
          PlayerSessionManager.sharedInstance().setUiOption(
              playerKey,
              PlayerSessionManager.sharedInstance().getWindowMode2(playerKey) != 1);
        }
        return;
      }
      // Prefers the player info held in the old store state and falls back to the copy kept by
      // PlayerSessionManager.
      PlayerInfo info = oldState == null ? null : oldState.getCurPlayerInfo();
      if (info == null) {
        info = PlayerSessionManager.sharedInstance().getPlayerInfo(playerKey);
      }
      // Without any player info the session cannot be rehydrated, so it falls back to a fresh play
      // of the intent's data, if there is any.
      if (info == null) {
        rebinding = false;
        if (playData != null) {
          playerCore.play(playData);
        }
        Logger2.e("PlayerSession", "rebindFallbackPlayback reason=missingPlayerInfo, hash=" + playerKey);
        return;
      }
      // The id is stored before the timeout is scheduled so that both the timeout log and
      // onRebindReady compare against this rebind. rebinding stays true after the dispatch.
      sessionId = config.getSessionId();
      scheduleRebindTimeout();
      if (PlayerStore.Companion.getInstance() != null) {
        PlayerStore.Companion.getInstance().dispatch(
            new PlayerIntent.Internal.RehydrateSession(info, config.getSessionId()));
      }
    } catch (RuntimeException exception) {
      // Any RuntimeException during the rebind clears the flag and recreates the activity, unless
      // it is already finishing.
      rebinding = false;
      Logger2.e("PlayerSession", "rebindFailed error=" + exception.getClass().getSimpleName() + ", hash=" + playerKey + ", fallback=activityRecreate");
      if (activity != null && !activity.isFinishing()) {
        activity.recreate();
      }
    }
  }

  private void resetAudioSession() {
    // Requests audio focus through the helper. stopForeAudio is called first wherever the listener
    // must be in place.
    AudioFocusHelper.requestFocusDeprecated();
  }

  private void resumeIfNeeded() {
    // The coordinator handles the resume when it returns true. Otherwise the presenter resumes
    // only if the keyguard was not locked at the last onHostResume.
    if (lockScreenCoordinator != null && lockScreenCoordinator.onScreenResumed()) {
      return;
    }
    if (!keyguardLocked && playerCore != null) {
      playerCore.onActivityResume();
    }
  }

  private void hideLockScreenOverlay() {
    // Mirror of updateLockScreenOverlay. It acts only when not muted and passes false to
    // pauseOrStart.
    if (!PlaybackState2.getOrCreate(this.playerKey).isMuted()) {
      PlayerControl playerControl = this.overlayController;
      if (playerControl != null) {
        playerControl.pauseOrStart(false, FenleNexFactory.createDefaultRate());
      }
    }
  }

  private void scheduleRebindTimeout() {
    // Without a handler no timeout is armed, and a rebind can then end only through onRebindReady
    // or destroy.
    if (handler == null) {
      return;
    }
    // Cancels any earlier task so that at most one timeout is pending.
    if (rebindTimeoutTask != null) {
      handler.removeCallbacks(rebindTimeoutTask);
    }
    rebindTimeoutTask = () -> {
      // Checked when the task runs, because onRebindReady or onHostDestroy may already have ended
      // the rebind during the 5000 ms delay.
      if (!rebinding) {
        return;
      }
      if (activity == null || activity.isFinishing()) {
        return;
      }
      Logger2.e("PlayerSession", "rebindTimeout sessionId=" + sessionId + ", hash=" + playerKey + ", fallback=activityRecreate");
      rebinding = false;
      activity.recreate();
    };
    handler.postDelayed(rebindTimeoutTask, 5000L);
  }

  private void reportPlaySource(BabelStatics babelStatics) {
    // Play mode 1 always yields "dhw_audio", whatever the from type. Otherwise from types 1, 2, 8,
    // 9 and 12 map to their rseat values; for example, 8 gives "dhw_player_playlist". Any other
    // from type, such as 3, leaves the rseat unchanged. The statics are stored either way.
    if (PlayerSessionManager.sharedInstance().getPlayMode2(playerKey) == 1) {
      babelStatics.setRseat("dhw_audio");
    } else {
      int from = PlayerSessionManager.sharedInstance().getUiConfig(playerKey).getFromType();
      if (from == 1) {
        babelStatics.setRseat("dhw_fullplayer");
      } else if (from == 2) {
        babelStatics.setRseat("dhw_cut_sp");
      } else if (from == 8) {
        babelStatics.setRseat("dhw_player_playlist");
      } else if (from == 9) {
        babelStatics.setRseat("dhw_player_mini_mode_list");
      } else if (from == 12) {
        babelStatics.setRseat("dhw_player_zhishi");
      }
    }
    PlayerSessionManager.sharedInstance().setBabelStatics(playerKey, babelStatics);
  }

  private PlayerUiAdapter createUi() {
    // Always returns a new PortCartoonPlayerViewController bound to the current presenter,
    // whatever the UI config holds.
    PlayerUIConfig config = PlayerSessionManager.sharedInstance().getUiConfig(playerKey);
    boolean isEduV2 = config.isEduPlayerV2();
    return new PortCartoonPlayerViewController(activity, playerCore);
  }

  private void releaseAudioIfIdle() {
    // Keeps focus while the presenter is in audio mode, and does nothing without a presenter.
    if (playerCore != null && !playerCore.isAudioMode()) {
      AudioFocusHelper.releaseAudioFocus();
    }
  }

  /**
   * Besides returning play data, this stores the UI config under playerKey, so it must run before
   * anything that calls getUiConfig. The config comes from the serialized extra; without one it is
   * built from the "playmode" and "playerwidowmode" extras, each defaulting to 0. From type 3 also
   * stores the "albumlist" and "page_st" strings, and from type 4 stores a "BItem" extra that is a
   * _B.
   */
  private PlayData parsePlayData(Intent intent) {
    Serializable playData = IntentExtras.getSerializableExtraSafe(intent, "playdata");
    int playMode = IntentExtras.getIntExtraSafe(intent, "playmode", 0);
    int windowMode = IntentExtras.getIntExtraSafe(intent, "playerwidowmode", 0);
    PlayerUIConfig uiConfig;
    Serializable uiConfigObj = intent.getSerializableExtra("playerUIConfig");
    if (uiConfigObj == null) {
      uiConfig = new PlayerUIConfig.Builder()
          .setWindowMode(windowMode)
          .setPlayMode(playMode)
          .build();
    } else {
      uiConfig = (PlayerUIConfig) uiConfigObj;
      if (uiConfig.getFromType() == 3) {
        PlayerSessionManager.sharedInstance().setSessionAlbumId(playerKey, intent.getExtras().getString("albumlist", ""));
        PlayerSessionManager.sharedInstance().setSessionKey(playerKey, intent.getExtras().getString("page_st", ""));
      } else if (uiConfig.getFromType() == 4) {
        Serializable cardItem = intent.getExtras().getSerializable("BItem");
        if (cardItem instanceof _B) {
          PlayerSessionManager.sharedInstance().setCurrentEpisode(playerKey, (_B) cardItem);
        }
      }
    }
    PlayerSessionManager.sharedInstance().setUiConfig(playerKey, uiConfig);
    if (playData instanceof PlayData) {
      PlayData data = (PlayData) playData;
      // Until the NEW_USER_CLICKED_RATE preference is set, a user who is new within 14 days or
      // logged in gets a copy of the play data with a forced bit rate: 16 on Wi-Fi and 8
      // otherwise. isLoop holds the Wi-Fi state.
      if (!PrefsStore.getBoolean(AppContext.getContext(), "NEW_USER_CLICKED_RATE", false) &&
          (PlayerSessionManager.sharedInstance().isNewUserWithin14Days() || CartoonPassportUtils.isLoggedIn())) {
        boolean isLoop = NetworkUtils2.isWifiConnected(activity);
        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder();
        builder.copyFrom(data);
        builder.setBitRate(isLoop ? 16 : 8);
        data = builder.build();
      }
      return data;
    }
    // A Qimo extra is turned into play data with statistics from type 30 and its from_where as sub
    // type. saveRc is false for the edu v2 player, and cid comes from "channelId" with a default
    // of 15. Looping is set true, which makes onKeyDown send volume keys to onLockChanged.
    if (playData instanceof Qimo) {
      boolean saveRc = !uiConfig.isEduPlayerV2();
      PlayerStatistics statistics = new PlayerStatistics.Builder()
          .fromType(30)
          .fromSubType(((Qimo) playData).getFrom_where())
          .build();
      PlayData data = new PlayData.PlayDataBuilder()
          .setAlbumId(((Qimo) playData).getAlbum_id())
          .setTvId(((Qimo) playData).getTv_id())
          .setTitle(((Qimo) playData).getVideoName())
          .setPlayerStatistics(statistics)
          .setSaveRc(saveRc)
          .setCid(IntentExtras.getIntExtraSafe(intent, "channelId", 15))
          .build();
      PlayDataCenter.getInstance(playerKey).setQimo((Qimo) playData);
      PlayDataCenter.getInstance(playerKey).setLooping(true);
      return data;
    }
    // Any other extra type, or none at all, yields null, and initPlayer then finishes the
    // activity.
    return null;
  }

  private void stopForeAudio() {
    // Despite its name, it installs this session's focus listener with the activity context. The
    // callers request focus right after.
    AudioFocusHelper.setApplicationContext(activity);
    AudioFocusHelper.setOnAudioFocusChangeListener2(audioFocusListener);
  }

  private void initPlayer(QYVideoView container, BabelStatics babelStatics) {
    // The presenter comes first because every other part wraps it. Intent parsing must precede
    // startPlaybackSession, store creation and reportPlaySource, which all read the stored UI
    // config. The panel is attached to the presenter before play starts.
    playerCore = new PortVideoPlayerPresenter(container, playerKey);
    PlayData playData = parsePlayData(activity.getIntent());
    startPlaybackSession();
    resetPlayerState();
    overlayController = new PlayerEventDispatcher(activity, playerCore);
    reportPlaySource(babelStatics);
    uiView = createUi();
    uiView.onMenuAction(overlayController);
    playerCore.setPanel(uiView);
    // The coordinator's callback holds the session weakly, so the coordinator does not keep it
    // reachable. When invoked, the callback installs the focus listener and requests focus if the
    // presenter is playing.
    WeakReference<PlayerSession> weakSelf = new WeakReference<>(this);
    lockScreenCoordinator = new LockScreenPlaybackCoordinator(activity, playerCore, uiView, () -> {
      PlayerSession player = weakSelf.get();
      if (player != null) {
        player.stopForeAudio();
        if (player.playerCore != null && player.playerCore.isPlaying()) {
          player.resetAudioSession();
        }
      }
    });
    if (playData != null) {
      playerCore.play(playData);
    }
    PlayerUiHandler.getInstance(playerKey).setPlayerCallback(overlayController);
    PlayerUiHandler.getInstance(playerKey).setPanel(uiView);
    HomeVoiceOrientation.updateOrientation(activity, playerKey);

    // One listener serves as the video view's player listener, its play-info fetch callback and
    // its info-change listener.
    playerListener = new VideoDefaultListener(uiView, new PlayerEventListener(playerKey), playerKey);
    Logger2.trace("ShareVideoManager", " QYVideoDefaultListener", " mKeyHashCode :" , playerListener.hashCode());
    container
      .setPlayerListener(playerListener)
      .setFetchPlayInfoCallback(playerListener)
      .setPlayerInfoChangeListener(playerListener);

    // Finishing happens only after all wiring, so every field is non-null when teardown later runs
    // through onHostDestroy.
    if (playData == null) {
      activity.finish();
    }
  }

  private void resetPlayerState() {
    // A fresh store with no previous state and no same-video carry-over.
    rebuildStore(null, false);
  }

  private void rebuildStore(PlayerState oldState, boolean isSameVideo) {
    // Each call builds new dependencies and a state from the current orientation and UI config,
    // and init4 makes the result the current store.
    PlayerDependencies dependencies = new PlayerDependencies(
        activity, playerCore,
        PlayerComponentFactory.instance.createPlayerStrategy(playerKey),
        PlayerComponentFactory.instance.createHandlerChain(playerKey),
        new AudioEpisodeRepo());
    PlayerState state = PlayerStateFactory.createPlayerState(
        playerKey,
        ExtensionsKt.isPortrait(activity),
        PlayerSessionManager.sharedInstance().getUiConfig(playerKey),
        oldState,
        isSameVideo);
    store = PlayerStore.Companion.init4(state, dependencies);
  }

  /**
   * Checks whether background audio playback is active.
   */
  private boolean isBackgroundAudioPlaying() {
    // State types 4 to 11 count, with type 7 counting only when preloaded. The constant must not
    // forbid background audio, the session must not be locked, and play mode must be 1. For
    // example, state 7 without preload gives false, while state 5 unlocked in mode 1 gives true.
    // It reads the presenter without a null check.
    int states = playerCore.getCurrentState().getStateType();
    return !CartoonConstants.AUIDO_NOT_PLAY_BACKGROUND && states > 3 && states < 12 &&
      (states != 7 || PlaybackState2.getOrCreate(playerKey).isPreloaded())
      && !PlaybackState2.getOrCreate(playerKey).isLocked() &&
      PlayerSessionManager.sharedInstance().getPlayMode2(playerKey) == 1;
  }

  public void onHostPause() {
    // Notifies the coordinator, presenter and panel in that order. Then, in play mode 1 with album
    // info present but no background audio running, it copies this session's identifiers, cover
    // image, retry count and edu flags into ShareVideoManager.
    if (lockScreenCoordinator != null) {
      lockScreenCoordinator.onActivityPaused();
    }
    if (playerCore != null) {
      playerCore.onActivityPause();
    }
    if (uiView != null) {
      uiView.onResumePlayback();
    }
    if (!isBackgroundAudioPlaying() &&
      PlayerSessionManager.sharedInstance().getAlbumInfo(playerKey) != null &&
      PlayerSessionManager.sharedInstance().getPlayMode2(playerKey) == 1) {
      ShareVideoManager.getInstance().setAlbumId(PlayerSessionManager.sharedInstance().getTvId(playerKey));
      ShareVideoManager.getInstance().setTvId(PlayerSessionManager.sharedInstance().getSessionVideoId(playerKey));
      ShareVideoManager.getInstance().setVideoKey(
        PlayerSessionManager.sharedInstance().getAlbumInfo(playerKey).getImg());
      ShareVideoManager.getInstance().setHistoryTime("" + PlaybackState2.getOrCreate(playerKey).getRetryCount());
      ShareVideoManager.getInstance().
        setTrialEnabled(PlayerSessionManager.sharedInstance().getUiConfig(playerKey).isEduPlayer());
      ShareVideoManager.getInstance().
        setEduPlayerV2(PlayerSessionManager.sharedInstance().getUiConfig(playerKey).isEduPlayerV2());
    }
  }

  /**
   * Called when the host resumes.
   *
   * @param tracking babel statics
   */
  public void onHostResume(BabelStatics tracking) {

    // When the screen is still locked, the resume is deferred: resumeIfNeeded skips the presenter,
    // and the unlock callback set in onHostAttach retries it. The network receiver is registered
    // only once onHostAttach has created the registrar.
    if (uiView != null) {
      uiView.onRelease();
    }
    KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
    // 锁屏状态
    keyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
    if (keyguardLocked) {
      Logger2.w("CARTOON_PLAYER", "生命周期 >>>> 手机屏幕还是锁屏状态，等待解锁广播");
    }
    resumeIfNeeded();
    PlayerSessionManager.sharedInstance().setBabelStatics(playerKey, tracking);
    if (sessionHelper != null) {
      sessionHelper.registerNetworkReceiver();
    }
  }

  public void onHostStop() {
    // Marks the session as in the background. If the coordinator reports an active lock, it stops
    // here. Otherwise it binds the foreground audio service controller to the activity, installs
    // the focus listener and requests focus.
    foreground = false;
    if (lockScreenCoordinator != null) {
      lockScreenCoordinator.markVisible();
    }
    if (playerCore != null) {
      playerCore.onActivityStart();
    }
    if (lockScreenCoordinator != null && lockScreenCoordinator.isLockActive()) {
      return;
    }
    ForeAudioService.controller.bindActivity(activity);
    stopForeAudio();
    resetAudioSession();
  }

  public void onHostStart() {
    // unlocked is true only when the coordinator handled the return. In that case, the pause,
    // background hand-off and focus release are all skipped.
    foreground = true;
    boolean unlocked = lockScreenCoordinator != null && lockScreenCoordinator.onForegroundResumed();
    if (playerCore != null) {
      if (!unlocked) {
        // Pauses with rate 2 when background audio is disabled, or when the presenter is not in
        // audio mode and play mode is 0.
        if (CartoonConstants.AUIDO_NOT_PLAY_BACKGROUND) {
          playerCore.pause(FenleNexFactory.createRate(2));
        } else if (playerCore.isAudioMode() ||
          PlayerSessionManager.sharedInstance().getPlayMode2(playerKey) != 0) {
          if (isBackgroundAudioPlaying()) {
            // Background audio starts the foreground audio service for this key after a 150 ms
            // delay and then releases focus if idle. The runnable is kept so that onHostDestroy
            // can cancel it.
            pendingResume = new Runnable() {
              @Override
              public void run() {
                ForeAudioService.controller.startForPlayer(activity, playerKey, true);
                releaseAudioIfIdle();
              }
            };
            handler.postDelayed(pendingResume, 150);
          }
        } else {
          playerCore.pause(FenleNexFactory.createRate(2));
        }
      }
      if (sessionHelper != null) {
        sessionHelper.unregisterBroadcasts();
      }
    }
    if (playerCore != null) {
      playerCore.onActivityStop();
    }
    if (uiView != null) {
      uiView.onHide();
    }
    if (!unlocked) {
      releaseAudioIfIdle();
    }
  }

  public boolean canExit() {
    // Exit is allowed when there is no panel or the panel reports itself locked.
    return uiView == null || uiView.isLocked();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Returns false only on the first press of back while the panel is unlocked; every other path
    // consumes the key. Volume keys in looping mode call onLockChanged with true for volume up.
    // Without looping they go to the panel.
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        Logger2.d("onkeyBack start", System.currentTimeMillis());
        if (event.getRepeatCount() == 0) {
          return uiView.isLocked();
        }
        Logger2.d("onkeyBack finish", System.currentTimeMillis());
        break;
      case KeyEvent.KEYCODE_VOLUME_MUTE:
      case KeyEvent.KEYCODE_VOLUME_UP:
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        if (PlayDataCenter.getInstance(playerKey).isLooping()) {
          Logger2.v("EmbeddedPlayerUI", "onKeyDown ", event.getKeyCode());
          uiView.onLockChanged(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP);
          return true;
        } else {
          uiView.onKeyDown(event);
        }
        break;
      default:
        break;
    }
    return true;
  }

  public void onConfigChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    // Only the concrete controller receives picture-in-picture changes.
    if (uiView instanceof PortCartoonPlayerViewController) {
      ((PortCartoonPlayerViewController) uiView).onPictureInPictureChanged(isInPictureInPictureMode, newConfig);
    }
  }

  public void onRebindReady(String sessionId, boolean stateReady) {
    // Stale or unrelated callbacks are ignored.
    if (!rebinding || !this.sessionId.equals(sessionId)) {
      return;
    }
    // When the state or owners are not ready, it logs and keeps waiting; the pending timeout still
    // applies.
    if (!stateReady || !ownersReady) {
      Logger2.e("PlayerSession", "rebindNotReady sessionId=" + sessionId + ", stateReady=" + stateReady + ", ownersReady=" + ownersReady);
      return;
    }
    // Success cancels the timeout and ends the rebind.
    if (handler != null && rebindTimeoutTask != null) {
      handler.removeCallbacks(rebindTimeoutTask);
    }
    rebindTimeoutTask = null;
    rebinding = false;
    Logger2.i("PlayerSession", "rebindReady sessionId=" + sessionId + ", hash=" + playerKey);
  }

  public void refreshPanelMode() {
    if (uiView instanceof PortCartoonPlayerViewController) {
      PortCartoonPlayerViewController controller = (PortCartoonPlayerViewController) uiView;
      // Playback starts only if it had already started once and play mode is not 1.
      boolean shouldStartPlayback = PlayerSessionManager.sharedInstance().isPlayStarted(playerKey)
          && PlayerSessionManager.sharedInstance().getPlayMode2(playerKey) != 1;
      controller.startPlaybackIfNeeded(shouldStartPlayback);
    }
  }

  public void refreshPlayer() {
    playerCore.updatePlayStatistics();
  }

  public boolean dispatchTouch(MotionEvent event) {
    // Returns false when no panel exists, for example after onHostDestroy.
    if (uiView != null) {
      return uiView.onTouchEvent(event);
    }
    return false;
  }

  public int getHashKey() {
    return playerKey;
  }

  public VideoDefaultListener getPlayerListener() {
    return playerListener;
  }

  public boolean isRebinding() {
    return rebinding;
  }

  public void onBackground() {
    // When background audio continues, the presenter is passed to ShareVideoManager.
    if (playerListener != null) {
      playerListener.onActivityDestroy();
    }
    if (isBackgroundAudioPlaying()) {
      ShareVideoManager.getInstance().bindQYVideoViewPresenter(playerCore);
    }
  }

  public void onHostAttach() {
    // The registrar is created once per session, while phone and lock receivers are registered on
    // every call. The callback clears keyguardLocked and retries resumeIfNeeded, which completes
    // the resume deferred by onHostResume.
    uiView.onStop();
    if (sessionHelper == null) {
      sessionHelper =
          new BroadcastRegistrar(PlayerUiHandler.getInstance(playerKey), activity, playerKey);
    }
    sessionHelper.registerPhoneAndLockReceivers();
    sessionHelper.setSessionCallback(
        new SessionCallback() {
          @Override
          public void onSessionEvent() {
            if (keyguardLocked) {
              keyguardLocked = false;
              resumeIfNeeded();
            }
          }
        });
    PlayerDataManager.getInstance(playerKey).setContext(activity);
    IpTaskManager iPTaskManager = IpTaskManager.getInstance();
    iPTaskManager.init();
  }

  public void onHostDestroy() {
    // Releases the coordinator and cancels the rebind timeout first, so neither acts on a dying
    // activity. Then it releases focus, restores default screen brightness and notifies the
    // overlay controller and panel.
    if (lockScreenCoordinator != null) {
      lockScreenCoordinator.release();
      lockScreenCoordinator = null;
    }
    if (handler != null && rebindTimeoutTask != null) {
      handler.removeCallbacks(rebindTimeoutTask);
      rebindTimeoutTask = null;
    }
    rebinding = false;
    AudioFocusHelper.releaseAudioFocus();
    if (activity != null) {
      WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
      attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
      activity.getWindow().setAttributes(attributes);
    }
    if (overlayController != null) {
      overlayController.onDestroy();
    }
    if (uiView != null) {
      uiView.onPausePlayback();
    }
    if (sessionHelper != null) {
      sessionHelper.unregisterLockAndPhoneReceivers();
    }
    // This must be checked while playerKey is still valid. Without background audio, the
    // presenter, session state, video view and store are all torn down and the key is reset to 0.
    // With it, they stay alive, and only broadcasts and the pending resume are dropped.
    if (!isBackgroundAudioPlaying()) {
      if (playerCore != null) {
        playerCore.release();
      }
      PlayerSessionManager.sharedInstance().removeSession(playerKey);
      PlayerDataManager.getInstance(playerKey).reset();
      QYVideoViewFactory.destroy(playerKey);
      playerKey = 0;
      if (pendingResume != null) {
        if (handler != null) {
          handler.removeCallbacks(pendingResume);
          pendingResume = null;
        }
      }
      PlayerStore.Companion.destroy(store);
      store = null;
    } else {
      sessionHelper.unregisterBroadcasts();
      if (handler != null && pendingResume != null) {
        handler.removeCallbacks(pendingResume);
        pendingResume = null;
      }
    }
    // The remaining references are cleared in every case, so the session cannot be used after
    // destroy.
    sessionHelper = null;
    overlayController = null;
    uiView = null;
    audioFocusListener = null;
    activity = null;
    IpTaskManager.getInstance().saveLocalMap();
  }

  public boolean onNewIntent(Intent intent) {
    // RESTORE_CURRENT_SESSION returns false and leaves everything untouched. Any other type resets
    // the coordinator and returns true.
    PlayerNewIntentClassifier.Type type = PlayerNewIntentClassifier.classify(intent);
    Logger2.i("PlayerSession", "newIntentType=" + type + ", hash=" + playerKey);
    if (type == PlayerNewIntentClassifier.Type.RESTORE_CURRENT_SESSION) {
      return false;
    }
    if (lockScreenCoordinator != null) {
      lockScreenCoordinator.reset();
    }
    // The old config, profile and store state are captured before parsePlayData overwrites the UI
    // config. The new config falls back on the old one.
    PlayerSessionConfig oldConfig = PlayerSessionManager.sharedInstance().getRouteInfo(playerKey);
    PlayerStateFactory.InfrastructureProfile oldProfile = PlayerStateFactory.createProfile(PlayerSessionManager.sharedInstance().getUiConfig(playerKey));
    PlayerState oldState = PlayerStore.Companion.getInstance() == null ? null : PlayerStore.Companion.getInstance().getState();
    PlayData playData = parsePlayData(intent);
    PlayerSessionConfig newConfig = PlayerSessionConfig.fromIntentWithFallback(
        intent,
        PlayerSessionManager.sharedInstance().getUiConfig(playerKey),
        PlayerRouteResolver.TargetHost.PORT_PLAYER,
        playerKey,
        oldConfig);
    PlayerSessionManager.sharedInstance().setSessionInfo(playerKey, newConfig);
    saveSessionState(newConfig, intent);
    PlayerStateFactory.InfrastructureProfile newProfile = PlayerStateFactory.createProfile(PlayerSessionManager.sharedInstance().getUiConfig(playerKey));
    // Without play data, the video never counts as the same one.
    boolean isSameVideo = playData != null && PlayDataHelper.checkSameVideo(AppContext.getContext(),
        playData.getAlbumId(), playData.getTvId(), playerKey, false);
    // A changed profile goes through the full rebind. Otherwise a different video simply plays,
    // and the controller handles the intent.
    if (PlayerStateFactory.isProfileChanged(oldProfile, newProfile)) {
      rebindSession(intent, newConfig, oldState, playData, isSameVideo);
      return true;
    }
    if (playData != null && !isSameVideo && playerCore != null) {
      playerCore.play(playData);
      PlayerSessionManager.sharedInstance().setUiOption(
          playerKey,
          PlayerSessionManager.sharedInstance().getWindowMode2(playerKey) != 1);
    }
    if (uiView instanceof PortCartoonPlayerViewController) {
      ((PortCartoonPlayerViewController) uiView).handleIntent(intent);
    }
    return true;

  }
  /**
   * onHostAttach implements it to clear keyguardLocked and resume playback after unlock.
   */
  public interface SessionCallback {
    void onSessionEvent();
  }

}
