/*
 * Process-wide holder of the connection to AudioModeNotificationService that forwards audio-mode
 * commands to it. getInstance creates one instance lazily, using double-checked locking on a
 * volatile field, and stores only the application context. When the connection arrives,
 * serviceConnection stores the service, marks the manager bound, and runs and then clears any
 * queued callbacks. Each forwarding method does nothing while service is null. unbindService
 * disconnects and clears the service.
 */
package com.iqiyi.videoview.module.audiomode;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import app.notify.AudioWidgetHelper;
import logging.DebugLog;
import passport.util.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频模式 Service 管理器
 */
public class AudioModeServiceManager {

    /**
     * Keeps only the application context set in getInstance, so the static field holds no
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AudioModeServiceManager instance;

    private Context context;
    private AudioModeNotificationService service;
    private boolean bound;
    /**
     * Callbacks waiting for the service; each one runs once, and the list is emptied when the
     * connection arrives.
     */
    private final List<ServiceCallback> pendingCallbacks = new ArrayList<>();

    private AudioModeServiceManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context decides the stored context, and later calls ignore their
     * argument. The second null check inside the lock stops two racing threads from both creating
     * an instance.
     */
    public static AudioModeServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioModeServiceManager.class) {
                if (instance == null) {
                    instance = new AudioModeServiceManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Service 连接回调
     */
    interface ServiceCallback {
        void onServiceReady(AudioModeNotificationService service);
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder of another type fails the cast. Both catch blocks reset bound to false, so
            // isBound does not report a connection whose setup threw.
            try {
                bound = true;

                AudioModeNotificationService.LocalBinder localBinder =
                        (AudioModeNotificationService.LocalBinder) binder;
                service = localBinder.getService();

                service.setEventListener(null);

                // Service 连接成功后，通知所有等待中的回调
                if (!pendingCallbacks.isEmpty()) {
                    for (ServiceCallback callback : pendingCallbacks) {
                        callback.onServiceReady(service);
                    }
                    pendingCallbacks.clear();
                }
            } catch (ClassCastException e) {
                bound = false;
                ExceptionLogger.printStackTrace(e);
            } catch (Exception e) {
                bound = false;
                ExceptionLogger.printStackTrace(e);
            }
        }

        // Leaves bound and service unchanged when the connection drops; only unbindService clears
        // them.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public void releaseService() {
        if (service != null) {
            service.abandonAudioFocus();
        }
    }

    /**
     * 检查是否已绑定 Service
     */
    public boolean isBound() {
        return bound;
    }

    public void showNotification() {
        if (service != null) {
            service.refreshAudioNotification();
        }
    }

    public void hideNotification() {
        if (service != null) {
            service.onStopAudioMode();
        }
    }

    public void updateNotification() {
        if (service != null) {
            service.release();
        }
    }

    /**
     * With a bound service the player info goes to the service; otherwise the widget is refreshed
     * directly, but only when screenOrientation is 1.
     */
    public void startAudioMode(PlayerInfo playerInfo, int screenOrientation, boolean showComment, boolean showMinimize, boolean isLocalVideo) {
        if (service != null) {
            service.onMovieStart2(playerInfo);
        } else {
            if (screenOrientation == 1) {
                AudioWidgetHelper.refreshWidget(context, playerInfo, showComment, showMinimize, isLocalVideo);
            }
        }
    }

    public void pauseNotification() {
        if (service != null) {
            service.onPlayerInfoChanged();
        }
    }

    /**
     * Returns true when no service is bound; otherwise it returns the result of requestAudioFocus.
     */
    public boolean isNotificationVisible() {
        return service != null ? service.requestAudioFocus() : true;
    }

    public void setPlaybackState(int state) {
        if (service != null) {
            service.setPlayerMode(state);
        }
    }

    public void setForeground(boolean isForeground) {
        if (service != null) {
            service.setOnEnterBackground(isForeground);
        }
    }

    /**
     * 解绑 Service
     */
    public void unbindService() {
        // Unbinds only after a connection was reported, then clears service so that forwarding
        // methods stop reaching it.
        if (bound) {
            DebugLog.log("AudioModeServiceManager", "unbind service");
            context.unbindService(serviceConnection);
            bound = false;
            service = null;
        }
    }


    public void resetNotification() {
        if (service != null) {
            service.updateAudioNotification();
        }
    }

    public void setTitle(String title) {
        if (service != null) {
            service.setSubtitle(title);
        }
    }

    public void setPaused(boolean value) {
        if (service != null) {
            service.setPlaying(value);
        }
    }
}
