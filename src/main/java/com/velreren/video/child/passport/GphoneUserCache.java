/*
 * Supplies the passport SDK's UserCache from a local user record. loadUser returns the stored user
 * with the current auth token when its status is LOGIN. Otherwise it returns a fresh UserInfo that
 * keeps only the account, last icon and area code. refreshUser sends a request whose response
 * copies phone number, bind phone, privileges, VIP info and status onto the request's mVariable
 * user and saves that user.
 */
package com.velreren.video.child.passport;

import android.content.Context;

import com.iqiyi.passportsdk.PassportHelper;
import com.iqiyi.passportsdk.cache.UserCache;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.controllerlayer.ControllerManager;

public class GphoneUserCache implements UserCache {
    UserRecordOperator recordOperator;

    public GphoneUserCache(Context context) {

        recordOperator = new UserRecordOperator(context);
    }

    @Override
    public UserInfo loadUser() {
        UserInfo recuid = recordOperator.getUser();
        // The stored record is dereferenced directly, so getUser is expected to return a non-null
        // UserInfo.
        if (recuid.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
            recuid.setAuth(PassportHelper.getAuth());
        } else {
            final UserInfo user = new UserInfo();
            user.setUserAccount(recuid.getUserAccount());
            user.setLastIcon(recuid.getLastIcon());
            user.setAreaCode(recuid.getAreaCode());
            recuid = user;
        }

        return recuid;
    }

    @Override
    public void refreshUser(final UserInfo userInfo) {
        ControllerManager.getRequestController().sendRequest(new UserRequest<UserInfo>(null, userInfo) {
            @Override
            public UserInfo covert(int code, String result) {
                super.covert(code, result);
                return covertUserInfo(code, result);
            }

            @Override
            public void onResponse(UserInfo userInfo) {
                // If the parsed user or mVariable is null, nothing is copied or saved.
                if (userInfo != null) {
                    UserInfo previousUserInfo = mVariable;
                    if (previousUserInfo != null) {
                        previousUserInfo.setPhoneNumber(userInfo.getPhoneNumber());
                        previousUserInfo.setBindPhone(userInfo.getBindPhone());
                        previousUserInfo.setPriv(userInfo.getPriv());
                        previousUserInfo.setVipInfo(userInfo.getVipInfo());
                        previousUserInfo.setUserStatus(userInfo.getUserStatus());
                        recordOperator.saveUser(previousUserInfo);
                    }
                }
            }
        });
    }
}
