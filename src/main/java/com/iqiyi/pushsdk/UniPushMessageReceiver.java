/*
 * Receives the push SDK's broadcasts and routes each one by its action string to an overridable
 * hook: message, notification arrival, notification click, device token, IM push message or PEC
 * message. Before some hooks are called, it sends pingbacks through PushPingBackSender. For token
 * broadcasts, it registers the device token instead of calling a hook. The static
 * compensationCount is shared by every instance in the process and limits how many low-priority
 * compensation messages reach onObveTra. Subclasses override the hooks; the base versions here
 * only log.
 */
package com.iqiyi.pushsdk;

import push.log.PushLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.pushsdk.pingback.PingBackEntity;

import app.push2.PushChannelManager;
import push.pingback.PushPingBackSender;
import push.PushTaskManager;

public class UniPushMessageReceiver extends BroadcastReceiver {

    /**
     * Shared across all receiver instances in the process, and nothing in this class resets it. It
     * is incremented only for compensation messages that are not high priority, so after three of
     * them every later one is dropped.
     */
    public static int compensationCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no action is ignored. An action that matches none of the branches below
        // also falls through with no effect.
        if (intent == null
                || intent.getAction() == null) {
            return;
        }
        String msg = intent.getStringExtra("msg");
        String sdkType = intent.getStringExtra("type");
        // The raw "type" extra is converted to a push type code before dispatch, but the log on
        // the next lines still prints the raw extra.
        sdkType = PushChannelManager.toPushTypeCode(sdkType);

