package com.iqiyi.passportsdk.thirdparty;

/**
 * What a third-party (Xiaomi, WeChat) login through the passport's own interface reports, by the
 * server's answer code: success, plain failure, or the extra step the account needs first.
 */
public interface ThirdpartyLoginCallback {

    /** Before the login request goes out. */
    void beforeLogin();

    void onSuccess();

    void onFailed();

    /** A login from an untrusted device. */
    void onNewDevice();

    /** A login from an untrusted device that is confirmed on a web page. */
    void onNewDeviceH5();

    /** The account has login protection on; message is the server's. */
    void onProtect(String message);

    /** A login from an unusual place: the phone must be verified by SMS. */
    void onMustVerifyPhone();

    /** The remote switch of this login way is off. */
    void onRemoteSwitchOff(String code, String message);

    /** The account is new: the register dialog is shown. */
    void onShowRegisterDialog(String code, String message);
}
