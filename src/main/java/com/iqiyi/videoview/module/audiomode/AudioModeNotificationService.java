/*
 * Keeps audio-only playback of a QYVideoView running in a bound foreground service, and mirrors
 * its state to a system notification, a media session and home-screen widgets. startAudioMode
 * takes control: it attaches a PlayerListener and registers the remote-action, sleep and headset
 * receivers, then requests audio focus. Player callbacks flow through PlayerListener into the
 * service, which refreshes the cached title, subtitle, progress, navigation flags and cover, then
 * redraws the notification and widgets. Commands from notification buttons, widgets, the sleep
 * timer and the headset all arrive as messages on MessageHandler2 on the main looper, and are
 * ignored until isPlayerActive is set. Teardown is split: onUnbind drops the media session and the
 * foreground state, and onDestroy stops the player, unregisters receivers and then runs release(),
 * which acts only on its first call.
 */
package com.iqiyi.videoview.module.audiomode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioAuth;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.headset.HeadsetMonitor;
import com.iqiyi.videoview.module.audiomode.service.AudioAppWidgetChangeReceiver;
import com.iqiyi.videoview.module.audiomode.service.AudioModeRemoteActionReceiver;
import com.velreren.baselib.utils.ValueParser;
import com.velreren.baselib.utils.device.DeviceUtil;

import app.notify.AudioWidgetHelper;
import app.notify.MediaPlayerWidgetBuilder;
import app.notify.NotificationActions;
import app.notify.NotificationStyle;
import app.notify.NotificationWidgetBuilder;
import app.notify.RemoteViewManager;

import kotlin.Unit;

import app.media.MediaStyleCompat;

import java.lang.ref.WeakReference;
import java.util.List;

import com.velreren.video.child.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.context.QyContext;

import kotlin.jvm.functions.Function1;

import app.sleeptimer.AudioFocusHelper;
import app.sleeptimer.PlayerMarker;

import app.player11.BackgroundAudioUtils;
import app.player11.DeviceSupport;
import logging.Logger2;
import app.player11.AudioTrackChecker;

import logging.DebugLog;

import passport.util.ExceptionLogger;

import app.mainthread.MainThreadExecutor;

import app.eventbus.EventBusManager;

import audio.AudioDurationTracker;

import playback.PlaybackMonitor;

import org.velreren.video.module.player.exbean.EmptyExBean;

public class AudioModeNotificationService extends Service {
    /**
     * The same id is passed to both notify and startForeground, so each update replaces the
     * foreground notification in place instead of posting a second one.
     */
    private final static int notificationId = R.id.audio_notification_id;

    /**
     * Returned from every onBind, so clients in this process can reach the service instance
     * through getService and call its public methods directly.
     */
    private final IBinder binder = new LocalBinder();
    // true once this service has taken over playback control
    private boolean isPlayerActive;
    // 保存播放列表
    private List<PlayData> playList;
    /**
     * Created once in buildNotification and reused for every rebuild, so style settings persist on
     * it between posts; each media-style path clears its actions before adding them again.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManagerCompat notificationManager;
    private AppWidgetManager appWidgetManager;
    /**
     * Base notification views, created lazily in showAudioNotification; createNotification returns
     * null while this is null, so nothing is posted before the first showAudioNotification call.
     */
    private NotificationActions actionBuilder;
    /**
     * Big custom view builder, created and read only when notificationStyle is 1.
     */
    private NotificationActions customViewNotifier;
    /**
     * Builder used when notificationStyle is 3; its createAction supplies the buttons of the
     * collect-style notification.
     */
    private NotificationActions compactNotifier;
    private AudioManager audioManager;
    /**
     * Kept so that abandonAudioFocus can release the same request on API 26 and later; it is
     * stored on an immediate or a delayed grant, but not on a refusal.
     */
    private AudioFocusRequest audioFocusRequest;

    /**
     * Widgets are only updated when this is 1; the notification is updated regardless of its
     * value.
     */
    private int uiStyle;
    /**
     * Passed to every notification builder and to their cancel calls; the value 4 clears the
     * subtitle and forces isPlaying to false whenever a notification is built.
     */
    private int playerMode;
    /**
     * Chooses the layout: 1 uses decorated custom views, 2 a compact media style, 3 a compact or a
     * collect-button media style depending on the device, and 4 a media style fed by session
     * metadata.
     */
    private int notificationStyle = 1;

    private String title;
    private String subtitle;

    /**
     * URL of the most recently requested cover; a loaded bitmap is adopted only if its URL still
     * equals this, so a slow load for an earlier item cannot replace the current cover.
     */
    private String coverImageUrl;
    private Bitmap coverBitmap;
    private boolean isPlaying;
    /**
     * Both showAudioNotification and updateAudioNotification return at once while this is false,
     * so no notification appears before the host reports that it went to the background.
     */
    private boolean isOnEnterBackground = false;
    /**
     * Set only when a pause is marked as user-caused, which happens here solely when the sleep
     * timer stops playback at episode end; the next resume then advances to the following item
     * instead of restarting the paused one.
     */
    private boolean pausedByUser = false;
    private boolean isLocked;
    /**
     * Set by stopForegroundNotification; while true, updateAudioNotification no longer posts,
     * although showAudioNotification still calls startForeground.
     */
    private boolean isNotificationStopped = false;
    /**
     * Makes release idempotent: the widget reset and the background-audio switch-off happen only
     * on the first call.
     */
    private boolean isReleased = false;
    /**
     * Records that registerReceivers ran, so onDestroy unregisters the remote-action and sleep
     * receivers and the headset monitor only when they were actually registered.
     */
    private boolean receiversRegistered = false;
    /**
     * hasNext and hasPrevious are derived in updateNavigationFlags from the current item's
     * position in playList; they gate playNext and playPrevious and enable the skip buttons.
     */
    private boolean hasNext;
    private boolean hasPrevious;

    /**
     * Both values are in milliseconds; a duration of 0 means it is not known yet, which makes
     * onProgressChanged2 read it again from the player.
     */
    private int playbackPosition;
    private int duration;

    /**
     * Turns the sleep broadcast into message 554 on handler, so the pause runs on the main thread
     * and passes through the same isPlayerActive check as every other remote command.
     */
    private final BroadcastReceiver sleepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();

