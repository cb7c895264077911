/*
 * Posts and removes Android status-bar notifications for file downloads (start, progress, finish,
 * error) and for network changes, and returns each built Notification or null on failure. On API
 * 26 and above the constructor registers one channel group and three channels and binds one
 * builder to each; below 26, or if that setup throws, the builders have no channel. Builders are
 * shared and mutated across calls, so each method sets the fields it needs and keeps whatever else
 * an earlier call left. start and complete record each download's notification id and post time in
 * mNotificationIdMap; downloading reads that time, and the cancel methods use the map to remove
 * posted notices.
 */
package com.iqiyi.video.download.filedownload.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.velreren.video.child.R;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.module.download.exbean.FileDownloadObject;

import passport.util.ExceptionLogger;

import logging.Logger2;

public class DefaultNotification {
    private static final String TAG = "FileDownloadNotification";
    /**
     * Once a channel exists, the app cannot change its importance by re-creating it, so these ids
     * fix the importance chosen at first creation.
     */
    private static final String CID_GROUP = "filedownload_channel_group_id";
    private static final String CID_DOWNLOADING = "filedownload_channel_id";
    private static final String CID_FINISH = "filedownload_finish_channel_id";
    private static final String CID_ENVIRONMENT = "filedownload_environment_channel_id";
    /**
     * Fixed ids for notices not tied to one download; posting again under the same id replaces the
     * shown notice of that kind.
     */
    private static final int NOTIFY_ERROR = 20;
    private static final int NOTIFY_DONE = 21;
    private static final int NOTIFY_ENVIRONMENT = 22;
    private static DefaultNotification mInstance;
    private NotificationManager mNotifyMgr;
    /**
     * One builder per channel, reused for every post, so fields set by one call stay set for the
     * next unless overwritten.
     */
    private NotificationCompat.Builder mDownloadingBuilder, mDownloadFinishBuilder, mEnvironmentBuilder;
    private final Context mAppContext;

    /**
     * Maps a download id to its posted notification id and post time; filled by start and
     * complete, emptied by the cancel paths.
     */
    private HashMap<String, DownloadNotify> mNotificationIdMap = new HashMap<>();
    /**
     * Notification id is the download id's String.hashCode, and when is the post time in epoch
     * milliseconds.
     */
    private static class DownloadNotify {
        public DownloadNotify(int id, long when) {
            this.id = id;
            this.when = when;
        }

        public int id;
        public long when;
    }
    private ConcurrentHashMap<String, Bitmap> concurrentHashMap = new ConcurrentHashMap<>();

