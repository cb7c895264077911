/*
 * Handles push SDK callbacks. A notification tap is checked against the privacy flag, parsed for a
 * target page link, and routed through ParentControlSync; the arrival and message callbacks only
 * log. A tap's payload holds a "message" object whose "exinfo" string is itself JSON, with a
 * nested "biz_params" object carrying the link under a "biz_params" key. The onObveTra callback
 * hands its message text to a PushNotification that the receiver builds on first use and keeps for
 * later calls.
 */
package com.velreren.video.child.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.pushsdk.UniPushMessageReceiver;

import app.mode.PrefsStore;

import proxy.AudioAuthDialog;

import org.json.JSONException;
import org.json.JSONObject;

import app.util6.CartoonRouterUtils;

import app.talvadex.ParentControlSync;

import logging.Logger2;

import app.globals.AppContext;

import app.pingback3.AppTimeReporter;

public class PushMessageReceiver extends UniPushMessageReceiver {

    /**
     * Created on the first onObveTra call and reused afterwards, so notification channels are set
     * up once per receiver instance.
     */
    private PushNotification notification;

    @Override
    public void onNotificationClicked(final Context context, String s, String sdkType) {
        Logger2.info("ParentControlSync", "push onNotificationClicked sdkType=" + sdkType + ", msg=" + s);

        // The flag defaults to true when it was never written, so until it is stored as false
        // every tap opens WelcomeActivity instead of the pushed page.
        if (PrefsStore.getBoolean(AppContext.getContext(), "HAS_PRIVACY_SHOW", true)) {
            Logger2.info("ParentControlSync", "push onNotificationClicked privacy not accepted, route to WelcomeActivity");
            Intent welcomeIntent = new Intent();
            welcomeIntent.setClassName("com.velreren.video.child", "com.velreren.video.child.WelcomeActivity");
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(welcomeIntent);
            return;
        }

        try {
            // The launch state is captured before any parsing, so it reflects the app at tap time;
            // it is handed back to dispatchExternalLaunch below.
            final ParentControlSync.ExternalLaunchState launchState =
                    ParentControlSync.prepareExternalLaunch(null);
            // getJSONObject throws when "message" (or "biz_params" below) is missing, which lands
            // in the catch block. The optString fields fall back to empty strings instead.
            JSONObject mJsonObject = new JSONObject(s).getJSONObject("message");
            String exinfo = mJsonObject.optString("exinfo", "");
            String messageId = mJsonObject.optString("id", "");

            if (!TextUtils.isEmpty(exinfo)) {
                JSONObject exinfoJsonObject = new JSONObject(exinfo);
                JSONObject biz_params = exinfoJsonObject.getJSONObject("biz_params");
                String targetUrl = biz_params.optString("biz_params", "");

                // Only links with this scheme prefix are routed; an empty or foreign link is
                // logged and dropped.
                if (!TextUtils.isEmpty(targetUrl) && targetUrl.startsWith("iqiyichild:")) {
                    Logger2.info("ParentControlSync", "push onNotificationClicked valid uri=" + targetUrl
                            + ", messageId=" + messageId);
                    StringBuilder sb = new StringBuilder(targetUrl);
                    if (targetUrl.contains("?")) {
                        sb.append("&").append("frompush=1");
                    } else {
                        sb.append("?").append("frompush=1");
                    }

                    // ftype is read from the unmodified link; a link without it passes null to
                    // startSession.
                    String ftype = Uri.parse(targetUrl).getQueryParameter("ftype");
                    AppTimeReporter.startSession(ftype, messageId);

                    AudioAuthDialog.onExternalLaunch(context);
                    final String finalTargetUrl = sb.toString();
                    // The page is opened only from inside the Runnable, so ParentControlSync
                    // decides when or whether it runs, based on the launch state captured earlier.
                    ParentControlSync.dispatchExternalLaunch(context, null, launchState,
                            new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.info("ParentControlSync", "push dispatch route targetUrl=" + finalTargetUrl);
                                    CartoonRouterUtils.openSchemePage(context, finalTargetUrl);
                                }
                            });
                } else {
                    Logger2.info("ParentControlSync", "push onNotificationClicked skip invalid uri=" + targetUrl);
                }
            } else {
                Logger2.info("ParentControlSync", "push onNotificationClicked skip empty exinfo");
            }
        } catch (JSONException e) {
            Logger2.error("ParentControlSync", "push onNotificationClicked parse error message=" + e.getMessage());
            e.printStackTrace();
            // After a parse failure the welcome screen opens only when the app is not already
            // running; a running app is left on its current screen.
            if (null != context && !AppContext.isAppRunning()) {
                Logger2.info("ParentControlSync", "push onNotificationClicked parse error fallback to WelcomeActivity");
                Intent welcomeIntent = new Intent();
                welcomeIntent.setClassName("com.velreren.video.child", "com.velreren.video.child.WelcomeActivity");
                welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(welcomeIntent);
            }
        }
    }

    @Override
    public void onMessage(Context context, String s, String sdkType) {
        Logger2.info("ParentControlSync", "push onMessage sdkType=" + sdkType + ", msg=" + s);
    }

    @Override
    public void onNotificationArrived(Context context, String s, String sdkType) {
        Logger2.info("ParentControlSync", "push onNotificationArrived sdkType=" + sdkType + ", msg=" + s);
    }

    @Override
    public void onObveTra(Context context, int code, String msg, long time) {
        super.onObveTra(context, code, msg, time);

        if (null == notification) {
            notification = new PushNotification(context);

        }
        notification.showNotification(msg);
    }
}
