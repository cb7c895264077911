/*
 * Posts and cancels the download module's system notifications: one ongoing notification per
 * running download, plus single shared slots for errors, completions and environment warnings (no
 * network, mobile network, storage unavailable). Each public start, update, success and error call
 * asks DownloadNotificationCustomView for a RemoteViews layout. If one comes back it builds a
 * custom-layout notification, otherwise a standard title, text and progress one. Three long-lived
 * builders are reused across calls, so each path must reset the fields an earlier path may have
 * left set. Ongoing notifications are posted under the hash of the download id and tracked in a
 * map, so they can be updated with a stable timestamp and cancelled later.
 */
package com.iqiyi.video.download.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.iqiyi.video.download.R;
import com.iqiyi.video.download.adapt.DownloadAdapt;
import com.iqiyi.video.download.module.DownloadModulePassport;
import com.iqiyi.video.download.utils.DownloadDeliverHelper;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.utils.SharedPrefs;
import passport.util.ExceptionLogger;

import logging.Logger2;

import deliver.PingbackAltMessage;

public class DownloadNotificationExt {
    private static final String CHANNEL_ID_DOWNLOADING = "downloading_channel_id";
    private static final String CHANNEL_ID_DOWNLOAD_FINISH = "download_finish_channel_id";
    private static final String CHANNEL_ID_ENVIRONMENT = "environment_channel_id";
    private static final String DOWNLOAD_CHANNEL_GROUP_ID = "download_channel_group_id";
    private final NotificationManagerCompat mNotifyMgr;
    private static final String TAG = "DownloadNotificationExt";
    /**
     * Maps a download id to its posted notification id and start time. Only the two start methods
     * add entries; updates read them and the cancel methods remove them. A download with no entry
     * gets updates that show no time, and cancelUndone on it only logs.
     */
    private HashMap<String, DownloadNotify> notifyIdHashMap = new HashMap<>();
    /**
     * API 26 (Android O), from which notifications must name a channel; the constructor creates
     * the channels and channel-bound builders only at or above this level.
     */
    private static final int ANDROID_VERSION_FOR_PRIMITIVE_NOTIFICATION = 26;
    private final Context mAppContext;
    public static final int GRAY_SERVICE_ID = 1111;
    /**
     * 下载环境通知
     */
    private static final int NOTIFY_ENVIRONMENT = 22;
    /**
     * Fixed ids: every completion shares id 21 and every error id 20, so each new one replaces the
     * last of its kind. NOTIFY_DELETE_DONE has the same value as NOTIFY_DONE.
     */
    private static final int NOTIFY_DONE = 21;
    private static final int NOTIFY_DELETE_DONE = 21;
    private static final int NOTIFY_ERROR = 20;
    private static DownloadNotificationExt instance;

    /**
     * Builders are reused across calls: mDownloadingBuilder serves start, update and error
     * notifications, mDownloadFinishBuilder serves completions, and mEnvironmentBuilder serves the
     * network and storage warnings. Any field set by one call stays set for the next unless
     * overwritten.
     */
    private NotificationCompat.Builder mDownloadingBuilder;
    private NotificationCompat.Builder mDownloadFinishBuilder;
    private NotificationCompat.Builder mEnvironmentBuilder;
    private PendingIntent mEmptyIntent;
    /**
     * Bitmap cache keyed by string; within this class it is only emptied, by cancelUndone().
     */
    private ConcurrentHashMap<String, Bitmap> concurrentHashMap = new ConcurrentHashMap<>();


