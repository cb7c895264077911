/*
 * Static holder of the application context and PushParams that the push code reads, with entry
 * points that forward start, stop and switch changes. init() must run first, because
 * PushTaskManager reads both getContext() and getPushParams().
 */
package com.iqiyi.pushsdk;

import android.content.Context;

import com.iqiyi.pushsdk.callback.PushSwitchCallback;
import com.iqiyi.pushsdk.token.PushMsgRegisterDeviceToken;
import com.iqiyi.pushsdk.token.PushParams;

public class QOnePushClient {
    private static Context appContext;
    private static PushParams pushParams;

    private QOnePushClient() {}
    public static void init(Context context,PushParams params)
    {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold a short-lived component.
        appContext = context.getApplicationContext();
        pushParams=params;
    }
    public static void init(Context context,PushParams params,boolean debug)
    {
        appContext = context.getApplicationContext();
        pushParams=params;
        // Same as the two-argument init, with the debug flag also passed to
        // PushMsgRegisterDeviceToken.
        PushMsgRegisterDeviceToken.setDebug(debug);
    }
    public static Context getContext() {
        return appContext;
    }

    public static PushParams getPushParams(){
        return pushParams;
    }
    public static void startPush(){
        PushTaskManager.getInstance().startPush();
    }
    public static void stopPush(){
        PushTaskManager.getInstance().stopPush();
    }
    public static String getVersion(){
        return "v1.2.4";
    }

    public static void changePushSwitch(Context context,int pushSwitch,PushSwitchCallback callback){
        PushMsgRegisterDeviceToken.changePushSwitch(context,pushSwitch,callback);
    }
}
