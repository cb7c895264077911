package com.iqiyi.passportsdk.internal.ipc;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.iqiyi.passportsdk.model.UserInfo;

import app.passport2.PassportBridge;

/**
 * The user as a process other than the main one sees it: asked of the main process's user-info
 * provider (PsdkUserInfoProvider), which answers the signed-in user's id and phone. Without an
 * answer the user is logged out.
 */
public class PsdkContentProvider {

    private static final Uri USER_INFO_URI = Uri.parse("content://com.iqiyi.video.passportsdk.userInfo/userInfo");

    private PsdkContentProvider() {
    }

    public static UserInfo queryUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserStatus(UserInfo.USER_STATUS.LOGOUT);
        Context context = PassportBridge.getContext();
        if (context == null) {
            return userInfo;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(USER_INFO_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
                String phone = cursor.getString(cursor.getColumnIndexOrThrow("phoneNum"));
                if (userId != null && !userId.isEmpty()) {
                    UserInfo.LoginResponse response = new UserInfo.LoginResponse();
                    response.setUserId(userId);
                    response.phone = phone;
                    userInfo.setLoginResponse(response);
                    userInfo.setUserPhoneNum(phone);
                    userInfo.setUserStatus(UserInfo.USER_STATUS.LOGIN);
                }
            }
        } catch (RuntimeException e) {
            // provider missing or refused: logged out
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }
}
