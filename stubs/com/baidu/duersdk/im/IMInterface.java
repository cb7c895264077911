package com.baidu.duersdk.im;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the DuerOS SDK (not in this build): its IM module interface, as the app's null module implements it.
 */
public interface IMInterface {

    /** The IM login state a module reports. */
    enum LoginState {
        NOT_LOGIN
    }

    boolean isAvailable();

    void registIMSDK(Context context, String bduss, String cuid, IMRegisterListener l);

    void sendMessage(Context context, JSONObject msg, IMSendMessageListener l);

    void registerReceiveListener(IMReceiverMessageListener l);

    LoginState getImLoginStatus(Context context);

    boolean isIMEnable();

    void destory();
}
