package org.teldetix.video.player.audio;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.lang.ref.WeakReference;

import logging.Logger2;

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

    /** True while the service runs for the player with this hash. */
    public static boolean isActiveKey(int key) {
        return isActive() && controller.getPlayerHash() == key;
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
        // Not restarted by the system after a kill: the player it served is gone with the process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (running == this) {
            running = null;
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
        private WeakReference<Activity> activityRef = new WeakReference<>(null);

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
