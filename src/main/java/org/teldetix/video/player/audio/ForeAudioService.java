package org.teldetix.video.player.audio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.IBinder;

import java.lang.ref.WeakReference;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;

import logging.Logger2;
import player.QYVideoViewFactory;

/**
 * Background ("lock-screen") audio playback service. It serves one player at a time, named by
 * its player hash; the static {@link #controller} follows the app's foreground changes and the
 * player screen that is bound to it, and starts the service for a player.
 */
public class ForeAudioService extends Service {

    private static final String TAG = "ForeAudioService";

    /** Intent extra: the hash of the player the service plays for. */
    public static final String EXTRA_PLAYER_HASH = "player_hash";
    /** Intent extra: whether the player should start playing at once. */
    public static final String EXTRA_AUTO_PLAY = "auto_play";
    /** Intent action of a playback command (play/pause, update, next, previous, close). */
    public static final String ACTION_NOTIFICATION = "ACTION_NOTIFICATION";
    /** Intent extras of a command: its name, a text argument and a flag (for BUTTON_PLAY: pause). */
    public static final String EXTRA_BUTTON = "BUTTON_INDEX";
    public static final String EXTRA_STRING_ARG = "EXTRA_STRING_ARG";
    public static final String EXTRA_BOOLEAN_ARG = "EXTRA_BOOLEAN_ARG";

    public static final Controller controller = new Controller();

    /** The same controller, under the name some callers use. */
    public static final Controller CONTROLLER = controller;

    /** The running service, or null. */
    private static volatile ForeAudioService running;
    /** Whether the served player is playing, as last reported by its media session. */
    private static volatile boolean playingNow;

    /** Hash of the player the service currently serves (0: none). */
    public static int nextId() {
        return controller.getPlayerHash();
    }

    /** True while the service runs for a player. */
    public static boolean isActive() {
        return running != null && controller.getPlayerHash() != 0;
    }

    /** False only while the service runs for another player than the one with this hash. */
    public static boolean isActiveKey(int key) {
        return !isActive() || controller.getPlayerHash() == key;
    }

    public static boolean isPlayingNow() {
        return playingNow;
    }

    public static void setPlaying(boolean playing) {
        playingNow = playing;
    }

    /** Starts the service for a player and starts playing at once. */
    public static void startPlayback(Activity activity, int playerHash, boolean bindActivity) {
        startPlayback(activity, playerHash, bindActivity, true);
    }

    /**
     * Starts (or re-targets) the service for a player; with bindActivity the activity becomes the
     * player screen the service returns to.
     */
    public static void startPlayback(Activity activity, int playerHash, boolean bindActivity, boolean autoPlay) {
        if (bindActivity) {
            controller.bindActivity(activity);
        }
        controller.startForPlayer(activity, playerHash, autoPlay);
    }

    /** Id of the service's (foreground) playback notification. */
    private static final int NOTIFICATION_ID = 0x4155;

    /** The lock-screen media session of the served player, while one is attached. */
    private LockScreenMediaSession lockSession;
    /** Album cover of the served video for the notification, and the address it came from. */
    private Bitmap artwork;
    private String artworkUrl;
    /** Playing state shown by the last posted notification. */
    private boolean postedPlaying;
    private boolean inForeground;

    /** Brings the lock-screen session of the player with this hash up to date with its state. */
    public static void syncSessionState(int playerHash) {
        ForeAudioService service = running;
        if (service == null || service.lockSession == null || !isActiveKey(playerHash)) {
            return;
        }
        service.lockSession.updateSession(false, true, false);
    }

    /** The playback state the lock screen shows for the player with this hash, or null. */
    public static PlaybackState getPlaybackState(int playerHash) {
        ForeAudioService service = running;
        if (service == null || service.lockSession == null || !isActiveKey(playerHash)) {
            return null;
        }
        return service.lockSession.getPlaybackState();
    }

    /** Playback was handed back to the player screen: the background service is stopped. */
    public static void cancelPendingStart(Activity activity) {
        cancelPendingStart(activity, false);
    }

    /**
     * Playback was handed back to the player screen. With keepNotification (a passing loss of
     * audio focus) the service only leaves the foreground and keeps its notification; otherwise
     * it is stopped.
     */
    public static void cancelPendingStart(Activity activity, boolean keepNotification) {
        ForeAudioService service = running;
        if (service == null) {
            return;
        }
        if (keepNotification) {
            service.leaveForeground(false);
            return;
        }
        service.leaveForeground(true);
        Context context = activity != null ? activity : service;
        context.stopService(new Intent(context, ForeAudioService.class));
    }

