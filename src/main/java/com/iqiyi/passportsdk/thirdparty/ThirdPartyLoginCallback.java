package com.iqiyi.passportsdk.thirdparty;

/**
 * 接口登录的回调
 *
 */

public interface ThirdPartyLoginCallback {

    /**
     * Dispatch successful login event.
     */
    void onSuccess();

    /**
     * 接口请求前调用
     */
    void beforeLogin();

    /**
     * Dispatch failure login event.
     *
     * @param code error code
     * @param msg  error message
     */
    void onFailed(String code, String msg);

    /**
     * @param code    login code
     * @param message login message
     */
    void onRemoteSwitchOff(String code, String message);


    /**
     * @param code    login code
     * @param message login message
     */
    void onLoginSecondVerify(String code, String message);

    /**
     * Called for code P00908 with the server message.
     */
    void onProtect(String message);

    /**
     * Called for code P00807, or when the P00960 token step needs phone verification.
     */
    void onMustVerifyPhone();

    /**
     * 新设备登录
     */
    void onNewDevice();

    /**
     * Called for code P00803.
     */
    void onNewDeviceH5();

    /**
     * Called for code P01118.
     */
    void onShowRegisterDialog(String code, String message);
}
