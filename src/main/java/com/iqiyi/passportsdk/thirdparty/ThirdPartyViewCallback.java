/*
 * Declares the UI events a third-party login screen reports: start, finish, cancel, failure,
 * retry, switching login type, and dialogs, toasts or messages to show.
 */
package com.iqiyi.passportsdk.thirdparty;

public interface ThirdPartyViewCallback {

    void onLoginFailure(int type, String status, String msg);

    void onRetry();

    void onShowDialog(String status, String msg);

    void onShowToast(String msg);

    void onShowMessage(String title, String msg);

    void onSwitchLoginType(int type);

    void onDismiss3();

    void onLoginCancel();

    void onLoginStarted();

    void onLoginFinished();
}
