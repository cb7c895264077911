/*
 * Drives picture-in-picture for a player activity. sendPingback records the entry source, builds
 * window params (actions, source rect hint, aspect ratio) and asks the activity to enter the mode.
 * On Android 12 and later, setAutoEnterPip arms automatic entry behind a remote switch. When the
 * system reports a mode change, onPipModeChanged shows or hides the progress view, registers or
 * drops the media_control receiver, and syncs ads, play state and statistics. Control broadcasts
 * from the window's actions are routed by type to play, pause, 15-second seek or ad-click
 * handlers, each sending a pingback tagged with the current pipSource.
 */
package app.pip;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Rational;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.iqiyi.video.qyplayersdk.cupid.QYAdFacade;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.VVEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.basecore.widget.ToastHelper;
import app.pingback5.PingbackFactory;
import app.player.PlayerListenerAdapter;
import playback.PlayerController;
import pipmode.PipModeListener;
import app.player11.DeviceSupport;
import app.player11.Logger2;
import app.player11.PlayTools;
import app.player11.RequestParamFactory;
import edition.PEdition;
import app.screen.ActivityOrientation;
import app.lorlelio.LorleLio;
import passport.util.ExceptionLogger;
import player.state.ObjectCache;
import activitytracker.PlayerActivityTracker;

public class PipPresenter implements PipController {

    /**
     * Static, so tip mode 2 shows its toast once per process, whichever presenter shows it first.
     */
    private static boolean backgroundTipShown = false;
    /**
     * Set when the system reports entry and cleared on exit; while it is set, setAutoEnterPip
     * keeps the current pipSource.
     */
    private boolean inPip;
    private boolean started;
    /**
     * True only when entering the window changed play state 3 to 0, so that exit restores it
     * exactly once.
     */
    private boolean resumePending;
    /**
     * Entry source used in pingback names as "customizepip_" + pipSource; it starts empty, so
     * events before any entry carry only the prefix.
     */
    private String pipSource = "";
    private Activity activity;
    private PlayerController player;
    /**
     * Created lazily in sendPingback; every other use checks for null first, so it stays absent
     * for windows entered only automatically.
     */
    private PipProgressController miniPlayer;
    private ViewGroup playerContainer;
    private PipModeListener pipListener;
    /**
     * Created lazily in sendPingback along with miniPlayer; the lifecycle callbacks below skip it
     * while it is null.
     */
    private PipTimeCollector pipStats;
    private BroadcastReceiver mediaControlReceiver;
    /**
     * -1 means not yet loaded; showBackgroundTips reads the preference once and caches it for this
     * presenter.
     */
    private int tipMode = -1;
    /**
     * Starts at construction time, so an ad click within 1,500 ms of creating the presenter is
     * ignored.
     */
    private long lastAdClickTime = 0;
    private boolean activityPaused;
    private VideoViewConfig config;

    public PipPresenter(Activity activity, ViewGroup container, PlayerController player,
            PipModeListener listener, VideoViewConfig videoViewConfig) {
        this.activity = activity;
        this.playerContainer = container;
        this.player = player;
        this.pipListener = listener;
        this.config = videoViewConfig;
        lastAdClickTime = System.currentTimeMillis();
        // Reports pip running time saved by an earlier session as soon as a presenter is built.
        restoreSavedPipTime();
    }

    /**
     * Sends the saved record only if it splits into exactly four comma-separated parts and the
     * first three are non-empty; the fourth (tvid) may be empty.
     */
    private void restoreSavedPipTime() {
        String s = PlayerSPHelper.get(QyContext.getAppContext(),
                "player_pip_running_time", "");
        Logger2.debug("PipTimeCollector", "saved time: ", s);
        if (!TextUtils.isEmpty(s)) {
            // The -1 limit keeps trailing empty fields: "a,10,5," gives four parts with an empty
            // tvid and is sent, while "a,10,5" gives three and is dropped.
            String[] split = s.split(",", -1);
            if (split.length == 4) {
                String dataStr = split[0];
                String playTime = split[1];
                String pauseTime = split[2];
                String tvid = split[3];
                if (!TextUtils.isEmpty(dataStr) && !TextUtils.isEmpty(playTime) &&
                        !TextUtils.isEmpty(pauseTime)) {
                    PipTimeCollector.sendTimeQosPingBack(dataStr, playTime, pauseTime, tvid, "save");
                }
            }
        }
    }

