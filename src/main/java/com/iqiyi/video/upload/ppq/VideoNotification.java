package com.iqiyi.video.upload.ppq;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.iqiyi.video.upload.ppq.model.PPQConstants;
import com.velreren.video.child.R;

import org.velreren.android.corejar.model.ppq.UploadItem;

/**
 * The video upload's notifications: one ongoing progress notification
 * (PPQConstants.NOTIFICATION_ID_VIDEO_PROCESS_PROGRESS) while an upload runs, and one status
 * notification (NOTIFICATION_ID_VIDEO_PROCESS_STATUS) when an upload succeeds or fails. The
 * boolean each notify call takes says whether to show anything (false: the call is ignored).
 */
public class VideoNotification {
    private static final String CHANNEL_ID = "video_upload_channel_id";
    private static VideoNotification sInstance;

    private final Context mContext;
    private final NotificationManagerCompat mNotifyMgr;

    private VideoNotification(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mNotifyMgr = NotificationManagerCompat.from(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        mContext.getString(R.string.uploadTip), NotificationManager.IMPORTANCE_LOW));
            }
        }
    }

    public static synchronized VideoNotification getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoNotification(context);
        }
        return sInstance;
    }

    /** Shows or updates the ongoing progress notification of item at percent (0-100). */
    public void notifyProcess(boolean show, int percent, UploadItem item) {
        if (!show || item == null) {
            return;
        }
        int progress = Math.max(0, Math.min(100, percent));
        NotificationCompat.Builder builder = builder(title(item))
                .setContentText(mContext.getString(R.string.tips_message_upload_progress) + " " + progress + "%")
                .setProgress(100, progress, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        post(PPQConstants.NOTIFICATION_ID_VIDEO_PROCESS_PROGRESS, builder);
    }

    /** The upload of item succeeded: the progress notification goes, a status one says so. */
    public void notifyfinish(boolean show, UploadItem item) {
        if (!show) {
            return;
        }
        finishNotifyProgress();
        post(PPQConstants.NOTIFICATION_ID_VIDEO_PROCESS_STATUS, builder(title(item))
                .setContentText(mContext.getString(R.string.center_activity_upload_succ))
                .setAutoCancel(true));
    }

    /** The upload of item failed: the progress notification goes, a status one says so. */
    public void notifyError(boolean show, UploadItem item) {
        if (!show) {
            return;
        }
        finishNotifyProgress();
        post(PPQConstants.NOTIFICATION_ID_VIDEO_PROCESS_STATUS, builder(title(item))
                .setContentText(mContext.getString(R.string.center_activity_upload_fail))
                .setAutoCancel(true));
    }

    /** Uploads were deleted: their progress notification is taken down. */
    public void notifyDeleteFinish(boolean show) {
        if (!show) {
            return;
        }
        finishNotifyProgress();
    }

    /** Takes the ongoing progress notification down. */
    public void finishNotifyProgress() {
        mNotifyMgr.cancel(PPQConstants.NOTIFICATION_ID_VIDEO_PROCESS_PROGRESS);
    }

    /** Takes every upload notification down (the user logged off). */
    public void cancelNotify() {
        mNotifyMgr.cancel(PPQConstants.NOTIFICATION_ID_VIDEO_PROCESS_PROGRESS);
        mNotifyMgr.cancel(PPQConstants.NOTIFICATION_ID_VIDEO_PROCESS_STATUS);
    }

    private String title(UploadItem item) {
        String title = item != null ? item.getTitle() : null;
        return TextUtils.isEmpty(title) ? mContext.getString(R.string.default_upload_name) : title;
    }

    private NotificationCompat.Builder builder(String title) {
        return new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.phone_download_notification_icon)
                .setContentTitle(title);
    }

    private void post(int id, NotificationCompat.Builder builder) {
        try {
            mNotifyMgr.notify(id, builder.build());
        } catch (SecurityException e) {
            // notifications not allowed: nothing is shown
        }
    }
}
