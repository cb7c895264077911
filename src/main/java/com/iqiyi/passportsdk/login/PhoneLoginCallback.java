package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.model.UserInfo;

/**
 * What a phone and password login answers: success or refusal with the server's answer, or the
 * step the server asks for first (environment check, second verification, phone verification, new
 * device, protected account).
 */
public interface PhoneLoginCallback {

    void onSuccess(UserInfo.LoginResponse loginResponse);

    void onFailed(UserInfo.LoginResponse loginResponse);

    void onCheckEnv(CheckEnvResult checkEnvResult);

    void onResultMessage(String message);

    void onLoginSecondVerify(String phoneNum, String token);

    void onMustVerifyPhone();

    void onNetworkError();

    void onNewDevice();

    void onNewDeviceH5();

    void onProtect(String key);
}