    /** After every lock-screen player was paused: the session shows the paused state again. */
    public static void resumeAndRefresh() {
        ForeAudioService service = running;
        if (service == null || service.lockSession == null) {
            return;
        }
        service.lockSession.clearUserPaused();
        service.lockSession.updateSession(false, true, true);
    }

    /** The screen went on or off, or was unlocked: the playing flag follows the session again. */
    public static void onScreenEvent() {
        ForeAudioService service = running;
        if (service != null && service.lockSession != null) {
            service.lockSession.syncPlayingState();
        }
    }

    /** Attaches the lock-screen media session that shows the served player. */
    public void setLockSession(LockScreenMediaSession session) {
        if (lockSession != null && lockSession != session) {
            lockSession.release();
        }
        lockSession = session;
    }

    /** True while this service is the running one and serves a player. */
    public boolean isReady() {
        return running == this && controller.getPlayerHash() != 0;
    }

    /** Loads the album cover of the served video (once per address) for the notification. */
    public void loadArtwork() {
        final String url = AudioEpisodeHelper.INSTANCE.getAlbumImageUrl(controller.getPlayerHash(), false);
        if (url == null || url.isEmpty()) {
            artwork = null;
            artworkUrl = null;
            return;
        }
        if (url.equals(artworkUrl)) {
            return;
        }
        artworkUrl = url;
        ImageLoader.loadBitmapWithSize(getApplicationContext(), url, 512, 512, new ImageLoadCallback() {
            @Override
            public void onSuccess(String loadedUrl, Bitmap bitmap) {
                if (url.equals(artworkUrl)) {
                    artwork = bitmap;
                }
            }

            @Override
            public void onFailure(String code) {
                if (url.equals(artworkUrl)) {
                    artwork = null;
                }
            }
        });
    }

