/*
 * Turns vivo push on and off through PushClient and passes the registration id to the app as a
 * push token. startPush initializes the client, then calls turnOnPush. When the listener reports
 * status 0, it reads the registration id and broadcasts it with action
 * com.iqiyi.pushsdk.TOKEN_MSG. Any other status, or a thrown exception, is only logged. stopPush
 * calls turnOffPush and only logs the outcome, and init does nothing.
 */
package brinonor;

import android.content.Context;
import android.content.Intent;

import push.log.PushLogger;

import com.iqiyi.pushservice.PushType;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class BrinoNorManager {

    // 空实现
    public static void init() {}

    /**
     * Sends the token in the msg extra and the VIVO_PUSH type value, as a string, in the type
     * extra. setPackage limits delivery to this app's own package.
     */
    private static void sendTokenBroadcast(Context context, String token){
        PushLogger.d("BrinoNorServiceManager",
                "sendToken = "+token);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        intent.putExtra("msg",token);
        intent.putExtra("type", String.valueOf(PushType.VIVO_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void startPush(final Context context) {
        PushLogger.log("BrinoNorServiceManager","startWork");
        // A null context returns before PushClient is touched, so no token broadcast follows.
        if (context == null) {
            PushLogger.i("BrinoNorServiceManager","context is null");
            return;
        }

        try {
            // The client is initialized before turnOnPush. An exception from either call lands in
            // the catch below, and no token is sent.
            PushClient.getInstance(context).initialize();
            PushLogger.log("BrinoNorServiceManager"," 现在执行到Vivo PushManager.register()");
            PushClient.getInstance(context).turnOnPush(status -> {
                if (status != 0) {
                    PushLogger.error("BrinoNorServiceManager","打开vivo push异常[" + status + "]");
                } else {
                    PushLogger.log("BrinoNorServiceManager","打开vivo push成功");
                    //发送token 现在token=regId
                    sendTokenBroadcast(context,PushClient.getInstance(context).getRegId());
                }
            });
        } catch(Exception e) {
            PushLogger.error("BrinoNorServiceManager","打开vivo push异常[" + e.getMessage() + "]");
        }
    }

    public static void stopPush(Context context) {
        PushLogger.log("BrinoNorServiceManager","stopWork");
        // stopPush has no null check on context, unlike startPush, and the listener result is
        // logged only.
        if(PushClient.getInstance(context)!=null){
            PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (state != 0) {
                        PushLogger.log("BrinoNorServiceManager","关闭vivo push异常[" + state + "]");
                    } else {
                        PushLogger.log("BrinoNorServiceManager","关闭vivo push成功");
                    }
                }
            });
        }
    }
}