    /**
     * Keeps the given context and its notification manager, then picks builders by API level. On
     * API 26+ the channels are created first so the builders can be bound to their ids; below
     * that, channel-less builders are used. If channel setup throws SecurityException or
     * NullPointerException, it falls back to channel-less builders, so the three builder fields
     * are always assigned.
     */
    @SuppressLint("WrongConstant")
    public DownloadNotificationExt(Context context) {
        this.mAppContext = context;
        this.mNotifyMgr = NotificationManagerCompat.from(context);
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            Logger2.logArgs(TAG, "Build.VERSION.SDK_INT:", sdkVersion);
            if (sdkVersion >= ANDROID_VERSION_FOR_PRIMITIVE_NOTIFICATION) {
                Logger2.log(TAG, "create channel id notification");
                createChannel();
                mDownloadingBuilder = new NotificationCompat.Builder(context, CHANNEL_ID_DOWNLOADING);
                mDownloadFinishBuilder = new NotificationCompat.Builder(context, CHANNEL_ID_DOWNLOAD_FINISH);
                mEnvironmentBuilder = new NotificationCompat.Builder(context, CHANNEL_ID_ENVIRONMENT);
            } else {
                Logger2.log(TAG, "none channel id notification");
                mDownloadingBuilder = new NotificationCompat.Builder(context);
                mDownloadFinishBuilder = new NotificationCompat.Builder(context);
                mEnvironmentBuilder = new NotificationCompat.Builder(context);
            }
            // mEmptyIntent is built only on API 23+ and stays null on older devices.
            if (sdkVersion >= Build.VERSION_CODES.M) {
                mEmptyIntent = PendingIntent.getActivity(context, 0, new Intent(),
                        DownloadHelper.immutableIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            }
        } catch (SecurityException | NullPointerException e) {
            Logger2.log(TAG, "create channel id failed,use none channel id notification");
            ExceptionLogger.log(e);
            mDownloadingBuilder = new NotificationCompat.Builder(context);
            mDownloadFinishBuilder = new NotificationCompat.Builder(context);
            mEnvironmentBuilder = new NotificationCompat.Builder(context);
        }
    }

    /**
     * Cancels every tracked ongoing notification, then empties the map. A
     * ConcurrentModificationException during the loop is logged and ends the loop, but the map is
     * still cleared afterwards. With an empty map nothing is done.
     */
    private void cancelAll() {
        if (mNotifyMgr != null && !notifyIdHashMap.isEmpty()) {
            try {
                Collection<DownloadNotify> notifies = notifyIdHashMap.values();
                for (DownloadNotify notify : notifies) {
                    if (notify != null) {
                        safeCancel(notify.id);
                    }
                }
            } catch (ConcurrentModificationException e) {
                ExceptionHelper.printStackTrace(e);
            }
            notifyIdHashMap.clear();
        }
    }

