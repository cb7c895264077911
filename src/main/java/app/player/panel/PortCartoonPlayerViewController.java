package app.player.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.util.Rational;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.child.growth.PlayDataHelper;
import app.download2.DownloadModuleHelper;
import app.events3.EventHub;
import app.events3.JsonListener;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.pip.PipParamsFactory;
import app.pip.RemoteActionFactory;
import app.player.lock.LockTimerManager;
import app.player.presenter.VideoPlayerPresenter;
import app.player.presenter.VideoViewPresenter;
import app.player.util.FenleNexFactory;
import app.player.util.PlayerSettingsUtils;
import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.utils.StringUtils;
import logging.Logger2;

import org.teldetix.video.cartoon.ui.PlayerUiAdapter;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.portrait.dependencies.uimgr.PortPlayerMainAreaUIMgr;
import org.velreren.basecore.card.model.item._B;

/**
 * The controller of the portrait cartoon player: it puts the main area into the player screen,
 * answers the player's UI messages (refresh, sign-in, picture-in-picture, video size), the
 * "media_control" broadcasts of the picture-in-picture buttons and the voice commands, and plays
 * the episodes they ask for.
 */
public class PortCartoonPlayerViewController extends PlayerUiAdapter {

    private static final String TAG = "PortCartoonPlayerViewController";

    /** The statistics the play/pause buttons of the floating window report with. */
    BabelStatics floatStatics;

    private Activity activity;
    private VideoPlayerPresenter player;
    private final int playerId;
    private PortPlayerMainAreaUIMgr mainArea;
    private BroadcastReceiver mediaControlReceiver;
    private JsonListener commandListener;
    private PictureInPictureParams.Builder pipParamsBuilder;

    public PortCartoonPlayerViewController(Activity activity, VideoPlayerPresenter player) {
        this.activity = activity;
        this.player = player;
        this.playerId = player.getPlayerId();
        this.mainArea = new PortPlayerMainAreaUIMgr(activity, playerId,
                (ViewGroup) activity.findViewById(R.id.main_ui_mgr_container));
        this.floatStatics = PlayerSessionManager.sharedInstance().getBabelStatics(playerId);
        this.mediaControlReceiver = new MediaControlReceiver(this);
        ContextCompat.registerReceiver(activity, mediaControlReceiver, new IntentFilter("media_control"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        this.commandListener = new CommandHandler(this);
        EventHub.getInstance().addListener(commandListener);
    }

    /** Unregisters the receivers and drops the views, before the panel is rebuilt or closed. */
    public void releaseResources() {
        if (commandListener != null) {
            EventHub.getInstance().removeListener(commandListener);
            commandListener = null;
        }
        if (mediaControlReceiver != null && activity != null) {
            activity.unregisterReceiver(mediaControlReceiver);
            mediaControlReceiver = null;
        }
        if (mainArea != null) {
            mainArea.releaseExtraResources();
            mainArea = null;
        }
        pipParamsBuilder = null;
        player = null;
    }

    public void handleIntent(Intent intent) {
        if (mainArea != null) {
            mainArea.onNewIntent(intent);
        }
    }

    /** Follows the window into and out of picture-in-picture. */
    public void onPictureInPictureChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        Logger2.i(TAG, "onPictureInPictureChanged " + isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            if (mainArea != null) {
                mainArea.enterPipMode();
            }
            return;
        }
        PlayerLauncher.setPipEnabled(false);
        pipParamsBuilder = null;
        if (mainArea != null) {
            mainArea.onExitPip();
        }
    }

    /**
     * Counts the watch time against the day's limit; the flag (playing, not audio only) is passed
     * to the lock and to the time-up handling.
     */
    public void startPlaybackIfNeeded(boolean useCurrentPlayer) {
        if (LockTimerManager.getInstance().tryLockOnTimeUp(false, useCurrentPlayer ? playerId : -1)) {
            onPlayTimeLimitReached(useCurrentPlayer);
        }
    }

    /**
     * The watch time is used up: online videos outside audio mode show the time-up message, and
     * unless the limit came during a pause the video and the audio service are paused.
     */
    private void onPlayTimeLimitReached(boolean isFromPause) {
        if (!DownloadModuleHelper.isDownloadedByAidTvid(PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId),
                PlayerSessionManager.sharedInstance().getTvId(playerId))
                && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
            PlayerUiHandler.getInstance(playerId).obtainMessage(40, 1, 1).sendToTarget();
        }
        if (!isFromPause && player != null) {
            player.pause(FenleNexFactory.createRate(2));
            ForeAudioService.controller.sendCommand(activity, "BUTTON_PLAY", "", true);
        }
    }

