/*
 * Receives callbacks from the Mi Push SDK and passes push data on to the rest of the app as
 * broadcasts. Command results are only logged. Arriving notifications and pass-through messages
 * are parsed, dropped if the parse fails or the filter rejects their id, and otherwise rebroadcast
 * as their raw content. A successful registration sends the token, but only when MI_PUSH is a
 * configured push type. Permission requests open PermissionActivity for the permissions not yet
 * granted. Every broadcast carries "msg" and a "type" extra holding MI_PUSH's value as a string,
 * and is limited to this app's package.
 */
package com.iqiyi.mipush.receiver;

import callback2.StringArrayCallback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import push.log.PushLogger;

import com.iqiyi.commom.KPush;
import com.iqiyi.kepler.domain.ParseMessageUseCase;
import com.iqiyi.mipush.PermissionActivity;
import com.iqiyi.pushservice.PushType;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import pushmodel.ParsedPushEntity;

import app.message.filter.MessageFilterManager;

import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MiPushMessageReceiver";
    /**
     * Its value() goes as a string into the "type" extra of every broadcast, so receivers can tell
     * where a message came from.
     */
    private static final PushType pushType = PushType.MI_PUSH;

    /**
     * Nothing in this class assigns this private field.
     */
    private static StringArrayCallback callback;

    // 空实现，传入的callback不会被保存
    public static void setCallback(StringArrayCallback callback) {

    }

    /**
     * Since callback is never assigned here, this returns null.
     */
    public static StringArrayCallback getCallback() {
        return callback;
    }

    /**
     * Starts with a space and adds each element followed by a space; for example {"a","b"} gives "
     * a b ". A null array throws on length, and null elements print as "null".
     */
    public String arrayToString(String[] args) {
        StringBuilder log = new StringBuilder(" ");
        int n = args.length;

        for(int i = 0; i < n; ++i) {
            log.append(args[i]).append(" ");
        }

        return log.toString();
    }

    /**
     * Only logs. A result code of 0 is treated as success for every command, and a failure logs
     * the SDK's reason.
     */
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        PushLogger.debug(TAG, "onCommandResult : " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // cmdArg1 is the first argument, or null when the list is null or empty.
        String cmdArg1 = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        PushLogger.debugArgs(TAG, "cmdArg1: %s", cmdArg1);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.debugArgs(TAG, "COMMAND_REGISTER success: ", cmdArg1);
            } else {
                PushLogger.debugArgs(TAG, "COMMAND_REGISTER failed: ", message.getReason());
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.debugArgs(TAG, "COMMAND_SET_ALIAS success: ", cmdArg1);
            } else {
                PushLogger.debugArgs(TAG, "COMMAND_SET_ALIAS failed: ", message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.debugArgs(TAG, "COMMAND_UNSET_ALIAS success: ", cmdArg1);
            } else {
                PushLogger.debugArgs(TAG, "COMMAND_UNSET_ALIAS failed: ", message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.debugArgs(TAG, "COMMAND_SET_ACCOUNT success: ", cmdArg1);
            } else {
                PushLogger.debugArgs(TAG, "COMMAND_SET_ACCOUNT failed: ", message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.debugArgs(TAG, "COMMAND_UNSET_ACCOUNT success: ", cmdArg1);
            } else {
                PushLogger.debugArgs(TAG, "COMMAND_UNSET_ACCOUNT failed: ", message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.debugArgs(TAG, "COMMAND_SUBSCRIBE_TOPIC success: ", cmdArg1);
            } else {
                PushLogger.debugArgs(TAG, "COMMAND_SUBSCRIBE_TOPIC failed: ", message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.debugArgs(TAG, "COMMAND_UNSUBSCRIBE_TOPIC success: ", cmdArg1);
            } else {
                PushLogger.debugArgs(TAG, "COMMAND_UNSUBSCRIBE_TOPIC failed: ", message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // For accept-time the first two arguments are logged as a start~end range. The
                // second is guarded by its own size check and is null when it is missing.
                PushLogger.debugArgs(TAG, "COMMAND_SET_ACCEPT_TIME success: ", cmdArg1, "~", arguments != null && arguments.size() > 1 ? arguments.get(1) : null);
            } else {
                PushLogger.debugArgs(TAG, "COMMAND_SET_ACCEPT_TIME failed: ", message.getReason());
            }
        } else {
            // Unrecognised commands log only the reason, whatever the result code.
            PushLogger.debugArgs(TAG, "else: ", message.getReason());
        }

    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushLogger.debug(TAG, "onNotificationMessageArrived : " + message.toString());
        // Init runs on every arrival, before parsing and filtering.
        KPush.INSTANCE.init(context, null);
        // A null entity means the content could not be parsed as a notification, and nothing is
        // broadcast.
        ParsedPushEntity parsedPushMsg = ParseMessageUseCase.parseByType(message.getContent(), pushType, ParseMessageUseCase.MessageType.NOTIFICATION);
        if (parsedPushMsg == null) {
            PushLogger.info(TAG, "onNotificationMessageArrived, entity is null");
            return;
        }
        // Only the parsed id is passed to the filter. A true result drops the message.
        boolean shouldFilter = MessageFilterManager.getInstance().filterAndRecord(context, parsedPushMsg.getId());
        if (shouldFilter) {
            PushLogger.info(TAG, "onNotificationMessageArrived, message is filtered");
            return;
        }
        // The raw content string is broadcast, not the parsed entity.
        sendNotificationMsgArrived(context, message.getContent());
    }

    /**
     * Clicks skip init, parsing and filtering, so every click is forwarded.
     */
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushLogger.debug(TAG, "onNotificationMessageClicked : " + message.toString());
        sendNotificationMsgClick(context, message.getContent());
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushLogger.debug(TAG, "onReceivePassThroughMessage : " + message.toString());
        // Same steps as a notification arrival, but parsed as PASS_THROUGH and broadcast through
        // sendPushMsg.
        KPush.INSTANCE.init(context, null);
        ParsedPushEntity parsedPushMsg = ParseMessageUseCase.parseByType(message.getContent(), pushType, ParseMessageUseCase.MessageType.PASS_THROUGH);
        if (parsedPushMsg == null) {
            PushLogger.info(TAG, "onReceivePassThroughMessage, entity is null");
            return;
        }
        boolean shouldFilter = MessageFilterManager.getInstance().filterAndRecord(context, parsedPushMsg.getId());
        if (shouldFilter) {
            PushLogger.info(TAG, "onReceivePassThroughMessage, message is filtered");
            return;
        }
        sendPushMsg(context, message.getContent());
    }

    /**
     * 注册成功后发送token
     */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        PushLogger.debug(TAG, "onReceiveRegisterResult : " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // cmdArg1 is logged as the regId. It is null when the SDK gives no arguments, and is then
        // sent as is.
        String cmdArg1 = arguments != null && !arguments.isEmpty() ? arguments.get(0) : null;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.debug(TAG, "onReceiveRegisterResult success regId : " + cmdArg1);
                // A null list sends nothing. The token is sent once for each entry whose value
                // equals MI_PUSH.
                List<PushType> pushList = KPush.INSTANCE.getPushType();
                if (pushList != null) {
                    for (PushType pushType : pushList) {
                        if (pushType.value() == PushType.MI_PUSH.value()) {
                            sendToken(context, cmdArg1);
                        }
                    }
                }
            } else {
                PushLogger.debug(TAG, "onReceiveRegisterResult failure");
            }
        }
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);

        Log.e("MiPushMessageReceiver", "onRequirePermissions is called. need permission" + arrayToString(permissions));

        // PermissionHelper is told on every call, before the API and target SDK checks.
        PermissionHelper.onPermissionsRequired(context);

        // Below API 23 permissions are granted at install time, so there is nothing to request at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int targetSdk = context.getApplicationInfo().targetSdkVersion;

        // An app targeting below API 23 also keeps install-time permission behaviour.
        if (targetSdk < Build.VERSION_CODES.M) {
            return;
        }
        // Collects only the missing permissions; for example, {A, B} with A granted gives [B]. If
        // none are missing, no activity starts.
        List<String> PermissionsForAskList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (context.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                PermissionsForAskList.add(permissions[i]);
            }
        }
        if (!PermissionsForAskList.isEmpty()) {
            Intent permIntent = new Intent();
            permIntent.putExtra("permissions", PermissionsForAskList.toArray(new String[0]));
            // An explicit component built from this package and PermissionActivity's class name.
            permIntent.setComponent(new ComponentName(context.getPackageName(), PermissionActivity.class.getCanonicalName()));
            // NEW_TASK is required to start an activity from a receiver context.
            // EXCLUDE_FROM_RECENTS keeps the activity out of the recent tasks list.
            permIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(permIntent);
        }
    }

    /**
     * Each send method builds the same kind of intent: an action string, the payload or token
     * under "msg", the push type under "type", and this app's package.
     */
    public void sendNotificationMsgArrived(Context pContext, String pPayload) {
        PushLogger.verbose(TAG, "sendNotificationMsgArrived = " + pPayload);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_arrived");
        intent.putExtra("msg", pPayload);
        intent.putExtra("type", String.valueOf(pushType.value()));
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(pContext.getPackageName());
        pContext.sendBroadcast(intent);
    }

    public void sendNotificationMsgClick(Context pContext, String pPayload) {
        PushLogger.verbose(TAG, "sendNotificationMsgClick = " + pPayload);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", pPayload);
        intent.putExtra("type", String.valueOf(pushType.value()));
        intent.setPackage(pContext.getPackageName());
        pContext.sendBroadcast(intent);
    }

    /**
     * Same as sendToken but with the OFFLINE_TOKEN_MSG action.
     */
    public void sendOfflineToken(Context pContext, String pToken) {
        PushLogger.debug(TAG, "mi sendToken to kepler offline = " + pToken);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.OFFLINE_TOKEN_MSG");
        intent.putExtra("msg", pToken);
        intent.putExtra("type", String.valueOf(pushType.value()));
        intent.setPackage(pContext.getPackageName());
        pContext.sendBroadcast(intent);
    }

    public void sendPushMsg(Context pContext, String pPayload) {
        PushLogger.verbose(TAG, "sendPushMsg = " + pPayload);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG");
        intent.putExtra("msg", pPayload);
        intent.putExtra("type", String.valueOf(pushType.value()));
        intent.setPackage(pContext.getPackageName());
        pContext.sendBroadcast(intent);
    }

    /**
     * Called from onReceiveRegisterResult after a successful registration.
     */
    public void sendToken(Context pContext, String pToken) {
        PushLogger.debug(TAG, "mi sendToken to feige = " + pToken);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        intent.putExtra("msg", pToken);
        intent.putExtra("type", String.valueOf(pushType.value()));
        intent.setPackage(pContext.getPackageName());
        pContext.sendBroadcast(intent);
    }
}