    private void registerMediaControlReceiver() {
        // The null guard keeps repeated entry callbacks to one registration;
        // unregisterMediaControlReceiver nulls the field so the next entry registers again.
        if (mediaControlReceiver == null) {
            mediaControlReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onMediaControl(intent);
                }
            };
            // The receiver is registered as not exported on every API level (below 33 through a
            // permission only the app holds), so only broadcasts from within the app, such as the
            // window's control actions, are delivered.
            ContextCompat.registerReceiver(activity, mediaControlReceiver, new IntentFilter("media_control"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Only the "auto" source shows this toast, and at most three times per install: stored counts
     * 0, 1 and 2 show it and write 1, 2 and 3, after which 3 fails the check.
     */
    private void showAutoPipToast(String source) {
        if ("auto".equals(source)) {
            int count = PlayerSPHelper.get(activity,
                    "player_auto_pip_toast_count", 0);
            if (count < 3) {
                ToastHelper.showToast(activity, "已自动为您开启小窗模式", 1, 17, 0, 0);
                PlayerSPHelper.set(activity, "player_auto_pip_toast_count",
                        count + 1);
            }
        }
    }

    /**
     * Needs the remote switch equal to 1 and Android S or later; otherwise it returns before
     * touching params. The params match a manual entry's actions and configured ratio but have no
     * source rect hint.
     */
    public void setAutoEnterPip(boolean active) {
        if (LorleLio.getInstance().getInt("use_auto_enter_pip_on_s_edition") != 1 ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
        if (!inPip) {
            // Outside the window, arming marks the next system-driven entry as background_auto_s
            // and disarming clears the source; inside, the current session keeps its source.
            this.pipSource = active ? "background_auto_s" : "";
        }
        PictureInPictureParams.Builder pipParam = PipParamsFactory.newBuilder();
        QYAdFacade qyAdFacade = QYAdFacade.getAdFacade(player.getQYVideoView());
        boolean isAdShowing = qyAdFacade != null && qyAdFacade.isAdPlaying();
        boolean isAccelerateOriginalAd = qyAdFacade != null && qyAdFacade.isAccelerateOriginalAd();
        pipParam.setActions(PipHelper.buildPipActions(activity, player.isPlaying(),
                isAdShowing, isAccelerateOriginalAd));
        VideoViewPropertyConfig propertyConfig = config != null ?
                config.getVideoViewPropertyConfig() : null;
        Rational rational = propertyConfig != null ? propertyConfig.getPipRational() : null;
        if (rational != null) {
            pipParam.setAspectRatio(rational);
        }
        pipParam.setSeamlessResizeEnabled(true);
        pipParam.setAutoEnterEnabled(active);
        activity.setPictureInPictureParams(pipParam.build());
    }

    /**
     * Repeat calls do nothing because the field is nulled after unregistering; both exit and
     * release call it.
     */
    public void unregisterMediaControlReceiver() {
        if (activity != null && mediaControlReceiver != null) {
            activity.unregisterReceiver(mediaControlReceiver);
            mediaControlReceiver = null;
        }
    }

    @Override
    public void updatePipActions(Activity activity, boolean isPlaying, boolean isAdShowing,
            boolean isAccelerateOriginalAd) {
        PipHelper.updatePipActions(activity, isPlaying, isAdShowing, isAccelerateOriginalAd);
    }

    /**
     * Enters picture-in-picture with key as the source. A RuntimeException from entering pauses
     * the player and clears the pip flag instead of propagating.
     */
    @Override
    public void sendPingback(String key) {
        // A switch value of 0 turns the source rect hint on; any other value leaves the hint
        // unset.
        boolean useSourceRectHint = LorleLio.getInstance().getInt("use_enter_pip_rational_params") == 0;
        if (player != null) {
            ObjectCache videoViewCache = player.getObjectCache();
            // A disabled object cache turns this call into a one-off: the cache is enabled and the
            // method returns without entering the window.
            if (videoViewCache != null && !videoViewCache.isEnabled()) {
                videoViewCache.setEnabled(true);
                return;
            }
        }
        if (miniPlayer == null) {
            miniPlayer = new PipProgressView(activity, playerContainer, this);
        }
        if (pipStats == null) {
            pipStats = new PipTimeCollector(activity, player);
        }
        // Reported before pipSource changes, with key as the event.
        sendCustomizePipStat("enter_pip", key);
        pipSource = key;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PictureInPictureParams.Builder pipParam = PipParamsFactory.newBuilder();
            QYAdFacade qyAdFacade = QYAdFacade.getAdFacade(player.getQYVideoView());
            boolean isAdShowing = (qyAdFacade != null) && qyAdFacade.isAdPlaying();
            boolean isAccelerateOriginalAd = (qyAdFacade != null) && qyAdFacade.isAccelerateOriginalAd();
            if (useSourceRectHint) {
                Rect rect = new Rect();
                // The container's visible on-screen bounds give the system the area the transition
                // starts from.
                playerContainer.getGlobalVisibleRect(rect);
                pipParam.setSourceRectHint(rect);
            }
            pipParam.setActions(PipHelper.buildPipActions(activity, player.isPlaying(),
                    isAdShowing, isAccelerateOriginalAd));
            VideoViewPropertyConfig propertyConfig = config != null ?
                    config.getVideoViewPropertyConfig() : null;
            Rational rational = propertyConfig != null ? propertyConfig.getPipRational() : null;
            int playMode = player.getPlayMode();
            QYVideoInfo videoInfo = player.getQYVideoInfo();
            // In a fullscreen-capable play mode with video info, the video's own size wins:
            // 1920x1080 gives a 1920:1080 (16:9) ratio. Otherwise the configured ratio applies, if
            // any.
            if (PlayTools.isFullscreenModeAllowed(playMode) && (videoInfo != null)) {
                int videoWidth = videoInfo.getWidth();
                int videoHeight = videoInfo.getHeight();
                pipParam.setAspectRatio(new Rational(videoWidth, videoHeight));
            } else if (rational != null) {
                pipParam.setAspectRatio(rational);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pipParam.setSeamlessResizeEnabled(true);
            }
            try {
                if (pipStats != null) {
                    pipStats.setSource(key);
                }
                PipHelper.sendPipPerformance("enter_pip", "key2", "" + System.currentTimeMillis(), false);
                // Only for the pad-mix edition on Android 13: orientation mode 4 is set on the
                // player activity and on the activity below it before entering.
                if (PEdition.isPadMixCurrent() && Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    ActivityOrientation.setOrientationCompat(activity, 4);
                    Activity belowPlayerActivity = PlayerActivityTracker.getInstance()
                            .getActivityBelowPlayer();
                    if (belowPlayerActivity != null) {
                        ActivityOrientation.setOrientationCompat(belowPlayerActivity, 4);
                    }
                }
                activity.enterPictureInPictureMode(pipParam.build());
                // The flag set here is cleared again in onPipModeChanged on both entry and exit.
                PipHelper.setPipFlag(true);
                updateSwinStatistics();
                showAutoPipToast(key);
                showBackgroundTips();
                PlayerSdkLog.d("PLAY_SDK_PIP", "enterPictureInPictureMode", key);
            } catch (RuntimeException e) {
                if (player != null) {
                    player.pause(
                            RequestParamFactory.createUserRequest("PipPresenter.ex"));
                }
                PipHelper.setPipFlag(false);
                PlayerSdkLog.d("PLAY_SDK_PIP", "PipPresenter enterPipMode RuntimeException",
                        e.getMessage());
                ExceptionLogger.log(e);
            }
        }
    }

    @Override
    public void setPipListener(PlayerListenerAdapter listener) {
    }

    /**
     * Keeps the collector's play/pause timing and the window's play/pause action in step with
     * active; ad state is read again on each call.
     */
    @Override
    public void setPipActive(boolean active) {
        if (pipStats != null) {
            pipStats.onPlayStateChanged(active);
        }
        QYAdFacade qyAdFacade = QYAdFacade.getAdFacade(player.getQYVideoView());
        boolean isAdShowing = (qyAdFacade != null) && qyAdFacade.isAdPlaying();
        boolean isAccelerateOriginalAd = (qyAdFacade != null) && qyAdFacade.isAccelerateOriginalAd();
        PipHelper.updatePipActions(activity, active, isAdShowing, isAccelerateOriginalAd);
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void onPipReset() {
        // Replays the entered state to the listener only while the activity really is in the mode.
        if (isInPipMode()) {
            pipListener.onPipModeChanged(true);
        }
    }

    @Override
    public void onActivityResume() {
        activityPaused = false;
    }

     /**
      * Completion pauses the time collector; onMovieStart resumes it and onNextVideoPrepareStart
      * stops it.
      */
     @Override
    public void onCompletion() {
        if (pipStats != null) {
            pipStats.onPause();
        }
    }

    @Override
    public void onMovieStart() {
        if (pipStats != null) {
            pipStats.onResume();
        }
    }

    @Override
    public void onNextVideoPrepareStart() {
        if (pipStats != null) {
            pipStats.onStop();
        }
    }

     /**
      * System callback for mode changes; the shared steps after the branch run for both entry and
      * exit, in a fixed order.
      */
     @Override
    public void onPipModeChanged(boolean isInPipMode) {
        if (isInPipMode) {
            // inPip must be set before setAutoEnterPip runs, or the source recorded by
            // sendPingback would be replaced with background_auto_s.
            inPip = true;
            setAutoEnterPip(true);
            if (miniPlayer != null) {
                miniPlayer.show();
            }
            registerMediaControlReceiver();
            PipHelper.setActivity(activity);
            PipHelper.setPipFlag(false);
             applyBrandWorkaround();
        } else {
            if (miniPlayer != null) {
                miniPlayer.hide();
            }
            // Sent before pipSource is reset below, so the exit event carries this session's
            // source.
            sendCustomizePipStat("exit_pip", pipSource);
            PipHelper.setPipFlag(false);
            inPip = false;
            // Auto-enter stays armed after leaving, so the next entry without sendPingback is an
            // automatic one and reports that source.
            if (LorleLio.getInstance().getInt("use_auto_enter_pip_on_s_edition") == 1 &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pipSource = "background_auto_s";
            }
            unregisterMediaControlReceiver();
            PipHelper.clearActivity();
            player.hideMaskLayer(39);
        }
        if (pipStats != null) {
            pipStats.onModeChanged(isInPipMode);
        }
        switchAdToPip(isInPipMode);
         onPipStateChanged(isInPipMode);
        syncPlaybackOnPip(isInPipMode);
        sendVvInfoUpdate(isInPipMode);
    }

    /**
     * Progress reaches the view only while the activity is in the mode, even if the view already
     * exists.
     */
    @Override
    public void onProgressChanged(long progress) {
        if (miniPlayer != null && PipHelper.isInPipMode(activity)) {
            miniPlayer.setProgress(progress);
        }
    }

     /**
      * Releases the collector and receiver and resets the flags, so a later entry starts with no
      * pending resume.
      */
     @Override
    public void release() {
         if (pipStats != null) {
             pipStats.release();
         }
        unregisterMediaControlReceiver();
        started = false;
        resumePending = false;
     }

     @Override
     public boolean isPipAvailable() {
        return isPipSupported();
     }

     /**
      * Returns without a pingback if there is no state. A state on or after stopped is not
      * restarted, yet the play pingback is still sent.
      */
     private void startPlayback() {
        BaseState currentState = (BaseState) player.getCurrentState();
        if (currentState == null) {
            return;
        }
        if (!currentState.isOnOrAfterStopped()) {
            player.start(
                    RequestParamFactory.createUserRequest("PipPresenter.handleStartClick"));
        }
        // The first field is "bg_app" when isTopActivityOfApp returns true and "in_app" otherwise,
        // the same rule every control handler uses.
        PipHelper.sendPingback(
                PipHelper.isTopActivityOfApp(QyContext.getAppContext()) ? "bg_app" : "in_app",
                "customizepip_" + pipSource, "play_miniplayer", null);
     }

    private void pausePlayback() {
        player.pause(
                RequestParamFactory.createUserRequest("PipPresenter.handlePauseClick"));
        PipHelper.sendPingback(
                PipHelper.isTopActivityOfApp(QyContext.getAppContext()) ? "bg_app" : "in_app",
                "customizepip_" + pipSource, "pause_miniplayer", null);
    }

    /**
     * Seeks 15 s back, clamped at 0: from 9,000 ms the target is max(0, -6,000) = 0; from 40,000
     * ms it is 25,000.
     */
    private void rewindPlayback() {
         long current = player.getCurrentPosition();
         long target = Math.max(0L, current - 15000L);
         player.seekTo((int) target);
        PipHelper.sendPingback(
                PipHelper.isTopActivityOfApp(QyContext.getAppContext()) ? "bg_app" : "in_app",
                "customizepip_" + pipSource, "rewind", null);
     }

    /**
     * Seeks 15 s forward, clamped to the duration: with 100,000 ms total, from 92,000 the target
     * is min(100,000, 107,000) = 100,000.
     */
    private void fastForward() {
         long current = player.getCurrentPosition();
         long duration = player.getDuration();
         long target = Math.min(duration, current + 15000L);
         player.seekTo((int) target);
        PipHelper.sendPingback(
                PipHelper.isTopActivityOfApp(QyContext.getAppContext()) ? "bg_app" : "in_app",
                "customizepip_" + pipSource, "fast_forward", null);
     }

    /**
     * Acts only while a roll ad is playing. A click within 1,500 ms of the last is ignored, but
     * the timestamp still moves: last 10,000, click at 11,000 is ignored and sets 11,000; a click
     * at 12,600 (gap 1,600) is handled.
     */
    private void handleAdClick() {
        if (player == null) {
            return;
        }

        Logger2.debug("PipPresenter", "handleAdClick time = ", "" + lastAdClickTime);
        QYAdFacade qyAdFacade = QYAdFacade.getAdFacade(player.getQYVideoView());
        if ((qyAdFacade != null) && qyAdFacade.isAdPlaying()) {
            long now = System.currentTimeMillis();
            long timeBlock = now - lastAdClickTime;
            if (timeBlock > 1500L) {
                qyAdFacade.notifyRollAdClicked();
                Logger2.debug("PipPresenter", "handleAdClick timeBtw = ", "" + timeBlock);
                Map<String, String> map = new HashMap<>(8);
                // The "ug" source adds s2=lq_ug, the same rule sendCustomizePipStat uses.
                if (TextUtils.equals(pipSource, "ug")) {
                    map.put("s2", "lq_ug");
                }
                PipHelper.sendPingback(
                        PipHelper.isTopActivityOfApp(QyContext.getAppContext()) ? "bg_app" : "in_app",
                        "customizepip_" + pipSource, "adv_detail", map);
            }
            lastAdClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Drops null intents and other actions, then dispatches on control_type: 1 rewind, 2 pause, 3
     * play, 4 fast forward, 5 ad click. A missing extra reads as 0 and, like any other value, is
     * ignored.
     */
    private void onMediaControl(Intent intent) {
        if ((intent == null) ||
                !"media_control".equals(intent.getAction())) {
            return;
        }

        int type = intent.getIntExtra("control_type", 0);
        switch (type) {
            case 1:
                rewindPlayback();
                break;
            case 2:
                pausePlayback();
                break;
            case 3:
                // With the new audio focus handling, focus is requested before playback starts.
                if (DeviceSupport.isNewAudioFocusEnabled() && player != null) {
                    player.requestAudioFocus();
                }
                startPlayback();
                break;
            case 4:
                fastForward();
                break;
            case 5:
                handleAdClick();
                break;
            default:
                break;
        }
    }

    /**
     * Entry swaps play state 3 for 0 and remembers it; exit undoes this once, restoring 3 unless
     * the play mode is landscape, and clears the flag either way. Entry in any other state leaves
     * exit with nothing to undo.
     */
    private void syncPlaybackOnPip(boolean inPipMode) {
         if (inPipMode) {
             if (player.getPlayState() == 3) {
                 player.updatePlayState(0, true);
                 resumePending = true;
             }
         } else {
             if (resumePending) {
                 if (!PlayTools.isLandscapeType(player.getPlayMode())) {
                     player.updatePlayState(3, true);
                 }
                 resumePending = false;
             }
         }
    }

    private void onPipStateChanged(boolean inPipMode) {
    }

    /**
     * Mode 1 shows the background-play toast once per install, recorded in preferences; mode 2
     * shows it once per process through the static flag; any other mode shows nothing. Each shown
     * tip sends a stat carrying the mode.
     */
    private void showBackgroundTips() {
        if (tipMode < 0) {
            /* default mode 0 */
            tipMode = PlayerSPHelper.get(QyContext.getAppContext(),
                    "play_pip_enable_background_tips_key", 0);
        }

        if (tipMode == 1) {
            if (PlayerSPHelper.get(QyContext.getAppContext(),
                    "player_has_shown_enable_background_tips", 0) == 0) {
                ToastHelper.showToast(QyContext.getAppContext(), "小窗支持后台播放，边看边玩两不误", 1, 17, 0, 0);
                PlayerSPHelper.set(QyContext.getAppContext(),
                        "player_has_shown_enable_background_tips", 1);
                sendBackgroundTipStat(tipMode);
            }
        } else if (tipMode == 2) {
            if (!backgroundTipShown) {
                ToastHelper.showToast(QyContext.getAppContext(), "小窗支持后台播放，边看边玩两不误", 1, 17, 0, 0);
                backgroundTipShown = true;
                sendBackgroundTipStat(tipMode);
            }
        }
    }

    /**
     * key9 carries the tip mode; the pingback is marked guaranteed.
     */
    private void sendBackgroundTipStat(int step) {
        Map<String, String> map = new HashMap<>(5);
        map.put("biztype", "109");
        map.put("key1", "3");
        map.put("key9", step + "");

        PingbackFactory.createQos11("plycomm", map, 3000L)
                .setGuaranteed(true).send();
    }

    /**
     * Sends nothing without a player or player info. Album, category and tv ids are each sent
     * under two keys, together with the current position.
     */
    private void sendCustomizePipStat(String page, String event) {
        if (player == null) {
            return;
        }
        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        if (playerInfo == null) {
            return;
        }
        Map<String, String> client = new HashMap<>();
        if (TextUtils.equals(event, "ug")) {
            client.put("s2", "lq_ug");
        }
        client.put("aid", PlayerInfoUtils.getAlbumId(playerInfo));
        client.put("c1", PlayerInfoUtils.getCid(playerInfo) + "");
        client.put("sc1", PlayerInfoUtils.getCid(playerInfo) + "");
        client.put("qpid", PlayerInfoUtils.getTvId(playerInfo));
        client.put("sqpid", PlayerInfoUtils.getTvId(playerInfo));
        client.put("pt", player.getCurrentPosition() + "");
        PingbackReporter.reportUpgradeShowWithPage(page, "customizepip_" + event, client);
    }

    /**
     * Read-modify-write of statistics slot 83: adds isswin=1 to its JSON; if the stored text fails
     * to parse, the exception is printed and the slot is left unchanged.
     */
    private void updateSwinStatistics() {
        QYVideoView videoView = player.getQYVideoView();
        if (videoView != null) {
            String statistics = videoView.retrieveStatistics(83);
            try {
                JSONObject jsonObject = new JSONObject(statistics);
                jsonObject.put("isswin", "1");
                videoView.updateStatistics(83, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The payload is the same on entry and exit: vv_status 0 for the current VV id.
     */
    private void sendVvInfoUpdate(boolean isPipMode) {
        QYVideoView videoView = player.getQYVideoView();
        if (videoView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("vv_status", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Cupid.onVVEvent(videoView.getCurrentVvId(),
                    VVEvent.VV_EVENT_INFO_UPDATE.value(), jsonObject.toString());
        }
    }

    /**
     * Passes the new mode to the ad facade, if the player and the facade both exist.
     */
    private void switchAdToPip(boolean switchToPip) {
        if (player != null) {
            QYAdFacade qyAdFacade = QYAdFacade.getAdFacade(player.getQYVideoView());
            if (qyAdFacade != null) {
                qyAdFacade.switchToPip(switchToPip);
            }
        }
    }

    /**
     * Only for one device brand, matched by name ignoring case: actions are rebuilt right after
     * entry, with both ad flags false.
     */
    private void applyBrandWorkaround() {
        if (Build.BRAND.equalsIgnoreCase("MeiTu")) {
            PipHelper.updatePipActions(activity, player.isPlaying(), false, false);
        }
    }

    /**
     * All three must hold: platform support, teen mode off and the player not forbidding
     * picture-in-picture.
     */
    private boolean isPipSupported() {
        return PipHelper.isPipSupported()
                && !TeenModeAdapterUtils.isTeenMode()
                && !player.isPipForbidden();
    }

    /**
     * Below Android O it returns false without calling the activity method, which only exists from
     * that API level on.
     */
    private boolean isInPipMode() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && activity.isInPictureInPictureMode();
    }
}
