package com.iqiyi.psdk.base.api;

import com.iqiyi.passportsdk.callback.RequestCallback;
import com.iqiyi.psdk.base.login.LoginRequestManager;

import org.velreren.android.video.ui.account.util.RequestTypeMapper;

/**
 * The SMS code of the SMS login page.
 */
public class SmsCodeApi {

    private SmsCodeApi() {
    }

    /** Sends the code of an SMS login (the SMS login page action's request type) to the phone. */
    public static void requestSmsCode(String areaCode, String phone, RequestCallback callback) {
        LoginRequestManager.getInstance().sendSmsCode(
                RequestTypeMapper.getRequestType(RequestTypeMapper.PAGE_ACTION_SMSLOGIN), phone, areaCode, callback);
    }
}