    /**
     * The first caller's context is kept for the singleton's lifetime; contexts passed on later
     * calls are ignored.
     */
    public static synchronized DefaultNotification getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DefaultNotification.class) {
                if (mInstance == null) {
                    mInstance = new DefaultNotification(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * If channel setup throws SecurityException or NullPointerException, all three builders fall
     * back to the channel-less constructor, so notifications can still be posted.
     */
    @SuppressLint("WrongConstant")
    public DefaultNotification(Context context) {
        mAppContext = context;
        mNotifyMgr = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Logger2.u(TAG, "Build.VERSION.SDK_INT:", Build.VERSION.SDK_INT);
            // Notification channels exist only from API 26, so older devices get builders without
            // a channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Logger2.s(TAG, "create channel id notification");
                createChannel();
                mDownloadingBuilder = new NotificationCompat.Builder(mAppContext, CID_DOWNLOADING);
                mDownloadFinishBuilder = new NotificationCompat.Builder(mAppContext, CID_FINISH);
                mEnvironmentBuilder = new NotificationCompat.Builder(mAppContext, CID_ENVIRONMENT);
            } else {
                Logger2.s(TAG, "none channel id notification");
                mDownloadingBuilder = new NotificationCompat.Builder(mAppContext);
                mDownloadFinishBuilder = new NotificationCompat.Builder(mAppContext);
                mEnvironmentBuilder = new NotificationCompat.Builder(mAppContext);
            }
        } catch (SecurityException | NullPointerException ex) {
            Logger2.s(TAG, "create channel id failed,use none channel id notification");
            mDownloadingBuilder = new NotificationCompat.Builder(mAppContext);
            mDownloadFinishBuilder = new NotificationCompat.Builder(mAppContext);
            mEnvironmentBuilder = new NotificationCompat.Builder(mAppContext);
        }
    }

    /**
     * The group is created first because each channel created next names it through setGroup.
     */
    public void createChannel() {
        // create group
        createChannelGroup();
        // create channel and set group
        createNotificationChannel(CID_DOWNLOADING, "下载中", NotificationManager.IMPORTANCE_LOW);
        // Finish and network channels use high importance so they can pop up, while the progress
        // channel stays low and quiet.
        createNotificationChannel(CID_FINISH, "下载完成", NotificationManager.IMPORTANCE_HIGH);
        createNotificationChannel(CID_ENVIRONMENT, "网络变化通知栏", NotificationManager.IMPORTANCE_HIGH);
    }

    private void createChannelGroup() {
        //创建组
        NotificationChannelGroup group1 = new NotificationChannelGroup(CID_GROUP, "文件下载消息");
        if (mNotifyMgr != null) {
            mNotifyMgr.createNotificationChannelGroup(group1);
        }
    }

    private void createNotificationChannel(String channelId, String channelName, int importance) {
        // create channel and set group
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        //在普通password lockscreen 中显示此消息
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        //不开启闪光灯
        channel.enableLights(false);
        // Ties the channel to CID_GROUP, which createChannel registers beforehand.
        channel.setGroup(CID_GROUP);
        if (mNotifyMgr != null) {
            mNotifyMgr.createNotificationChannel(channel);
        }
    }

    /**
     * Treats 0 and -1 as missing resources; 0 is what Resources.getIdentifier returns when no
     * resource matches.
     */
    public boolean isResourceValid(int resId) {
        return resId != 0 && resId != -1;
    }

    //没网络了，弹出通知告知下
    public Notification notifyNetworkOff() {
        try {
            // The offline and cellular notices share this builder and id 22, so whichever is
            // posted last replaces the other; auto-cancel dismisses it on tap.
            mEnvironmentBuilder.setWhen(System.currentTimeMillis())
                    .setSmallIcon(getNotificationIcon())
                    .setTicker("无网络")
                    .setContentTitle("无网络")
                    .setContentText("网络已断开")
                    .setOngoing(false)
                    .setAutoCancel(true);

            PendingIntent intent = createSettingIntent();
            mEnvironmentBuilder.setContentIntent(intent);

            Notification notification = mEnvironmentBuilder.build();
            mNotifyMgr.notify(NOTIFY_ENVIRONMENT, notification);
            return notification;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The intent is identical on every call, so with request code 0 and FLAG_UPDATE_CURRENT
     * repeated calls return the same PendingIntent.
     */
    public PendingIntent createSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        return PendingIntent.getActivity(mAppContext,
                0, intent,
                DownloadHelper.immutableIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public Notification notifyNetworkCelluar() {
        try {
            mEnvironmentBuilder.setWhen(System.currentTimeMillis())
                    .setSmallIcon(getNotificationIcon())
                    .setTicker("蜂窝网络")
                    .setContentTitle("蜂窝网络")
                    .setContentText("正在蜂窝网络下载")
                    .setOngoing(false)
                    .setAutoCancel(true);
            PendingIntent intent = createSettingIntent();
            mEnvironmentBuilder.setContentIntent(intent);

            Notification notification = mEnvironmentBuilder.build();
            mNotifyMgr.notify(NOTIFY_ENVIRONMENT, notification);
            return notification;
        } catch (RuntimeException e) {
            return null;
        }
    }

    //下载中
    public Notification downloading(FileDownloadObject object) {
        if (object == null || mAppContext == null) {
            return null;
        }
        if (!object.isNotification()) {
            return null;
        }
        try {
            // The cast drops any fraction; a percent of 42.7 gives bar 42 of 100 and text "(42%)".
            int progress = (int) object.getDownloadPercent();
            String percent = "(" + progress + "%)";
            // Only start and complete record a time, so progress posted for an unrecorded id shows
            // no timestamp.
            DownloadNotify downloadNotify = mNotificationIdMap.get(object.getId());
            long when = 0;
            if (downloadNotify != null) {
                when = downloadNotify.when;
            }
            // setWhen is not called here, so the builder keeps the last time set on it; the ticker
            // is cleared so progress updates are not re-announced.
            mDownloadingBuilder.setContentTitle("下载中")
                    .setContentText(object.getFileName() + percent)
                    .setSmallIcon(getNotificationIcon())
                    .setProgress(100, progress, false)
                    .setShowWhen(when != 0)
                    .setTicker(null)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            // createIntent returns null when the object has no deeplink, leaving the notice with
            // no tap action.
            PendingIntent intent = createIntent(object);
            mDownloadingBuilder.setContentIntent(intent);

            Notification notification = mDownloadingBuilder.build();
            // Uses the same id as start, so each update replaces the start notice; a null id
            // throws here and the catch returns null.
            mNotifyMgr.notify(object.getId().hashCode(), notification);
            return notification;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Notification start(FileDownloadObject object) {
        if (object == null || mAppContext == null) {
            return null;
        }
        if (!object.isNotification()) {
            return null;
        }
        try {
            long currentTime = System.currentTimeMillis();
            // Progress (0, 0) hides the bar until downloading posts real values.
            mDownloadingBuilder.setContentTitle("下载开始")
                    .setContentText(object.getFileName())
                    .setSmallIcon(getNotificationIcon())
                    .setProgress(0, 0, false)
                    .setWhen(currentTime)
                    .setShowWhen(true)
                    .setTicker(object.getFileName() + "开始下载")
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            PendingIntent intent = createIntent(object);
            mDownloadingBuilder.setContentIntent(intent);

            Notification notification = mDownloadingBuilder.build();
            // Recording the id and start time lets downloading show the time and the cancel
            // methods find this notice.
            mNotificationIdMap.put(object.getId(), new DownloadNotify(object.getId().hashCode(), currentTime));
            mNotifyMgr.notify(object.getId().hashCode(), notification);
            return notification;
        } catch (RuntimeException e) {
            return null;
        }
    }

    //下载完成
    public Notification complete(FileDownloadObject object) {
        // Logs the file name when there is one, or null, before giving up.
        if (object == null || mAppContext == null || !object.isNotification()) {
            Logger2.u(TAG, object != null ? object.getFileName() : null, ":successDoneAboveAndroidO error");
            return null;
        }

        try {
            String text = object.getFileName();
            long currentTime = System.currentTimeMillis();
            String status = "下载完成";
            // Uses the finish builder, so on API 26 and above the notice goes to the
            // high-importance finish channel.
            mDownloadFinishBuilder.setContentTitle(status)
                    .setContentText(text)
                    .setSmallIcon(getNotificationIcon())
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setTicker(object.getFileName() + status)
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setAutoCancel(true);
            PendingIntent intent = createIntent(object);
            mDownloadFinishBuilder.setContentIntent(intent);

            Notification notification = mDownloadFinishBuilder.build();
            // Replaces the start entry with the finish time, so cancel(object) can still remove
            // the finished notice.
            mNotificationIdMap.put(object.getId(), new DownloadNotify(object.getId().hashCode(), currentTime));
            // Same id as start and downloading, so the finished notice replaces the ongoing one in
            // place.
            mNotifyMgr.notify(object.getId().hashCode(), notification);
            return notification;
        } catch (RuntimeException e) {
            Logger2.u(TAG, object.getFileName(), ":successDoneAboveAndroidO error," + e.getMessage());
            return null;
        }
    }

    //下载错误
    public Notification error(FileDownloadObject object, String reason) {
        if (object == null || mAppContext == null) {
            return null;
        }
        if (!object.isNotification()) {
            return null;
        }
        try {
            // A null reason becomes empty, so the ticker reads the file name plus a trailing
            // space.
            if (reason == null) {
                reason = "";
            }
            // Uses the downloading builder, so the error notice goes to the low-importance channel
            // when channels exist.
            mDownloadingBuilder.setContentTitle("下载错误")
                    .setContentText(object.getFileName())
                    .setSmallIcon(getNotificationIcon())
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setTicker(object.getFileName() + " " + reason)
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setAutoCancel(true);
            PendingIntent intent = createIntent(object);
            mDownloadingBuilder.setContentIntent(intent);

            Notification notification = mDownloadingBuilder.build();
            // All errors share the fixed id 20, so the latest error replaces the previous one and
            // the download's own notice is left in place; clearAndClose removes it.
            mNotifyMgr.notify(NOTIFY_ERROR, notification);
            return notification;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getNotificationIcon() {
        return R.drawable.phone_download_notification_small_icon;
    }

    /**
     * Returns null when the object has no deeplink or PendingIntent creation throws
     * SecurityException.
     */
    private PendingIntent createIntent(FileDownloadObject object) {
        try {
            Intent intent = new Intent();
            // SINGLE_TOP reuses the target activity if it is already on top instead of stacking a
            // new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Limits resolution of the deeplink to activities in this app's package.
            intent.setPackage(mAppContext.getPackageName());
            intent.setAction(Intent.ACTION_VIEW);
            Logger2.s(TAG, "deeplink:" + object.notificationDeeplink());
            if (!TextUtils.isEmpty(object.notificationDeeplink())) {
                Uri deeplink = Uri.parse(object.notificationDeeplink());
                intent.setData(deeplink);
            } else {
                return null;
            }
            // Request code is always 0, but intents with different deeplink data stay distinct
            // PendingIntents, while those with the same deeplink share one and FLAG_UPDATE_CURRENT
            // updates it.
            return PendingIntent.getActivity(mAppContext, 0,
                    intent, DownloadHelper.immutableIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (SecurityException e) {
            e.printStackTrace();
            //异常时，不能创建PendingIntent,直接忽略
        }
        return null;
    }

    public void cancelEnvironment() {
        safeCancel(NOTIFY_ENVIRONMENT);
    }

    /**
     * Removes the fixed-id notices first, then every per-download notice recorded in the map.
     */
    public void clearAndClose() {
        safeCancel(NOTIFY_ERROR);
        safeCancel(NOTIFY_DONE);
        safeCancel(NOTIFY_ENVIRONMENT);
        cancelAll();
    }

    /**
     * A SecurityException from the manager is logged and swallowed so the other cancels can still
     * run.
     */
    private void safeCancel(int id) {
        try {
            mNotifyMgr.cancel(id);
        } catch (SecurityException ex) {
            ExceptionLogger.d(ex);
        }
    }

    /**
     * Does nothing when the map is empty; after the loop the map is cleared even if iteration
     * stopped with ConcurrentModificationException.
     */
    private void cancelAll() {
        if (mNotifyMgr != null && !mNotificationIdMap.isEmpty()) {
            try {
                Collection<DownloadNotify> collection = mNotificationIdMap.values();
                for (DownloadNotify downloadNotify : collection) {
                    if (downloadNotify != null) {
                        safeCancel(downloadNotify.id);
                    }
                }
            } catch (ConcurrentModificationException ex) {
                ex.printStackTrace();
            }
            mNotificationIdMap.clear();
        }
    }

    /**
     * Removes per-download notices and empties the bitmap map, leaving the fixed-id error and
     * network notices shown.
     */
    public void cancel() {
        cancelAll();
        clearBitmap();
    }

    private void clearBitmap() {
        try {
            if (concurrentHashMap != null) {
                concurrentHashMap.clear();
            }
        } catch (ConcurrentModificationException e) {
            ExceptionLogger.d(e);
        }
    }

    /**
     * Only downloads recorded by start or complete can be cancelled; for any other object the miss
     * is just logged.
     */
    public void cancel(FileDownloadObject object) {
        if (object == null) {
            return;
        }
        if (mNotificationIdMap.containsKey(object.getId())) {
            Logger2.u(TAG, "cancelUndone notification success:", object.getFileName());
            DownloadNotify downloadNotify = mNotificationIdMap.get(object.getId());
            if (downloadNotify != null) {
                safeCancel(downloadNotify.id);
            }
            // Dropping the entry means a later downloading post for this id shows no timestamp.
            mNotificationIdMap.remove(object.getId());
        } else {
            Logger2.u(TAG, "cancelUndone notification failed:", object.getFileName());
        }
    }

    /**
     * A null or empty list does nothing; otherwise each element goes through cancel(object), which
     * ignores null elements.
     */
    public void cancel(List<FileDownloadObject> objects) {
        if (objects == null || objects.size() == 0) {
            return;
        }
        for (FileDownloadObject object : objects) {
            cancel(object);
        }
    }
}