    /** Opens the bound player screen again, or null when none is bound. */
    public PendingIntent getContentIntent() {
        Activity activity = controller.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Intent intent = new Intent(this, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Whether the notification's play/pause state is behind the player's: true when the player
     * started or stopped since the last post, so the notification must be posted again.
     */
    public boolean updateViews() {
        return postedPlaying != playingNow;
    }

    /**
     * Posts the notification, as the foreground service's when foreground is set. Returns false
     * when the system refused it.
     */
    public boolean startForegroundNotification(Notification notification, boolean foreground) {
        if (notification == null) {
            return false;
        }
        try {
            if (foreground) {
                startForeground(NOTIFICATION_ID, notification);
                inForeground = true;
            } else {
                leaveForeground(false);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (manager == null) {
                    return false;
                }
                manager.notify(NOTIFICATION_ID, notification);
            }
        } catch (RuntimeException e) {
            // ForegroundServiceStartNotAllowedException, or a notification the system rejects.
            Logger2.e(TAG, "startForegroundNotification failed: ", e);
            return false;
        }
        postedPlaying = playingNow;
        return true;
    }

    private void leaveForeground(boolean removeNotification) {
        if (!inForeground) {
            return;
        }
        inForeground = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(removeNotification ? STOP_FOREGROUND_REMOVE : STOP_FOREGROUND_DETACH);
        } else {
            stopForeground(removeNotification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        Logger2.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_PLAYER_HASH)) {
            controller.playerHash = intent.getIntExtra(EXTRA_PLAYER_HASH, controller.playerHash);
        }
        if (intent != null && ACTION_NOTIFICATION.equals(intent.getAction())) {
            handleCommand(intent, startId);
        }
        // Not restarted by the system after a kill: the player it served is gone with the process.
        return START_NOT_STICKY;
    }

    /**
     * Runs a playback command. A lock-screen notification's command is checked against its
     * session first; the media session handles what it knows, the rest acts on the served player.
     */
    private void handleCommand(Intent intent, int startId) {
        String command = intent.getStringExtra(EXTRA_BUTTON);
        if (command == null) {
            return;
        }
        boolean flag = intent.getBooleanExtra(EXTRA_BOOLEAN_ARG, false);
        LockScreenMediaSession session = lockSession;
        if (session != null && LockScreenMediaSession.Companion.isLockScreenCommand(intent)) {
            if (!session.isValidCommandIntent(intent, startId, false)) {
                return;
            }
            session.handleCommandIntent(intent);
        }
        if (session != null && session.handleButtonCommand(command)) {
            return;
        }
        int hash = controller.getPlayerHash();
        QYVideoView player = QYVideoViewFactory.get(hash);
        switch (command) {
            case "BUTTON_PLAY":
                // The flag asks for a pause; without it the player plays.
                if (player != null) {
                    if (flag) {
                        player.pause();
                    } else {
                        player.start();
                    }
                }
                playingNow = !flag && player != null;
                syncSessionState(hash);
                break;
            case "BUTTON_SWITCH_PLAY":
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                    playingNow = player.isPlaying();
                }
                syncSessionState(hash);
                break;
            case "BUTTON_NEXT":
            case "BUTTON_PREV":
                LockScreenMediaSession.Companion.sendPlayCommand(hash, "BUTTON_NEXT".equals(command), null);
                break;
            case "BUTTON_CLOSE":
                if (player != null) {
                    player.pause();
                }
                leaveForeground(true);
                stopSelf();
                break;
            case "BUTTON_UPDATE":
            default:
                syncSessionState(hash);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (running == this) {
            running = null;
        }
        if (lockSession != null) {
            lockSession.release();
            lockSession = null;
        }
        playingNow = false;
        controller.playerHash = 0;
        Logger2.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * App-side state of background audio: whether the app is in front, the player screen bound
     * to the service and the player it serves.
     */
    public static class Controller {

        private volatile boolean appForeground;
        private volatile int playerHash;
        WeakReference<Activity> activityRef = new WeakReference<>(null);

        /** The app came to the front (its first activity resumed). */
        public void onForeground(Activity activity) {
            appForeground = true;
            Logger2.d(TAG, "onForeground ", activity == null ? "" : activity.getClass().getSimpleName());
        }

        /** The app went to the back (its last activity stopped). */
        public void onBackground(Activity activity) {
            appForeground = false;
            Logger2.d(TAG, "onBackground ", activity == null ? "" : activity.getClass().getSimpleName());
        }

        public boolean isAppForeground() {
            return appForeground;
        }

        /** The player screen the service belongs to; held weakly so it can still be destroyed. */
        public void setActivity(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void bindActivity(Activity activity) {
            setActivity(activity);
        }

        /** True while a bound player screen is alive. */
        public boolean isActivityAttached() {
            Activity activity = activityRef.get();
            return activity != null && !activity.isFinishing();
        }

        public int getPlayerHash() {
            return playerHash;
        }

        public boolean isRunning() {
            return running != null;
        }

        /** Sends a playback command (BUTTON_PLAY, BUTTON_UPDATE ...) to the service. */
        public void sendCommand(Context context, String command) {
            sendCommand(context, command, "", false);
        }

        /**
         * Sends a playback command with its text argument and flag (for BUTTON_PLAY the flag asks
         * for a pause) to the service of the served player.
         */
        public void sendCommand(Context context, String command, String arg, boolean flag) {
            if (context == null || command == null) {
                return;
            }
            Intent intent = new Intent(context, ForeAudioService.class)
                    .setAction(ACTION_NOTIFICATION)
                    .putExtra(EXTRA_BUTTON, command)
                    .putExtra(EXTRA_STRING_ARG, arg)
                    .putExtra(EXTRA_BOOLEAN_ARG, flag);
            try {
                context.startService(intent);
            } catch (RuntimeException e) {
                // IllegalStateException when the app may not start services from the background.
                Logger2.e(TAG, "sendCommand failed: ", e);
            }
        }

        /** Starts the service for the player with this hash. */
        public void startForPlayer(Context context, int hash, boolean autoPlay) {
            if (context == null) {
                return;
            }
            playerHash = hash;
            Intent intent = new Intent(context, ForeAudioService.class);
            intent.putExtra(EXTRA_PLAYER_HASH, hash);
            intent.putExtra(EXTRA_AUTO_PLAY, autoPlay);
            try {
                context.startService(intent);
            } catch (RuntimeException e) {
                // IllegalStateException when the app may not start services from the background.
                Logger2.e(TAG, "startForPlayer failed: ", e);
            }
        }
    }
}
