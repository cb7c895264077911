/*
 * Static helpers that query the passport module from ModuleManager. Each one sends a
 * PassportExBean carrying a numeric request code and casts the reply. getUserInfo, getUserStatus
 * and getVIPLevel catch exceptions and fall back to null, LOGOUT and "-1" respectively. Exceptions
 * from getUserId reach the caller.
 */
package org.velreren.android.corejar.deliver.utils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import logging.Logger2;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class AccountHelper {

    public static final String TAG = "AccountHelper";

    /**
     * Uses request code 101. Returns null when the reply or its login response is null. It also
     * returns null when the call or the cast throws, and in that case it logs the message.
     */
    public static UserInfo.LoginResponse getUserInfo() {
        UserInfo info;
        try {
            info = (UserInfo) ModuleManager.getInstance().getPassportModule()
                    .getDataFromModule(new PassportExBean(101));
            if (info != null && info.getLoginResponse() != null && info != null
                    && info.getLoginResponse() != null) {
                return info.getLoginResponse();
            }
        } catch (Exception e) {
            Logger2.e(TAG, "getUserInfo exception = " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get user id
     */
    public static String getUserId() {
        // The reply to code 103 is cast straight to String. A null reply gives null, and a
        // non-String reply or any exception propagates.
        return (String)ModuleManager.getInstance().getPassportModule().getDataFromModule(new PassportExBean(
                103));
    }

    /**
     * get user login status
     * 
     * @return user login status
     */
    public static UserInfo.USER_STATUS getUserStatus() {
        // Same request code as getUserInfo; a null UserInfo or any exception yields LOGOUT.
        try {
            UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule()
                    .getDataFromModule(new PassportExBean(101));

            if (null != userInfo) {
                return userInfo.getUserStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UserInfo.USER_STATUS.LOGOUT;
    }

    /**
     * All four flags are fetched before the login check. If any reply is null or not a Boolean,
     * unboxing or casting throws and the catch returns "-1". Checks then run in fixed priority:
     * logged out "-1", platinum "3", gold "2", toGold "0", silver "4", otherwise "1". For example,
     * a logged-in user with both gold and platinum set gets "3".
     */
    public static String getVIPLevel() {
        String result = "";
        try {
            ICommunication<PassportExBean> dataProvider = ModuleManager.getInstance().getPassportModule();
            boolean gold = ((Boolean) dataProvider
                    .getDataFromModule(new PassportExBean(111))).booleanValue();
            boolean silver = ((Boolean) dataProvider
                    .getDataFromModule(new PassportExBean(112))).booleanValue();
            boolean platinum = ((Boolean) dataProvider.getDataFromModule(new PassportExBean(
                    108))).booleanValue();
            boolean toGold = ((Boolean) dataProvider.getDataFromModule(new PassportExBean(
                    113))).booleanValue();

            //未登录
            if (getUserStatus() == UserInfo.USER_STATUS.LOGOUT) {
                result = String.valueOf(-1);
            }
            else if (platinum) {
                result = String.valueOf(3);
            }
            else if (gold) {
                result = String.valueOf(2);
            }
            else if (toGold) {
                result = String.valueOf(0);
            }
            else if (silver) {
                result = String.valueOf(4);
            }
            else {
                result = String.valueOf(1);
            }
        } catch (Exception e) {
            result = "-1";
            e.printStackTrace();
        }
        return result;
    }
}
