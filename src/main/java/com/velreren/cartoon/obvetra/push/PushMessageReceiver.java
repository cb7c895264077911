/*
 * Receives push callbacks and handles most of them by logging. On a notification tap it either
 * opens the welcome screen or extracts a scheme URL from the nested message JSON, tags it with
 * frompush=1, starts a timing session and routes to it. When a push arrives, it lazily creates one
 * PushNotification and reuses it to show every later message.
 */
package com.velreren.cartoon.obvetra.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.pushsdk.UniPushMessageReceiver;
import app.globals.AppContext;
import com.velreren.video.child.common.PreferenceUtils;
import app.pingback3.AppTimeReporter;
import app.util6.CartoonRouterUtils;

import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;

/**
 * 可以监听透传消息。
 */

public class PushMessageReceiver extends UniPushMessageReceiver {

    private PushNotification pushNotification;

    /**
     * 接收透传消息
     */
    @Override
    public void onMessage(Context context, String msg, String deviceToken) {
        DebugLog.d("UniPushMessageReceiver", "onMessage = " + msg);
    }

    /**
     * 收到通知
     */
    @Override
    public void onNotificationArrived(Context context, String msg, String deviceToken) {
        DebugLog.d("UniPushMessageReceiver", "onNotificationArrived = " + msg);
    }

    /**
     * 点击通知
     */
    @Override
    public void onNotificationClicked(Context context, String msg, String deviceToken) {
        DebugLog.d("UniPushMessageReceiver", "onNotificationClicked = " + msg);

        // The preference defaults to true, so when the key has never been written the tap opens
        // the welcome screen and skips the message entirely.
        if (PreferenceUtils.getBoolean(AppContext.getContext(), "HAS_PRIVACY_SHOW", true)) {
            Intent i = new Intent();
            i.setClassName("com.velreren.video.child", "com.velreren.video.child.WelcomeActivity");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(msg);
            // A missing "message" object throws JSONException here and drops into the catch block
            // below.
            JSONObject messageJson = jsonObject.getJSONObject("message");
            String exInfo = messageJson.optString("exinfo", "");
            String messageId = messageJson.optString("id", "");
            String params = "";
            if (!TextUtils.isEmpty(exInfo)) {
                // exinfo is itself a JSON string, and the target URL sits at biz_params.biz_params
                // inside it.
                params = (new JSONObject(exInfo)).getJSONObject("biz_params").optString("biz_params", "");
            }
            if (!TextUtils.isEmpty(params)) {
                // Only URLs with this scheme are routed; any other non-empty value is ignored
                // without error.
                if (params.startsWith("iqiyichild:")) {

                    StringBuilder targetParams = new StringBuilder(params);

                    if (params.contains("?")) {
                        targetParams.append("&frompush=1");
                    } else {
                        targetParams.append("?frompush=1");
                    }
                    //统计需要用到推送的url
                    Uri uri = Uri.parse(params);
                    String ftype = uri.getQueryParameter("ftype");
                    AppTimeReporter.startSession(ftype, messageId);
                    CartoonRouterUtils.openSchemePage(context, targetParams.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure, the welcome screen is launched only when a context exists and
            // the app is not already running.
            if (null == context || AppContext.isAppRunning()) {
                return;
            }

            Intent intent = new Intent();
            intent.setClassName("com.velreren.video.child", "com.velreren.video.child.WelcomeActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 收到推送后展示通知
     */
    @Override
    public void onObveTra(Context context, int status, String msg, long notificationID) {
        super.onObveTra(context, status, msg, notificationID);
        // One PushNotification is built on the first push and reused afterwards, so its channels
        // and builders are created once per receiver instance.
        if (pushNotification == null) {
            pushNotification = new PushNotification(context);
        }
        pushNotification.showNotification(msg);
    }
}