            if ("qiyi.sdk.player.sleep.action".equals(action)) {
                // sleep timer fired
                handler.obtainMessage(554).sendToTarget();
            }
        }
    };
    /**
     * Permanent or transient focus loss pauses the player as not user-caused, so a later resume
     * restarts the same item; regaining focus resumes; other changes, such as a duck request, fall
     * to the default branch and are ignored.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int audioFocus) {
            Logger2.log("AudioModeNotificationService", "onAudioFocusChange: ", audioFocus, "");
            switch (audioFocus) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pausePlayback(false);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    resumePlayback();
                    break;
                default:
                    break;
            }
        }
    };

    private MediaSessionCompat mediaSession;
    private MediaSessionCompat.Callback mediaSessionCallback;
    /**
     * Created lazily by whichever media-style builder runs first and set to null in
     * releaseMediaSession, so the next build starts with a fresh builder.
     */
    PlaybackStateCompat.Builder playbackStateBuilder;
    private QYVideoView videoView;
    private PlayerSleepTimer sleepTimer;
    
    /**
     * Built with the service instance during construction and shared with remoteActionReceiver and
     * headsetMonitor, so all of their commands come back to the service as messages on the main
     * looper.
     */
    private final MessageHandler2 handler = new MessageHandler2(this);
    private final AudioModeRemoteActionReceiver remoteActionReceiver = new AudioModeRemoteActionReceiver(handler);
    private final BroadcastReceiver widgetChangeReceiver = new AudioAppWidgetChangeReceiver(this);
    /**
     * Given the application context; it is registered in registerReceivers and unregistered in
     * onDestroy, both times only in audio mode.
     */
    private final HeadsetMonitor headsetMonitor = new HeadsetMonitor(QyContext.getAppContext(), handler);
    /**
     * Holds the live widget view managers keyed by the widget's short class name; onWidgetRemoved
     * deletes under that key and checkWidgetPresent looks it up.
     */
    private final RemoteViewManager widgetHelper = new RemoteViewManager();

    /**
     * Acts only while the service controls playback and a timer is running: it deactivates the
     * timer, cancels its alarm and resets its type to NOSTART, so a timer that has already stopped
     * playback cannot fire again.
     */
    private void cancelSleepTimer() {
        if (isPlayerActive && sleepTimer != null && sleepTimer.isActive()) {
            sleepTimer.setActive(false);
            sleepTimer.cancelAlarm();
            sleepTimer.setTimerType(PlayerSleepTimer.TimerType.NOSTART);
        }
    }

    /**
     * For an active episode-end timer, a manual skip calls checkEpisodeEnd with true and
     * defaultSleepMode; the skip handlers call this before they check whether a next or previous
     * item exists.
     */
    private void resetSleepTimerOnSkip() {
        if (isPlayerActive && sleepTimer != null && sleepTimer.isActive() && sleepTimer.isEpisodeEndType()) {
            sleepTimer.checkEpisodeEnd(true, PlayerSleepTimer.defaultSleepMode);
        }
    }

    /**
     * Called when the player reports prepared; unlike the skip path, it passes false and the
     * current sleepMode to checkEpisodeEnd.
     */
    private void resetSleepTimerOnPrepared() {
        if (isPlayerActive && sleepTimer != null && sleepTimer.isActive() && sleepTimer.isEpisodeEndType()) {
            sleepTimer.checkEpisodeEnd(false, PlayerSleepTimer.sleepMode);
        }
    }

    /**
     * Binder handed out by onBind; getService returns the enclosing service instance itself.
     */
    public class LocalBinder extends Binder {
        public AudioModeNotificationService getService() {
            return AudioModeNotificationService.this;
        }
    }

    /**
     * Holds the service through a weak reference, so queued messages do not keep a destroyed
     * service alive; a message that arrives after collection is dropped.
     */
    private static class MessageHandler2 extends Handler {
        private final WeakReference<AudioModeNotificationService> serviceRef;

        MessageHandler2(AudioModeNotificationService service) {
            super(Looper.getMainLooper());
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioModeNotificationService service = serviceRef.get();

            if (service == null) {
                return;
            }

            // Until startAudioMode has set isPlayerActive, every remote, sleep and headset command
            // is dropped here, leaving playback to the screen that still owns the player.
            if (!service.isPlayerActive) {
                Logger2.log("AudioModeNotificationService", "PlayerActivity exists, should not handle broadcast here.");
                return;
            }

            switch (msg.what) {
                // remote action from notification or widget
                case 560:
                    String action = (String) msg.obj;
                    Logger2.log("AudioModeNotificationService", "Handling audio mode action in service: ", "Action = ", action);
                    // Action strings other than the five listed fall through and do nothing.
                    switch (action) {
                        case "pause":
                            service.pausePlayback(false);
                            break;
                        case "previous":
                            // The sleep timer is adjusted even when no previous item exists,
                            // because playPrevious checks hasPrevious only afterwards; the next
                            // branch behaves the same way.
                            service.resetSleepTimerOnSkip();
                            service.playPrevious();
                            break;
                        case "next":
                            service.resetSleepTimerOnSkip();
                            service.playNext();
                            break;
                        case "play":
                            service.resumePlayback();
                            break;
                        case "close":
                            service.stopPlayback();
                            break;
                    }
                    break;

                // sleep timer fired
                case 554:
                    DebugLog.log("AudioModeNotificationService", "Pause audio by sleep timer.");
                    service.pausePlayback(false);
                    break;

                // headset state changed
                case 571:
                    DebugLog.log("AudioModeNotificationService", "Headset connected");
                    service.pausePlayback(false);

                    break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // The channel must exist on Android 8.0 and later before any notification is posted; the
        // widget receiver and event-bus registration made here are undone unconditionally in
        // onDestroy.
        notificationManager = NotificationManagerCompat.from(this);
        appWidgetManager = AppWidgetManager.getInstance(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        registerWidgetReceiver();
        EventBusManager.getInstance().register2(this);
    }

    @Override
    public void onDestroy() {
        // Removes the notification first; the player is stopped and the audio-mode receivers are
        // unregistered only if audio mode took control, and release runs after stopPlayback
        // because it sets videoView to null.
        stopForegroundNotification();

        if (isPlayerActive) {
            if (videoView != null) {
                videoView.stopPlayback(true);
                videoView.onActivityDestroyed();
            }

            if (playList != null) {
                playList.clear();
            }

            if (receiversRegistered) {
                unregisterReceiver(remoteActionReceiver);
                unregisterReceiver(sleepReceiver);
                headsetMonitor.unregister();
            }

        }

        release();
        sleepTimer = null;
        unregisterReceiver(widgetChangeReceiver);
        EventBusManager.getInstance().unregister2(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called for later binds; the media session is
        // released here so that a new one is built when audio mode starts again.
        releaseMediaSession();
        stopForegroundNotification();
        return false;
    }

    public void setEventListener(PlayerMarker marker) {

    }

    /**
     * isPlayerActive is set before the checks, so handler messages are accepted from this point
     * on; with no video view, or when isAuthPreviewExpired returns true, the service asks its
     * manager to unbind and does nothing else.
     */
    public void startAudioMode() {
        isPlayerActive = true;
        if (videoView == null || isAuthPreviewExpired()) {
            AudioModeServiceManager.getInstance(this).unbindService();
            return;
        }

        // When background audio is disabled, the service drops its player reference instead of
        // taking control, so later commands find videoView null and return.
        if (BackgroundAudioUtils.isBackgroundAudioEnabled()) {
            if (videoView != null) {
                videoView.setPlayerListener(new PlayerListener(this));
            }

            registerReceivers();
            requestAudioFocus();
            PlaybackMonitor.onServiceTakeOver();
            AudioDurationTracker.onPlayerActivityExit();
        } else {
            videoView = null;
        }
    }

    /**
     * Releases the media session and then runs the full startAudioMode sequence again, so the
     * listener, the receivers and the audio focus are set up once more.
     */
    public void stopAudioMode() {
        releaseMediaSession();
        startAudioMode();
    }

    /**
     * Posts the notification again from the cached state; the background and stopped checks in
     * updateAudioNotification still apply.
     */
    public void refreshAudioNotification() {
        updateAudioNotification();
    }

    /**
     * Adding a widget switches background audio on, then commits the full cached state, with the
     * forced flag set, to the given widget ids.
     */
    public void onWidgetsUpdated(ComponentName widget, int[] appWidgetIds) {
        BackgroundAudioUtils.setBackgroundAudioEnabled(true);
        checkWidgetPresent(widget);
        updateWidgets(appWidgetIds, true);
    }

    /**
     * Uses the short class name, the same key that checkWidgetPresent looks up.
     */
    public void onWidgetRemoved(ComponentName widget) {
        widgetHelper.remove(widget.getShortClassName());
    }

    /**
     * On the first call only, drops the player reference and, when uiStyle is 1, returns every
     * widget to a disabled, paused, zero-progress state before switching background audio off.
     */
    public void release() {
        if (isReleased) {
            return;
        }
        isReleased = true;
        videoView = null;
        if (uiStyle == 1) {
            widgetHelper.forEach(it -> {
                it.getNotifyInfo()
                        .setNextEnabled(false)
                        .setPrevEnabled(false)
                        .setPlayingState(false, false)
                        .setProgress(0, 0)
                        .reset().update();
                return null;
            });
        }
        AudioDurationTracker.exitAudioMode();
        BackgroundAudioUtils.setBackgroundAudioEnabled(false);
    }

    /**
     * Posts again only when the text actually changes; TextUtils.equals treats two nulls as equal,
     * so null replacing null does not post.
     */
    public void setSubtitle(String subtitle) {
        if (!TextUtils.equals(subtitle, this.subtitle)) {
            this.subtitle = subtitle;
            updateAudioNotification();
        }
    }

    /**
     * Cached info is refreshed before the widgets are pushed, and the cover refresh comes last
     * because it may be the call that first shows the notification.
     */
    public void onPlayerInfoChanged() {
        refreshPlayerInfo();
        updateWidgetState();
        refreshCoverImage();
    }

    /**
     * Same order as onPlayerInfoChanged, with the duration tracker told about the new video first;
     * notification actions are rebuilt only when uiStyle is 1.
     */
    public void onMovieStart2(PlayerInfo playerInfo) {
        AudioDurationTracker.onVideoChanged(playerInfo);
        refreshPlayerInfo();
        updateWidgetState();
        updateNotificationInfo(playerInfo, uiStyle == 1);
        refreshCoverImage();
    }

    public void onPlaying2() {
        AudioDurationTracker.onPlayerResume();
    }

    public void onPlaybackPaused() {
        AudioDurationTracker.onPlayerPause();
    }

    /** Audio mode is left: its foreground notification goes away. */
    public void onStopAudioMode() {
        stopForegroundNotification();
    }

    /**
     * stopForeground(true) also removes the notification, and the flag stops later
     * updateAudioNotification calls from posting it again.
     */
    private void stopForegroundNotification() {
        stopForeground(true);
        isNotificationStopped = true;
    }

    /**
     * Gate for showing the notification: showAudioNotification and updateAudioNotification do
     * nothing while this is false.
     */
    public void setOnEnterBackground(boolean background) {
        isOnEnterBackground = background;
    }

    /**
     * Updates the shared playing flag first, because dispatchToWidgets rebuilds the notification
     * from that field before updating the widgets.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
        dispatchToWidgets(it -> {
            it.getNotifyInfo().setPlaying(playing).update();
            return null;
        });
    }

    /**
     * When the duration is still unknown, updateProgressState reads it again; it also overwrites
     * playbackPosition, which the passed position then replaces, and only the widgets, not the
     * notification, receive the new progress.
     */
    public void onProgressChanged2(int position) {
        if (duration <= 0) {
            // duration not known yet, read it from the player
            updateProgressState();
        }
        playbackPosition = position;
        if (uiStyle == 1) {
            widgetHelper.forEach(it -> {
                it.getNotifyInfo().setProgress(playbackPosition, duration).update();
                return null;
            });
        }
    }

    /**
     * Every builder that already exists is told about the new mode through cancel; mode 4 also
     * clears the subtitle, which posts the notification again if the subtitle was not empty.
     */
    public void setPlayerMode(int mode) {
        playerMode = mode;
        if (actionBuilder != null) {
            actionBuilder.cancel(mode);
        }
        if (customViewNotifier != null) {
            customViewNotifier.cancel(mode);
        }
        if (compactNotifier != null) {
            compactNotifier.cancel(mode);
        }
        if (mode == 4) {
            setSubtitle("");
        }
    }

    /**
     * Reposts through notify, not startForeground, so it only refreshes a notification already
     * placed in the foreground; any exception is reported and swallowed.
     */
    public void updateAudioNotification() {
        if (!isOnEnterBackground) {
            Logger2.log("AudioModeNotificationService", "updateAudioNotification isOnEnterBackground = false");
            return;
        }
        try {
            if (notificationManager != null && !isNotificationStopped) {
                Notification notification = createNotification();

                if (notification != null) {
                    notificationManager.notify(notificationId, notification);
                }
            }
        } catch (Exception e) {
            ExceptionLogger.report(e);
        }
    }

    /**
     * Creates the builders the current style needs, on first use only: style 1 adds the custom
     * view builder and style 3 the compact one, while styles 2 and 4 need only actionBuilder. On
     * Android 10 and later it declares the media-playback foreground type.
     */
    private void showAudioNotification() {
        if (!isOnEnterBackground) {
            Logger2.log("AudioModeNotificationService", "showAudioNotification isOnEnterBackground = false");
            return;
        }
        try {
            if (actionBuilder == null) {
                actionBuilder = new NotificationStyle(notificationStyle, playerMode, this, null);
            }

            if (notificationStyle == 1
                    && customViewNotifier == null) {
                customViewNotifier = new NotificationWidgetBuilder(this, playerMode, null);
            } else if (notificationStyle == 3 && compactNotifier == null) {
                compactNotifier = new MediaPlayerWidgetBuilder(this, playerMode, null);
            }

            Notification notification = createNotification();
            if (notification == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(notificationId, notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(notificationId, notification);
            }
        } catch (Exception e) {
            ExceptionLogger.report(e);
        }
    }

    /**
     * Title and subtitle keep their previous values when the player has no info yet, while the
     * playing flag and progress are always read from the current player state.
     */
    private void refreshPlayerInfo() {
        if (videoView != null) {
            PlayerInfo playerInfo = videoView.getNullablePlayerInfo();
            if (playerInfo != null) {
                title = PlayerInfoUtils.getTitle(playerInfo);
                subtitle = getSubtitle(playerInfo);
            }

            isPlaying = ((BaseState) videoView.getCurrentState()).isOnPlaying();
            updateProgressState();
        }
    }

    /**
     * The player's duration string is taken as seconds, with 0 as the fallback passed in: "125"
     * becomes 125000 ms. When trial data exists, its end time replaces that value as it stands. A
     * missing view or a non-positive duration sets both position and duration to 0.
     */
    private void updateProgressState() {
        if (videoView != null) {
            int druation = ValueParser.parseInt2(PlayerInfoUtils.getDruation(videoView.getNullablePlayerInfo()), 0);
            TrialWatchingData trialWatchingData = videoView.getTrialWatchingData();
            if (druation > 0) {
                playbackPosition = (int) videoView.getCurrentPosition();
                duration = druation * 1000;
                if (trialWatchingData != null) {
                    duration = trialWatchingData.solvevia_endtime;
                }
            } else {
                playbackPosition = 0;
                duration = 0;
            }
        } else {
            playbackPosition = 0;
            duration = 0;
        }
    }

    /**
     * Pushes the complete cached state to the given widget ids in one commit; the forced flag
     * carries keepingService through to the widgets.
     */
    private void updateWidgets(int[] appWidgetIds, boolean keepingService) {
        if (uiStyle == 1) {
            widgetHelper.forEach(it -> {
                it.getNotifyInfo()
                        .setForced(keepingService)
                        .setNextEnabled(hasNext)
                        .setPrevEnabled(hasPrevious)
                        .setPlaying(isPlaying)
                        .setTitle(title)
                        .setCover(coverBitmap)
                        .setProgress(playbackPosition, duration)
                        .commit(appWidgetIds);
                return null;
            });
        }
    }

    /**
     * Low importance with no vibration, lights or badge keeps updates silent; the channel id must
     * match the one used in buildNotification, or notifications posted on Android 8.0 and later
     * would have no channel.
     */
    private void createNotificationChannel() {
        String notificationChannelId = "audio_notification_channel_id";
        String channelName = getString(R.string.audio_notification_channel_name);
        int importance = NotificationManagerCompat.IMPORTANCE_LOW;
        NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, channelName, importance);
        notificationChannel.enableVibration(false);
        notificationChannel.setVibrationPattern(null); //设置为null表示无震动
        notificationChannel.enableLights(false);
        notificationChannel.setShowBadge(false);
        notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Returns null until showAudioNotification has created actionBuilder. Mode 4 writes false into
     * the shared isPlaying field, so widgets updated later also show paused.
     */
    private Notification createNotification() {
        if (actionBuilder == null) {
            return null;
        }
        if (playerMode == 4) {
            isPlaying = false;
        }
        RemoteViews largeRemoteViews = actionBuilder.getNotifyInfo().setForced(true).bindClicks()
                .setNextEnabled(hasNext)
                .setPrevEnabled(hasPrevious)
                .setLocked(isLocked)
                .setPlaying(isPlaying)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setCover(coverBitmap)
                .getRemoteViews();
        RemoteViews customRemoteViews = null;

        // Style 1 needs customViewNotifier, which showAudioNotification creates when the style is
        // 1; style 3 binds the compact builder's views, but only the style 1 views are passed on
        // to buildNotification.
        if (notificationStyle == 1) {
            customRemoteViews = customViewNotifier.getNotifyInfo().setForced(true).bindClicks()
                    .setNextEnabled(hasNext)
                    .setPrevEnabled(hasPrevious)
                    .setPlaying(isPlaying)
                    .setLocked(isLocked)
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setCover(coverBitmap)
                    .getRemoteViews();
        } else if (notificationStyle == 3) {
            compactNotifier.getNotifyInfo().setForced(true).bindClicks()
                    .setNextEnabled(hasNext)
                    .setPrevEnabled(hasPrevious)
                    .setPlaying(isPlaying)
                    .setLocked(isLocked)
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setCover(coverBitmap)
                    .getRemoteViews();
        }
        return buildNotification(largeRemoteViews, customRemoteViews);
    }

    /**
     * The builder is set up once: ongoing, alerting only on the first post, and public on the lock
     * screen; on Android 12 and later it also asks for immediate foreground display. Later calls
     * only restyle it.
     */
    private Notification buildNotification(RemoteViews remoteViews, RemoteViews customRemoteViews) {
        if (notificationBuilder == null) {
            int notificationIcon = QyContext.getAppContext()
                    .getApplicationInfo().icon;
            String notificationChannelId = "audio_notification_channel_id";
            notificationBuilder = new NotificationCompat.Builder(this, notificationChannelId)
                    .setSmallIcon(notificationIcon)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                notificationBuilder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
                notificationBuilder.setOngoing(true);
            }
        }

        //set style
        if (notificationStyle == 2) {
            buildCompactMediaNotification();
        } else if (notificationStyle == 4) {
            buildMediaStyleNotification();
        } else if (notificationStyle == 3) {
            if (shouldUseCompactStyle()) {
                buildCompactMediaNotification();
            } else {
                buildCollectNotification();
            }
        } else if (notificationStyle == 1) {
            notificationBuilder
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomBigContentView(customRemoteViews);
        }

        // Only style 1 sets the collapsed custom view; the media styles rely on title, text and
        // actions instead.
        if (notificationStyle == 1) {
            notificationBuilder.setCustomContentView(remoteViews);
        }

        return notificationBuilder.build();
    }

    /**
     * Used for style 3 when shouldUseCompactStyle returns false. It creates an active session on
     * first use, sets album-art metadata only when a cover exists, and adds four buttons with the
     * collect button first.
     */
    private Notification buildCollectNotification() {
        if (playbackStateBuilder == null) {
            playbackStateBuilder = new PlaybackStateCompat.Builder();
        }

        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(this, "AudioModeNotificationService");

            mediaSession.setMediaButtonReceiver(null);
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSession.setActive(true);
        }
        if (coverBitmap != null) {
            notificationBuilder.setLargeIcon(coverBitmap);

            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();

            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, coverBitmap);
            mediaSession.setMetadata(metadataBuilder.build());
        }
        if (!TextUtils.isEmpty(title)) {
            notificationBuilder.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            notificationBuilder.setContentText(subtitle);
        } else {
            notificationBuilder.setContentText("");
        }

        BaseState baseState = (BaseState) videoView.getCurrentState();
        // The notification shows playing only when the flag is set and the player state is not
        // paused, stopped or failed; a null state counts as playing if the flag is set.
        boolean isPlay = isPlaying && (baseState == null || (!baseState.isOnPaused() && !baseState.isOnOrAfterStopped() && !baseState.isOnError()));

        notificationBuilder.clearActions();
        notificationBuilder.addAction(compactNotifier.createAction(isPlay, "collect"))
                .addAction(compactNotifier.createAction(isPlay, "previous_ms"))
                .addAction(compactNotifier.createAction(isPlay, "play_ms"))
                .addAction(compactNotifier.createAction(isPlay, "next_ms"));

        MediaStyleCompat mediaStyle = new MediaStyleCompat();

        mediaStyle.setToken(mediaSession.getSessionToken());

        // On that vendor's devices the collapsed view shows buttons 1 to 3, which are previous,
        // play and next, leaving out collect at index 0.
        if (DeviceSupport.isOppoDevice()) {
            mediaStyle.setCompactActions(1, 2, 3);
        }

        notificationBuilder.setContentIntent(actionBuilder.createPendingIntent("media_player_ms"));
        notificationBuilder.setStyle(mediaStyle);
        return notificationBuilder.build();
    }

    /**
     * Style 4. The session gets full metadata every time, but the duration is added only on
     * Android 12 and later, and the playback state with its position is set only on API 31 and
     * later.
     */
    private Notification buildMediaStyleNotification() {
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(this, "AudioModeNotificationService");
            mediaSession.setMediaButtonReceiver(null);
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        }
        // Extra session flags are read by that platform's media controller; the lyric flag is set
        // to false.
        if (DeviceUtil.isHarmonyOs()) {
            Bundle metaBundle = new Bundle();
            metaBundle.putBoolean("HMOS_MEDIA_CONTROLLER", true);
            metaBundle.putBoolean("HMOS_MEDIA_CONTROLLER_LYRIC", false);
            mediaSession.setExtras(metaBundle);
        }
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        }

        if (coverBitmap != null) {
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, coverBitmap);
        }
        mediaSession.setMetadata(metadataBuilder.build());

        if (playbackStateBuilder == null) {
            playbackStateBuilder = new PlaybackStateCompat.Builder();
        }
        long actions = getPlaybackActions();
        playbackStateBuilder.setActions(actions);

        BaseState baseState = (BaseState) videoView.getCurrentState();
        int state;
        if (isPlaying && (baseState == null || (!baseState.isOnPaused() && !baseState.isOnOrAfterStopped() && !baseState.isOnError()))) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else {
            state = PlaybackStateCompat.STATE_PAUSED;
        }
        if (Build.VERSION.SDK_INT >= 31) {
            long playbackPositionMs = playbackPosition;
            if (playbackStateBuilder != null) {
                playbackStateBuilder.setState(state, playbackPositionMs, 1.0f);
            }
            mediaSession.setPlaybackState(playbackStateBuilder.build());
        }
        mediaSession.setActive(true);
        if (mediaSessionCallback != null) {
            mediaSession.setCallback(mediaSessionCallback);
        }
        if (coverBitmap != null) {
            notificationBuilder.setLargeIcon(coverBitmap);
        }
        if (!TextUtils.isEmpty(title)) {
            notificationBuilder.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            notificationBuilder.setContentText(subtitle);
        } else {
            notificationBuilder.setContentText("");
        }
        boolean isPlay = (state == PlaybackStateCompat.STATE_PLAYING);
        notificationBuilder.clearActions();
        notificationBuilder.addAction(actionBuilder.createAction(isPlay, "previous_ms"))
                .addAction(actionBuilder.createAction(isPlay, "play_ms"))
                .addAction(actionBuilder.createAction(isPlay, "next_ms"));
        MediaStyleCompat mediaStyle = new MediaStyleCompat();
        // Indices 0, 1 and 2 map, in the order added above, to previous, play and next, so all
        // three appear in the collapsed view.
        mediaStyle.setToken(mediaSession.getSessionToken())
                .setCompactActions(0, 1, 2);
        notificationBuilder.setContentIntent(actionBuilder.createPendingIntent("media_player_ms"));
        notificationBuilder.setStyle(mediaStyle);
        return notificationBuilder.build();
    }

    /**
     * Chooses per vendor between the compact style and the collect-button style: Xiaomi needs an
     * API level above 33, Oppo and Vivo above 31, Honor 31 or higher; any other device gets false
     * and therefore the collect-button style.
     */
    private boolean shouldUseCompactStyle() {
        if (DeviceSupport.isXiaomiDevice()) {
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU;
        } else if (DeviceSupport.isOppoDevice()) {
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.S;
        } else if (DeviceSupport.isHonorDevice()) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        } else if (DeviceSupport.isVivoDevice()) {
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.S;
        }
        return false;
    }

    /**
     * Used for style 2, and for style 3 on devices that shouldUseCompactStyle accepts. Supported
     * actions are set only when the session is first created, while state, position and metadata
     * are refreshed on every call.
     */
    private Notification buildCompactMediaNotification() {
        if (playbackStateBuilder == null) {
            playbackStateBuilder = new PlaybackStateCompat.Builder();
        }

        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(this, "AudioModeNotificationService");

            mediaSession.setMediaButtonReceiver(null);
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

            playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                    PlaybackStateCompat.ACTION_SEEK_TO |
                    PlaybackStateCompat.ACTION_PLAY_PAUSE
            );
        }
        if (coverBitmap != null) {
            notificationBuilder.setLargeIcon(coverBitmap);
        }
        if (!TextUtils.isEmpty(title)) {
            notificationBuilder.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            notificationBuilder.setContentText(subtitle);
        } else {
            notificationBuilder.setContentText("");
        }

        BaseState baseState = (BaseState) videoView.getCurrentState();
        int state;
        if (isPlaying && (baseState == null || (!baseState.isOnPaused() && !baseState.isOnOrAfterStopped() && !baseState.isOnError()))) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else {
            state = PlaybackStateCompat.STATE_PAUSED;
        }
        long playbackPositionMs = playbackPosition;
        if (playbackStateBuilder != null) {
            playbackStateBuilder.setState(state, playbackPositionMs, 1.0f);
        }
        // Unlike the style 4 path, the playback state and position are set on every API level
        // here.
        mediaSession.setPlaybackState(playbackStateBuilder.build());
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();

        if (coverBitmap != null) {
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, coverBitmap);
        }
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
        mediaSession.setMetadata(metadataBuilder.build());
        mediaSession.setActive(true);
        if (mediaSessionCallback != null) {
            mediaSession.setCallback(mediaSessionCallback);
        }
        boolean isPlay = (state == PlaybackStateCompat.STATE_PLAYING);
        notificationBuilder.clearActions();
        notificationBuilder.addAction(actionBuilder.createAction(isPlay, "previous_ms"))
                .addAction(actionBuilder.createAction(isPlay, "play_ms"))
                .addAction(actionBuilder.createAction(isPlay, "next_ms"));
        MediaStyleCompat mediaStyle = new MediaStyleCompat();
        mediaStyle.setToken(mediaSession.getSessionToken());
        notificationBuilder.setContentIntent(actionBuilder.createPendingIntent("media_player_ms"));
        notificationBuilder.setStyle(mediaStyle);
        return notificationBuilder.build();
    }

    /**
     * Seeking is offered only on API 31 and later, and the skip bits only when a neighbour exists.
     * For example, API 33 with hasNext true and hasPrevious false gives PLAY_PAUSE, SEEK_TO, PLAY
     * and SKIP_TO_NEXT.
     */
    private long getPlaybackActions() {
        long playbackActions;
        if (Build.VERSION.SDK_INT >= 31) {
            playbackActions = PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_SEEK_TO |
                    PlaybackStateCompat.ACTION_PLAY;
        } else {
            playbackActions = PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_PLAY;
        }

        if (hasPrevious) {
            playbackActions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }

        if (hasNext) {
            playbackActions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        return playbackActions;
    }

    /**
     * The session is deactivated and its callback detached before release; setting the fields to
     * null makes the next media-style build create a fresh session and state builder.
     */
    private void releaseMediaSession() {
        if (playbackStateBuilder != null) {
            playbackStateBuilder = null;
        }
        if (mediaSessionCallback != null) {
            mediaSessionCallback = null;
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.setCallback(null);
            mediaSession.release();
            mediaSession = null;
        }
    }

    /**
     * Locates the playing item by requiring both tvId and albumId to match, and returns the first
     * match; a missing view, list, player info or id, or no match at all, gives -1.
     */
    private int findCurrentIndex() {
        if (videoView == null || playList == null || playList.isEmpty()) {
            return -1;
        }

        PlayerInfo playerInfo = videoView.getNullablePlayerInfo();

        if (playerInfo == null) {
            return -1;
        }

        String tvId = PlayerInfoUtils.getTvId(playerInfo);
        String albumId = PlayerInfoUtils.getAlbumId(playerInfo);

        if (TextUtils.isEmpty(tvId) || TextUtils.isEmpty(albumId)) {
            return -1;
        }

        for (int i = 0, size = playList.size(); i < size; i++) {
            PlayData playData = playList.get(i);

            if (tvId.equals(playData.getTvId()) && albumId.equals(playData.getAlbumId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * For a list of 5 items: index 0 gives hasPrevious false and hasNext true, index 4 gives
     * hasPrevious true and hasNext false, and -1 gives both false. playList.size() is read only
     * when the index is at least 0, which implies the list exists.
     */
    private void updateNavigationFlags() {
        if (!isPlayerActive) {
            return;
        }

        int currentIndex = findCurrentIndex();
        hasPrevious = currentIndex > 0;
        hasNext = currentIndex >= 0 && currentIndex < playList.size() - 1;
    }

    /**
     * Releases audio focus on every pause; dispatchToWidgets then rebuilds the notification as
     * well as the widgets, so both show paused.
     */
    private void pausePlayback(boolean byUser) {
        if (videoView != null) {
            pausedByUser = byUser;
            videoView.pause();

            abandonAudioFocus();
            isPlaying = false;
            dispatchToWidgets(it -> {
                it.getNotifyInfo().setPlaying(false).update();
                return null;
            });
        }
    }

    /**
     * Does nothing unless focus is granted immediately; a delayed grant returns false here, and
     * playback then waits for the focus listener's gain callback.
     */
    private void resumePlayback() {
        if (videoView == null) {
            return;
        }
        if (!requestAudioFocus()) {
            return;
        }

        // After a user-caused pause, which is the sleep timer ending an episode, resuming moves on
        // to the next item instead of restarting the current one.
        if (pausedByUser) {
            pausedByUser = false;
            playNext();
        } else {
            videoView.start();
        }

        isPlaying = true;
        dispatchToWidgets(it -> {
            it.getNotifyInfo().setPlaying(true).update();
            return null;
        });
    }

    /**
     * The notification is removed before the player stops, and afterwards the service asks its
     * manager to unbind, which leads toward onUnbind and, if nothing else holds it, onDestroy.
     */
    private void stopPlayback() {
        if (videoView != null) {
            stopForegroundNotification();
            videoView.stopPlayback(true);
            abandonAudioFocus();
            isPlaying = false;
            dispatchToWidgets(it -> {
                it.getNotifyInfo().setPlaying(false).update();
                return null;
            });
            AudioModeServiceManager.getInstance(this).unbindService();
        }
    }

    private void playNext() {
        if (!hasNext) {
            return;
        }

        playAdjacent(true);
    }

    private void playPrevious() {
        if (!hasPrevious) {
            return;
        }

        playAdjacent(false);
    }

    /**
     * The current index is looked up again instead of trusting the flags, and targets outside the
     * list are ignored. The next item plays with a copy of the current config whose control part
     * has onlyPlayAudio set to 1, so it stays audio-only.
     */
    private void playAdjacent(boolean isNext) {
        if (videoView == null) {
            return;
        }

        int delta = isNext ? 1 : -1;
        int currentIndex = findCurrentIndex();

        if (currentIndex < 0) {
            Logger2.log("AudioModeNotificationService", "Failed to find current video in the list.");
            return;
        }

        int targetIndex = currentIndex + delta;
        if (targetIndex < 0 || targetIndex >= playList.size()) {
            return;
        }

        PlayData playData = playList.get(targetIndex);
        Logger2.log("AudioModeNotificationService", "Prepare to play ", playData);
        if (videoView != null) {
            QYPlayerConfig oldConfig = videoView.getPlayerConfig();
            QYPlayerControlConfig baseCtrlControllerConfig = oldConfig.getControlConfig();

            QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder().copyFrom(baseCtrlControllerConfig).onlyPlayAudio(1).build();
            QYPlayerConfig newConfig = new QYPlayerConfig.Builder().copyFrom(oldConfig).controlConfig(controlConfig).build();

            videoView.doPlay(playData, newConfig);
        }

    }

    /**
     * Without an AudioManager it returns true so callers go ahead. On Android 8.0 and later it
     * uses a request that accepts delayed gain and keeps the request on grant or delay; older
     * versions use the legacy stream-based call.
     */
    public boolean requestAudioFocus() {
        if (audioManager == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            AudioFocusRequest focusRequest = AudioFocusHelper.createFocusRequestBuilder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(attributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build();

            int result = audioManager.requestAudioFocus(focusRequest);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusRequest = focusRequest;
                return true;
            } else {
                if (result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                    audioFocusRequest = focusRequest;
                }
                return false;
            }
        }
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * On Android 8.0 and later nothing happens until a request has been stored; older versions
     * abandon focus through the shared listener.
     */
    public void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Returns true only when the audio auth marks the track as on trial and the current position
     * is below the auth time, which is taken as minutes: a time of 6 gives a limit of 360000 ms.
     * Any missing piece gives false.
     */
    private boolean isAuthPreviewExpired() {
        if (videoView == null) {
            return false;
        }
        AudioTrackInfo audioTrackInfo = videoView.getNullableAudioTrackInfo();
        if (audioTrackInfo == null) {
            return false;
        }

        AudioAuth audioAuth = audioTrackInfo.getAudioAuth();
        if (audioAuth == null) {
            return false;
        }

        // auth time is given in minutes
        return AudioTrackChecker.isAudioOnTrial(audioAuth)
                && videoView.getCurrentPosition() < (audioAuth.getTime() * 60 * 1000L);
    }

    /**
     * Takes the album's desktop image, or "" when there is no view, player info or album info.
     */
    private String getCoverImageUrl() {
        if (videoView == null) {
            return "";
        }

        PlayerInfo playerInfo = videoView.getNullablePlayerInfo();

        return playerInfo != null && playerInfo.getAlbumInfo() != null
                ? playerInfo.getAlbumInfo().getDesktopImg() : "";
    }

    /**
     * An empty URL shows the notification at once with whatever cover is cached; a new URL starts
     * an asynchronous load that shows or updates the notification when it finishes; an unchanged
     * URL does nothing. The URL is stored after the load starts, which is the value the callback
     * compares against.
     */
    public void refreshCoverImage() {
        String imgUrl = getCoverImageUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            Logger2.log("AudioModeNotificationService", "imgUrl is empty, showAudioNotification.");
            showAudioNotification();
        } else if (!TextUtils.isEmpty(imgUrl) && !TextUtils.equals(imgUrl, coverImageUrl)) {
            Logger2.log("AudioModeNotificationService", "Start loading cover image, imgUrl = ", imgUrl);
            AudioWidgetHelper.updateWithViewManager(this, widgetHelper, imgUrl, uiStyle, (bitmapUrl, bitmap) -> {
                Logger2.log("AudioModeNotificationService", "finish loading cover image, showAudioNotification.");
                onCoverLoaded(bitmapUrl, bitmap);
                return null;
            });
        }
        coverImageUrl = imgUrl;
    }

    /**
     * The result is moved to the main thread before the shared fields are touched. A stale bitmap
     * is not adopted, but a non-null one still causes a repost; if the notification was never
     * shown, it is shown now.
     */
    private void onCoverLoaded(String bitmapUrl, Bitmap bitmap) {
        MainThreadExecutor.getInstance().post(() -> {
            if (TextUtils.equals(bitmapUrl, coverImageUrl)) {
                coverBitmap = bitmap;
            }
            if (actionBuilder == null) {
                showAudioNotification();
            }
            if (bitmap != null) {
                updateAudioNotification();
            }
        });
    }

    /**
     * The flag is set before registration so that onDestroy will unregister; on Android 8.0 and
     * later the receivers are registered as not exported.
     */
    private void registerReceivers() {
        receiversRegistered = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(remoteActionReceiver, new IntentFilter("audio.mode.receiver"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(sleepReceiver, new IntentFilter("qiyi.sdk.player.sleep.action"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(remoteActionReceiver, new IntentFilter("audio.mode.receiver"));
            registerReceiver(sleepReceiver, new IntentFilter("qiyi.sdk.player.sleep.action"));
        }
        headsetMonitor.register();
    }

    /**
     * Called from onCreate, so widget change broadcasts are received even before audio mode
     * starts; onDestroy always unregisters it.
     */
    private void registerWidgetReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(widgetChangeReceiver, new IntentFilter("audio.appwidget.action.change"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(widgetChangeReceiver, new IntentFilter("audio.appwidget.action.change"));
        }
    }

    /**
     * Returns true when the widget is already tracked, or when the system reports at least one id
     * for it.
     */
    private boolean checkWidgetPresent(ComponentName widget) {
        int[] ids = null;
        String widgetName = widget.getShortClassName();
        if (widgetHelper.contains(widgetName)) {
            DebugLog.logAll("AudioModeNotificationService", "No need to init widget ", widgetName, ".");
            return true;
        }

        ids = appWidgetManager.getAppWidgetIds(widget);

        boolean flag = ids != null && ids.length > 0;
        if (flag) {
            Logger2.log("AudioModeNotificationService", widgetName, " is present.");
        }

        return flag;
    }

    /**
     * Passes the current cached title, cover URL, playing flag and navigation flags to the shared
     * widget helper.
     */
    private void updateNotificationInfo(PlayerInfo info, boolean recreateActions) {
        AudioWidgetHelper.updateWidget(this, title, coverImageUrl, info, isPlaying, hasPrevious,
                hasNext, recreateActions);
    }

    /**
     * Pushes the progress, navigation flags, texts and playing state to the widgets; the dispatch
     * rebuilds the notification first.
     */
    private void updateWidgetState() {
        dispatchToWidgets(it -> {
            it.getNotifyInfo()
                    .setProgress(playbackPosition, duration)
                    .setNextEnabled(hasNext)
                    .setPrevEnabled(hasPrevious)
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setPlayingState(isPlaying, true).update();
            return null;
        });
    }

    /**
     * Every dispatch also reposts the notification, subject to the background and stopped checks;
     * the widget callback runs only when uiStyle is 1.
     */
    private void dispatchToWidgets(Function1<NotificationActions, Unit> callback) {
        updateAudioNotification();
        if (uiStyle == 1) {
            widgetHelper.forEach(callback);
        }
    }

    /**
     * Category ids 2, 3, 4 and 15 use the album's short title when it is flagged blk and the
     * video's own subtitle otherwise; id 6 uses the short title only when flagged blk. Every other
     * case, including empty text, gives "". For example, id 6 without the flag returns "".
     */
    private String getSubtitle(PlayerInfo playerInfo) {
        PlayerVideoInfo videoInfo = null;
        PlayerAlbumInfo albumInfo = null;

        if (playerInfo != null) {
            videoInfo = playerInfo.getVideoInfo();
            albumInfo = playerInfo.getAlbumInfo();
        }
        if (albumInfo != null && videoInfo != null) {
            switch (albumInfo.getCid()) {
                case 2, 3, 4, 15 -> {
                    if (albumInfo.isBlk()) {
                        if (!TextUtils.isEmpty(albumInfo.getShortTitle())) {
                            return albumInfo.getShortTitle();
                        }
                    } else {
                        if (!TextUtils.isEmpty(videoInfo.getSubtitle())) {
                            return videoInfo.getSubtitle();
                        }
                    }
                }
                case 6 -> {
                    if (albumInfo.isBlk() && !TextUtils.isEmpty(albumInfo.getShortTitle())) {
                        return albumInfo.getShortTitle();
                    }
                }
            }
        }
        return "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBroadCastEvent(EmptyExBean event) {
    }

    /**
     * Bridges player callbacks into the service through a weak reference, so each callback returns
     * silently once the service has been collected.
     */
    private static class PlayerListener extends PlayerDefaultListener {
        private final WeakReference<AudioModeNotificationService> serviceRef;

        PlayerListener(AudioModeNotificationService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void onMovieStart() {
            AudioModeNotificationService service = serviceRef.get();

            if (service == null) {
                return;
            }

            // Navigation flags are computed first, so the widget and notification updates in
            // onMovieStart2 show the right skip buttons for the new item.
            service.updateNavigationFlags();
            service.onMovieStart2(service.videoView != null ? service.videoView.getNullablePlayerInfo() : null);
        }

        @Override
        public void onPlaying() {
            AudioModeNotificationService service = serviceRef.get();

            if (service == null) {
                return;
            }

            service.onPlaying2();
        }

        @Override
        public void onPaused() {
            AudioModeNotificationService service = serviceRef.get();

            if (service == null) {
                return;
            }

            service.onPlaybackPaused();
        }

        @Override
        public void onPrepared() {
            AudioModeNotificationService service = serviceRef.get();

            if (service == null) {
                return;
            }

            service.resetSleepTimerOnPrepared();
        }

        @Override
        public void onProgressChanged(long currentPosition) {
            AudioModeNotificationService service = serviceRef.get();

            if (service == null) {
                return;
            }

            // The player reports a long position, which is narrowed to int for the shared progress
            // field.
            service.onProgressChanged2((int) currentPosition);
        }

        @Override
        public void onCompletion() {
            AudioModeNotificationService service = serviceRef.get();

            if (service == null) {
                return;
            }

            // When an episode-end sleep timer decides to stop, playback pauses as user-caused and
            // the timer is cancelled; otherwise the next item starts, and playNext does nothing
            // when no next item exists.
            if (service.tryStopBySleepTimer(PlayerSleepTimer.sleepMode)) {
                DebugLog.log("AudioModeNotificationService", "Stop audio by sleep timer.");
                service.pausePlayback(true);
                service.cancelSleepTimer();
            } else {
                service.playNext();
            }
        }
    }

    /**
     * Short-circuits, so checkEpisodeEnd runs only while the service controls playback and an
     * active episode-end timer exists; its result decides the stop.
     */
    private boolean tryStopBySleepTimer(int start) {
        if (!isPlayerActive) {
            return false;
        }

        return sleepTimer != null &&
                sleepTimer.isActive() &&
                sleepTimer.isEpisodeEndType() &&
                sleepTimer.checkEpisodeEnd(false, start);
    }
}
