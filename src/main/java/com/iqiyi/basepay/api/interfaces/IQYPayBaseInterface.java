/*
 * Host-side user, app and channel details plus navigation actions that PayBaseInfoUtils reads
 * through QYPayManager. The getters supply login state, identifiers, keys and app ids. The void
 * methods open phone binding, registration, login and WebView pages, and toWebview takes its
 * target from a QYPayWebviewBean.
 */
package com.iqiyi.basepay.api.interfaces;

import android.app.Activity;
import android.content.Context;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

public interface IQYPayBaseInterface {
    boolean getUserIsLogin();
    String getUID();
    String getUserAuthCookie();
    String getUserName();
    String getUserPhone();
    void bindPhone(Activity context);
    void changePhone(Activity context);
    void toRegisterPage(Context context, String phone, String type);
    void loginUser(Activity context, boolean isPlayRecord);
    String getPtid();
    String getClientVersion();
    String getQiyiId();
    boolean isDebug();
    boolean isGoogleChannel();
    String getRSAKey();
    String getAgentType();
    int getAppType();
    String getAppId();
    String getClientCode();
    String getWeiXinAppId();
    String getQQAppId();
    String getDfp();
    void toWebview(Context context, QYPayWebviewBean bean);
}
