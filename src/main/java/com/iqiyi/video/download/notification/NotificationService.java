package com.iqiyi.video.download.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import logging.Logger2;

/**
 * The helper of the download service's grey foreground: it takes the foreground with the same
 * notification id (1111) as the download service and leaves it at once, which takes the shared
 * notification off the screen while the download service keeps its foreground state.
 */
public class NotificationService extends Service {

    private static final String TAG = "NotificationService";

    /** The notification id the download service's foreground uses. */
    static final int GREY_NOTIFICATION_ID = 1111;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = DownloadNotificationExt.getInstance(this).getGreyNotification();
        if (notification != null) {
            try {
                startForeground(GREY_NOTIFICATION_ID, notification);
                stopForeground(true);
            } catch (RuntimeException e) {
                Logger2.logWarn(TAG, "grey foreground failed: " + e.getMessage());
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
