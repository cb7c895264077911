/*
 * Backs the passport SDK's user cache with the local user record store: load reads the latest
 * active user from UserRecordOperator, and save queues a SaveUserInfoTask on the request
 * controller.
 */
package com.velreren.video.child.passport;

import android.content.Context;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.UserCache;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.controllerlayer.ControllerManager;

public class CartoonPassportUserCache implements UserCache {
    UserRecordOperator userRecordOperator;

    public CartoonPassportUserCache(Context context) {
        userRecordOperator = new UserRecordOperator(context);
    }

    @Override
    public UserInfo load() {
        UserInfo userInfo = userRecordOperator.getLatestActiveUser();
        UserInfo newInfo = null;
        // A logged-in record is returned with its auth refreshed from PassportUtil's cookie; any
        // other status yields a fresh UserInfo carrying only account, last icon and area code.
        if(userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
            newInfo = userInfo;
            newInfo.setAuth(PassportUtil.getAuthcookie());
        }else{
            newInfo = new UserInfo();
            newInfo.setUserAccount(userInfo.getUserAccount());
            newInfo.setLastIcon(userInfo.getLastIcon());
            newInfo.setAreaCode(userInfo.getAreaCode());
        }
        return newInfo;
    }

    @Override
    public void save(UserInfo userInfo) {
        ControllerManager.getRequestController().addDBTask(new SaveUserInfoTask(null, userInfo));
    }
}