    /** The floating window offers Play while the video is held (paused) and Pause otherwise. */
    @SuppressLint("NewApi")
    public void updatePipActions(boolean paused) {
        if (activity == null || pipParamsBuilder == null) {
            return;
        }
        ArrayList<RemoteAction> actions = new ArrayList<>();
        if (paused) {
            actions.add(createRemoteAction(R.drawable.pipPlay, "Play", 1, 1));
        } else {
            actions.add(createRemoteAction(R.drawable.pipPause, "Pause", 2, 2));
        }
        pipParamsBuilder.setActions(actions);
        if (!activity.isFinishing()) {
            activity.setPictureInPictureParams(pipParamsBuilder.build());
        }
    }

    /** True while the main area shows its earn-star layer, which back closes first. */
    public boolean isMainPanelActive() {
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return false;
        }
        return mainArea != null && mainArea.isWatchEarnStarShown();
    }

    public void refreshPanels() {
        if (mainArea != null) {
            mainArea.refreshPanelArea();
        }
    }

    /** After a sign-in: the main area updates its cashier login state. */
    public void refreshAfterSign() {
        if (mainArea != null) {
            mainArea.showAndroidCashierLogin();
        }
    }

    /** Puts the player into a floating window; refused while casting. The target is not used here. */
    @SuppressLint("NewApi")
    public void startPictureInPicture(int target) {
        if (activity == null || PlayDataCenter.getInstance(playerId).isLooping()) {
            return;
        }
        PlayerLauncher.trackActivity(activity);
        PlayerLauncher.setPipEnabled(true);
        if (mainArea != null) {
            mainArea.enterPipMode();
        }
        pipParamsBuilder = PipParamsFactory.newBuilder();
        pipParamsBuilder.setAspectRatio(new Rational(16, 9));
        ArrayList<RemoteAction> actions = new ArrayList<>();
        if (player != null && !player.isPlaying()) {
            actions.add(createRemoteAction(R.drawable.pipPlay, "Play", 1, 1));
        } else {
            actions.add(createRemoteAction(R.drawable.pipPause, "Pause", 2, 2));
        }
        pipParamsBuilder.setActions(actions);
        try {
            activity.enterPictureInPictureMode(pipParamsBuilder.build());
        } catch (Exception e) {
            // Some devices report the feature and still refuse to enter it.
            Logger2.e(TAG, "enterPictureInPictureMode failed: " + e);
            PlayerLauncher.setPipEnabled(false);
            pipParamsBuilder = null;
            if (mainArea != null) {
                mainArea.onExitPip();
            }
        }
    }

    public void sendPlayerParam(int width, int height) {
        if (player instanceof VideoViewPresenter) {
            ((VideoViewPresenter) player).setVideoSize(width, height);
        }
    }

    /** A back command: leaves the player as the back button does. */
    void goBack() {
        PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
    }

    @SuppressLint("NewApi")
    private RemoteAction createRemoteAction(int icon, String title, int controlType, int requestCode) {
        PendingIntent intent = PendingIntent.getBroadcast(activity, requestCode,
                new Intent("media_control").setPackage(activity.getPackageName()).putExtra("control_type", controlType),
                PendingIntent.FLAG_IMMUTABLE);
        return RemoteActionFactory.createRemoteAction(Icon.createWithResource(activity, icon), title, title, intent);
    }

    static int getPlayerId(PortCartoonPlayerViewController controller) {
        return controller.playerId;
    }

    static VideoPlayerPresenter getPlayerControl(PortCartoonPlayerViewController controller) {
        return controller.player;
    }

    static PortPlayerMainAreaUIMgr getUiController(PortCartoonPlayerViewController controller) {
        return controller.mainArea;
    }

    /** Brightness step of the voice commands: adds delta to the window's brightness. */
    static void changeVolumeBy(PortCartoonPlayerViewController controller, float delta) {
        Activity activity = controller.activity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> PlayerSettingsUtils.setScreenBrightness(activity,
                PlayerSettingsUtils.getScreenBrightness(activity) + delta));
    }

    /** Plays the episode at the 1-based position the voice command names (1 when unreadable). */
    static void playEpisodeFor(PortCartoonPlayerViewController controller, String episode) {
        _B item = PlayDataHelper.findEpisodeItem(StringUtils.parseInt(episode, 1) - 1, controller.playerId);
        if (item != null && controller.activity != null) {
            controller.activity.runOnUiThread(new ApplyItemRunnable(controller, item));
        }
    }

    static PlayData buildPlayDataFromCard(PortCartoonPlayerViewController controller, _B item) {
        if (item == null || item.click_event == null) {
            return null;
        }
        int id = controller.playerId;
        return PlayDataHelper.buildPlayData(item, false,
                PlayerSessionManager.sharedInstance().getUiConfig(id).getPlayMode() == 0,
                PlayerSessionManager.sharedInstance().getBabelStatics(id));
    }

    static void startPlayDataFor(PortCartoonPlayerViewController controller, PlayData playData) {
        if (playData != null && controller.player != null) {
            controller.player.play(playData);
        }
    }
}
