package org.velreren.android.coreplayer.utils;

import android.app.Activity;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.icommunication.Callback;

import logging.DebugLog;

/**
 * Result of the user-info refresh that a player page asks for (a login replayed with the stored
 * cookie); the passport module keeps the refreshed user itself, so the outcome is only logged,
 * with the page that asked.
 */
class UserInfoUpdateCallback extends Callback<UserInfo.LoginResponse> {

    private final Activity activity;

    UserInfoUpdateCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo.LoginResponse data) {
        DebugLog.v("PlayerPassportUtils", "user info updated for " + activity);
    }

    @Override
    public void onFail(Object data) {
        DebugLog.v("PlayerPassportUtils", "user info update failed for " + activity + ": " + data);
    }
}
