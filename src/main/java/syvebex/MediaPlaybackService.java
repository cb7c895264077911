/*
 * A media browser service that keeps one active MediaSessionCompat and lets only the current
 * caller drive playback. mCallerName records that caller: onBind sets it for two special callers,
 * onRebind sets it for any caller, and onUnbind and onDestroy reset it to "?". Each transport
 * command reaching the session's AtomCallback is forwarded to mMediaSessionCallback only when that
 * callback's caller name equals mCallerName; otherwise it is logged and dropped. Browsing exposes
 * a root id chosen by the requesting package and no media items.
 */
package syvebex;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public class MediaPlaybackService extends MediaBrowserServiceCompat {
    private static final String TAG = "MediaPlaybackService";

    /**
     * The session is created in onCreate and released in onDestroy, and its token is published to
     * browser clients.
     */
    private MediaSessionCompat mMediaSession;
    /**
     * Returned from onBind instead of the browser binder when the caller is caller_player or
     * caller_cast.
     */
    private ServiceBinder mServiceBinder;

    /**
     * The target of forwarded transport commands. Every AtomCallback method returns early while it
     * is null.
     */
    private MediaSessionCallback mMediaSessionCallback;

    /**
     * The caller currently allowed to control playback, where "?" means none was recorded. It is
     * compared with TextUtils.equals, which treats two nulls as equal.
     */
    private String mCallerName = "?";

    /**
     * Reads the "caller_name" extra. A null intent or a missing or empty extra gives "?", so the
     * result is never null or empty.
     */
    private String getCallerName(@Nullable Intent intent) {
        if (intent == null) {
            Logger2.logWarning(TAG, " getCallerName # intent null!");
            return "?";
        }
        String callerName = intent.getStringExtra("caller_name");
        if (TextUtils.isEmpty(callerName)) {
            Logger2.logWarning(TAG, " getCallerName # callerName empty!");
            callerName = "?";
        }
        Logger2.logDetail(TAG, " getCallerName # callerName:", callerName);
        return callerName;
    }

    /**
     * Installed on the session in onCreate. Each override logs the call, drops it when
     * mMediaSessionCallback is null or its caller name differs from mCallerName, and otherwise
     * forwards the same call with the same argument.
     */
    public class AtomCallback extends MediaSessionCompat.Callback {
        /**
         * Fast-forward is forwarded without an argument after both checks.
         */
        @Override
        public void onFastForward() {
            Logger2.logValues(TAG, " onFastForward # mCallerName:", mCallerName);
            // The null check comes first, so getCallerName is never called on a missing callback.
            if (mMediaSessionCallback == null) {
                Logger2.logValues(TAG, " onFastForward # mCallerName:", mCallerName, ",mMediaSessionCallback null!");
                return;
            }
            String callerName = mMediaSessionCallback.getCallerName();
            // If mCallerName is "caller_cast" and the callback reports "caller_player", the names
            // do not match and the command is ignored.
            if (!TextUtils.equals(mCallerName, callerName)) {
                Logger2.logValues(TAG, " onFastForward # mCallerName:", mCallerName, ",callerName:", callerName, ",mismatch!");
                return;
            }
            Logger2.logMessage(TAG, " onFastForward # mMediaSessionCallback");
            mMediaSessionCallback.onFastForward();
        }

        /**
         * Pause requests, including media-button presses the session handles, pass the same two
         * checks.
         */
        @Override
        public void onPause() {
            Logger2.logValues(TAG, " onPause # mCallerName:", mCallerName);
            if (mMediaSessionCallback == null) {
                Logger2.logValues(TAG, " onPause # mCallerName:", mCallerName, ",mMediaSessionCallback null!");
                return;
            }
            String callerName = mMediaSessionCallback.getCallerName();
            if (!TextUtils.equals(mCallerName, callerName)) {
                Logger2.logValues(TAG, " onPause # mCallerName:", mCallerName, ",callerName:", callerName, ",mismatch!");
                return;
            }
            Logger2.logMessage(TAG, " onPause # mMediaSessionCallback");
            mMediaSessionCallback.onPause();
        }

        /**
         * Play follows the same guard. A dropped request is only logged.
         */
        @Override
        public void onPlay() {
            Logger2.logValues(TAG, " onPlay # mCallerName:", mCallerName);
            if (mMediaSessionCallback == null) {
                Logger2.logValues(TAG, " onPlay # mCallerName:", mCallerName, ",mMediaSessionCallback null!");
                return;
            }
            String callerName = mMediaSessionCallback.getCallerName();
            if (!TextUtils.equals(mCallerName, callerName)) {
                Logger2.logValues(TAG, " onPlay # mCallerName:", mCallerName, ",callerName:", callerName, ",mismatch!");
                return;
            }
            Logger2.logMessage(TAG, " onPlay # mMediaSessionCallback");
            mMediaSessionCallback.onPlay();
        }

        /**
         * Rewind follows the same guard and has no argument.
         */
        @Override
        public void onRewind() {
            Logger2.logValues(TAG, " onRewind # mCallerName:", mCallerName);
            if (mMediaSessionCallback == null) {
                Logger2.logValues(TAG, " onRewind # mCallerName:", mCallerName, ",mMediaSessionCallback null!");
                return;
            }
            String callerName = mMediaSessionCallback.getCallerName();
            if (!TextUtils.equals(mCallerName, callerName)) {
                Logger2.logValues(TAG, " onRewind # mCallerName:", mCallerName, ",callerName:", callerName, ",mismatch!");
                return;
            }
            Logger2.logMessage(TAG, " onRewind # mMediaSessionCallback");
            mMediaSessionCallback.onRewind();
        }

        /**
         * The seek position is passed through unchanged, in milliseconds as MediaSessionCompat
         * defines it.
         */
        @Override
        public void onSeekTo(long pos) {
            Logger2.logValues(TAG, " onSeekTo # pos:", pos, ",mCallerName:", mCallerName);
            if (mMediaSessionCallback == null) {
                Logger2.logValues(TAG, " onSeekTo # mCallerName:", mCallerName, ",mMediaSessionCallback null!");
                return;
            }
            String callerName = mMediaSessionCallback.getCallerName();
            if (!TextUtils.equals(mCallerName, callerName)) {
                Logger2.logValues(TAG, " onSeekTo # mCallerName:", mCallerName, ",callerName:", callerName, ",mismatch!");
                return;
            }
            Logger2.logMessage(TAG, " onSeekTo # mMediaSessionCallback");
            mMediaSessionCallback.onSeekTo(pos);
        }

        /**
         * The rating object is passed on exactly as received.
         */
        @Override
        public void onSetRating(RatingCompat rating) {
            Logger2.logValues(TAG, " onSetRating # rating:", rating, ",mCallerName:", mCallerName);
            if (mMediaSessionCallback == null) {
                Logger2.logValues(TAG, " onSetRating # mCallerName:", mCallerName, ",mMediaSessionCallback null!");
                return;
            }
            String callerName = mMediaSessionCallback.getCallerName();
            if (!TextUtils.equals(mCallerName, callerName)) {
                Logger2.logValues(TAG, " onSetRating # mCallerName:", mCallerName, ",callerName:", callerName, ",mismatch!");
                return;
            }
            Logger2.logMessage(TAG, " onSetRating # mMediaSessionCallback");
            mMediaSessionCallback.onSetRating(rating);
        }

        /**
         * Skip to next follows the same guard.
         */
        @Override
        public void onSkipToNext() {
            Logger2.logValues(TAG, " onSkipToNext # mCallerName:", mCallerName);
            if (mMediaSessionCallback == null) {
                Logger2.logValues(TAG, " onSkipToNext # mCallerName:", mCallerName, ",mMediaSessionCallback null!");
                return;
            }
            String callerName = mMediaSessionCallback.getCallerName();
            if (!TextUtils.equals(mCallerName, callerName)) {
                Logger2.logValues(TAG, " onSkipToNext # mCallerName:", mCallerName, ",callerName:", callerName, ",mismatch!");
                return;
            }
            Logger2.logMessage(TAG, " onSkipToNext # mMediaSessionCallback");
            mMediaSessionCallback.onSkipToNext();
        }

        /**
         * Skip to previous follows the same guard.
         */
        @Override
        public void onSkipToPrevious() {
            Logger2.logValues(TAG, " onSkipToPrevious # mCallerName:", mCallerName);
            if (mMediaSessionCallback == null) {
                Logger2.logValues(TAG, " onSkipToPrevious # mCallerName:", mCallerName, ",mMediaSessionCallback null!");
                return;
            }
            String callerName = mMediaSessionCallback.getCallerName();
            if (!TextUtils.equals(mCallerName, callerName)) {
                Logger2.logValues(TAG, " onSkipToPrevious # mCallerName:", mCallerName, ",callerName:", callerName, ",mismatch!");
                return;
            }
            Logger2.logMessage(TAG, " onSkipToPrevious # mMediaSessionCallback");
            mMediaSessionCallback.onSkipToPrevious();
        }

        /**
         * Stop follows the same guard. It neither resets mCallerName nor deactivates the session.
         */
        @Override
        public void onStop() {
            Logger2.logValues(TAG, " onStop # mCallerName:", mCallerName);
            if (mMediaSessionCallback == null) {
                Logger2.logValues(TAG, " onStop # mCallerName:", mCallerName, ",mMediaSessionCallback null!");
                return;
            }
            String callerName = mMediaSessionCallback.getCallerName();
            if (!TextUtils.equals(mCallerName, callerName)) {
                Logger2.logValues(TAG, " onStop # mCallerName:", mCallerName, ",callerName:", callerName, ",mismatch!");
                return;
            }
            Logger2.logMessage(TAG, " onStop # mMediaSessionCallback");
            mMediaSessionCallback.onStop();
        }
    }

    /**
     * The root id depends only on the requesting package name: one fixed package gets its own root
     * id and every other package gets "empty_media". Neither root carries extras, and since a root
     * is always returned, no client is refused.
     */
    @Override
    public BrowserRoot onGetRoot(@NonNull String s, int i, @Nullable Bundle bundle) {
        Logger2.logMessage(TAG, " onGetRoot #");
        if ("com.vivo.musicwidgetmix".equals(s)) {
            return new BrowserRoot("VIVO_MUSIC_MIX_ROOT", null);
        }
        return new BrowserRoot("empty_media", null);
    }

    @Override
    public void onLoadChildren(@NonNull String s, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Always sends an empty list, so no children are ever delivered.
        Logger2.logMessage(TAG, " onLoadChildren #");
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    /**
     * Only caller_player and caller_cast take control: each becomes mCallerName and receives the
     * plain ServiceBinder. Any other caller, "?" included, leaves mCallerName unchanged and gets
     * the superclass browser binder, so a browser client binding does not take control from the
     * player.
     */
    @Override
    public IBinder onBind(Intent intent) {
        String callerName = getCallerName(intent);
        Logger2.logValues(TAG, " onBind # callerName:", callerName, ",mCallerName:", mCallerName);
        //特殊call回调接口
        if (TextUtils.equals(callerName, "caller_player") || TextUtils.equals(callerName, "caller_cast")) {
            Logger2.logValues(TAG, " onBind # changeCallerName, new callerName:", callerName);
            mCallerName = callerName;
            return mServiceBinder;
        }
        Logger2.logValues(TAG, " onBind # keepCallerName, new callerName:", callerName);
        return super.onBind(intent);
    }

    /**
     * The session is set up before any bind. This publishes its token for browser clients, clears
     * the media button receiver, enables media-button and transport-control handling, activates
     * the session and installs AtomCallback.
     */
    @Override
    public void onCreate() {
        Logger2.logMessage(TAG, " onCreate #");
        super.onCreate();

        mMediaSession = new MediaSessionCompat(this, TAG);
        setSessionToken(mMediaSession.getSessionToken());
        mMediaSession.setMediaButtonReceiver(null);
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setActive(true);
        mMediaSession.setCallback(new AtomCallback());

        mServiceBinder = new ServiceBinder(this);
    }

    /**
     * Clears the controlling caller, then deactivates and releases the session. The null check
     * skips release when no session was created.
     */
    @Override
    public void onDestroy() {
        Logger2.logMessage(TAG, " onDestroy #");
        super.onDestroy();

        mCallerName = "?";

        if (mMediaSession != null) {
            mMediaSession.setActive(false);
            mMediaSession.release();
        }
    }

    /**
     * Unlike onBind, any caller that rebinds takes control, not only the two special ones. An
     * intent without a name sets mCallerName to "?".
     */
    @Override
    public void onRebind(Intent intent) {
        String callerName = getCallerName(intent);
        Logger2.logValues(TAG, " onRebind # callerName:", callerName, ",mCallerName:", mCallerName);
        if (TextUtils.isEmpty(callerName)) {
            return;
        }
        Logger2.logValues(TAG, " onRebind # changeCallerName:", callerName);
        mCallerName = callerName;
    }

    /**
     * Only logs the caller. START_STICKY asks the system to recreate the service after it is
     * killed, possibly with a null intent, which getCallerName maps to "?".
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String callerName = getCallerName(intent);
        Logger2.logValues(TAG, " onStartCommand # callerName:", callerName, ",mCallerName:", mCallerName);
        return Service.START_STICKY;
    }

    /**
     * When the app's task is removed, the service stops itself after the superclass handler runs.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        String callerName = getCallerName(rootIntent);
        Logger2.logValues(TAG, " onTaskRemoved # callerName:", callerName);
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    /**
     * Control is released only when the unbinding caller is the current one. For example, a
     * browser client unbinding while caller_player holds control leaves it in place. Returning
     * false means the system does not call onRebind for later binds with that intent.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        String callerName = getCallerName(intent);
        Logger2.logValues(TAG, " onUnbind # callerName:", callerName, ",mCallerName:", mCallerName);
        if (TextUtils.equals(mCallerName, callerName)) {
            Logger2.logValues(TAG, " onUnbind # clearCallerName:", callerName);
            mCallerName = "?";
        }
        return false;
    }

    /**
     * Handed to the two special callers. It holds the service only through a weak reference, so
     * the binder does not keep the service reachable.
     */
    public static class ServiceBinder extends Binder {
        private final WeakReference<MediaPlaybackService> mServiceRef;

        public ServiceBinder(MediaPlaybackService service) {
            mServiceRef = new WeakReference<>(service);
        }
    }
}
