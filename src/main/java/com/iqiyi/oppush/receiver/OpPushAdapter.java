/*
 * Handles the callbacks of the heytap mcssdk push SDK. A successful registration forwards the
 * register id as a token broadcast, but only when OP_PUSH is among KPush's configured push types.
 * Every other callback only logs its result through logCallback, with a success or failure label
 * chosen by the response code. The context given to the constructor is the one used to send the
 * token broadcast.
 */
package com.iqiyi.oppush.receiver;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.mode.SubscribeResult;
import com.iqiyi.commom.KPush;
import com.iqiyi.commom.log.PushLog;
import com.iqiyi.pushservice.PushType;

import java.util.Arrays;
import java.util.List;

public class OpPushAdapter extends PushAdapter {

    /**
     * This context is passed to sendTokenBroadcast from onRegister, so its package name decides
     * who receives the token.
     */
    private Context context;

    public OpPushAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onRegister(int responseCode, String registerId) {
        // A response code of 0 is the only success path. On any other code, the registerId
        // argument is logged as the error message.
        if (responseCode == 0) {
            logCallback("注册成功", "registerId:" + registerId);
            List<PushType> pushTypes = KPush.INSTANCE.getPushType();
            // A null type list means no token broadcast is sent.
            if (pushTypes != null) {
                // Types are matched by value(). If OP_PUSH appears more than once in the list, the
                // token is broadcast once per occurrence.
                for (PushType element : pushTypes) {
                    if (element.value() == PushType.OP_PUSH.value()) {
                        sendTokenBroadcast(context, registerId);
                    }
                }
            }
        } else {
            logCallback("注册失败", "code=" + responseCode + ", msg=" + registerId);
        }
    }

    /**
     * Every callback logs under the single tag "OpPushServiceManager", with the tag argument
     * placed inside the message text.
     */
    private void logCallback(String tag, String msg) {
        PushLog.info("OpPushServiceManager", "PushCallback, " + tag + ": " + msg);
    }

    @Override
    public void onUnRegister(int responseCode) {
        if (responseCode == 0) {
            logCallback("注销成功", "code=" + responseCode);
        } else {
            logCallback("注销失败", "code=" + responseCode);
        }
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        // The status is reported as normal only when both the response code and the status are 0.
        if (responseCode == 0 && status == 0) {
            logCallback("Push状态正常", "code=" + responseCode + ", status=" + status);
        } else {
            logCallback("Push状态错误", "code=" + responseCode + ", status=" + status);
        }
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {
        // The push time result is logged whatever the response code is.
        logCallback("SetPushTime", "code=" + responseCode + ", result:" + pushTime);
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        if (responseCode == 0 && status == 0) {
            logCallback("通知状态正常", "code=" + responseCode + ", status=" + status);
        } else {
            logCallback("通知状态错误", "code=" + responseCode + ", status=" + status);
        }
    }

    @Override
    public void onGetTags(int responseCode, List<SubscribeResult> list) {
        if (responseCode == 0) {
            // On success, toArray is called on the list, so the SDK must pass a non-null list. The
            // failure branch never touches the list.
            logCallback("获取标签成功", "code=" + responseCode + ", msg=" + Arrays.toString(list.toArray()));
        } else {
            logCallback("获取标签失败", "code=" + responseCode);
        }
    }

    @Override
    public void onGetAliases(int responseCode, List<SubscribeResult> list) {
        if (responseCode == 0) {
            logCallback("获取别名成功", "code=" + responseCode + ", msg=" + Arrays.toString(list.toArray()));
        } else {
            logCallback("获取别名失败", "code=" + responseCode);
        }
    }

    @Override
    public void onSetTags(int responseCode, List<SubscribeResult> list) {
        if (responseCode == 0) {
            logCallback("设置标签成功", "code=" + responseCode + ", msg=" + Arrays.toString(list.toArray()));
        } else {
            logCallback("设置标签失败", "code=" + responseCode);
        }
    }

    @Override
    public void onUnsetTags(int responseCode, List<SubscribeResult> list) {
        if (responseCode == 0) {
            logCallback("取消标签成功", "code=" + responseCode + ", msg=" + Arrays.toString(list.toArray()));
        } else {
            logCallback("取消标签失败", "code=" + responseCode);
        }
    }

    @Override
    public void onSetAliases(int responseCode, List<SubscribeResult> list) {
        if (responseCode == 0) {
            logCallback("设置别名成功", "code=" + responseCode + ", msg=" + Arrays.toString(list.toArray()));
        } else {
            logCallback("设置别名失败", "code=" + responseCode);
        }
    }

    @Override
    public void onUnsetAliases(int responseCode, List<SubscribeResult> list) {
        if (responseCode == 0) {
            logCallback("取消别名成功", "code=" + responseCode + ", msg=" + Arrays.toString(list.toArray()));
        } else {
            logCallback("取消别名失败", "code=" + responseCode);
        }
    }

    /**
     * The context parameter, not the field, is used here. The intent carries the token in "msg"
     * and the OP_PUSH value in "type", and is limited to this app's package.
     */
    public void sendTokenBroadcast(Context context, String msg) {
        // This logs under the tag "OppoAdapter", which differs from the tag logCallback uses.
        PushLog.debug("OppoAdapter", "oppo sendToken to feige = " + msg);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.OP_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
