package com.iqiyi.passportsdk.interflow.core;

import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.passport2.PassportBridge;
import login.callback.TokenCallback;
import login.callback.UserInfoCallback;
import passport.util.ExceptionLogger;
import passport.util.PassportLog;

/**
 * The reply binder handed to the partner app's sign-in service with an asynchronous request
 * (the token request, code 19, and the user info with authorization, code 25). The partner
 * answers by calling this binder with a bundle; the answer goes to the callback that was set, and
 * the service connection is unbound here, without the connection's failure path.
 */
public class InterflowCallback extends Binder {

    /**
     * Bundle key of the token in the partner's answer. The partner app's side is not in the tree;
     * the name follows the request's own keys ("KEY_ZALVOFEN_REQUEST_ID").
     */
    static final String KEY_TOKEN = "KEY_ZALVOFEN_TOKEN";

    private final ServiceConnection connection;
    private final IBinder service;
    private final long requestId;
    private TokenCallback getTokenCallback;
    private UserInfoCallback userInfoWithIqiyiAuthCallback;

    public InterflowCallback(ServiceConnection connection, IBinder service) {
        this(connection, service, 0L);
    }

    public InterflowCallback(ServiceConnection connection, IBinder service, long requestId) {
        this.connection = connection;
        this.service = service;
        this.requestId = requestId;
    }

    public void setGetTokenCallback(TokenCallback callback) {
        this.getTokenCallback = callback;
    }

    public void setUserInfoWithIqiyiAuthCallback(UserInfoCallback callback) {
        this.userInfoWithIqiyiAuthCallback = callback;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        Bundle bundle = null;
        try {
            bundle = data.readBundle(InterflowObj.class.getClassLoader());
        } catch (RuntimeException e) {
            ExceptionLogger.print(e);
        }
        PassportLog.logInfo("InterflowCallback", "answer " + code + " from " + service);
        TokenCallback tokenCallback = getTokenCallback;
        UserInfoCallback userInfoCallback = userInfoWithIqiyiAuthCallback;
        // One answer per request.
        getTokenCallback = null;
        userInfoWithIqiyiAuthCallback = null;
        if (tokenCallback != null) {
            String token = null;
            // An answer carrying another request's id is not ours.
            if (bundle != null && (!bundle.containsKey("KEY_ZALVOFEN_REQUEST_ID")
                    || bundle.getLong("KEY_ZALVOFEN_REQUEST_ID") == requestId)) {
                token = bundle.getString(KEY_TOKEN);
            }
            if (token != null && token.length() > 0) {
                tokenCallback.onGetToken(token);
            } else {
                tokenCallback.onFail();
            }
        } else if (userInfoCallback != null) {
            if (bundle != null) {
                userInfoCallback.onGetUserInfo(bundle);
            } else {
                userInfoCallback.onFail();
            }
        }
        unbind();
        return true;
    }

    private void unbind() {
        try {
            PassportBridge.getContext().unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            ExceptionLogger.log("InterflowCallback", e);
        }
    }
}
