package com.iqiyi.passportsdk.utils;

import org.json.JSONObject;

import com.iqiyi.passportsdk.bean.SportMergeBean;

import app.login2.AccountInfoHolder;

/**
 * Keeps what a login answer carries for the next step. An answer that asks to merge a sports
 * account (P02040) carries the merge token and the account's phone; they are kept, with the phone
 * and area code the user entered, for the merge confirmation page.
 */
public class LoginDataHelper {

    public static void handleResponseData(JSONObject data, String userPhone, String userAreaCode) {
        if (data == null) {
            return;
        }
        SportMergeBean bean = new SportMergeBean();
        bean.serviceId = data.optInt("serviceId");
        bean.requestType = data.optInt("requestType");
        bean.mergeConfirmToken = data.optString("mergeConfirmToken");
        bean.mergeConfirmType = data.optInt("mergeConfirmType");
        bean.needAuthCode = data.optInt("needAuthCode");
        bean.areaCode = data.optString("areaCode");
        bean.cellPhoneNum = data.optString("cellPhoneNum");
        bean.userEnterPhoneNum = userPhone;
        bean.userEnterAreaCode = userAreaCode;
        AccountInfoHolder.getInstance().setSportInfo(bean);
    }
}
