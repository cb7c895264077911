/*
 * Relays Huawei HMS push callbacks inside the app as broadcasts limited to this app's package. A
 * data payload is parsed as a pass-through message and broadcast unless the interceptor matches
 * the parsed id. A notification body is parsed as a notification and broadcast as a click event.
 * New tokens go to HwPushServiceManager. KPush is initialised before either kind of message is
 * parsed.
 */
package com.iqiyi.hwpush.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.iqiyi.commom.KPush;
import com.iqiyi.commom.consts.DataConst;
import com.iqiyi.commom.entity.PushEntity;
import com.iqiyi.commom.interceptor.MessageInterceptor;
import com.iqiyi.commom.log.PushLog;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

public class HwPushReceiveService extends HmsMessageService {

    private static final PushType pushType = PushType.HW_PUSH;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message.getData().length() > 0) {
            PushEntity pushEntity;
            String msg = message.getData();
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // The data branch and the notification branch are independent, so a message that
            // carries both is handled twice, once per branch.
            PushLog.debug("HwPushReceiveService", "HW onPushMsg " + msg);
            // KPush is initialised on every message, before parsing and before the interception
            // check.
            KPush.INSTANCE.init(this, null);
            pushEntity = PushTypeUtils.INSTANCE.parseMessage(msg, pushType, DataConst.MessageType.MESSAGE_TYPE_PASS_THROUGH);
            // The parsed entity supplies only the id for the interceptor; the broadcast carries
            // the raw payload string.
            if(!MessageInterceptor.getInstance().shouldIntercept(this, pushEntity.getId())) {
                sendPushMessageBroadcast(this, msg);
            }

        }
        if (message.getNotification() != null) {
            String msg = message.getNotification().getBody();
            PushLog.debug("HwPushReceiveService", "HW notification message " + msg);
            // Returning here ends only the notification branch, because the data branch has
            // already run.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            KPush.INSTANCE.init(this, null);
            PushTypeUtils.INSTANCE.parseMessage(msg, pushType, DataConst.MessageType.MESSAGE_TYPE_NOTIFICATION);
            // The click broadcast carries the raw notification body, not a parsed entity.
            sendNotificationClickBroadcast(this, msg);
        }
    }

    @Override
    public void onNewToken(String token) {
        PushLog.debug("HwPushReceiveService", "HW onNewToken = " + token);
        // The token is forwarded with the application context, not with the service instance.
        HwPushServiceManager.sendToken(getApplicationContext(), token);
    }

    /**
     * The extras are "msg" and "type", where type is the HW push value as a string. setPackage
     * limits delivery to receivers in this app.
     */
    public static void sendPushMessageBroadcast(Context context, String msg) {
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * This has the same extras as the pass-through broadcast, but receivers can tell the two apart
     * by this "notification_click" action.
     */
    public static void sendNotificationClickBroadcast(Context context, String msg) {

        PushLog.info("HwPushReceiveService", "sendNotificationMsgClick = " + msg);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
