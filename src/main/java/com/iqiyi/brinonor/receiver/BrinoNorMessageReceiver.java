/*
 * Bridges vivo push callbacks to the app's own push pipeline by turning them into broadcasts
 * limited to this app's package. When a notification is clicked, extractData pulls the "data"
 * parameter and, if the throttle allows and the payload is not empty, sendClickBroadcast forwards
 * it. When a registration id arrives, onReceiveRegId checks KPush's configured push types and, for
 * each vivo entry, sendTokenBroadcast forwards the id. Both broadcasts tag the payload with the
 * vivo push type value so receivers can tell the source apart.
 */
package com.iqiyi.brinonor.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import push.log.PushLogger;

import com.iqiyi.commom.KPush;
import com.iqiyi.pushservice.PushType;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.List;
import java.util.Map;

import app.throttle.Throttle;

public class BrinoNorMessageReceiver extends OpenClientPushMessageReceiver {

    /**
     * Returns "" when the message has no params map, but returns null when the map exists without
     * a "data" key, so callers must handle both cases.
     */
    private String extractData(UPSNotificationMessage notificationMessage) {
        String content = "";
        Map<String, String> params = notificationMessage.getParams();
        if (null != params) {
            content = params.get("data");
        }
        PushLogger.log("BrinoNorMessageReceiver", new StringBuilder().append("vivo content is:").append(content).toString());
        return content;
    }

    /**
     * 发送token
     */
    public void sendTokenBroadcast(Context context, String token) {
        PushLogger.trace("BrinoNorMessageReceiver", new StringBuilder().append("vivo sendToken to feige = ").append(token).toString());
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        intent.putExtra("msg", token);
        // The type travels as a decimal string of the enum's numeric value, not as an int extra.
        intent.putExtra("type", String.valueOf(PushType.VIVO_PUSH.value()));
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 发送推送点击广播
     */
    public static void sendClickBroadcast(Context context, String dataJsonStr) {
        PushLogger.trace("BrinoNorMessageReceiver", new StringBuilder().append("sendNotificationMsgClick: ").append(dataJsonStr).toString());
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", dataJsonStr);
        intent.putExtra("type", String.valueOf(PushType.VIVO_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }


    /**
     * 通知被点击时触发的回调
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage uPSNotificationMessage) {
        PushLogger.log("BrinoNorMessageReceiver", new StringBuilder().append("onNotificationMessageClicked, ").append(uPSNotificationMessage).toString());
        // When Throttle.isIntervalElapsed() returns false, the click is only logged and nothing is
        // broadcast.
        if (Throttle.isIntervalElapsed()) {

            String content = extractData(uPSNotificationMessage);
            // TextUtils.isEmpty covers both the null and the "" results of extractData, so an
            // empty payload is dropped silently.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            sendClickBroadcast(context, content);
        } else {
            PushLogger.log("BrinoNorMessageReceiver", "need jump is false");
        }

    }

    /**
     * 接收RegId回调
     */
    @Override
    @Deprecated
    public void onReceiveRegId(Context context, String regId) {
        PushLogger.log("BrinoNorMessageReceiver", new StringBuilder().append("regId: ").append(regId).toString());
        // A null type list means nothing is sent; an empty list gives the same result because the
        // loop does not run.
        List<PushType> types = KPush.INSTANCE.getPushType();
        if (types == null) {
            return;
        }
        // The loop does not break, so a list holding the vivo type twice sends the token broadcast
        // twice.
        for (PushType type : types) {
            if (type.value() == PushType.VIVO_PUSH.value()) {
                sendTokenBroadcast(context, regId);
            }
        }
    }

}
