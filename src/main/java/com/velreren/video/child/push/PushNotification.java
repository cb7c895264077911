/*
 * Turns a raw push payload into a system notification. On API 26 and later the constructor
 * registers a channel group and two channels before creating the channel-bound builders, since a
 * builder's channel must exist before it posts. showNotification parses the payload, starts an
 * AppTimeReporter session when it finds a link, and posts the notification. A tap action is
 * attached only if a link was found.
 */
package com.velreren.video.child.push;

import android.annotation.TargetApi;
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
import com.velreren.video.child.R;

import org.json.JSONObject;

import logging.Logger2;

import app.pingback3.AppTimeReporter;

public class PushNotification {

    /**
     * Bound to the low-importance text channel on API 26 and later. It is the only builder
     * showNotification uses, and because it is reused, its settings carry over from one call to
     * the next.
     */
    private NotificationCompat.Builder normalBuilder;
    private NotificationCompat.Builder pictureTextBuilder;

    private NotificationManager notificationManager;

    private Context context;

    public PushNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; below that, both builders are created
        // without a channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            Logger2.debug("PushNotification", "create channel id notification");
            createChannels();
            normalBuilder = new NotificationCompat.Builder(this.context, "push_channel_id");
            pictureTextBuilder = new NotificationCompat.Builder(this.context, "push_tw_channel_id");
        } else {
            Logger2.debug("PushNotification", "none channel id notification");
            normalBuilder = new NotificationCompat.Builder(this.context);
            pictureTextBuilder = new NotificationCompat.Builder(this.context);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannelGroup() {
        NotificationChannelGroup group = new NotificationChannelGroup("push_channel_group_id", "推送消息");//创建渠道分组
        if (notificationManager != null) {
            notificationManager.createNotificationChannelGroup(group);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String id, String name, int level) {
        NotificationChannel channel = new NotificationChannel(id, name, level);//创建渠道
        // Private lockscreen visibility hides the notification's content on a secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.enableLights(false);
        channel.setGroup("push_channel_group_id");
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the given link, limited to this app's package, with the raw
     * payload as an extra. Returns null if building fails, which leaves the notification without a
     * tap action.
     */
    private PendingIntent createPendingIntent(String biz_msg_id, String debugSrcMsg) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(biz_msg_id));
            intent.putExtra("msgFromIQIYIPush", debugSrcMsg);

            // Request code 0 with FLAG_UPDATE_CURRENT makes every call resolve to one
            // PendingIntent, whose data and extras are replaced by the latest push.
            return PendingIntent.getActivity(
                    context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
            return null;
        }
    }

    public void createChannels() {
        // The group comes first, then a low-importance channel for plain text pushes and a
        // high-importance channel for picture-text pushes.
        createChannelGroup();
        //纯文本推送渠道
        createChannel("push_channel_id", "推送通知栏", NotificationManager.IMPORTANCE_LOW);
        //图文推送渠道
        createChannel("push_tw_channel_id", "推送图文通知栏", NotificationManager.IMPORTANCE_HIGH);
    }

    public int getSmallIconResId() {
        return R.drawable.ic_push_notification;
    }

    /**
     * Missing title, content, exinfo or id fields become empty strings. A missing "message" or
     * "biz_params" object throws, and like any other failure it is caught, so nothing is shown.
     */
    public void showNotification(String originContent) {
        String uri = "";
        try {
            JSONObject mJsonObject = new JSONObject(originContent).getJSONObject("message");
            String title = mJsonObject.optString("title", "");
            String content = mJsonObject.optString("content", "");
            String exinfo = mJsonObject.optString("exinfo", "");
            String messageId = mJsonObject.optString("id", "");

            StringBuilder sb = new StringBuilder();

            if (!TextUtils.isEmpty(exinfo)) {
                JSONObject exinfoJsonObject = new JSONObject(exinfo);
                JSONObject biz_params = exinfoJsonObject.getJSONObject("biz_params");
                uri = biz_params.optString("biz_params", "");
                sb.append(uri);
                if (uri.indexOf("?") > 1) {
                    sb.append("&");
                } else {
                    sb.append("?");
                }
                sb.append("frompush=1");
                String ftype = Uri.parse(uri).getQueryParameter("ftype");
                AppTimeReporter.startSession(ftype, messageId);
            }
            // The ticker text is content followed directly by title, with no separator between
            // them.
            normalBuilder.setContentTitle(title)
                    .setContentText(content)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.app_icon))
                    .setSmallIcon(getSmallIconResId())
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setTicker(content+title)
                    .setOngoing(false)
                    .setAutoCancel(true);
            // A payload without a link still posts the notification, but with no tap action;
            // auto-cancel still dismisses it when tapped.
            if (!TextUtils.isEmpty(uri)) {
                normalBuilder.setContentIntent(
                        createPendingIntent(sb.toString(), originContent));
            }

            Notification notification = normalBuilder.build();
            // The fixed id 15 makes each new push replace the notification still shown rather than
            // stack beside it.
            notificationManager.notify(15, notification);
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
    }
}