        PushLogger.debug("UniPushMessageReceiver", " onReceive msg = " + msg);
        PushLogger.debug("UniPushMessageReceiver", " onReceive action = " + intent.getAction());
        PushLogger.debug("UniPushMessageReceiver", " onReceive type = " + intent.getStringExtra("type"));
        if("com.iqiyi.pushsdk.PUSH_MSG".equals(intent.getAction())) {
            Log.d("UniPushMessageReceiver", "on message = " + msg);
            onMessage(context, msg, sdkType);
            return;
        } else if("com.iqiyi.pushsdk.PUSH_MSG.notification_arrived".equals(intent.getAction())) {
            Log.d("UniPushMessageReceiver", "onNotificationArrived msg = " + msg);
            onNotificationArrived(context, msg, sdkType);
            return;
        } else if("com.iqiyi.pushsdk.PUSH_MSG.notification_click".equals(intent.getAction())) {
            Log.d("UniPushMessageReceiver", "onNotificationClicked msg = " + msg);

            // The click pingback is sent only when a message id can be parsed from msg.
            // onNotificationClicked is called either way.
            String messageId = PushPingBackSender.parseMessageId(msg);
            if(!TextUtils.isEmpty(messageId)) {
                PingBackEntity pingBackEntity = new PingBackEntity(messageId, sdkType, msg);
                PushPingBackSender.getInstance().uploadAsType5(context, pingBackEntity);
            }
            onNotificationClicked(context, msg, sdkType);
            return;
        } else if("com.iqiyi.pushsdk.TOKEN_MSG".equals(intent.getAction())) {
            Log.d("UniPushMessageReceiver", "get token success, sdkType is: " + sdkType);
            // The token is passed through Uri.encode before registration. Both the user-id key and
            // the numeric type come from the converted sdkType.
            PushTaskManager.registerDeviceToken(context,PushChannelManager.getUserIdKey(sdkType), Uri.encode(msg),false, PushChannelManager.toPushTypeNumber(sdkType));
            return;
        } else if("com.iqiyi.pushsdk.IM_PUSH_MSG".equals(intent.getAction())){
            Log.d("UniPushMessageReceiver", "on ObveTra, message is: " + msg);
            int appId = intent.getIntExtra("im_push_appid", 0);
            long packId = intent.getLongExtra("im_push_msgid", 0);
            long timeStamp = intent.getLongExtra("create_time", 0);
            // When either extra is missing it defaults to true, so a message without them counts
            // as normal and is never filtered.
            boolean isNormalSetting = intent.getBooleanExtra("is_instance", true);
            boolean isHighPriorityMsg = intent.getBooleanExtra("high_priority", true);

            // the 7th character of the message id decides whether an arrival pingback is sent
            boolean needPing = true;
            String messageId = PushPingBackSender.parseMessageId(msg);
            if(!TextUtils.isEmpty(messageId)) {
                char[] buf = messageId.toCharArray();
                // Requires at least 7 characters, since index 6 is read.
                if(buf.length > 6) {
                    try {
                        // Example: for a message id whose seventh character is '2', channel is 2
                        // and no arrival pingback is sent. A non-digit character makes parseInt
                        // throw, the catch swallows it, and needPing stays true.
                        int channel = Integer.parseInt(String.valueOf(buf[6]));
                        if(channel == 2 || channel == 3) {
                            needPing = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            PingBackEntity pingBackEntity;
            // The entity is always tagged "1", the QIYI channel code, whatever the type extra
            // said. Unlike the click path, messageId may be null or empty here.
            pingBackEntity = new PingBackEntity(messageId, "1", msg);
            if(needPing) {
                Log.d("UniPushMessageReceiver", "need push message pingback");
                // This pingback goes out before compensation filtering, so a message dropped below
                // still reports arrival.
                PushPingBackSender.getInstance().uploadAsType1(context, pingBackEntity);
            } else {
                Log.d("UniPushMessageReceiver", "no need push message pingback");
            }
            if(!isNormalSetting) {
                PushLogger.debug("UniPushMessageReceiver", "this message is compensation message, needs to determine if the message needs to be filtered");
                if(!isHighPriorityMsg) {
                    PushLogger.debug("UniPushMessageReceiver", "this compensation message is not high priority message, needs to determine if the message needs to be filtered");
                    // Example: the fourth non-high-priority compensation message sees a count of 3
                    // and returns before onObveTra, and the count stays at 3.
                    if(compensationCount >= 3) {
                        PushLogger.debug("UniPushMessageReceiver", "compensation msg total count is more than 3, so filter this message, return");
                        return;
                    }
                    compensationCount++;
                    PushLogger.debug("UniPushMessageReceiver", "compensation msg total count is: " + compensationCount);
                }
            }
            // packId, read from the im_push_msgid extra, is what arrives as onObveTra's messageId
            // parameter.
            onObveTra(context, appId, msg, packId);
            return;
        } else if("com.iqiyi.pushsdk.PEC_MSG".equals(intent.getAction())){
            String pecType = intent.getStringExtra("pec_custom_type");
            Log.d("UniPushMessageReceiver", "on PEC message: " + msg + " ,pecType is: " + pecType);
            // pecType comes from the pec_custom_type extra and is null when that extra is absent.
            onPECMsgReceived(context, msg, pecType);
            return;
        }
    }

    /**
     * Hook for IM push messages that pass compensation filtering. Subclasses override this and the
     * hooks below, whose base versions only log.
     */
    public void onObveTra(Context context, int appId, String msg, long messageId){
        PushLogger.debug("UniPushMessageReceiver", "onObveTra, message is: " + msg);
    }

    public void onMessage(Context context, String data, String sdkType){
        PushLogger.debug("UniPushMessageReceiver", "onMessage = " + data);
    }

    public void onNotificationArrived(Context context, String data, String sdkType){
        PushLogger.debug("UniPushMessageReceiver", "onNotificationArrived = " + data);
    }

    public void onNotificationClicked(Context context, String data, String sdkType){
        PushLogger.debug("UniPushMessageReceiver", "onNotificationClicked = " + data);
    }

    public void onPECMsgReceived(Context context, String data, String pecType){
        PushLogger.debug("UniPushMessageReceiver", "onPECMsgReceived = " + data);
    }

}
