/*
 * Shows push messages as system notifications. On Android O and later, the constructor first
 * creates a channel group and two channels, because channel-bound builders need them.
 * showNotification parses the message JSON for title, content and an optional scheme URL. It
 * starts a timing session and posts the notification under one fixed id; a tap opens that URL
 * through a PendingIntent limited to this app's package.
 */
package com.velreren.cartoon.obvetra.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.cartoon.obvetra.R;
import app.pingback3.AppTimeReporter;

import org.json.JSONObject;
import logging.DebugLog;

public class PushNotification {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private NotificationCompat.Builder twBuilder;
    private Context context;

    public PushNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Before O, builders take no channel id and no channels are created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DebugLog.log("PushNotification" , (Object) "create channel id notification");
            createChannels();
            builder = new NotificationCompat.Builder(context, "push_channel_id");
            twBuilder = new NotificationCompat.Builder(context, "push_tw_channel_id");
        } else {
            DebugLog.log("PushNotification", (Object) "none channel id notification");
            builder = new NotificationCompat.Builder(context);
            twBuilder = new NotificationCompat.Builder(context);
        }
    }


    /**
     * 创建图文消息通道和提示消息通道
     */
    public void createChannels() {
        createChannelGroup();
        // The first channel is created with low importance and the second with high importance;
        // both are placed in the group created just above.
        createChannel("push_channel_id", "\u63a8\u9001\u901a\u77e5\u680f", NotificationManager.IMPORTANCE_LOW);
        createChannel("push_tw_channel_id", "\u63a8\u9001\u56fe\u6587\u901a\u77e5\u680f", NotificationManager.IMPORTANCE_HIGH);
    }

    private void createChannelGroup() {
        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("push_channel_group_id", "\u63a8\u9001\u6d88\u606f");
        if (notificationManager != null) {
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);
        }
    }

    private void createChannel(String channelId, String channelTitle, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelTitle, importance);
        // Private lockscreen visibility keeps the content hidden on a secure lockscreen; lights
        // are turned off for both channels.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationChannel.enableLights(false);
        notificationChannel.setGroup("push_channel_group_id");
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    /**
     * Any failure, whether from malformed JSON, a missing "message" or "biz_params" object, or
     * posting the notification, is caught and logged, and nothing is shown.
     */
    public void showNotification(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            JSONObject messageJson = jsonObject.getJSONObject("message");
            String title = messageJson.optString("title", "");
            String content = messageJson.optString("content", "");
            String exInfo = messageJson.optString("exinfo", "");
            String messageId = messageJson.optString("id", "");

            String params = "";
            StringBuilder targetParams = new StringBuilder();
            if (!TextUtils.isEmpty(exInfo)) {
                params = (new JSONObject(exInfo)).getJSONObject("biz_params").optString("biz_params", "");
                targetParams.append(params);
                if (params.indexOf("?") > 1) {
                    targetParams.append("&");
                } else {
                    targetParams.append("?");
                }
                targetParams.append("frompush=1");
                //统计需要用到推送的url
                Uri uri = Uri.parse(params);
                String ftype = uri.getQueryParameter("ftype");
                AppTimeReporter.startSession(ftype, messageId);
            }

            builder.setContentTitle((CharSequence) title)
                    .setContentText((CharSequence) content)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                    .setSmallIcon(getNotificationIcon())
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setTicker((CharSequence) (content + title))
                    .setOngoing(false)
                    .setAutoCancel(true);

            // A content intent is attached only when a target URL was found; otherwise the
            // notification has no tap action set in this call.
            if (!TextUtils.isEmpty(params)) {
                builder.setContentIntent(buildContentIntent(targetParams.toString(), msg));
            }

            Notification notification = builder.build();

            // The fixed id 15 means each new push replaces the previously shown notification
            // instead of stacking.
            notificationManager.notify(15, notification);
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }


    }

    /**
     * Builds an ACTION_VIEW intent for the scheme URL, limited to this app's package, carrying the
     * raw message as an extra. It returns null if construction throws.
     */
    private PendingIntent buildContentIntent(String params, String msg) {
        PendingIntent pendingIntent = null;
        try {
            Intent launchIntent = new Intent();
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setPackage(context.getPackageName());
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.setData(Uri.parse(params));
            launchIntent.putExtra("msgFromIQIYIPush", msg);

            // With request code 0 and FLAG_UPDATE_CURRENT, a pending intent whose action, data and
            // package match an existing one is reused with its extras replaced by this msg.
            pendingIntent = PendingIntent.getActivity(context, 0, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }

        return pendingIntent;
    }

    public int getNotificationIcon() {
        // 检测sdk版本
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);

        return useWhiteIcon ? R.drawable.phone_download_notification_small_icon : R.drawable.phone_download_notification_icon;
    }
}