    private void clearBitmap() {
        try {
            if (concurrentHashMap != null) {
                concurrentHashMap.clear();
            }
        } catch (ConcurrentModificationException e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * Registers the group that all three channels join through setGroup; createChannel calls this
     * before creating the channels.
     */
    private void createChannelGroup() {
        NotificationChannelGroup downloadGroup = new NotificationChannelGroup(DOWNLOAD_CHANNEL_GROUP_ID,
                mAppContext.getString(R.string.download_notification_channel_group_name));
        if (mNotifyMgr != null) {
            mNotifyMgr.createNotificationChannelGroup(downloadGroup);
        }
    }

    /**
     * Single indirection over createGphoneDownloadIntent. Every tap action in this class goes
     * through it except the environment warnings, which use createSettingIntent.
     */
    private PendingIntent createEnterDownloadIntent(boolean forOngoingNotify) {
        return createGphoneDownloadIntent(forOngoingNotify);
    }

    /**
     * Builds the tap action that opens this app's download screen, limited to the app's own
     * package. It returns null if PendingIntent creation throws SecurityException, and the
     * notification then gets no tap action.
     */
    private PendingIntent createGphoneDownloadIntent(boolean forOngoingNotify) {
        PendingIntent pendingIntenet = null;
        try {
            Intent agintent = new Intent();
            agintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            agintent.setPackage(mAppContext.getPackageName());
            agintent.putExtra("downloadUI", 1);
            agintent.putExtra("fromType", 1);
            agintent.putExtra("hasMore", true);
            // Only ongoing (start and update) notifications ask for tab 1. Errors, completions and
            // the grey notification open without a tabIndex.
            if (forOngoingNotify) {
                agintent.putExtra("tabIndex", 1);
            }
            // Ongoing and other download entries use separate request codes with
            // FLAG_UPDATE_CURRENT, so each kind keeps its own PendingIntent and the tabIndex set
            // for an ongoing notification stays in its extras.
            agintent.setData(Uri.parse("iqiyi://mobile/download?ftype=99&subtype=3"));
            pendingIntenet = PendingIntent.getActivity(mAppContext, forOngoingNotify ? 1 : 0, agintent,
                    DownloadHelper.immutableIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (SecurityException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return pendingIntenet;
    }

    /**
     * Creates one channel with the given importance. Its content is hidden on the lock screen
     * (VISIBILITY_PRIVATE), lights are off, and it sits inside the download group.
     */
    private void createNotificationChannel(String channelId, String name, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationChannel.enableLights(false);
        notificationChannel.setGroup(DOWNLOAD_CHANNEL_GROUP_ID);
        if (mNotifyMgr != null) {
            mNotifyMgr.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Standard-layout error notification built on the shared downloading builder and posted under
     * NOTIFY_ERROR. Returns null for a null download or context, or when building or posting
     * throws. The ongoing notification of the same download is not cancelled here.
     */
    private Notification errorDoneAboveAndroidO(DownloadObject downloadObject, String code) {
        if (downloadObject == null || mAppContext == null) {
            return null;
        }
        // A null code becomes empty, so for a download named "A" the ticker reads "A " rather than
        // "A null".
        String code1 = (null == code) ? "" : code;
        try {

            // setProgress(0, 0, false) removes the bar an earlier update left on this shared
            // builder. setOngoing(false) and setAutoCancel(true) undo the start and update
            // settings, so the error can be swiped away and closes on tap.
            mDownloadingBuilder
                    .setContentTitle(mAppContext.getResources().getString(R.string.phone_download_notification_error))
                    .setContentText(downloadObject.getFullName())
                    .setLargeIcon(BitmapFactory.decodeResource(mAppContext.getResources(),
                            R.drawable.qiyi_sdk_qiyi_icon))
                    .setSmallIcon(getNotificationIcon())
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setTicker(downloadObject.getFullName() + " " + code1)
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setAutoCancel(true);

            mDownloadingBuilder.setContentIntent(createEnterDownloadIntent(false));
            Notification notification = mDownloadingBuilder.build();
            mNotifyMgr.notify(NOTIFY_ERROR, notification);
            return notification;
        } catch (RuntimeException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return null;
    }

    /**
     * Custom-layout error notification: fetches the error view again and posts it under
     * NOTIFY_ERROR. Only content, icon, time, ticker and the ongoing and auto-cancel flags are
     * set; other builder fields keep earlier values.
     */
    private Notification errorDoneBelowCustom(DownloadObject downloadObject, String code) {
        if (downloadObject == null) {
            return null;
        }
        String code1 = (null == code) ? "" : code;
        try {
            RemoteViews customView = DownloadNotificationCustomView.getInstance().getErrorView(downloadObject);

            mDownloadingBuilder.setContent(customView)
                    .setSmallIcon(getNotificationIcon())
                    .setWhen(System.currentTimeMillis())
                    .setTicker(downloadObject.getFullName() + " " + code1)
                    .setOngoing(false)
                    .setAutoCancel(true);
            mDownloadingBuilder.setContentIntent(createEnterDownloadIntent(false));
            Notification notification = mDownloadingBuilder.build();
            mNotifyMgr.notify(NOTIFY_ERROR, notification);

            return notification;
        } catch (RuntimeException e) {
            ExceptionHelper.printStackTrace(e);

        }
        return null;
    }

    /**
     * Lazily creates the single instance through DownloadAdapt on the first call. The context
     * matters only then; later calls ignore it. Synchronized, so concurrent first calls create one
     * instance.
     */
    public static synchronized DownloadNotificationExt getInstance(Context context) {
        if (instance == null) {
            instance = DownloadAdapt.get().getNotificationExt(context);
        }
        return instance;
    }

    /**
     * A missing channel counts as disabled, as does one the user set to IMPORTANCE_NONE.
     */
    private boolean isNotificationChannelEnabled(String channelId) {
        NotificationChannel notificationChannel = mNotifyMgr.getNotificationChannel(channelId);
        return notificationChannel != null && notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * Only a stored value of 1 turns the alert on; the default of 0 when unset means off. It
     * decides whether the finish channel is created with high or low importance.
     */
    private boolean openDownloadPlayFinishNotificationAlert() {
        return SharedPrefs.getDefaultInt(QyContext.j(), "download_play_finish_notification_alert", 0) == 1;
    }

    /**
     * Cancels by id and logs a SecurityException instead of throwing, so the cancel loops keep
     * going.
     */
    private void safeCancel(int id) {
        try {
            mNotifyMgr.cancel(id);
        } catch (SecurityException e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * Standard-layout start: posts an ongoing, non-auto-cancel notification under the hash of the
     * download id. It records that id with the post time, so later updates reuse the same id and
     * timestamp. Returns null on null input or context, or if anything throws.
     */
    private Notification startUndoneAboveAndroidO(DownloadObject downloadObject) {
        if (downloadObject == null || mAppContext == null) {
            return null;
        }
        Notification notification;
        try {
            long when = System.currentTimeMillis();
            mDownloadingBuilder
                    .setContentTitle(mAppContext.getResources().getString(R.string.phone_download_notification_start))
                    .setContentText(downloadObject.getFullName())
                    .setLargeIcon(BitmapFactory.decodeResource(mAppContext.getResources(),
                            R.drawable.qiyi_sdk_qiyi_icon))
                    .setSmallIcon(getNotificationIcon())
                    .setProgress(0, 0, false)
                    .setWhen(when)
                    .setShowWhen(true)
                    .setTicker(downloadObject.getFullName() + mAppContext.getResources().getString(R.string.phone_download_notification_start))
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setPriority(Notification.PRIORITY_HIGH);

            mDownloadingBuilder.setContentIntent(createEnterDownloadIntent(true));
            notification = mDownloadingBuilder.build();
            // The map entry is written before notify, so if notify throws, the entry stays and a
            // later cancel still targets that id.
            notifyIdHashMap.put(downloadObject.getId(), new DownloadNotify(downloadObject.getId().hashCode(), when));
            mNotifyMgr.notify(downloadObject.getId().hashCode(), notification);

            return notification;
        } catch (RuntimeException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return null;
    }

    /**
     * Custom-layout start: sends a download_start pingback unless downloadWay is 3, then posts
     * like the standard path but with when 0. The stored entry therefore has when 0, and a later
     * standard-layout update for it shows no time.
     */
    private Notification startUndoneBelowCustom(DownloadObject downloadObject) {
        if (downloadObject == null || mAppContext == null) {
            return null;
        }
        try {
            RemoteViews customView = DownloadNotificationCustomView.getInstance().getStartView(downloadObject);
            if (downloadObject.downloadWay != 3) {
                PingbackAltMessage pingbackAltMessage = new PingbackAltMessage();
                pingbackAltMessage.version = "20";
                pingbackAltMessage.eventId = "download_start";
                DownloadDeliverHelper.deliverClickPingback(mAppContext, pingbackAltMessage);
            }
            mDownloadingBuilder.setContent(customView)
                    .setSmallIcon(getNotificationIcon())
                    .setWhen(0)
                    .setTicker(downloadObject.getFullName() + mAppContext.getResources().getString(R.string.phone_download_notification_start))
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setPriority(Notification.PRIORITY_HIGH);
            mDownloadingBuilder.setContentIntent(createEnterDownloadIntent(true));
            Notification notification = mDownloadingBuilder.build();

            notifyIdHashMap.put(downloadObject.getId(), new DownloadNotify(downloadObject.getId().hashCode(), 0));

            mNotifyMgr.notify(downloadObject.getId().hashCode(), notification);
            return notification;
        } catch (RuntimeException e) {
            ExceptionHelper.printStackTrace(e);
            return null;

        }
    }

    /**
     * Standard-layout completion, built on the finish builder and posted under NOTIFY_DONE, so
     * only the latest completed download stays visible.
     */
    private Notification successDoneAboveAndroidO(DownloadObject downloadObject) {
        if (downloadObject == null || mAppContext == null) {
            return null;
        }
        try {
            String rightText = downloadObject.getFullName();
            String leftTitle;
            String ticker;
            int vipLevel = DownloadModulePassport.getVipLevel();
            // A level of -1 gives the plain finished title. Any other level is formatted into the
            // VIP title, and a random count from 1 to 10 (nextInt(10) gives 0 to 9, plus 1) is
            // formatted into a tip appended after the name with a leading space.
            if (vipLevel == -1) {
                leftTitle = mAppContext.getResources().getString(R.string.phone_download_notification_finish);
            } else {
                leftTitle = String.format(mAppContext.getResources().getString(R.string.dlv_notification_finish_vip), vipLevel);
                Random rand = new Random();
                int clickCount = rand.nextInt(10) + 1;
                String clickTips = " " + String.format(mAppContext.getResources().
                        getString(R.string.dlv_notification_finish_click), clickCount);
                rightText = rightText + clickTips;
            }
            // The ticker is the full name followed directly by the title, with no separator.
            ticker = downloadObject.getFullName() + leftTitle;
            mDownloadFinishBuilder
                    .setContentTitle(leftTitle)
                    .setContentText(rightText)
                    .setLargeIcon(BitmapFactory.decodeResource(mAppContext.getResources(),
                            R.drawable.qiyi_sdk_qiyi_icon))
                    .setSmallIcon(getNotificationIcon())
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setTicker(ticker)
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setAutoCancel(true);
            mDownloadFinishBuilder.setContentIntent(createEnterDownloadIntent(false));
            Notification notification = mDownloadFinishBuilder.build();
            mNotifyMgr.notify(NOTIFY_DONE, notification);
            return notification;
        } catch (RuntimeException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return null;
    }

    /**
     * Custom-layout completion: fetches the complete view again and posts it under NOTIFY_DONE.
     * mAppContext is not null-checked here; a null one raises a NullPointerException, which the
     * RuntimeException catch turns into a null return.
     */
    private Notification successDoneBelowCustom(DownloadObject downloadObject) {
        if (downloadObject == null) {
            return null;
        }
        try {
            RemoteViews customView = DownloadNotificationCustomView.getInstance().getCompleteView(downloadObject);

            mDownloadFinishBuilder.setContent(customView)
                    .setSmallIcon(getNotificationIcon())
                    .setWhen(System.currentTimeMillis())
                    .setTicker(downloadObject.getFullName() + mAppContext.getResources().getString(R.string.phone_download_notification_finish))
                    .setOngoing(false)
                    .setAutoCancel(true); //用户点击就自动消失
            mDownloadFinishBuilder.setContentIntent(createEnterDownloadIntent(false));
            Notification notification = mDownloadFinishBuilder.build();
            mNotifyMgr.notify(NOTIFY_DONE, notification);
            return notification;
        } catch (RuntimeException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return null;

    }

    /**
     * Standard-layout progress update, reposted under the same hash id as the start so it replaces
     * that notification in place.
     */
    private Notification updateUndoneAboveAndroidO(DownloadObject downloadObject) {
        if (downloadObject == null || mAppContext == null) {
            return null;
        }
        Notification notification;
        try {
            // The cast drops any fractional part: a progress of 42.7 shows as "(42%)" after the
            // name and as 42 out of 100 on the bar.
            int progress = (int) downloadObject.progress;
            String displayDownloadProgress = "(" + progress + "%)";
            // The start time comes from the map. With no entry (start never posted, or already
            // cancelled) when stays 0, and setShowWhen(false) hides the time.
            DownloadNotify notify = this.notifyIdHashMap.get(downloadObject.getId());
            long when = 0;
            if (null != notify) {
                when = notify.when;
            }

            // setTicker(null) clears the ticker the start call left on the shared builder.
            mDownloadingBuilder
                    .setContentTitle(mAppContext.getResources().getString(R.string.phone_download_notification_downloading))
                    .setContentText(downloadObject.getFullName() + displayDownloadProgress)
                    .setLargeIcon(BitmapFactory.decodeResource(mAppContext.getResources(),
                            R.drawable.qiyi_sdk_qiyi_icon))
                    .setSmallIcon(getNotificationIcon())
                    .setProgress(100, progress, false)
                    .setWhen(when)
                    .setShowWhen(when != 0)
                    .setTicker(null)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setPriority(Notification.PRIORITY_HIGH);
            mDownloadingBuilder.setContentIntent(createEnterDownloadIntent(true));
            notification = mDownloadingBuilder.build();
            mNotifyMgr.notify(downloadObject.getId().hashCode(), notification);

            return notification;
        } catch (RuntimeException e) {
            ExceptionHelper.printStackTrace(e);

        }
        return null;
    }

    /**
     * Custom-layout update: fetches the downloading view again and reposts it under the download's
     * hash id with when 0. It adds no map entry; only the start methods do.
     */
    private Notification updateUndoneBelowCustom(DownloadObject downloadObject) {
        if (downloadObject == null) {
            return null;
        }
        try {
            RemoteViews customView = DownloadNotificationCustomView.getInstance().getDownloadingView(downloadObject);
            mDownloadingBuilder.setContent(customView)
                    .setSmallIcon(getNotificationIcon())
                    .setWhen(0)
                    .setTicker(null)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setPriority(Notification.PRIORITY_HIGH);
            mDownloadingBuilder.setContentIntent(createEnterDownloadIntent(true));
            Notification notification = mDownloadingBuilder.build();

            mNotifyMgr.notify(downloadObject.getId().hashCode(), notification);
            return notification;
        } catch (RuntimeException e) {
            ExceptionHelper.printStackTrace(e);

        }
        return null;

    }

    /**
     * Removes whichever environment warning is showing; all three kinds share one id.
     */
    public void cancelEnvironment() {
        safeCancel(NOTIFY_ENVIRONMENT);
    }

    /**
     * Cancels every tracked ongoing notification and empties the bitmap cache.
     */
    public void cancelUndone() {
        cancelAll();
        clearBitmap();
    }

    /**
     * Cancels the error, completion and environment slots, then every tracked ongoing
     * notification. Unlike cancelUndone(), it leaves the bitmap cache alone.
     */
    public void clearAndClose() {
        safeCancel(NOTIFY_ERROR);
        safeCancel(NOTIFY_DONE);
        safeCancel(NOTIFY_ENVIRONMENT);
        cancelAll();
    }

    /**
     * Creates the group first, then three channels: downloading at low importance, finish at high
     * importance only when the stored alert flag is 1, and environment always at high. The
     * constructor calls this only on API 26+, where NotificationChannel exists.
     */
    public void createChannel() {
        createChannelGroup();
        createNotificationChannel(
                CHANNEL_ID_DOWNLOADING,
                mAppContext.getString(R.string.download_notification_channel_downloading),
                NotificationManager.IMPORTANCE_LOW);
        createNotificationChannel(CHANNEL_ID_DOWNLOAD_FINISH,
                mAppContext.getString(R.string.download_notification_channel_download_finish),
                openDownloadPlayFinishNotificationAlert() ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW);
        createNotificationChannel(CHANNEL_ID_ENVIRONMENT,
                mAppContext.getString(R.string.download_notification_channel_environment),
                NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Tap action for the environment warnings: opens the system wireless settings. Request code 0
     * is also used by the non-ongoing download intent, but the two intents differ in action and
     * data, so they remain separate PendingIntents.
     */
    public PendingIntent createSettingIntent() {
        Intent agIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        return PendingIntent.getActivity(mAppContext, 0, agIntent,
                DownloadHelper.immutableIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Asks for a custom error view only to choose a path. Null selects the standard builder
     * layout; otherwise the custom path runs and fetches the view again itself.
     */
    public Notification errorDone(DownloadObject downloadObject, String code) {
        RemoteViews view = DownloadNotificationCustomView.getInstance().getErrorView(downloadObject);
        if (view == null) {
            return errorDoneAboveAndroidO(downloadObject, code);
        } else {
            return errorDoneBelowCustom(downloadObject, code);
        }
    }

    /**
     * Builds a minimal notification showing only the small download icon.
     */
    public Notification getGreyNotification() {
        // The notification is built but not posted here. It uses a fresh channel-less builder with
        // only the small icon, high priority and the download tap action. Returns null if the icon
        // id is 0 or -1, or if building throws.
        int iconRsrc = getNotificationIcon();
        if (!isResourceValid(iconRsrc)) {
            Logger2.logWarn(TAG, "getGreyNotification>>icon not found");
            return null;
        }
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mAppContext);
            builder.setContent(null).setSmallIcon(iconRsrc)
                    .setWhen(0).setPriority(Notification.PRIORITY_HIGH);
            builder.setContentIntent(createEnterDownloadIntent(false));
            Notification notification = builder.build();
            return notification;
        } catch (RuntimeException e) {
            ExceptionHelper.printStackTrace(e);
            return null;
        }
    }

    public int getNotificationIcon() {
        return R.drawable.phone_download_notification_small_icon;
    }

    /**
     * Below API 28, or when app notifications are off, the app-wide switch decides. On API 28+
     * with it on, a blocked download group or a disabled downloading or finish channel gives
     * false; the environment channel is not checked.
     */
    public boolean isNotificationEnabled() {
        if (mNotifyMgr == null) {
            return false;
        } else {
            boolean enabled = mNotifyMgr.areNotificationsEnabled();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && enabled) {
                NotificationChannelGroup group = mNotifyMgr.getNotificationChannelGroup(DOWNLOAD_CHANNEL_GROUP_ID);
                if (group != null && group.isBlocked()) {
                    return false;
                }
                return isNotificationChannelEnabled(CHANNEL_ID_DOWNLOADING) && isNotificationChannelEnabled(CHANNEL_ID_DOWNLOAD_FINISH);
            } else {
                return enabled;
            }
        }
    }

    /**
     * 0 and -1 count as no resource; any other id passes without checking that it exists.
     */
    public boolean isResourceValid(int resourceId) {
        return 0 != resourceId && -1 != resourceId;
    }

    /**
     * Warns that downloads paused off Wi-Fi. Posted under NOTIFY_ENVIRONMENT, it replaces any
     * other environment warning; tapping opens wireless settings. Returns null if any step throws.
     */
    public Notification notifyNetwork3G() {
        try {
            CharSequence titel = mAppContext
                    .getText(R.string.phone_download_toast_pause_download_not_under_wifi_title);
            CharSequence content = mAppContext
                    .getText(R.string.download_pause_download_not_under_wifi);

            mEnvironmentBuilder.setWhen(System.currentTimeMillis())
                    .setSmallIcon(getNotificationIcon())
                    .setTicker(titel)
                    .setContentTitle(titel)
                    .setContentText(content)
                    .setOngoing(false)
                    .setAutoCancel(true); //用户点击就自动消失
            mEnvironmentBuilder.setContentIntent(createSettingIntent());
            Notification notification = mEnvironmentBuilder.build();
            mNotifyMgr.notify(NOTIFY_ENVIRONMENT, notification);
            return notification;
        } catch (RuntimeException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return null;
    }

    /**
     * No-network warning; it uses the same slot, builder and settings tap action as the
     * mobile-network one and differs only in its texts.
     */
    public Notification notifyNetworkOff() {
        try {
            CharSequence content = mAppContext
                    .getText(R.string.phone_download_notification_no_net);
            CharSequence content1 = mAppContext
                    .getText(R.string.phone_download_notification_no_net_content);
            mEnvironmentBuilder.setWhen(System.currentTimeMillis())
                    .setSmallIcon(getNotificationIcon())
                    .setTicker(content)
                    .setContentTitle(content)
                    .setContentText(content1)
                    .setOngoing(false)
                    .setAutoCancel(true); //用户点击就自动消失
            mEnvironmentBuilder.setContentIntent(createSettingIntent());
            Notification notification = mEnvironmentBuilder.build();
            mNotifyMgr.notify(NOTIFY_ENVIRONMENT, notification);
            return notification;
        } catch (RuntimeException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return null;
    }

    /**
     * Storage-unavailable warning; it shares the environment slot and also opens wireless settings
     * on tap.
     */
    public Notification notifySDCardUnavailable() {
        try {
            CharSequence sdcardunable = mAppContext
                    .getText(R.string.phone_download_scard_not_available_notification);
            CharSequence content = mAppContext
                    .getText(R.string.phone_download_notification_loading_content);

            mEnvironmentBuilder.setWhen(System.currentTimeMillis())
                    .setSmallIcon(getNotificationIcon())
                    .setTicker(sdcardunable)
                    .setContentTitle(sdcardunable)
                    .setContentText(content)
                    .setOngoing(false)
                    .setAutoCancel(true); //用户点击就自动消失
            mEnvironmentBuilder.setContentIntent(createSettingIntent());
            Notification notification = mEnvironmentBuilder.build();
            mNotifyMgr.notify(NOTIFY_ENVIRONMENT, notification);
            return notification;
        } catch (RuntimeException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return null;
    }

    /**
     * A null start view selects the standard path; the custom path fetches the view again.
     */
    public Notification startUndone(DownloadObject downloadObject) {
        RemoteViews view = DownloadNotificationCustomView.getInstance().getStartView(downloadObject);

        if (view == null) {
            return startUndoneAboveAndroidO(downloadObject);
        } else {
            return startUndoneBelowCustom(downloadObject);
        }
    }

    /**
     * A null complete view selects the standard layout; otherwise the custom completion path runs.
     */
    public Notification successDone(DownloadObject downloadObject) {
        RemoteViews view = DownloadNotificationCustomView.getInstance().getCompleteView(downloadObject);

        if (view == null) {
            return successDoneAboveAndroidO(downloadObject);
        } else {
            return successDoneBelowCustom(downloadObject);
        }
    }

    /**
     * A null downloading view selects the standard progress layout; otherwise the custom one runs.
     */
    public Notification updateUndone(DownloadObject downloadObject) {
        RemoteViews view = DownloadNotificationCustomView.getInstance().getDownloadingView(downloadObject);

        if (view == null) {
            return updateUndoneAboveAndroidO(downloadObject);
        } else {
            return updateUndoneBelowCustom(downloadObject);
        }
    }

    /**
     * A null or empty list does nothing; each item goes through the single-object cancel, which
     * skips null items.
     */
    public void cancelUndone(List<DownloadObject> undone) {
        if (undone == null) {
            return;
        }
        if (undone.size() == 0) {
            return;
        }
        for (DownloadObject downloadObject : undone) {
            cancelUndone(downloadObject);
        }
    }

    /**
     * Cancels the tracked notification and removes its entry. A download not in the map (never
     * started here, or already cancelled) is only logged, and nothing is cancelled.
     */
    public void cancelUndone(DownloadObject downloadObject) {
        if (downloadObject == null) {
            return;
        }
        if (this.notifyIdHashMap.containsKey(downloadObject.getId())) {
            Logger2.logArgs(TAG, "cancelUndone notification success:", downloadObject.getFullName());
            final DownloadNotify notify = notifyIdHashMap.get(downloadObject.getId());
            if (notify != null) {
                safeCancel(notify.id);
            }
            this.notifyIdHashMap.remove(downloadObject.getId());
        } else {
            Logger2.logArgs(TAG, "cancelUndone notification failed:", downloadObject.getFullName());
        }
    }

    /**
     * One tracked ongoing notification. id is the download id's hashCode, passed to notify and
     * cancel. when is the post time from the standard start path, or 0 from the custom one.
     */
    private static class DownloadNotify {
        public int id;
        public long when;

        public DownloadNotify(int id, long when) {
            this.id = id;
            this.when = when;
        }
    }
}
