/*
 * Implements IMInterface with no messaging behind it: availability and enablement are both false,
 * login status is fixed at not logged in, and sends, registrations and listener registration are
 * dropped without calling their listeners.
 */
package com.baidu.duersdk.im;

import android.content.Context;

import com.baidu.duersdk.utils.AppLogger;

import org.json.JSONObject;

public class NullIMImpl implements IMInterface {

    public NullIMImpl(Context context) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void registIMSDK(Context context, String bduss, String cuid, IMRegisterListener l) {
        // Registration only logs through AppLogger.w; the register listener is never called back.
        AppLogger.w("SDFASFD","");
    }

    @Override
    public void sendMessage(Context context, JSONObject msg, IMSendMessageListener l) {
    }

    @Override
    public void registerReceiveListener(IMReceiverMessageListener l) {

    }

    @Override
    public LoginState getImLoginStatus(Context context) {
        return LoginState.NOT_LOGIN;
    }

    @Override
    public boolean isIMEnable() {
        return false;
    }

    @Override
    public void destory() {

    }
}
